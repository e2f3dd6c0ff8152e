/*
 * Hosts an H5 page in a bridge-enabled web view and connects its JavaScript calls to native
 * navigation, sharing, login, file picking and screenshot saving. initView configures the view
 * from the intent extras, sets the token cookie, loads the page and registers named bridge
 * handlers that the page calls back into. MyWebViewClient sends payment schemes, tapped links and
 * video-page URLs to native screens, and shows the error layout when the main frame fails.
 * MyChromeClient keeps the upload callback that onActivityResult later completes. The isH5CanBack
 * flag, set only by the page, decides whether the back key walks web history or closes the
 * activity.
 */
package com.dalbevik.commonlibrary.web

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager

import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.player.source.VidAuth
import com.dalbevik.commonlibrary.interfaces.ICommonPop
import com.coder.framework.base.BaseActivity
import com.dalbevik.commonlibrary.ext.showPhoneNumber
import com.coder.framework.net.ALog
import com.coder.framework.net.HttpConfig
import com.coder.framework.util.Fields
import com.coder.framework.util.SharedPrefsManager
import com.coder.framework.view.CommonLoginPop
import com.dalbevik.commonlibrary.R
import com.dalbevik.commonlibrary.enums.HyUrlCheckConfig
import com.dalbevik.commonlibrary.ext.getCompanyUrl
import com.dalbevik.commonlibrary.jsbridge.BridgeWebView
import com.dalbevik.commonlibrary.jsbridge.BridgeWebViewClient
import com.dalbevik.commonlibrary.jsbridge.DefaultHandler
import com.dalbevik.commonlibrary.util.FileUtils
import com.dalbevik.commonlibrary.util.HttpUtil
import com.dalbevik.commonlibrary.util.WiFiUtil
import com.dalbevik.commonlibrary.util.makeGone
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

import java.io.File

import kotlinx.android.synthetic.main.activity_web_company.*
import org.jetbrains.anko.startActivity
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.dalbevik.commonlibrary.ext.queryToJson

/**
 * H5页面容器
 */
class CompanyWebviewActivity : BaseActivity(), ICommonPop {

    private var title: String = ""                         //传入的标题
    private var url: String? = ""
    /**
     * Read from the ACTIVITYTYPE extra in initView; checkUrl writes that same extra when it opens
     * a new instance.
     */
    private var urlType: Int = 0
    private var videoId = ""                            //课程id
    /**
     * Upload callbacks wait here between onShowFileChooser and onActivityResult, and each is
     * cleared after it receives a value so it is answered only once.
     */
    private var mUploadMessage: ValueCallback<Uri>? = null
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null
    /**
     * Written only by the needWebpageBack handler; onKeyDown and onBackPressed read it.
     */
    private var isH5CanBack = false//h5页面是否可返回 默认不能返回
    private val viewModel: CommonWebViewModel by viewModel()
    private val CODING: String = "UTF-8"
    private val cookieManager: CookieManager = CookieManager.getInstance()
    /**
     * Filled by the share handler from the page's JSON; each becomes an empty string when its key
     * is missing.
     */
    var shareUrl: String = ""
    var shareTitle: String = ""
    var description: String = ""
    var imgUrl: String = ""
    var type: String = ""
    private val vidAuth = VidAuth()
    private val VIDEO_PAGE = "navigator://vc/coursewareDetail"
    var webReceiveTitle = ""

    override fun layoutId(): Int {
        return R.layout.activity_web_company
    }

    override fun initData() {

    }

