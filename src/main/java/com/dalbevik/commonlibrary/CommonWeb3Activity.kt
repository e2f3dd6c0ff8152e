/*
 * Hosts a bridged web page and lets that page drive the app through named handlers. initView
 * configures the web view, writes the user token as a cookie for the H5 base URL, and loads the
 * URL from the intent. It then installs MyWebViewClient and registers the handlers, which open
 * routes, show popups, send local broadcasts, take screenshots or finish the activity. The share
 * fields are filled by the "share" handler and read when a SharePopup is built. MyWebViewClient
 * hands payment schemes to outside apps, hides the loading overlay after each page, and swaps in a
 * local error page when the device is offline.
 */
package com.dalbevik.commonlibrary

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.res.Configuration
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.FrameLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.dalbevik.commonlibrary.interfaces.ICommonPop
import com.coder.framework.base.BaseActivity
import com.dalbevik.commonlibrary.ext.showPhoneNumber
import com.coder.framework.net.HttpConfig
import com.coder.framework.util.Fields
import com.coder.framework.util.SharedPrefsManager
import com.coder.framework.view.CommonLoginPop
import com.dalbevik.commonlibrary.ext.getUrl
import com.dalbevik.commonlibrary.jsbridge.BridgeWebView
import com.dalbevik.commonlibrary.jsbridge.BridgeWebViewClient
import com.dalbevik.commonlibrary.jsbridge.DefaultHandler
import com.dalbevik.commonlibrary.popup.SharePopup
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

import kotlinx.android.synthetic.main.activity_common_web_temp.*

import org.json.JSONObject

class CommonWeb3Activity : BaseActivity(), ICommonPop {

