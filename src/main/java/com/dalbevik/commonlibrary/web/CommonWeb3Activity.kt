/*
 * Hosts a web page in an X5 BridgeWebView together with an optional embedded Aliyun video player,
 * and maps the page's JavaScript bridge calls to native navigation, sharing, login prompts,
 * broadcasts and screen orientation. initView configures the web view, writes the login token as a
 * cookie, loads the url from the intent, registers the bridge handlers and then calls
 * checkVideoId. checkVideoId asks the view model for video details, and the observers in update
 * fill the shared vidAuth. Once a play auth is known, play reveals the video container. That
 * visibility gates setRequestedOrientation, so orientation requests only take effect after
 * playback starts, and onConfigurationChanged then swaps between the portrait and full-screen
 * layouts.
 */
package com.dalbevik.commonlibrary.web

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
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
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.player.IPlayer
import com.aliyun.player.source.VidAuth
import com.aliyun.solution.longvideo.tools.listener.OnRePlayListener
import com.aliyun.solution.longvideo.tools.util.ScreenUtils
import com.aliyun.solution.longvideo.tools.widget.AliyunVodPlayerView
import com.dalbevik.commonlibrary.interfaces.ICommonPop
import com.coder.framework.base.BaseActivity
import com.coder.framework.base.BaseData
import com.dalbevik.commonlibrary.ext.showPhoneNumber
import com.coder.framework.net.ALog
import com.coder.framework.net.HttpConfig
import com.coder.framework.util.Fields
import com.coder.framework.util.SharedPrefsManager
import com.coder.framework.view.CommonLoginPop
import com.dalbevik.commonlibrary.R
import com.dalbevik.commonlibrary.enums.HyUrlCheckConfig
import com.dalbevik.commonlibrary.ext.getUrl
import com.dalbevik.commonlibrary.ext.mobclickEvent
import com.dalbevik.commonlibrary.jsbridge.BridgeHandler
import com.dalbevik.commonlibrary.jsbridge.BridgeWebView
import com.dalbevik.commonlibrary.jsbridge.BridgeWebViewClient
import com.dalbevik.commonlibrary.jsbridge.CallBackFunction
import com.dalbevik.commonlibrary.jsbridge.DefaultHandler
import com.dalbevik.commonlibrary.popup.SharePopup
import com.dalbevik.commonlibrary.util.FileUtils
import com.dalbevik.commonlibrary.util.HttpUtil
import com.dalbevik.commonlibrary.util.WiFiUtil
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import kotlinx.android.synthetic.main.activity_common_web_temp.*
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File
import java.lang.ref.WeakReference
import com.dalbevik.commonlibrary.ext.queryToJson

/**
 * Implements ICommonPop so the activity can be handed to CommonLoginPop as its second argument.
 * Layout views are reached both through synthetic properties (webMain, cl_video, flLoading) and
 * through repeated findViewById lookups of the same ids.
 */
class CommonWeb3Activity : BaseActivity(), ICommonPop {

    override fun layoutId(): Int {
        return R.layout.activity_common_web_temp
    }

    /**
     * View model injected by Koin; its actualRecovery and playAuthData live data drive the video
     * flow observed in update.
     */
    private val viewModel by viewModel<CommonWebViewModel>()

    /**
     * Charset name handed to the web view as its default text encoding.
     */
    private val CODING = "UTF-8"
    /**
     * Cookie store used by syncCookie to write the token cookie before loadUrl runs.
     */
    private val cookieManager = CookieManager.getInstance()

    /**
     * Set only by the needWebpageBack bridge call. While it is false, back presses close the
     * activity instead of stepping back through web history.
     */
    private var isH5CanBack = false

    /**
     * Single-Uri file callback. onShowFileChooser only cancels it, and onActivityResult answers it
     * or clears it.
     */
    private var mUploadMessage: ValueCallback<Uri>? =
        null                                  //configurations for webView uploading files.
    /**
     * Array-form callback stored by onShowFileChooser and answered in onActivityResult with the
     * picked file or with null.
     */
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? =
        null                                                        //configurations for webView uploading files end.

    /**
     * Share fields, overwritten by the share bridge handler from its link, title, desc and imgUrl
     * keys.
     */
    var shareUrl = ""
    var shareTitle = ""
    var description = ""
    var imgUrl = ""

