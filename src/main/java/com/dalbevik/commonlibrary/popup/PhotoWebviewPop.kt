package com.dalbevik.commonlibrary.popup

import android.app.Activity
import com.dalbevik.commonlibrary.interfaces.IBaseCommonPop

/**
 * 网页选择图片 (input file) 用的选择图片弹窗, 取消或未选择时回调以便结束网页的选择
 */
class PhotoWebviewPop(activity: Activity, callback: IBaseCommonPop) : PhotoPop(activity, callback)
