/*
 * Hosts a bridged web page for a home-screen course detail tab and routes the page's navigation
 * requests to native screens. initData configures the web engine, writes the login token and
 * device id into cookies for the H5 host, and registers the bridge handler and the two web
 * clients; lazyLoad then loads the relative path saved by loadActiveParams. Link taps, payment
 * URLs and courseware URLs are intercepted in MyWebViewClient, while the "pushUrl" bridge handler
 * covers the same routing for calls made from JavaScript. Load errors on the main frame show a
 * native error layout, which the reload button hides again.
 */
package com.coder.hydf.homepage.fragment

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.base.BaseFragment
import com.coder.framework.net.HttpConfig
import com.coder.framework.util.ActivityManageUtil
import com.coder.framework.util.SharedPrefsManager
import com.coder.hydf.R
import com.coder.hydf.view_model.BuyCourseViewModel
import com.dalbevik.commonlibrary.enums.HyUrlCheckConfig
import com.dalbevik.commonlibrary.ext.getUrl
import com.dalbevik.commonlibrary.jsbridge.BridgeHandler
import com.dalbevik.commonlibrary.jsbridge.BridgeWebView
import com.dalbevik.commonlibrary.jsbridge.BridgeWebViewClient
import com.dalbevik.commonlibrary.jsbridge.CallBackFunction
import com.dalbevik.commonlibrary.jsbridge.DefaultHandler
import com.dalbevik.commonlibrary.util.HttpUtil
import com.dalbevik.track.AnalyseDataManager
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.WebSettings
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.HashMap
import com.dalbevik.commonlibrary.ext.queryToJson

/**
 * Create it with newInstance, then call loadActiveParams before the fragment becomes visible so
 * that lazyLoad has a path to load.
 */
class HomeCourseLiveDetailFragment : BaseFragment() {
    /**
     * URL prefix that shouldOverrideUrlLoading diverts to the native video screen instead of
     * letting the page navigate.
     */
    private val VIDEO_PAGE = "navigator://vc/coursewareDetail"
    private var tabId: Int = 0
    /**
     * Path relative to HttpConfig.h5Url. The empty default means the bare H5 base URL loads if
     * loadActiveParams was never called.
     */
    private var mUrl: String = ""
    lateinit var webMain: BridgeWebView
    lateinit var flLoading: FrameLayout//等待动画
    private var isCall: Boolean = false
    private val viewModel by viewModel<BuyCourseViewModel>()

    override fun layoutId(): Int {
        return R.layout.fragment_home_detail_webview
    }

    override fun initWindow() {

    }