    override fun initView() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        webMain.x5WebViewExtension?.setScrollBarFadingEnabled(false)
        val webSetting = webMain.settings
        //设置WebView是否支持多屏窗口。
        webSetting.useWideViewPort = true
        //是否允许JavaScript脚本运行
        webSetting.javaScriptEnabled = true
        //是否允许ContentProvider访问
        webSetting.allowContentAccess = true
        webSetting.loadWithOverviewMode = true
        //允许在不同模式下的HTTP与HTTPS相互载入内容
        webSetting.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        // The suffix is appended straight onto the existing agent string with no separator.
        webSetting.userAgentString = webSetting.userAgentString + "hydf"
        //支持js打开新的窗口
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true)
        // 设置编码格式
        webSetting.defaultTextEncodingName = CODING
        //是否启用与DOM存储API的支持
        webSetting.domStorageEnabled = true;
        webSetting.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        // Local file access is off while content provider access stays on, so the chooser result
        // is read through FileUtils rather than by the page.
        webSetting.allowFileAccess = false;
        webSetting.setAppCacheEnabled(true)
        val dir = applicationContext.cacheDir.absolutePath
        webSetting.setDatabasePath(dir)
        webSetting.setAppCachePath(dir)
        webSetting.databaseEnabled = true
        webSetting.cacheMode = WebSettings.LOAD_DEFAULT
        webSetting.setSupportZoom(false)
        url = intent.getStringExtra("url")
        title = intent.getStringExtra("title") ?: ""
        videoId = intent.getStringExtra("id") ?: ""
        urlType = intent.getIntExtra(ACTIVITYTYPE, 0)
        setToolsBarTitle("")
        // The User_Token cookie for the H5 host is set before loadUrl, so the first request
        // already carries the token; the returned boolean is only printed.
        println(syncCookie(HttpConfig.h5Url, "User_Token=" + Fields.token))
        // Images stay blocked until shortly after onPageFinished, so text and layout load first.
        webMain.settings.blockNetworkImage = true
        webMain.loadUrl(url)
        iv_reload.setOnClickListener {
            webMain.reload()
            // A reload hides the error layout that onReceivedError or showReloadView made visible.
            if (ll_error_page.visibility == View.VISIBLE)
                ll_error_page.visibility = View.GONE
        }
        webSetting.setAllowUniversalAccessFromFileURLs(false)
        webMain.setWebViewClient(MyWebViewClient(webMain))
        webMain.setWebChromeClient(MyChromeClient(webMain))
        //与js交互
        webMain.setDefaultHandler(DefaultHandler())

        val orientation = resources.configuration.orientation
        //隐藏标题栏
        rlBar.makeGone()

        //push导航
        webMain.registerHandler("pushUrl") { data, function ->
            println("pushUrl->$data")

            // Course-detail links open the native video screen. With data "x?coursewareId=5",
            // indexOf gives 1, so the query "coursewareId=5" is passed on; without a "?", indexOf
            // gives -1 and the whole string is used. queryToJson must yield JSON object text,
            // because JSONObject parses it to read coursewareId.
            if (data.contains("pageName=coursewareDetail")) {
                val substring = data.substring(data.indexOf("?") + 1, data.length)
                val videoJson = substring.queryToJson()
                ARouter.getInstance().build("/app/VideoActivity")
                        .withString("urlPath", substring)
                        .withString("jsonString", videoJson)
                        .withString("coursewareId", JSONObject(videoJson).optString("coursewareId", ""))
                        .navigation(this)
            } else {
                // With a null fallback, optString returns null when "url" is missing, and run is
                // then skipped, so no new page opens.
                val url = JSONObject(data).optString("url", null)
                url?.run {
                    startActivity<CompanyWebviewActivity>(Pair("url", url))
                }
            }
        }

        //是否允许进行H5页面的返回
        webMain.registerHandler("needWebpageBack") { data, _ ->
            if (data.isNullOrEmpty()) {
                // An empty or null payload leaves the current back behaviour unchanged.
                return@registerHandler
            }
            val obj = JSONObject(data)
            // A missing or non-boolean "needback" reads as false and turns web-history back off.
            isH5CanBack = obj.optBoolean("needback")
            ALog.d("back" + isH5CanBack)
        }

        //显示异常页面
        webMain.registerHandler("showReloadView") { data, function ->
            ll_error_page.visibility = View.VISIBLE
        }

        //播放视频时wifi状态提示
        webMain.registerHandler("videoStartPlay") { data, function ->
            if (!WiFiUtil.wifiConnected(this))
                // The hint is shown only when WiFiUtil reports no Wi-Fi; the page still plays the
                // video either way.
                toast("当前处在非wifi网络，请注意流量消耗")
        }

        //openUrl 原生退入root标签（study，college）
        webMain.registerHandler("openUrl") { data, function ->
            println("openUrl->$data")
            // The branches are checked in order, so data containing both "study" and "college"
            // takes the study branch.
            when {
                data.contains("study") -> {
                    ARouter.getInstance().build("/app/IndexActivity").navigation(this)
                    // After the index screen is opened, a local broadcast tells listeners to
                    // switch to study; this activity stays open.
                    sendLocalBroadCast("judge_study")
                }
                data.contains("college") -> {
                    finish()
                }
            }
        }
        //如果文章有分享功能
        webMain.registerHandler("share") { data, function ->
            println("share->$data")
            // A payload that is not valid JSON gives null, and the handler returns without
            // changing the stored share fields.
            val obj = runCatching { JSONObject(data) }.getOrNull() ?: return@registerHandler
            //分享链接
            shareUrl = obj.optString("link", "")
            //分享图片
            imgUrl = obj.optString("imgUrl", "")
            //分享标题
            shareTitle = obj.optString("title", "")
            //分享描述
            description = obj.optString("desc", "")
        }

        //原生跳转h5链接
        webMain.registerHandler("presentUrl") { data, function ->
            println("presentUrl->$data")
            // presentUrl, popRoot, refresh and purchInApp all hand the raw payload to
            // getCompanyUrl with this activity and do nothing else.
            data?.run {
                getCompanyUrl(this@CompanyWebviewActivity)
            }
        }
        //原生分享链接
        webMain.registerHandler("appShare") { data, function ->
            println("appShare->$data")
        }
        //二维码保存
        webMain.registerHandler("screenshot") { data, function ->
            println("screenshot->$data")
            // The whole window's root view is captured, not only the web content.
            screenshot(webMain.rootView)
        }
        //关闭原生webview控制器
        webMain.registerHandler("pop") { data, function ->
            println("pop->$data")
            finish()
        }
        //强制退出（只提示自动退出）
        webMain.registerHandler("loginInvalid") { data, function ->
            println("loginInvalid->$data")
            // This handler and forceLoginInvalid build the same message around the stored phone
            // number; they differ only in the third argument, empty here.
            CommonLoginPop(this, this, "", msg = "您的账号${SharedPrefsManager(this).getPhoneNumber().showPhoneNumber()}已在另一台设备登录，请确认账号安全！").show()
        }
        //关闭当前WebView,并将URL加载到原生webview
        webMain.registerHandler("popRoot") { data, function ->
            println("popRoot->$data")
            data?.run {
                getCompanyUrl(this@CompanyWebviewActivity)
            }
        }
        //加载指定的路由链接
        webMain.registerHandler("refresh") { data, function ->
            println("refresh->$data")
            data?.run {
                getCompanyUrl(this@CompanyWebviewActivity)
            }
        }
        //原生退出登录
        webMain.registerHandler("logout") { data, function ->
            println("logout->$data")
            // The stored token becomes an empty string before the login screen opens; this
            // activity is not finished here.
            SharedPrefsManager(this).saveToken("")
            ARouter.getInstance().build("/app/LoginActivity").navigation(this)
        }
        //加载指定的路由链接
        webMain.registerHandler("purchInApp") { data, function ->
            println("purchInApp->$data")
            data?.run {
                getCompanyUrl(this@CompanyWebviewActivity)
            }
        }
        //购买离线课程成功
        webMain.registerHandler("buyOfflineCourseSuccess") { data, function ->
            println("buyOfflineCourseSuccess ->$data")
            // Only a local broadcast is sent; the refresh is left to its receivers.
            sendLocalBroadCast("refresh_off_line_study")
        }
        //已在其他设备上登录
        //强制退出（只提示手动退出）
        webMain.registerHandler("forceLoginInvalid") { data, function ->
            println("forceLoginInvalid ->$data")
            CommonLoginPop(this, this, "退出", msg = "您的账号${SharedPrefsManager(this).getPhoneNumber().showPhoneNumber()}已在另一台设备登录，请确认账号安全！").show()
        }
        //添加刷新课堂(再次对在线课程进行判断)
        webMain.registerHandler("buyOnlineCourseSuccess") { data, _ ->
            println("buyOnlineCourseSuccess ->$data")
            sendLocalBroadCast("refresh_on_line_study")
        }
        //视频播放先全屏（横屏）
        webMain.registerHandler("fullscreen") { data, function ->
            println("fullscreen->$data")

            //非横屏时切换为横屏
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                // Setting this property goes through the setRequestedOrientation override below,
                // whose body is empty.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }

    /**
     * 同步cookie
     */
    private fun syncCookie(url: String, cookie: String): Boolean {
        cookieManager.setCookie(url, cookie)
        // Returns true when the cookie manager holds any cookie for the URL after the set, not
        // only the one just added.
        return !TextUtils.isEmpty(cookieManager.getCookie(url))
    }

    /**
     * 检查跳转，是否需要组装请求参数
     */
    private fun checkUrl(linkUrl: String) {
        // Query parameters of the link are read into a map; id is taken from it only when the link
        // has both a pageName= and an id= marker.
        val params = HttpUtil.getParameters(linkUrl) as HashMap<String, String>
        val id = if (linkUrl.contains("pageName=") && linkUrl.contains("id=")) {
            // HyUrlCheckConfig.type is read below, after this call has run, and is passed as the
            // new page's ACTIVITYTYPE extra.
            HyUrlCheckConfig.checkWebViewType(linkUrl)
            params["id"] ?: ""
        } else {
            ""
        }
        // Every tapped link opens a fresh instance of this activity through its route instead of
        // loading in the current view.
        ARouter.getInstance()
                .build("/webview/CompanyWebviewActivity")
                .withString("url", linkUrl)
                .withString("id", id)
                .withInt(ACTIVITYTYPE, HyUrlCheckConfig.type)
                .navigation()
    }

    /**
     * 页面可见时通知H5
     */
    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one, so the page hears each time it becomes
        // visible; the reply is ignored.
        webMain.callHandler("viewWillAppear", "") { }
    }

    /**
     * 处理选择的文件
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Cancelling, a failed result or missing data all yield null, and both callbacks are
            // then answered with null so the page is not left waiting.
            val result: Uri? = if (data == null || resultCode != Activity.RESULT_OK) null else data.data
            if (result == null) {
                mUploadMessage?.onReceiveValue(null)
                mUploadMessage = null
                uploadMessageAboveL?.onReceiveValue(null)
                uploadMessageAboveL = null
                return
            }
            // A URI with no resolvable file path is also treated as a cancel.
            val path = FileUtils.getPath(this, result)
            if (TextUtils.isEmpty(path)) {
                mUploadMessage?.onReceiveValue(null)
                mUploadMessage = null
                uploadMessageAboveL?.onReceiveValue(null)
                uploadMessageAboveL = null
                return
            }

            // The chosen item is passed back as a file URI built from the resolved path, not as
            // the original content URI.
            val uri = Uri.fromFile(File(path))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL!!.onReceiveValue(arrayOf(uri))
                }
            } else {
                mUploadMessage?.onReceiveValue(uri)
            }
            // Both callbacks are cleared after any result, so a later chooser request starts with
            // no pending callback.
            mUploadMessage = null
            uploadMessageAboveL = null
        }
    }

    /**
     * 文件选择请求码
     */
    private val FILE_CHOOSER_RESULT_CODE = 10000

    /**
     * 处理webchromeClient 选择图片方法（可尝试抽离）
     */
    inner class MyChromeClient internal constructor(webView: BridgeWebView) : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            webReceiveTitle = title ?: ""
            if (webReceiveTitle.isEmpty() || webReceiveTitle.startsWith("http")) {
                setToolsBarTitle("示例学院")
            } else {
                setToolsBarTitle(webReceiveTitle)
            }
        }

        override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
            // Any older pending callback is answered with null before the new one is stored.
            if (mUploadMessage != null) {
                mUploadMessage!!.onReceiveValue(null)
            }
            uploadMessageAboveL = filePathCallback
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            if (fileChooserParams != null && fileChooserParams.acceptTypes != null && fileChooserParams.acceptTypes.size > 0) {
                intent.type = fileChooserParams.acceptTypes[0]
            } else {
                intent.type = "*/*"
            }
            startActivityForResult(Intent.createChooser(intent, "Image Chooser"), FILE_CHOOSER_RESULT_CODE)
            // Returning true takes over the request, so filePathCallback must later get a value
            // from onActivityResult.
            return true
        }

    }

    /**
     * 处理webviewclient方法(可尝试抽离)
     */
    inner class MyWebViewClient internal constructor(webView: BridgeWebView) : BridgeWebViewClient(webView) {
        val activity = this@CompanyWebviewActivity

        /**
         * Checks run in order: empty URL, then payment schemes, then tapped links, then the video
         * route; only what is left goes to the bridge client. A tapped link to the video route
         * therefore goes through checkUrl, not the video branch.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

            // Returning true cancels loading of an empty URL.
            if (url.isNullOrEmpty()) {
                return true
            }

            // 微信支付授权认证
            if (url.startsWith("weixin://wap/pay?")) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(url)
                // A failure to start the payment intent is swallowed, and the web view still does
                // not load the URL.
                runCatching { startActivity(intent) }
                return true
            }

            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                    // When no activity can handle the scheme, a dialog offers to open the download
                    // page in a browser.
                    AlertDialog.Builder(this@CompanyWebviewActivity).setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装") { dialog, which ->
                                var alipayUrl = Uri.parse("https://d.alipay.com")
                                startActivity(Intent("android.intent.action.VIEW", alipayUrl))
                            }.setNegativeButton("取消", null).show()
                }

                return true
            }

            val hitType = view?.hitTestResult?.type
            // The hit test reports what the user last tapped, so only taps on links or image links
            // reach checkUrl; redirects made by scripts fall through.
            if (hitType == WebView.HitTestResult.SRC_ANCHOR_TYPE || hitType == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {  // 点击的是链接或图片链接
                checkUrl(url)
                return true
            }

            if (url.startsWith(VIDEO_PAGE)) {
                val substring = url.substring(url.indexOf("?") + 1, url.length)
                val videoJson = substring.queryToJson()
                ARouter.getInstance().build("/app/VideoActivity")
                        .withString("urlPath", substring)
                        .withString("jsonString", videoJson)
                        .withString("coursewareId", JSONObject(videoJson).optString("coursewareId", ""))
                        .navigation(this@CompanyWebviewActivity)
                return true
            }

            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageFinished(webView: WebView?, url: String?) {
            super.onPageFinished(webView, url)
            // Images are unblocked 100 ms after the page finishes, using the loading view's
            // handler to post the delayed task.
            flLoading.postDelayed({
                webMain.settings.blockNetworkImage = false
            }, 100)
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            //6.0以上执行
            if (request.isForMainFrame) {
                ll_error_page.visibility = View.VISIBLE
            }
        }

        override fun onReceivedError(webView: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(webView, errorCode, description, failingUrl)
            //6.0以下执行  / Android 6.0 以下通过重写此方法捕获 HTTP 错误（non-200 响应）  Android 6.0 以上通过重写此方法处理请求错误
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            } else {
                ll_error_page.visibility = View.VISIBLE
            }
        }

        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            super.onReceivedHttpError(view, request, errorResponse)
        }
    }

    /**
     * activity destroy 生命周期
     */
    override fun onDestroy() {
        // The view is detached from its parent before destroy, and JavaScript is turned off so no
        // bridge call runs during teardown.
        if (webMain.parent != null) {
            (webMain.parent as ViewGroup).removeView(webMain)
        }
        webMain.stopLoading()
        webMain.settings.javaScriptEnabled = false
        webMain.clearHistory()
        webMain.clearView()
        webMain.removeAllViewsInLayout()
        webMain.removeAllViews()
        webMain.destroy()
        // super.onDestroy runs last, after the web view is already destroyed.
        super.onDestroy()
    }

    //屏蔽屏幕方向切换
    override fun setRequestedOrientation(requestedOrientation: Int) {

    }
    private fun screenshot(view: View) {
        // The drawing cache is destroyed after the bitmap is saved, because that bitmap comes from
        // the cache.
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        val bitmap: Bitmap = view.drawingCache
        saveBitmap(bitmap)
        view.destroyDrawingCache()
    }

    /**
     * 保存到相册
     */
    private fun saveBitmap(bitmap: Bitmap) {
        // The image is inserted into MediaStore under the title "image_screenshot" with an empty
        // description.
        MediaStore.Images.Media.insertImage(contentResolver,
                bitmap, "image_screenshot", "");
        val str = arrayOf(Environment.getExternalStorageDirectory().toString())
        // A media scan of the external storage root runs with no callback, so the toast appears
        // without waiting for it.
        MediaScannerConnection.scanFile(this, str, null, null)
        toast("二维码已保存至相册!", 80f * 3)
    }

    override fun rightClicked() {
        // Called through ICommonPop; this activity passes itself as an argument when it builds
        // CommonLoginPop in the login handlers.
        sendLocalBroadCast("judge_login")
    }

    private fun isStrangePhone(): Boolean {
        return "mx5".equals(Build.DEVICE, ignoreCase = true) || "Redmi Note2".equals(Build.DEVICE, ignoreCase = true)
                || "Z00A_1".equals(Build.DEVICE, ignoreCase = true) || "hwH60-L02".equals(Build.DEVICE, ignoreCase = true)
                || "hermes".equals(Build.DEVICE, ignoreCase = true)
                || "V4".equals(Build.DEVICE, ignoreCase = true) && "Meitu".equals(Build.MANUFACTURER, ignoreCase = true)
                || "m1metal".equals(Build.DEVICE, ignoreCase = true) && "Meizu".equals(Build.MANUFACTURER, ignoreCase = true)
    }

    /**
     * When the page allows back and history exists, the key is consumed here, so onBackPressed
     * does not also run for that press; otherwise the default handling closes the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //按下键盘上返回按钮
        if (isH5CanBack && keyCode == KeyEvent.KEYCODE_BACK) {
            if (webMain.canGoBack()) {
                webMain.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        // Same rule as onKeyDown, for back events that arrive by other routes.
        if (isH5CanBack && webMain.canGoBack()) {
            webMain.goBack()
            return
        }
        super.onBackPressed()
    }

    override fun leftClicked() {

    }

    companion object {
        /**
         * Extra key shared by checkUrl, which writes it, and initView, which reads it back into
         * urlType.
         */
        const val ACTIVITYTYPE = "type"
    }
}