    private val CODING: String = "UTF-8"
    /**
     * Process-wide android.webkit cookie store; syncCookie writes the token cookie into it.
     */
    private val cookieManager: CookieManager = CookieManager.getInstance()
    /**
     * Together with the three fields below, this is filled from the JSON passed to the "share"
     * handler and stays empty until that handler runs.
     */
    var shareUrl = ""
    var shareTitle = ""
    var description = ""
    var imgUrl = ""
    /**
     * Holds the intent's "title" extra, or an empty string when the extra is missing.
     */
    var title = ""


    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_common_web_temp
    }

    override fun initView() {

        //禁用滚动条
        val extension = webMain.x5WebViewExtension
        // The extension can be null, and then the scroll bar setting is skipped.
        extension?.setScrollBarFadingEnabled(false)
        with(webMain) {
            settings.useWideViewPort = true
            settings.javaScriptEnabled = true
            settings.allowContentAccess = true
            settings.loadWithOverviewMode = true
            settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            // The suffix is appended with no separating space, so it joins the last token of the
            // existing agent string.
            settings.userAgentString = settings.userAgentString + "hydf"
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.defaultTextEncodingName = CODING
            settings.domStorageEnabled = true
            // Long.MAX_VALUE sets no practical limit on the app cache size.
            settings.setAppCacheMaxSize(Long.MAX_VALUE)
            settings.allowFileAccess = false
            settings.setAppCacheEnabled(true)
            val context = applicationContext
            // The app's private cache directory serves as both the database path and the app cache
            // path.
            val appCache = context.cacheDir.absolutePath
            settings.setDatabasePath(appCache)
            settings.setAppCachePath(appCache)
            settings.setDatabaseEnabled(true)
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            settings.setSupportZoom(false)
        }
        val url = intent.getStringExtra("url")
        title = intent.getStringExtra("title") ?: ""
        setToolsBarTitle("汉源餐饮大学")
        // Builds a single cookie pair, for example "User_Token=abc" when Fields.token is "abc". It
        // is set only for HttpConfig.h5Url, not for the URL being loaded.
        var token = "User_Token=" + Fields.token
        // The result is only printed. It reports whether any cookie exists for that URL, not
        // whether this one was stored.
        var flag: Boolean = syncCookie(HttpConfig.h5Url, token)
        System.out.println(flag)
        // Images stay blocked until PageFinishedRunnable clears this flag, 100 ms after a page
        // finishes.
        webMain.settings.blockNetworkImage = true // 阻塞网络图片
        webMain.loadUrl(url)
        webMain.settings.setAllowUniversalAccessFromFileURLs(false);
        webMain.webViewClient = MyWebViewClient(webMain)
        webMain.setDefaultHandler(DefaultHandler())

        // 设置setWebChromeClient对象
        webMain.webChromeClient = object : WebChromeClient() {}

        //根据屏幕方向隐藏标题工具栏
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rlBar.visibility = View.GONE
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            rlBar.visibility = View.VISIBLE
        }

        /**
         * 以下开始为web调用app方法注册
         */
        webMain.registerHandler("pushUrl") { data, function ->
            println("pushUrl->$data")
            // When data is non-null, it goes to the getUrl extension with this activity. pushUrl,
            // presentUrl, popRoot, refresh and purchInApp all forward the same way.
            data?.apply {
                getUrl(this@CommonWeb3Activity)
            }
        }

        /**
         * 录播课 在移动网络情况下观看 提示
         */
        webMain.registerHandler("videoStartPlay") { data, function ->
            if (!WifiConnected()) {
                // Shown whenever the active network is not Wi-Fi, including when there is no
                // active network at all.
                this.toast("当前处在非wifi网络，请注意流量消耗")
            }
        }
        webMain.registerHandler("openUrl") { data, function ->
            println("openUrl->$data")
            // Matches "study" anywhere in the payload. It then opens the index route and
            // broadcasts "judge_study" so listeners can react.
            if (data.contains("study")) {
                //跳转到首页
                ARouter.getInstance().build("/app/IndexActivity").navigation(this)
                sendLocalBroadCast("judge_study")
            }
        }
        webMain.registerHandler("share") { data, function ->
            println("share->$data")
            (runCatching { JSONObject(data) }.getOrNull() ?: return@registerHandler).apply {
                shareUrl = optString("link", "")
                imgUrl = optString("imgUrl", "")
                shareTitle = optString("title", "")
                description = optString("desc", "")
            }
            // A new popup is built on each call, so it always carries the values parsed just
            // above.
            SharePopup(this, shareUrl, shareTitle, description, imgUrl).show()

        }
        webMain.registerHandler("presentUrl") { data, function ->
            println("presentUrl->$data")
            data?.apply {
                getUrl(this@CommonWeb3Activity)
            }
        }

        webMain.registerHandler("appShare") { data, function ->
            println("appShare->$data")
        }

        webMain.registerHandler("screenshot") { data, function ->
            println("screenshot->$data")
            // The web view's root view is captured, so the screenshot covers the whole window, not
            // just the page.
            screenshot(webMain.rootView)
        }

        webMain.registerHandler("pop") { data, function ->
            println("pop->$data")
            finish()
        }

        webMain.registerHandler("loginInvalid") { data, function ->
            println("loginInvalid->$data")
            // This differs from the forceLoginInvalid popup only in the third argument: an empty
            // string here, "退出" there. The phone number comes from stored prefs, formatted by
            // showPhoneNumber.
            CommonLoginPop(
                this,
                this,
                "",
                msg = "您的账号${
                    SharedPrefsManager(this).phoneNumber.showPhoneNumber()
                }已在另一台设备登录，请确认账号安全！"
            ).show()

        }

        webMain.registerHandler("popRoot") { data, function ->
            println("popRoot->$data")
            data?.apply {
                getUrl(this@CommonWeb3Activity)
            }
        }

        webMain.registerHandler("refresh") { data, function ->
            println("refresh->$data")
            data?.apply {
                getUrl(this@CommonWeb3Activity)
            }
        }

        webMain.registerHandler("logout") { data, function ->
            println("logout->$data")
            // Clears the stored token by saving an empty string, then routes to the login screen.
            // This activity is not finished here.
            SharedPrefsManager(this).saveToken("")
            //返回登录页
            ARouter.getInstance().build("/app/LoginActivity").navigation(this)

        }

        webMain.registerHandler("purchInApp") { data, function ->
            println("purchInApp->$data")
            data?.apply {
                getUrl(this@CommonWeb3Activity)
            }
        }

        webMain.registerHandler("buyOfflineCourseSuccess") { data, function ->
            println("buyOfflineCourseSuccess ->$data")
            // Tells local receivers to refresh offline study data. buyOnlineCourseSuccess does the
            // same for the online data.
            sendLocalBroadCast("refresh_off_line_study")
        }

        webMain.registerHandler("forceLoginInvalid") { data, function ->
            println("forceLoginInvalid ->$data")
            CommonLoginPop(this, this, "退出", msg = "您的账号${
                SharedPrefsManager(this).phoneNumber.showPhoneNumber()
            }已在另一台设备登录，请确认账号安全！").show()
        }

        webMain.registerHandler("buyOnlineCourseSuccess") { data, function ->
            println("buyOnlineCourseSuccess ->$data")
            sendLocalBroadCast("refresh_on_line_study")
        }

        webMain.registerHandler("fullscreen") { data, function ->
            println("fullscreen->$data")
            //切换为横屏
            if (requestedOrientation != SCREEN_ORIENTATION_LANDSCAPE) {
                requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }

    /**
     * Writes the cookie, then reads it back. It returns true if any cookie at all is stored for
     * the URL afterwards.
     */
    private fun syncCookie(url: String, cookie: String): Boolean {
        cookieManager.setCookie(url, cookie)// 将token保存到cookie
        return !TextUtils.isEmpty(cookieManager.getCookie(url))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is detached from its parent before it is stopped and destroyed.
        if (webMain.parent != null) {
            (webMain.parent as ViewGroup).removeView(webMain)
        }
        webMain.stopLoading()
        with(webMain) {
            settings.javaScriptEnabled = false
            clearHistory()
            clearView()
            removeAllViews()
            destroy()
        }
    }

    /**
     * 截屏，保存到本地相册
     */
    private fun screenshot(view: View) {
        // The drawing cache must be enabled and built before drawingCache returns a bitmap of the
        // view.
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        // Saving has to finish before destroyDrawingCache, which releases the bitmap being
        // written.
        saveBitmap(view.drawingCache)
        view.destroyDrawingCache()
    }

    private fun saveBitmap(bitMap: Bitmap) {
        // Inserts the bitmap into the system image store with the title "image_screenshot" and an
        // empty description.
        MediaStore.Images.Media.insertImage(
            contentResolver,
            bitMap,
            "image_screenshot",
            ""
        )
        // Scans the external storage root path, with no MIME types and no completion callback.
        MediaScannerConnection.scanFile(
            this,
            arrayOf(Environment.getExternalStorageDirectory().toString()),
            null,
            null
        )
        toast("二维码已保存至相册!", 240f)
    }

    override fun leftClicked() {
    }

    override fun rightClicked() {
        // The right toolbar button broadcasts "judge_login" and leaves the handling to its
        // receivers.
        sendLocalBroadCast("judge_login")
    }

    private fun WifiConnected(): Boolean {
        val connectivityManager =
            this!!.getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
        val wifiNetworkInfo =
            connectivityManager.activeNetworkInfo
        // Returns true only when an active network exists and its type is TYPE_WIFI. A null active
        // network gives false.
        return wifiNetworkInfo != null && wifiNetworkInfo!!.type == ConnectivityManager.TYPE_WIFI
    }

    /**
     * Self-contained page that centres a network error message with flexbox. onReceivedError loads
     * it into webMain through loadData.
     */
    private val errorHtml: String = "<html lang=\"en\">\n" +
            "<head>\n" +
            "  <meta charset=\"UTF-8\">\n" +
            "  <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
            "  <title>Document</title>\n" +
            "<style>\n" +
            "  html, body {\n" +
            "    height: 100%;\n" +
            "    display: flex;\n" +
            "    justify-content: center;\n" +
            "    align-items: center;\n" +
            "  }\n" +
            "</style>\n" +
            "</head>\n" +
            "<body>\n" +
            "  网络错误，请稍后再试!\n" +
            "</body>\n" +
            "</html>"


    /**
     * 分享popup
     */
    internal val popShare: SharePopup by lazy {
        SharePopup(this, shareUrl, shareTitle, description, imgUrl)
    }


    inner class MyWebViewClient(webView: BridgeWebView) : BridgeWebViewClient(webView) {
        val activity = this@CommonWeb3Activity

        /**
         * WeChat pay links are handed to an outside app. A failure to start that app is swallowed
         * by runCatching. Returning true stops the web view from loading the link itself.
         */
        override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
            if (url?.startsWith("weixin://wap/pay?") == true) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(url)
                runCatching { startActivity(intent) }
                return true
            }
            // 支付宝
            if (url?.startsWith("alipays:")  == true || url?.startsWith("alipay") == true ) {
                try {
                    startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
                } catch (e: Exception) {
                    val builder = AlertDialog.Builder(this@CommonWeb3Activity)
                    builder.setMessage("未检测到支付宝客户端，请安装后重试。")
                    builder.setPositiveButton("立即安装", InstallClickListener())
                    builder.setNegativeButton("取消", null)
                    builder.show()
                }
                return true
            }
            // Every other URL goes to the bridge client, which handles the bridge's own URLs.
            return super.shouldOverrideUrlLoading(webView, url)
        }
        inner class InstallClickListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
            }

        }

        override fun onPageFinished(webView: WebView?, s: String?) {
            super.onPageFinished(webView, s)
            // Posting on the loading frame with a 100 ms delay hides the overlay slightly after
            // the page reports it has finished.
            findViewById<FrameLayout>(R.id.flLoading).postDelayed(PageFinishedRunnable(this), 100)
        }

        inner class PageFinishedRunnable(val webView: MyWebViewClient): Runnable {
            override fun run() {
                findViewById<FrameLayout>(R.id.flLoading).visibility = View.GONE
                // Lifts the image block set in initView, so images load only after the first page
                // finishes.
                webMain.settings.blockNetworkImage = false
            }

        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            super.onReceivedError(view, request, error)

            // Only the disconnected-network description triggers the error page. Other errors get
            // just the base handling from super.
            if (error?.description.toString() == "net::ERR_INTERNET_DISCONNECTED") {
                // Shows the loading frame, loads the local errorHtml into the same web view,
                // retitles the toolbar and hides it.
                findViewById<FrameLayout>(R.id.flLoading).visibility = View.VISIBLE
                findViewById<BridgeWebView>(R.id.webMain).loadData(errorHtml, "text/html", "UTF-8")
                setToolsBarTitle("页面错误")
                mToolbar?.visibility = View.GONE
            }
        }
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)
        }
    }

}
