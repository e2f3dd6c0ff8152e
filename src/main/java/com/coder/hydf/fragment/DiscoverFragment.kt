/*
 * Hosts a bridge-enabled X5 WebView that loads an enterprise-area H5 page: the configured
 * enterprise home URL, or a default path under the H5 host, after writing a User_Token cookie for
 * that host. The page calls native code through named bridge handlers for navigation, routing
 * links and showing a share popup. Native code calls the page's "viewWillAppear" handler on resume
 * and when a RefreshCompanyEvent arrives through EventBus, which is registered in initData and
 * unregistered in onDestroyView. MyWebViewClient diverts payment schemes, tapped anchors and
 * courseware links to other screens, and checkUrl sends H5-supplied URLs to a shared webview
 * activity. File uploads take two steps: onShowFileChooser stores the page's callback and opens a
 * chooser, then onActivityResult answers that callback with the picked file or null.
 */
package com.coder.hydf.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.base.BaseFragment
import com.coder.framework.net.HttpConfig
import com.coder.framework.util.SharedPrefsManager
import com.coder.hydf.R
import com.coder.hydf.event.RefreshCompanyEvent
import com.coder.hydf.view_model.EnterpriseViewModel
import com.gyf.immersionbar.ImmersionBar
import com.dalbevik.commonlibrary.enums.HyUrlCheckConfig
import com.dalbevik.commonlibrary.jsbridge.BridgeHandler
import com.dalbevik.commonlibrary.jsbridge.BridgeWebView
import com.dalbevik.commonlibrary.jsbridge.BridgeWebViewClient
import com.dalbevik.commonlibrary.jsbridge.CallBackFunction
import com.dalbevik.commonlibrary.jsbridge.DefaultHandler
import com.dalbevik.commonlibrary.popup.SharePopup
import com.dalbevik.commonlibrary.util.FieldsUtil
import com.dalbevik.commonlibrary.util.FileUtils
import com.dalbevik.commonlibrary.util.HttpUtil
import com.dalbevik.commonlibrary.util.StatusBarUtil
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File
import java.util.HashMap
import com.dalbevik.commonlibrary.ext.queryToJson

/**
 * Fragment whose page-load state (isPageFinish) is shared between the WebView client callbacks and
 * lazyLoad, so the progress dialog closes whichever of them runs last.
 */
class DiscoverFragment : BaseFragment() {
    /**
     * Page number taken from the share payload's "page" key and passed to SharePopup; 0 when the
     * key is absent.
     */
    private var currentPage = 0
    /**
     * Prefix checked in shouldOverrideUrlLoading; matching navigations open VideoActivity instead
     * of loading in the WebView.
     */
    private val VIDEO_PAGE = "navigator://vc/coursewareDetail"
    /**
     * Set to true by onPageFinished or by either page-level error path; lazyLoad reads it to
     * decide whether to hide the dialog it just showed.
     */
    private var isPageFinish: Boolean = false
    override fun layoutId(): Int {
        return R.layout.frag_discover
    }

    /**
     * Single-Uri upload callback, answered by the pre-Lollipop branch of onActivityResult.
     */
    private var mUploadMessage: ValueCallback<Uri>? = null
    /**
     * Multi-Uri callback stored by onShowFileChooser and answered once in onActivityResult; it is
     * set to null after a null answer.
     */
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    /**
     * Resolved in initWebView before the first load.
     */
    private var url = ""
    private val FILE_CHOOSER_RESULT_CODE = 10000


    private var shareUrl = ""
    private var shareTitle = ""
    private var description = ""
    private var imgUrl = ""
    /**
     * The "f"-prefixed share values are filled only when the payload has a non-empty "ftitle";
     * otherwise they are reset to empty strings.
     */
    private var mShareUrl = ""
    private var mShareTitle = ""
    private var mImgUrl = ""
    private var title = ""


    /**
     * Lazy, so the popup copies the share fields as they are on first access; the share handler
     * builds a new SharePopup each time instead, which sees the current values.
     */
    private val popShare by lazy {
        SharePopup(mContext, shareUrl, shareTitle, description, imgUrl, mShareUrl, mImgUrl, mShareTitle, currentPage, null)
    }