    //视频播放
    private val VIDEO_PAGE = "navigator://vc/coursewareDetail"
    /**
     * Taken from the "url" intent extra. It is null when the extra is missing and is passed
     * straight to loadUrl.
     */
    private var url: String? = ""                                                    //网页Url
    private var title: String = ""                                                   //顶部标题
    /**
     * Taken from the "id" extra and empty by default. checkVideoId sends it as actualRecoveryId at
     * startup and again on every reload tap.
     */
    private var videoId: String = ""                                                 //视频ID
    /**
     * Last title reported by onReceivedTitle, stored even when the toolbar shows the default title
     * instead.
     */
    var webReceiveTitle: String = ""                                                 //网页标题
    /**
     * Request code that pairs startActivityForResult in onShowFileChooser with the check in
     * onActivityResult.
     */
    private var FILE_CHOOSER_RESULT_CODE = 10000
    var type = ""

    //分享
    internal val popShare by lazy {
        // Built on first access, using the share fields as they are at that moment. Later changes
        // to those fields do not reach this instance, so the share handler builds its own fresh
        // SharePopup.
        SharePopup(this, shareUrl, shareTitle, description, imgUrl)
    }

    //是否隐藏toolbar
    private var isHiddenToolBar = false


    /**
     * Nested rather than inner class, so it holds the activity only through a WeakReference and
     * the player's listener does not keep the activity reachable. If the activity has already been
     * collected, the brightness change is dropped.
     */
    class PlayerControlViewScreenBrightnessListener(alivcPlayerActivity: CommonWeb3Activity) :
        AliyunVodPlayerView.OnScreenBrightnessListener {

        private val weakReference = WeakReference(alivcPlayerActivity)

        override fun onScreenBrightness(brightness: Int) {
            val alivcPlayerActivity = weakReference.get()
            alivcPlayerActivity?.onScreenBrightness(brightness)
        }
    }

    /**
     * Applies a brightness value from the player to both the player view and the window. It does
     * nothing when the layout has no player view.
     */
    private fun onScreenBrightness(brightness: Int) {
        if (findViewById<AliyunVodPlayerView?>(R.id.aliyunVodPlayerView) != null) {
            findViewById<AliyunVodPlayerView>(R.id.aliyunVodPlayerView).setScreenBrightness(brightness)
            setWindowBrightness(brightness)
        }
    }

    /**
     * Orientation requests are dropped unless the video container is visible. As a result, the
     * fullscreen bridge call and any rotation the player requests only turn the screen after
     * play() has shown cl_video.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        if (cl_video.visibility == View.VISIBLE) {
            super.setRequestedOrientation(requestedOrientation)
        } else {
            return
        }
    }

    /**
     * Maps a brightness of 0–255 to the window's 0–1 range. For example, 128 gives 128/255 ≈
     * 0.502. A value of 0 becomes 0.01, so the screen is dimmed rather than set to zero.
     */
    private fun setWindowBrightness(brightness: Int) {
        val window = window
        val lp = window.attributes
        lp.screenBrightness = (if (brightness / 255.0f == 0.0f) 0.01f else brightness / 255.0f)
        window.attributes = lp
    }

    // get album from phone

    inner class MyChromeClient(webView: BridgeWebView) : WebChromeClient() {
        /**
         * Empty titles, and titles starting with "http" (a URL shown in place of a real title),
         * are replaced by the fixed default toolbar title.
         */
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            webReceiveTitle = title ?: ""
            if (!webReceiveTitle.isNullOrEmpty() && !webReceiveTitle!!.startsWith("http")) {
                setToolsBarTitle(webReceiveTitle)
            } else {
                setToolsBarTitle("示例书院")
            }
        }

        @SuppressLint("NewApi")
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            // A pending single-Uri callback is answered with null before a new pick starts, so
            // only the array callback is left waiting.
            if (mUploadMessage != null) {
                mUploadMessage?.onReceiveValue(null)
            }