    /**
     * The order matters: views are bound first because the web clients and the reload listener use
     * them, cookies are synced before anything loads, and the handlers are registered on the same
     * view that lazyLoad later loads into.
     */
    override fun initData(rootView: View) {
        webMain = rootView.findViewById(R.id.detail_webview)
        flLoading = rootView.findViewById(R.id.flLoading)
        llErrorPage = rootView.findViewById(com.zero.personal.R.id.ll_error_page)
        ivReload = rootView.findViewById(com.zero.personal.R.id.iv_reload)
        // 设置 内核优化
        val kernelOptimization: MutableMap<String, Any> = HashMap()
        // Engine-wide loader options are passed to QbSdk before this web view's settings are
        // applied.
        kernelOptimization["use_speedy_classloader"] = true
        kernelOptimization["use_dexloader_service"] = true
        QbSdk.initTbsSettings(kernelOptimization)
        webMain.x5WebViewExtension?.setScrollBarFadingEnabled(false)
        val settings = webMain.settings
        settings.useWideViewPort = true // 图片适应手机屏幕
        settings.javaScriptEnabled = true
        settings.setAllowContentAccess(true)
        settings.loadWithOverviewMode = true
        // On API 21 and above, the assignment further down replaces this with COMPATIBILITY_MODE,
        // so ALWAYS_ALLOW only remains in effect on older releases.
        settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        //设置UA
        settings.userAgentString = settings.userAgentString + "hydf"
        settings.javaScriptCanOpenWindowsAutomatically = true
        // CODING is declared further down, but property initializers run at construction, so it
        // already holds "UTF-8" when initData runs.
        settings.defaultTextEncodingName = CODING
        settings.domStorageEnabled = true
        settings.setAppCacheMaxSize(Long.MAX_VALUE)
        //设置适应5.0以后https和http混合访问，导致在一个网页上的内容有http也有https时，需要进行处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        settings.allowFileAccess = false // Disable File System
        settings.setAppCacheEnabled(true) // 开启 Application Caches 功能
        // These paths resolve to null if the fragment has no context at this point.
        settings.databasePath = context?.applicationContext?.cacheDir?.absolutePath
        settings.setAppCachePath(context?.applicationContext?.cacheDir?.absolutePath)
        settings.databaseEnabled = true
        @Suppress("DEPRECATION")
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.setSupportZoom(false) //不支持缩放
        // Each call sets one name=value cookie for the H5 host, so the token and the device id are
        // written separately. The Boolean results are ignored.
        syncCookie(
            HttpConfig.h5Url,
            "User_Token=" + SharedPrefsManager(mContext).getToken()
        )
        syncCookie(
            HttpConfig.h5Url,
            "Device_id=" + AnalyseDataManager.getDeviceID(mContext)
        )
        //先阻止加载网络图片
        webMain.settings.blockNetworkImage = true
        settings.setAllowUniversalAccessFromFileURLs(false)
        //WebViewClient主要帮助WebView处理各种通知、请求事件的
        webMain.webViewClient = MyWebViewClient(webMain)
        //WebChromeClient主要辅助WebView处理Javascript的对话框、网站图标、网站title、加载进度等
        webMain.webChromeClient = MyChromeClient(webMain)
        //是java和javascript相互调用的桥梁
        webMain.defaultHandler = DefaultHandler()

        // Reloading also clears the error layout, so a successful retry is not hidden behind it; a
        // new main-frame error will show it again.
        ivReload.setOnClickListener {
            webMain.reload()
            //WebView 重新加载
            if (llErrorPage.visibility == View.VISIBLE) {
                llErrorPage.visibility = View.GONE
            }
        }
        // 隐藏客服
        webMain.callHandler(
            "homeHiddenConsult",
            ""
        ) { }

        //注册一个时候用handler，JS端调用后执行，在java代码段处理数据后返回值
        webMain.registerHandler("pushUrl", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                println("pushUrl->$data")
                // Null or non-JSON data makes this constructor throw, and nothing here catches it.
                val jsonObject = JSONObject(data)
                // optString returns "" when "url" is absent, so the contains checks below simply
                // fail and control reaches the final else branch.
                val url = jsonObject.optString("url") ?: ""
                val backStep = jsonObject.optInt("backStep")
                if(backStep>0){
                    // Pops backStep activities from the app's own stack, so the target screen
                    // opens on top of what remains. A missing or non-positive backStep pops
                    // nothing.
                    for (i in 0 until backStep){
                        ActivityManageUtil.getActivityManager().popActivity()
                    }
                }
                if (url.contains("native/vc/myCouponList")) {//我的优惠卷列表
                    ARouter.getInstance().build("/personalLibrary/MyCouponActivity").navigation()
                }
                else if (url.contains("native/tab/study")) {//课程列表
                    sendLocalBroadCast("judge_study")
                } else if (url.contains("pageName=coursewareDetail")) {//课件
                    // With "a?pageName=coursewareDetail&coursewareId=12", url2 becomes
                    // "pageName=coursewareDetail&coursewareId=12". If there is no "?", indexOf
                    // returns -1, so beginIndex is 0 and url2 is the whole URL.
                    val beginIndex = url.indexOf("?") + 1
                    val endIndex = url.length
                    val url2 = url.substring(beginIndex, endIndex)
                    val mPlayParams = url2.queryToJson()
                    ARouter.getInstance().build("/app/VideoActivity").withString("urlPath", url2)
                        .withString("jsonString", mPlayParams).withString("enterType", "course_details")
                        .withString("coursewareId", JSONObject(mPlayParams).optString("coursewareId", "")).navigation(mContext)
                } else {
                    // Every other URL is handed over as the raw JSON payload, not as the extracted
                    // url, to the getUrl extension.
                    data?.let { data.getUrl(mContext) }
                }
            }

        })
    }


    /**
     * 同步Cookie
     */
    private fun syncCookie(url: String, cookies: String): Boolean {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setCookie(url, cookies)
        val newCookies = cookieManager.getCookie(url)
        return !TextUtils.isEmpty(newCookies)
    }


    /**
     * Plain concatenation, so url must be relative to h5Url: for example, "course/1" becomes h5Url
     * + "course/1".
     */
    fun loadDetailUrl(url: String) {
        val fileUrl = HttpConfig.h5Url + url
        webMain.loadUrl(fileUrl)
    }

    /**
     * Only stores the values and returns this, so it can be chained after newInstance. Nothing
     * loads until lazyLoad runs.
     */
    fun loadActiveParams(tabId: Int, url: String): HomeCourseLiveDetailFragment {
        this.tabId = tabId
        this.mUrl = url
        return this
    }

     /**
      * The page loads on the base class's lazy-load trigger rather than in initData, so a tab that
      * is never shown never makes a request.
      */
     override fun lazyLoad() {
        super.lazyLoad()
        loadDetailUrl(mUrl)
        setLazyLoad(true)
    }


    /**
     * Opens a link in a new web view activity instead of navigating in place.
     */
    private fun checkUrl(linkUrl: String) {
        //先判断webview跳转类型
        val params = HttpUtil.getParameters(linkUrl) as HashMap<String, String>
        //先判断页面跳转类型（页面跳转/跳页面中的标签）
        var id = ""
        // The id is read, and HyUrlCheckConfig re-evaluated, only when both markers are present.
        // Otherwise id stays "" and the type passed on is whatever HyUrlCheckConfig.type currently
        // holds.
        if (linkUrl.contains("pageName=") && linkUrl.contains("id=")) {
            id = params["id"] ?: ""
            //判断webview跳转类型（新开页面/页面内跳转）
            HyUrlCheckConfig.checkWebViewType(linkUrl)
        }
        ARouter.getInstance().build("/webview/MainWebviewActivity")
            .withString("url", linkUrl)
            .withString("id", id)
            .withInt("type", HyUrlCheckConfig.type)
            .navigation()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun notHaveNetWork() {
        super.notHaveNetWork()
    }

    inner class MyChromeClient(webView: BridgeWebView) : com.tencent.smtt.sdk.WebChromeClient() {
        override fun onProgressChanged(webView: com.tencent.smtt.sdk.WebView, newProgress: Int) {

            super.onProgressChanged(webView, newProgress)
        }

        /**
         * Stores the callback and returns true, which tells the engine that the app takes charge
         * of the file chooser.
         */
        override fun onShowFileChooser(
            webView: com.tencent.smtt.sdk.WebView?,
            filePathCallback: com.tencent.smtt.sdk.ValueCallback<Array<Uri>>,
            fileChooserParams: com.tencent.smtt.sdk.WebChromeClient.FileChooserParams?
        ): Boolean {
            uploadMessageAboveL = filePathCallback
            uploadMessageAboveL = filePathCallback
            return true
        }
    }

    private var uploadMessageAboveL: com.tencent.smtt.sdk.ValueCallback<Array<Uri>>? = null
    private var mUploadMessage: com.tencent.smtt.sdk.ValueCallback<Uri>? = null


    /**
     * Intercepts navigations inside the page before they reach the default bridge handling.
     */
    inner class MyWebViewClient(webView: BridgeWebView) : BridgeWebViewClient(webView) {
        override fun shouldOverrideUrlLoading(
            view: com.tencent.smtt.sdk.WebView?,
            url: String?
        ): Boolean {
            // Returning true consumes the navigation, so a null or empty URL loads nothing.
            if (url.isNullOrEmpty())
                return true
            if (url.startsWith("weixin://wap/pay?")) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(url)
                // If no app handles the payment intent, the exception is swallowed and the page
                // still stays put.
                runCatching { startActivity(intent) }
                return true
            }
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {

                    // Shown when no activity can open the payment URL.
                    AlertDialog.Builder(context)
                        .setMessage("未检测到支付宝客户端，请安装后重试。")
                        .setPositiveButton("立即安装") { _, _ ->
                        }
                        .setNegativeButton("取消", null).show()
                }

                return true
            }
            // A hit-test result of anchor or image-anchor means the user tapped a link, so it
            // opens in a separate activity via checkUrl rather than replacing this page.
            if (view != null) {
                val result = view.hitTestResult
                if (null != result) {
                    val type = result.type
                    if (type == com.tencent.smtt.sdk.WebView.HitTestResult.SRC_ANCHOR_TYPE || type == com.tencent.smtt.sdk.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        // 新开页面，拦截
                        checkUrl(url)
                        return true
                    }
                }
            }


            return if (url.startsWith(VIDEO_PAGE)) {
                // 页面跳转
                val mPlayParams = url.substring(url.indexOf("?") + 1, url.length)
                val jsonString = mPlayParams.queryToJson()
                ARouter.getInstance().build("/app/VideoActivity").withString("urlPath", mPlayParams)
                    .withString("jsonString", jsonString).withString("coursewareId", JSONObject(jsonString).optString("coursewareId", "0")).navigation(context)
                true
            } else {
                // Anything not intercepted goes to BridgeWebViewClient, which handles the bridge's
                // own URLs.
                super.shouldOverrideUrlLoading(view, url)
            }
        }

        override fun onPageStarted(
            view: com.tencent.smtt.sdk.WebView?,
            url: String?,
            favicon: Bitmap?
        ) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: com.tencent.smtt.sdk.WebView?, url: String?) {
            super.onPageFinished(view, url)
            // The loading overlay is hidden 100 ms after the page finishes, and only on that
            // event, so it stays up for as long as the page is still loading.
            flLoading.postDelayed({ flLoading.visibility = View.GONE }, 100)
        }

        override fun onReceivedHttpError(
            view: com.tencent.smtt.sdk.WebView?,
            request: com.tencent.smtt.export.external.interfaces.WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
        }

        /**
         * 6.0以上调用
         */
        override fun onReceivedError(
            view: com.tencent.smtt.sdk.WebView,
            request: com.tencent.smtt.export.external.interfaces.WebResourceRequest,
            error: WebResourceError
        ) {
            // Only main-frame failures show the error layout; a failed image or script leaves the
            // page visible.
            if (request.isForMainFrame) {
                llErrorPage.visibility = View.VISIBLE
                //webview 加载失败
            }
        }

        /**
         * 6.0以下调用
         */
        override fun onReceivedError(
            view: com.tencent.smtt.sdk.WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            // From API 23 the request-based overload above already reports the error, so returning
            // here keeps the layout from being handled twice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                return
            llErrorPage.visibility = View.VISIBLE
        }

    }

    private var oaid: String = ""
    private val CODING = "UTF-8"
    /**
     * Bound in initData before the web clients are installed, so the error callbacks never see it
     * uninitialized.
     */
    private lateinit var llErrorPage: LinearLayout
    private lateinit var ivReload: ImageView
    private val FILE_CHOOSER_RESULT_CODE = 10000
    private var imagePath = ""
    private var mPhoneUrl: String = ""
    private val MY_PERMISSIONS_REQUEST_READ_MEDIA = 0x04

    /**
     * 错误页面
     */
    private val errorHtml = """<html lang="en">
<head>
  <meta charset="UTF-8">
  <meta name="viewport" content="width=device-width, initial-scale=1.0">
  <title>Document</title>
<style>
  html, body {
    height: 100%;
    display: flex;
    justify-content: center;
    align-items: center;
  }
</style>
</head>
<body>
  网络错误，请稍后再试!
</body>
</html>"""

    companion object {
        /**
         * Returns a fragment with an empty mUrl; chain loadActiveParams to set the path.
         */
        fun newInstance(): HomeCourseLiveDetailFragment {
            return HomeCourseLiveDetailFragment()
        }
    }
}
