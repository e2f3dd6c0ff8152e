package com.dalbevik.commonlibrary.web

import com.alibaba.android.arouter.facade.annotation.Route
import com.journeyapps.barcodescanner.CaptureActivity

/**
 * 扫码页 (zxing), 由网页的 scanH5Code 打开, 结果回到 MainWebviewActivity.onActivityResult
 */
@Route(path = "/webview/ScanActivity")
class ScanActivity : CaptureActivity()