            uploadMessageAboveL = filePathCallback
            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            if (fileChooserParams != null && fileChooserParams.acceptTypes != null && fileChooserParams.acceptTypes.isNotEmpty()) {
                i.type = fileChooserParams.acceptTypes[0]
            } else {
                i.type = "*/*"
            }
            startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE)
            // Returning true tells the web view the chooser was handled, and filePathCallback will
            // be answered later in onActivityResult.
            return true
        }

    }

    /**
     * Routes navigations in this order: payment app schemes go to an external app, taps on links
     * or images open a new web view screen, and the courseware scheme opens the video screen.
     * Everything else falls through to BridgeWebViewClient.
     */
    inner class MyWebViewClient(webView: BridgeWebView) : BridgeWebViewClient(webView) {
        val activity = this@CommonWeb3Activity

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Null or empty URLs are consumed, so the web view loads nothing.
            if (url.isNullOrEmpty()) return true
            // The payment URL is handed to whatever app can view it. If no app can, runCatching
            // swallows the failure and the page stays where it is.
            if (url.startsWith("weixin://wap/pay?")) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(url)
                runCatching { startActivity(intent) }
                return true
            }

            // If no app handles this scheme, startActivity throws, and a dialog offers to open the
            // payment app's download page through AlipayInstallListener.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(url)
                        )
                    )
                } catch (e: Exception) {
                    AlertDialog.Builder(this@CommonWeb3Activity)
                        .setMessage("未检测到支付宝客户端，请安装后重试。")
                        .setPositiveButton("立即安装", AlipayInstallListener(this))
                        .setNegativeButton("取消", null).show()
                }
                return true
            }
            // A hit-test type of link, image link or image means the navigation came from a tapped
            // element. Such URLs open in a separate screen through checkUrl instead of replacing
            // this page.
            val hitTestResult: WebView.HitTestResult? = view?.hitTestResult
            when (hitTestResult?.type) {
                // 链接、图片链接、图片
                WebView.HitTestResult.SRC_ANCHOR_TYPE, WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, WebView.HitTestResult.IMAGE_TYPE -> {
                    checkUrl(url)
                    return true
                }

                else -> {}
            }
            if (url.startsWith(VIDEO_PAGE)) {
                val urlPath = url.substring(url.indexOf("?") + 1, url.length)
                val json = urlPath.queryToJson()
                ARouter.getInstance().build("/app/VideoActivity")
                    .withString("urlPath", urlPath)
                    .withString("jsonString", json)
                    .withString("coursewareId", JSONObject(json).optString("coursewareId", ""))
                    .navigation(this@CommonWeb3Activity)
                return true
            } else {
                return super.shouldOverrideUrlLoading(view, url)
            }
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Hides the loading overlay 100 ms after the page finishes, using PageFinishedRunnable
            // posted on flLoading itself.
            flLoading.postDelayed(PageFinishedRunnable(this), 100L)
        }

        /**
         * On API 23 and later this request-based callback is used. Only main-frame failures show
         * the error page, so a failed image or script leaves the page visible.
         */
        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            if (request.isForMainFrame) {
                ll_error_page.visibility = View.VISIBLE
            }
        }

        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            // On API 23 and later the request-based overload above handles errors, so this legacy
            // path only shows the error page on older systems.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return
            ll_error_page.visibility = View.VISIBLE
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            response: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, response)
        }

    }

    /**
     * Checks that flLoading still resolves before hiding it, because the runnable runs after a
     * delay.
     */
    inner class PageFinishedRunnable(private val client: MyWebViewClient) : Runnable {
        override fun run() {
            client.run {
                if (findViewById<FrameLayout>(R.id.flLoading) != null) {
                    findViewById<FrameLayout>(R.id.flLoading).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Opens the payment app's download page in a browser when the install button is tapped.
     */
    inner class AlipayInstallListener(private val client: MyWebViewClient) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            client.run {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("http://authdlsec.alipay.com")
                startActivity(intent)
            }
        }

    }

    /**
     * Settings and the token cookie are applied before loadUrl. checkVideoId runs last and starts
     * the video request.
     */
    override fun initView() {
        // Keeps the screen on for as long as this activity's window is shown, including during
        // video playback.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        webMain.x5WebViewExtension?.setScrollBarFadingEnabled(false)
        webMain!!.settings.run {
            useWideViewPort = true
            javaScriptEnabled = true
            allowContentAccess = true
            loadWithOverviewMode = true
            // Mixed content is always allowed, so https pages can load http resources.
            mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW // 允许混合内容
            // Appends a fixed marker to the existing user agent string rather than replacing it.
            userAgentString += "hydf"
            javaScriptCanOpenWindowsAutomatically = true
            defaultTextEncodingName = CODING
            domStorageEnabled = true
            // App cache and database storage both live in the app's cache directory, with no size
            // cap on the app cache.
            setAppCacheMaxSize(Long.MAX_VALUE)
            allowFileAccess = false // 不可读取本地文件
            setAppCacheEnabled(true)
            val appCachePath = applicationContext.cacheDir.absolutePath
            setDatabasePath(appCachePath)
            setAppCachePath(appCachePath)
            databaseEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT // 设置缓存模式,一共有四种模式
            //LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
            //LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
            //LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
            //LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
            setSupportZoom(false)
        }

        url = intent.getStringExtra("url")
        title = intent.getStringExtra("title") ?: ""
        videoId = intent.getStringExtra("id") ?: ""

        setToolsBarTitle("")
        // Writes a User_Token cookie carrying the current token for HttpConfig.h5Url. The result
        // only reports whether any cookie is now readable for that URL, and it is just printed.
        val testStr = syncCookie(HttpConfig.h5Url, "User_Token=${Fields.token}")
        System.out.println(testStr)
        with(webMain) {
            settings.apply {
                // Network image loading is switched off before the page loads.
                blockNetworkImage = true
            }
            loadUrl(this@CommonWeb3Activity.url)
        }
        // A reload tap reloads the page, hides the error view if it is showing, and repeats the
        // video detail request for the same videoId.
        iv_reload.setOnClickListener {
            findViewById<BridgeWebView>(R.id.webMain).reload()
            if (findViewById<LinearLayout>(R.id.ll_error_page).visibility == View.VISIBLE) {
                findViewById<LinearLayout>(R.id.ll_error_page).visibility = View.GONE
            }
            checkVideoId(videoId)
        }

        // Together with allowFileAccess = false above, file URLs get no cross-origin access.
        webMain.settings.setAllowUniversalAccessFromFileURLs(false)
        webMain.setWebViewClient(MyWebViewClient(webMain))
        webMain.setWebChromeClient(MyChromeClient(webMain))
        webMain.setDefaultHandler(DefaultHandler())

        // The starting orientation decides the toolbar: hidden in landscape, shown in portrait.
        // Any other value leaves it as laid out.
        var mConfiguration: Configuration = resources.configuration                   //获取设置的配置信息
        var ori: Int = mConfiguration.orientation                                     //获取屏幕方向

        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<RelativeLayout>(R.id.rlBar).visibility = View.GONE

        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            findViewById<RelativeLayout>(R.id.rlBar).visibility = View.VISIBLE
        }

        // The handlers below are called by name from page JavaScript with a string payload. None
        // of them uses the callback function.
        webMain.registerHandler("pushUrl", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                println("pushUrl->$data")

                // Courseware detail links go to the video screen, exactly as in
                // shouldOverrideUrlLoading. Any other payload is handed to getUrl with this
                // activity.
                if (data!!.contains("pageName=coursewareDetail")) {
                    val urlPath = data.substring(data.indexOf("?") + 1, data.length)
                    val json = urlPath.queryToJson()
                    ARouter.getInstance().build("/app/VideoActivity")
                            .withString("urlPath", urlPath)
                            .withString("jsonString", json)
                            .withString("coursewareId", JSONObject(json).optString("coursewareId", ""))
                            .navigation(this@CommonWeb3Activity)
                } else {
                    data.getUrl(this@CommonWeb3Activity)
                }


            }

        })

        // The payload is JSON such as {"hidden":true}. A missing key reads as false, and empty
        // payloads are ignored. The flag is only stored.
        webMain.registerHandler("setNavigatorBarHidden", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                if (data.isNullOrEmpty()) return
                val jsonObject = JSONObject(data)
                isHiddenToolBar = jsonObject.optBoolean("hidden")
                ALog.d("hidden$isHiddenToolBar")
            }
        })

        webMain.registerHandler("videoStartPlay", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {

                // Only warns about mobile data use; playback is not stopped.
                if (!WiFiUtil.wifiConnected(this@CommonWeb3Activity)) {
                    toast("当前处在非wifi网络，请注意流量消耗")
                }
            }

        })

        // A payload such as {"needback":true} lets back presses walk web history. A payload
        // without the key sets the flag back to false, and an empty payload leaves it unchanged.
        webMain.registerHandler("needWebpageBack", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                if (data.isNullOrEmpty()) return
                val jsonObject = JSONObject(data)
                isH5CanBack = jsonObject.optBoolean("needback")
                ALog.d("back$isH5CanBack")
            }
        })

        // Lets the page show the native error view with its reload button.
        webMain.registerHandler("showReloadView", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                findViewById<LinearLayout>(R.id.ll_error_page).visibility =View.VISIBLE
            }
        })



        // "study" is checked before "college". A payload containing both opens the index screen
        // and broadcasts judge_study. "college" alone closes this screen and broadcasts
        // jump_company.
        webMain.registerHandler("openUrl", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                println("openUrl->$data")
                if (data!!.contains("study")) {
                    ARouter.getInstance().build("/app/IndexActivity").navigation(this@CommonWeb3Activity)
                    sendLocalBroadCast("judge_study")
                } else if (data.contains("college")) {
                    finish()
                    LocalBroadcastManager.getInstance(this@CommonWeb3Activity).sendBroadcast(Intent("jump_company"))
                }


            }
        })

        // Unparsable JSON ends the handler silently. Missing keys become empty strings in the
        // popup.
        webMain.registerHandler("share", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                println("share->$data")
                val jsonObject = runCatching { JSONObject(data) }.getOrNull() ?: return
                shareUrl = jsonObject.optString("link", "")
                imgUrl = jsonObject.optString("imgUrl", "")
                shareTitle = jsonObject.optString("title", "")
                description = jsonObject.optString("desc", "")
                SharePopup(this@CommonWeb3Activity, shareUrl, shareTitle, description, imgUrl).show()
            }
        })

        // presentUrl, popRoot, refresh and purchInApp each pass a non-null payload to getUrl with
        // this activity.
        webMain.registerHandler("presentUrl", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                println("presentUrl->$data")
                if (data != null) {
                    data.getUrl(this@CommonWeb3Activity)
                }
            }

        })

        webMain.registerHandler("appShare", CommonWeb3ActivityInitViewClosure10(this))

        // Captures the window's root view, not just the web view.
        webMain.registerHandler("screenshot", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                println("screenshot->$data")
                screenshot(webMain.rootView)
            }
        })

        webMain.registerHandler("pop", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                println("pop->$data")
                finish()
            }
        })

        // Shows the login-conflict prompt with an empty title and the saved phone number formatted
        // by showPhoneNumber. forceLoginInvalid below differs only in its title.
        webMain.registerHandler("loginInvalid", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                println("loginInvalid->$data")
                CommonLoginPop(
                    this@CommonWeb3Activity,
                    this@CommonWeb3Activity,
                    title = "",
                    msg = "您的账号${SharedPrefsManager(this@CommonWeb3Activity).getPhoneNumber().showPhoneNumber()}已在另一台设备登录，请确认账号安全！"
                ).show()
            }
        })

        webMain.registerHandler("popRoot", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                println("popRoot->$data")
                if (data != null) {
                    data.getUrl(this@CommonWeb3Activity)
                }
            }

        })

        webMain.registerHandler("refresh", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                println("refresh->$data")
                if (data != null) {
                    data.getUrl(this@CommonWeb3Activity)
                }
            }
        })

        // Clears the saved token and opens the login screen, without finishing this one.
        webMain.registerHandler("logout", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                println("logout->$data")
                SharedPrefsManager(this@CommonWeb3Activity).saveToken("")
                ARouter.getInstance().build("/app/LoginActivity").navigation(this@CommonWeb3Activity)
            }
        })

        webMain.registerHandler("purchInApp", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                println("purchInApp->$data")
                if (data != null) {
                    data.getUrl(this@CommonWeb3Activity)
                }
            }
        })

        // Broadcasts refresh_off_line_study. buyOnlineCourseSuccess below sends
        // refresh_on_line_study instead.
        webMain.registerHandler("buyOfflineCourseSuccess", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                println("buyOfflineCourseSuccess ->$data")
                sendLocalBroadCast("refresh_off_line_study")
            }
        })

        webMain.registerHandler("forceLoginInvalid", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                println("forceLoginInvalid ->$data")
                CommonLoginPop(
                    this@CommonWeb3Activity,
                    this@CommonWeb3Activity,
                    title = "退出",
                    msg = "您的账号${SharedPrefsManager(this@CommonWeb3Activity).getPhoneNumber().showPhoneNumber()}已在另一台设备登录，请确认账号安全！"
                ).show()
            }
        })

        webMain.registerHandler("buyOnlineCourseSuccess", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                println("buyOnlineCourseSuccess ->$data")
                sendLocalBroadCast("refresh_on_line_study")
            }
        })
        // Only requests landscape. The setRequestedOrientation override ignores the request until
        // the video container is visible.
        webMain.registerHandler("fullscreen", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                println("fullscreen->$data")
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
        })



        // Starts the video detail request for the intent's id, even when that id is empty.
        checkVideoId(videoId)
    }

    /**
     * Two-step flow. The detail result sets vidAuth.vid and then either uses its playAuth directly
     * or calls getPlayAuth, whose result arrives in the second observer. Both paths end in play().
     */
    private fun update() {
        viewModel.actualRecovery.observe(this, Observer<BaseData<CommonWebData.CommonWebBean>?> {
            // Ignores results without code 200 or without data, and stops early when vodId is
            // empty, leaving the video container hidden.
            if (it != null && it.code == 200 && it.data != null) {
                if (it.data?.vodId.isNullOrEmpty()) return@Observer
                vidAuth.vid = it.data!!.vodId

                // With a caseTitle the player also receives that text. The first argument is false
                // here and in portrait, while landscape passes true.
                if (!TextUtils.isEmpty(it.data!!.caseTitle)) {
                    findViewById<AliyunVodPlayerView>(R.id.aliyunVodPlayerView).setTitleBarCanShow(
                        false,
                        it.data!!.caseTitle
                    )
                } else {
                    findViewById<AliyunVodPlayerView>(R.id.aliyunVodPlayerView).setTitleBarCanShow(false)
                }

                if (TextUtils.isEmpty(it.data!!.playAuth)) {
                    viewModel.getPlayAuth(vidAuth.vid, this@CommonWeb3Activity)
                } else {
                    vidAuth.playAuth = it.data!!.playAuth
                    play()
                }
            }
        })

        //VideoPlayAuth
        viewModel.playAuthData.observe(this, Observer<BaseData<String>?> {
            // A play auth that is null or empty is ignored, so play() is never reached for it.
            if (it != null && it.code == 200 && it.data != null) {
                if (it.data.isNullOrEmpty()) return@Observer
                vidAuth.playAuth = it.data
                play()
            }
        })
    }

    /**
     * Shared auth object. vid comes from the detail result, playAuth comes from the detail result
     * or the separate auth request, and replay asks for a fresh auth for the same vid.
     */
    private val vidAuth = VidAuth()

    /**
     * Showing cl_video is what lets setRequestedOrientation change the orientation. Auto-play
     * starts the stream once the auth info is set.
     */
    private fun play() {
        cl_video.visibility = View.VISIBLE
        findViewById<AliyunVodPlayerView>(R.id.aliyunVodPlayerView).setAuthInfo(vidAuth)
        findViewById<AliyunVodPlayerView>(R.id.aliyunVodPlayerView).setAutoPlay(true)
        findViewById<AliyunVodPlayerView>(R.id.aliyunVodPlayerView).hideDanmakuView()
        if (!WiFiUtil.wifiConnected(this)) {
            toast("当前处在非wifi网络，请注意流量消耗")
        }
    }

    /**
     * Returns true when the store holds any cookie for url after the write, not necessarily the
     * one just set.
     */
    private fun syncCookie(url: String?, cookie: String): Boolean {
        cookieManager.setCookie(url, cookie)
        val newCookie = cookieManager.getCookie(url)
        return !TextUtils.isEmpty(newCookie)
    }

    /**
     * The id is taken only when the link contains both "pageName=" and "id=", and only then does
     * checkWebViewType run. HyUrlCheckConfig.type is read in either case. The new screen is opened
     * with navigation() and no context.
     */
    private fun checkUrl(linkUrl: String) {
        var paramsMap = HttpUtil.getParameters(linkUrl) as HashMap<String, String>
        var id = ""
        if (linkUrl.contains("pageName=") && linkUrl.contains("id=")) {
            id = paramsMap["id"] ?: ""
            HyUrlCheckConfig.checkWebViewType(linkUrl)
        }
        ARouter.getInstance().build("/webview/MainWebviewActivity")
            .withString("url", linkUrl)
            .withString("id", id)
            .withInt("type", HyUrlCheckConfig.type)
            .navigation()
    }

    /**
     * Sets a placeholder cover, requests details for videoId and registers the observers in
     * update. It then wires the player: in the paused state the overlay play button and background
     * are hidden, while other states show the button and log a stop event with the toolbar title.
     * Tapping the overlay logs a play event and starts playback, replay fetches a new auth, and
     * completion shows the background view.
     */
    private fun checkVideoId(videoId: String) {
        findViewById<AliyunVodPlayerView>(R.id.aliyunVodPlayerView).setCoverResource(R.drawable.image_placeholder_video)
        val mapId = HashMap<String, String>().apply { put("actualRecoveryId", videoId) }
        viewModel.actualRecoveryDetail(mapId, this@CommonWeb3Activity)
        update()




        findViewById<AliyunVodPlayerView>(R.id.aliyunVodPlayerView)
            .setOnPlayStateBtnClickListener { playerState ->
                if (playerState == IPlayer.paused) {
                    findViewById<ImageView>(R.id.ivPlayControl).visibility = View.GONE
                    findViewById<View>(R.id.viewBg).visibility = View.GONE

                } else {
                    findViewById<ImageView>(R.id.ivPlayControl).visibility = View.VISIBLE
                    val commonMap = HashMap<String, String>()
                    commonMap.put("course_name", tvToolbarTitle!!.text.toString())
                    "case_video_stop_click".mobclickEvent(this@CommonWeb3Activity, commonMap)
                }
            }
        findViewById<ImageView>(R.id.ivPlayControl).setOnClickListener {
            findViewById<ImageView>(R.id.ivPlayControl).visibility = View.GONE
            findViewById<View>(R.id.viewBg).visibility = View.GONE
            val commonMap = HashMap<String, String>()
            commonMap.put("course_name", tvToolbarTitle!!.text.toString())
            "case_video_play_click".mobclickEvent(this@CommonWeb3Activity, commonMap)
            findViewById<AliyunVodPlayerView>(R.id.aliyunVodPlayerView).start()
        }
        findViewById<AliyunVodPlayerView>(R.id.aliyunVodPlayerView).setReplayListener(object :
            OnRePlayListener {
            // Replay fetches a new play auth, and the playAuthData observer then calls play()
            // again.
            override fun callback() {
                viewModel.getPlayAuth(vidAuth.vid, this@CommonWeb3Activity)
            }

        })
        findViewById<AliyunVodPlayerView>(R.id.aliyunVodPlayerView).setOnScreenBrightness(
            CommonWeb3Activity.PlayerControlViewScreenBrightnessListener(
                this@CommonWeb3Activity
            )
        )
        findViewById<AliyunVodPlayerView>(R.id.aliyunVodPlayerView)
            .setOnCompletionListener(IPlayer.OnCompletionListener {
                findViewById<View>(R.id.viewBg).visibility = View.VISIBLE
            })


    }

    /**
     * Resumes the player and tells the page through the viewWillAppear bridge call that it is
     * visible again. The reply is ignored.
     */
    override fun onResume() {
        super.onResume()
        if (findViewById<AliyunVodPlayerView?>(R.id.aliyunVodPlayerView) != null) {
            findViewById<AliyunVodPlayerView>(R.id.aliyunVodPlayerView).onResume()
            findViewById<AliyunVodPlayerView>(R.id.aliyunVodPlayerView).setOperatorPlay(true)

        }

        webMain.callHandler("viewWillAppear", "") { }
    }

    /**
     * Pauses playback whenever the activity leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        if (findViewById<AliyunVodPlayerView>(R.id.aliyunVodPlayerView) != null) {
            findViewById<AliyunVodPlayerView>(R.id.aliyunVodPlayerView).pause()
        }
    }

    override fun onStop() {
        super.onStop()
        if (findViewById<AliyunVodPlayerView?>(R.id.aliyunVodPlayerView) != null) {
            findViewById<AliyunVodPlayerView>(R.id.aliyunVodPlayerView).onStop()

        }
    }

    /**
     * The web view is detached from its parent first, then stopped, cleared and destroyed. The
     * player is destroyed after it.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (webMain.parent != null) {
            (webMain.parent as ViewGroup).removeView(webMain)
        }
        webMain.stopLoading()
        webMain.settings.javaScriptEnabled = false
        webMain.clearHistory()
        webMain.clearView()
        webMain.removeAllViews()
        webMain.destroy()

        if (findViewById<AliyunVodPlayerView?>(R.id.aliyunVodPlayerView) != null) {
            findViewById<AliyunVodPlayerView>(R.id.aliyunVodPlayerView).onDestroy()
        }

    }

    /**
     * Every failure path (cancelled, no data, or no resolvable file path) answers both callbacks
     * with null and clears them, which releases the page's file input for another pick.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            var result: Uri? = if (data == null || resultCode != Activity.RESULT_OK) {
                null

            } else {
                data.data
            }

            if (result == null) {
                mUploadMessage?.onReceiveValue(null)
                mUploadMessage = null
                uploadMessageAboveL?.onReceiveValue(null)
                uploadMessageAboveL = null
                return
            }

            // The picked content URI is resolved to a file path by FileUtils and then rebuilt as a
            // file URI.
            val path: String = FileUtils.getPath(this, result)

            if (TextUtils.isEmpty(path)) {
                mUploadMessage?.onReceiveValue(null)
                mUploadMessage = null
                uploadMessageAboveL?.onReceiveValue(null)
                uploadMessageAboveL = null
                return
            }

            val uri = Uri.fromFile(File(path))
            // On API 21 and later the array callback receives a one-element array.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL?.onReceiveValue(arrayOf(uri))
                }
            } else {
                mUploadMessage?.onReceiveValue(uri)
            }
            mUploadMessage = null

        }
    }

    /**
     * saveBitmap runs before destroyDrawingCache, so the cached bitmap is still the one just built
     * when it is saved.
     */
    private fun screenshot(view: View) {
        view.isDrawingCacheEnabled = true//开启截图功能
        view.buildDrawingCache() //建立截屏动作
        val bitmap = view.drawingCache//开始截屏动作
        saveBitmap(bitmap)//进行保存bitmap到本地
        view.destroyDrawingCache()//将截屏动作关闭，释放资源
    }

    /**
     * Inserts the bitmap into the media store under a fixed title, asks the media scanner to scan
     * the external storage root, and then shows a toast.
     */
    private fun saveBitmap(bitmap: Bitmap) {

        // 插入图库
        MediaStore.Images.Media.insertImage(contentResolver, bitmap, "image_screenshot", "");

        // 通知媒体库扫描，这样系统图库可以找到这张图片
        MediaScannerConnection.scanFile(this, arrayOf(Environment.getExternalStorageDirectory().toString()), null, null);
        toast("二维码已保存至相册!", 240f)
    }

    override fun leftClicked() {

    }

    /**
     * The right toolbar button only broadcasts judge_login.
     */
    override fun rightClicked() {
        sendLocalBroadCast("judge_login")
    }

    override fun initData() {

    }

    // 不进入沉浸式全屏的机型
    private fun isStrangePhone(): Boolean {
        // Lists devices that skip immersive full screen. Because && binds tighter than ||, the
        // Meitu check applies only to "V4" and the Meizu check only to "m1metal".
        return "mx5".equals(Build.DEVICE, true)
                || "Redmi Note2".equals(Build.DEVICE, true)
                || "Z00A_1".equals(Build.DEVICE, true)
                || "hwH60-L02".equals(Build.DEVICE, true)
                || "hermes".equals(Build.DEVICE, true)
                || "V4".equals(Build.DEVICE, true)
                && "Meitu".equals(Build.MANUFACTURER, true)
                || "m1metal".equals(Build.DEVICE, true)
                && "Meizu".equals(Build.MANUFACTURER, true)
    }

    /**
     * The back key walks web history only when the page enabled it and there is history. Otherwise
     * the default handling runs, which can reach onBackPressed and the same check there.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (isH5CanBack && keyCode == KeyEvent.KEYCODE_BACK && findViewById<BridgeWebView>(R.id.webMain).canGoBack()) {
            findViewById<BridgeWebView>(R.id.webMain).goBack()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        if (isH5CanBack && findViewById<BridgeWebView>(R.id.webMain).canGoBack()) {
            findViewById<BridgeWebView>(R.id.webMain).goBack()
            return
        }
        super.onBackPressed()
    }

    /**
     * Acts only when the layout has the player. Portrait shows the toolbar and page and sizes the
     * player to 16:9 of the screen width; for example, 1080 px gives 9*1080/16 = 607.5, truncated
     * to 607. Landscape hides both, logs a full-screen event and lets the player fill the screen.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (findViewById<AliyunVodPlayerView?>(R.id.aliyunVodPlayerView) != null) {
            val orientation = resources.configuration.orientation //获取设置的配置信息
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                findViewById<RelativeLayout>(R.id.rlBar).visibility = View.VISIBLE
                findViewById<BridgeWebView>(R.id.webMain).visibility = View.VISIBLE
                findViewById<AliyunVodPlayerView>(R.id.aliyunVodPlayerView).setTitleBarCanShow(false)
                findViewById<AliyunVodPlayerView>(R.id.aliyunVodPlayerView).lockScreen(false)
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                findViewById<AliyunVodPlayerView>(R.id.aliyunVodPlayerView).systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                findViewById<AliyunVodPlayerView>(R.id.aliyunVodPlayerView).layoutParams.let {
                    it as ConstraintLayout.LayoutParams
                    it.height = (9 * ScreenUtils.getWidth(this) / 16f).toInt()
                    it.width = ViewGroup.LayoutParams.MATCH_PARENT
                }


            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                findViewById<RelativeLayout>(R.id.rlBar).visibility = View.GONE
                findViewById<BridgeWebView>(R.id.webMain).visibility = View.GONE
                val commonMap = HashMap<String, String>()
                commonMap.put("course_name", tvToolbarTitle!!.text.toString())
                "case_video_full_click".mobclickEvent(this@CommonWeb3Activity, commonMap)
                findViewById<AliyunVodPlayerView>(R.id.aliyunVodPlayerView).setTitleBarCanShow(true)
                // On the listed devices the full-screen window flag and immersive system UI are
                // skipped, but the player still fills the screen.
                if (!isStrangePhone()) {
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                    val decorView = findViewById<AliyunVodPlayerView>(R.id.aliyunVodPlayerView)
                    //	布局位于状态栏下方
                    //	全屏
                    //	隐藏导航栏
                    decorView.systemUiVisibility =
                            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                }

                findViewById<AliyunVodPlayerView>(R.id.aliyunVodPlayerView).layoutParams.let {
                    it as ConstraintLayout.LayoutParams
                    it.height = ViewGroup.LayoutParams.MATCH_PARENT
                    it.width = ViewGroup.LayoutParams.MATCH_PARENT
                }

            }
        }

    }
}