    private val viewModel: EnterpriseViewModel by viewModel()

    /**
     * Used only by syncCookie.
     */
    private val cookieManager: CookieManager = CookieManager.getInstance()

    /**
     * Order matters: the status bar view is sized first, EventBus is registered so
     * refreshCompanyPage can receive events, then the WebView is configured and loaded.
     */
    override fun initData(rootView: View) {
        StatusBarUtil.setStatusViewAttr(
                rootView.findViewById(R.id.view_status_bar), activity
        )
        EventBus.getDefault().register(this)

        val webMain = rootView.findViewById<BridgeWebView>(R.id.web_company)
        initWebView(webMain)
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun initWebView(webMain: BridgeWebView) {
        //滚动条不自动隐藏
        webMain.x5WebViewExtension?.setScrollBarFadingEnabled(false)

        val setting = webMain.settings
        setting.useWideViewPort = true  //将图片调整到适合webview的大小
        setting.javaScriptEnabled = true  //支持js
        setting.allowContentAccess = true//设置支持文件访问
        setting.loadWithOverviewMode = true// 缩放至屏幕的大小
        // The marker is appended directly to the existing agent string, with no separator before
        // it.
        setting.userAgentString = setting.userAgentString + "hydf"

        setting.setJavaScriptCanOpenWindowsAutomatically(true)
        setting.domStorageEnabled = true
        // Long.MAX_VALUE places no practical cap on the app cache size.
        setting.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        // 设置不可访问文件
        setting.allowFileAccess = false
        // 开启缓存
        setting.setAppCacheEnabled(true)
        setting.cacheMode = WebSettings.LOAD_DEFAULT


        setting.setSupportZoom(false) // 不支持缩放
        // A null or empty enterpriseHome falls back to the default path, e.g. H5 host +
        // "/enterpriseh5/EnterpriseArea".
        val enterpriseHome = FieldsUtil.enterpriseHome
        if (enterpriseHome.isNullOrEmpty()) {
            url = HttpConfig.getH5Url() + "/enterpriseh5/EnterpriseArea"
        } else {
            url = FieldsUtil.enterpriseHome
        }

        // Runs before loadUrl below, so the first request to the H5 host already carries the token
        // cookie; the Boolean result is not checked.
        syncCookie(HttpConfig.getH5Url(), "User_Token=" + SharedPrefsManager(mActivity).token)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            //在5的情况下，WebView默认是不支持混合模式的，需要手动开启
            webMain.settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW // 始终允许混合内容
        }
        setting.setAllowUniversalAccessFromFileURLs(false)

        // Reload also hides the error layout that onReceivedError shows for a failed main frame.
        rootView.findViewById<ImageView>(R.id.iv_reload).setOnClickListener {
            webMain.reload()
            if (rootView.findViewById<LinearLayout>(R.id.ll_error_page).visibility == View.VISIBLE) {
                rootView.findViewById<LinearLayout>(R.id.ll_error_page).visibility = View.GONE
            }
        }

        // Client, default handler and chrome client are all set before loadUrl, so the first load
        // already goes through them.
        webMain.webViewClient = MyWebViewClient(webMain)
        webMain.defaultHandler = myHadlerCallBack()
        webMain.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }

            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
                if (mUploadMessage != null) {
                    mUploadMessage!!.onReceiveValue(null)
                }
                uploadMessageAboveL = filePathCallback
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                if (fileChooserParams != null && fileChooserParams.acceptTypes != null && fileChooserParams.acceptTypes.isNotEmpty()) {
                    intent.type = fileChooserParams.acceptTypes[0]
                } else {
                    intent.type = "*/*"
                }
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILE_CHOOSER_RESULT_CODE)
                return true
            }
        }

        // An exception from loadUrl is printed and swallowed; in that case the transparent
        // background is not applied.
        try {
            webMain.loadUrl(url)
            webMain.setBackgroundColor(Color.TRANSPARENT)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //JS 调用native的方法 submitFromWeb
        webMain.registerHandler("submitFromWeb", object : BridgeHandler {
            // Shows the page's payload as a toast and replies with a fixed string; the !! throws
            // if the bridge passes no callback.
            override fun handler(s: String?, function: CallBackFunction?) {

                Toast.makeText(mActivity, s, Toast.LENGTH_LONG).show()
                // callJS 回调JS
                function!!.onCallBack("submitFromWeb-----------------")
            }
        })

        // Registered with an empty body, so the page's call is accepted but nothing happens and no
        // reply is sent.
        webMain.registerHandler("refreshEnterpriseInfo", BridgeHandler { _, _ -> })

        /**
         * 注册 JSAPI  前端调用对应的BridgeHandler实例处理方法
         * JSAPI  : goAppCreateEnterprise
         * 功能描述: 跳转到企业申报页面
         * 参数 :null
         */
        webMain.registerHandler("goAppCreateEnterprise", object : BridgeHandler {

            // Opens the enterprise creation screen, then finishes the host activity.
            override fun handler(s: String?, function: CallBackFunction?) {
                ARouter.getInstance().build("/college/CreateEnterpriseMainActivity").navigation()
                mActivity.finish()
            }
        })
        /*
         *@Description 前端页面请求Native跳转相应页面
         *注册 JSAPI  前端调用对应的BridgeHandler实例处理方法
         *JSAPI  : pushUrl
         *功能描述: 推送相应的url
         *参数 :String  url链接
         */
        webMain.registerHandler("pushUrl", object : BridgeHandler {
            // Two payload forms: a URL containing "pageName=coursewareDetail" opens VideoActivity,
            // and anything else is parsed as JSON whose "url" goes to checkUrl. For
            // "p?pageName=coursewareDetail&coursewareId=5", urlPath is
            // "pageName=coursewareDetail&coursewareId=5". With no "?", indexOf returns -1, so the
            // whole string is used.
            override fun handler(data: String, function: CallBackFunction?) {
                System.out.println("pushUrl->" + data)
                if (data.contains("pageName=coursewareDetail")) {
                    val urlPath = data.substring(data.indexOf("?") + 1, data.length)
                    val jsonString = urlPath.queryToJson()
                    ARouter.getInstance().build("/app/VideoActivity")
                            .withString("urlPath", urlPath)
                            .withString("jsonString", jsonString)
                            .withString("coursewareId", JSONObject(jsonString).optString("coursewareId", ""))
                            .navigation(mActivity)
                } else {
                    val url = JSONObject(data).optString("url", "")
                    checkUrl(url)
                }


            }
        })

        /*
         *@Description 跳转到学习首页
         *注册 JSAPI  前端调用对应的BridgeHandler实例处理方法
         *JSAPI  : openUrl
         *功能描述: 打开到学习tab
         *参数 :String  url链接
         */
        webMain.registerHandler("openUrl", object : BridgeHandler {
            // Acts only when the payload contains "study": it opens IndexActivity and sends the
            // "judge_study" local broadcast. Other payloads are ignored, and this handler never
            // replies.
            override fun handler(string: String, function: CallBackFunction?) {
                System.out.println("openUrl->" + string)
                if (string.contains("study")) {
                    ARouter.getInstance().build("/app/IndexActivity").navigation(mContext)
                    sendLocalBroadCast("judge_study")
                }
            }
        })

        webMain.registerHandler("share", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {

                System.out.println("share->" + data)
                // A payload that is not valid JSON returns here, so no popup is shown.
                val dataJson = runCatching { JSONObject(data) }.getOrNull() ?: return
                shareUrl = dataJson.optString("link", "")
                imgUrl = dataJson.optString("imgUrl", "")
                shareTitle = dataJson.optString("title", "")
                description = dataJson.optString("desc", "")
                currentPage = dataJson.optInt("page", 0)
                val fTitle = dataJson.optString("ftitle", "")
                // Each alternate value falls back to its primary value when empty. For example,
                // ftitle "A" with an empty "flink" gives mShareUrl = shareUrl.
                if (!TextUtils.isEmpty(fTitle)) {
                    mShareUrl = if (TextUtils.isEmpty(dataJson.optString("flink", ""))) {
                        shareUrl
                    } else {
                        dataJson.optString("flink", "")
                    }

                    mImgUrl = if (TextUtils.isEmpty(dataJson.optString("fimgUrl", ""))) {
                        imgUrl
                    } else {
                        dataJson.optString("fimgUrl", "")
                    }
                    // Here fTitle is already known to be non-empty, so this always takes the
                    // "ftitle" value.
                    mShareTitle = if (TextUtils.isEmpty(dataJson.optString("ftitle", ""))) {
                        shareTitle
                    } else {
                        dataJson.optString("ftitle", "")
                    }
                } else {
                    mShareUrl = ""
                    mImgUrl = ""
                    mShareTitle = ""
                }
                // A new popup each time, built from the fields just assigned.
                SharePopup(mContext, shareUrl, shareTitle, description, imgUrl, mShareUrl, mImgUrl, mShareTitle, currentPage, null).show()
            }
        })


    }

    /**
     * Re-applies the immersive status bar style and notifies the page through "viewWillAppear"
     * each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).keyboardEnable(true).navigationBarWithKitkatEnable(false).init()
        rootView.findViewById<BridgeWebView>(R.id.web_company).callHandler("viewWillAppear", "", CallBackFunction { })
    }


    /**
     * 接收创建企业的通知 刷新企业首页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshCompanyPage(event: RefreshCompanyEvent) {
        // The safe call means a missing WebView view simply skips the page notification.
        rootView.findViewById<BridgeWebView>(R.id.web_company)?.callHandler("viewWillAppear", "", CallBackFunction { })
    }

    /**
     * Returns true when a cookie can be read back for the URL after setting it.
     */
    private fun syncCookie(url: String, cookie: String): Boolean {
        this.cookieManager.setCookie(url, cookie)
        val newCookie = this.cookieManager.getCookie(url)
        return !TextUtils.isEmpty(newCookie)
    }

    /**
     * Shows the dialog, then hides it at once if the page already finished; otherwise
     * onPageFinished or onReceivedError hides it later.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        showProcessDialog()
        if (isPageFinish) {
            hideProcessDialog()
        }
    }

    /*
     *@Description H5传来的URL跳转统一处理
     */
    private fun checkUrl(url: String) {
        // An empty URL, such as a pushUrl payload without "url", opens nothing.
        if (url.isEmpty()) {
            return
        }
        val map: HashMap<String, String> = HttpUtil.getParameters(url) as HashMap<String, String>
        var id = ""
        // The id and checkWebViewType are used only when both markers are present. Otherwise id
        // stays "", and type is whatever HyUrlCheckConfig.type currently holds.
        if (url.contains("pageName=") && url.contains("id=")) {
            id = map["id"] ?: ""
            HyUrlCheckConfig.checkWebViewType(url)
        }
        ARouter.getInstance().build("/webview/MainWebviewActivity")
                .withString("url", url)
                .withString("id", id)
                .withInt("type", HyUrlCheckConfig.type)
                .navigation()
    }

    /**
     * The view? check covers calls made after the view is gone. The WebView is detached from its
     * parent before it is stopped, cleared and destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (view?.findViewById<BridgeWebView>(R.id.web_company) != null) {
            val parent = rootView.findViewById<BridgeWebView>(R.id.web_company).parent
            if (parent != null) {
                (parent as ViewGroup).removeView(rootView.findViewById(R.id.web_company))
            }
            rootView.findViewById<BridgeWebView>(R.id.web_company).stopLoading()
            rootView.findViewById<BridgeWebView>(R.id.web_company).clearHistory()
            rootView.findViewById<BridgeWebView>(R.id.web_company).removeAllViews()
            rootView.findViewById<BridgeWebView>(R.id.web_company).destroy()
        }
    }

    /**
     * A cancelled pick, missing data or an unresolvable path answers the waiting callbacks with
     * null, so the page's file input does not stay pending.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            var result: Uri? = null
            if (resultCode == Activity.RESULT_OK) {
                result = data?.data
            }

            if (null == result) {
                if (mUploadMessage != null) {
                    mUploadMessage!!.onReceiveValue(null)
                    mUploadMessage = null
                }
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL!!.onReceiveValue(null)
                    uploadMessageAboveL = null
                }
                return
            }

            // The chooser's content Uri is resolved to a filesystem path; a null result is turned
            // into "" and treated as a failure.
            val realPath = FileUtils.getPath(mContext, result) ?: ""

            if (TextUtils.isEmpty(realPath)) {
                if (mUploadMessage != null) {
                    mUploadMessage!!.onReceiveValue(null)
                    mUploadMessage = null
                }
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL!!.onReceiveValue(null)
                    uploadMessageAboveL = null
                }
                return
            }

            val chooseFile = Uri.fromFile(File(realPath))
            // 按系统版本回调选择的文件
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (uploadMessageAboveL != null) {
                    val results = arrayOf(chooseFile)
                    uploadMessageAboveL!!.onReceiveValue(results)
                }
            } else {
                if (mUploadMessage != null) {
                    mUploadMessage!!.onReceiveValue(chooseFile)
                }
            }
            mUploadMessage = null
        }

    }

    /**
     * Mirrors the EventBus registration made in initData.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Passes false when the fragment becomes hidden and true when it is shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            StatusBarUtil.hideStatusView(activity, false)
        } else {
            StatusBarUtil.hideStatusView(activity, true)
        }
    }

    /**
     * Checks run in a fixed order: empty URL, WeChat pay, Alipay, tapped anchors, the video
     * prefix, then the bridge's default handling. Because tapped anchors come first, a tapped
     * video link goes to checkUrl, not VideoActivity.
     */
    inner class MyWebViewClient(webView: BridgeWebView) : BridgeWebViewClient(webView) {
        internal val fragment: DiscoverFragment get() = this@DiscoverFragment
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Empty URLs are consumed, so nothing loads.
            if (url.isNullOrEmpty()) {
                return true
            }
            if (url.startsWith("weixin://wap/pay?")) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(url)
                // runCatching drops the failure when no app can handle the pay URL; the navigation
                // is still consumed.
                runCatching { startActivity(intent) }
                return true
            }

            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                    // When no app handles the Alipay intent, a dialog offers to open the download
                    // page in a browser.
                    AlertDialog.Builder(mContext)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装") { dialog, which ->
                                val alipayUrl = Uri.parse("https://d.alipay.com")
                                startActivity(Intent("android.intent.action.VIEW", alipayUrl))
                            }.setNegativeButton("取消", null).show()
                }

                return true
            }

            // The hit test describes the element last touched. Plain or image links are sent to
            // checkUrl instead of loading in place.
            val hitTestResult: WebView.HitTestResult? = view?.hitTestResult
            if (null != hitTestResult) {
                when (hitTestResult.type) {
                    WebView.HitTestResult.SRC_ANCHOR_TYPE, WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE -> {
                        checkUrl(url)
                        return true
                    }
                    else -> {
                    }
                }
            }

            if (url.startsWith(VIDEO_PAGE)) {
                // Parsed the same way as the pushUrl handler: the query after "?" becomes urlPath
                // and is also converted to JSON for coursewareId.
                val urlPath = url.substring(url.indexOf("?") + 1, url.length)
                val jsonString = urlPath.queryToJson()
                ARouter.getInstance().build("/app/VideoActivity")
                        .withString("urlPath", urlPath)
                        .withString("jsonString", jsonString)
                        .withString("coursewareId", JSONObject(jsonString).optString("coursewareId", ""))
                        .navigation(mActivity)
                return true
            }

            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // The flag is set before the dialog is hidden, so a later lazyLoad sees that the page
            // already finished.
            isPageFinish = true
            hideProcessDialog()
        }

        //主页面加载失败时显示错误页
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            // Only main-frame failures show the error layout; subresource failures still mark the
            // page finished and close the dialog.
            if (request.isForMainFrame) {
                rootView.findViewById<LinearLayout>(R.id.ll_error_page).visibility = View.VISIBLE
            }
            isPageFinish = true
            hideProcessDialog()
        }

        /**
         * The legacy overload only delegates to the superclass, so it does not show the error
         * layout.
         */
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)
        }
    }

    /**
     * Fallback for bridge messages sent without a registered handler name; its body is empty, so
     * such messages get no reply.
     */
    inner class myHadlerCallBack : DefaultHandler() {
        override fun handler(data: String, function: CallBackFunction) {
        }

    }
}
