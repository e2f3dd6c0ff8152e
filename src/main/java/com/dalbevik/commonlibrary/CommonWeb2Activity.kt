/*
 * Shows the web page named by the launching intent's "url" extra in a bridged X5 WebView, after
 * writing a User_Token cookie for the configured H5 host. initView configures the WebView,
 * installs the bridge client and default handler, loads the page, and registers a "submitFromWeb"
 * handler. The inner client swaps the loading overlay for the WebView once a page finishes and
 * sets the toolbar title. On a disconnected-network error it shows an inline error page instead.
 * onDestroy detaches and tears down the WebView.
 */
package com.dalbevik.commonlibrary

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.Toast
import com.coder.framework.base.BaseActivity
import com.coder.framework.net.HttpConfig
import com.coder.framework.util.Fields
import com.dalbevik.commonlibrary.jsbridge.BridgeHandler
import com.dalbevik.commonlibrary.jsbridge.BridgeWebView
import com.dalbevik.commonlibrary.jsbridge.BridgeWebViewClient
import com.dalbevik.commonlibrary.jsbridge.CallBackFunction
import com.dalbevik.commonlibrary.jsbridge.DefaultHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import kotlinx.android.synthetic.main.activity_common_web_temp.*

class CommonWeb2Activity : BaseActivity() {

    // Fallback page that centres a network error message with flexbox; onReceivedError passes it
    // to loadData instead of fetching anything.
    private val errorHtml = "<html lang=\"en\">\n" +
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
    // The layout supplies webMain, flLoading and the toolbar, which are reached through the
    // synthetic imports.
    override fun layoutId(): Int {
        return R.layout.activity_common_web_temp

    }

    // Encoding handed to loadData together with errorHtml, matching the charset meta tag inside
    // that page.
    private val CODING: String = "UTF-8"

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun initView() {
        webMain.x5WebViewExtension?.setScrollBarFadingEnabled(false)
        webMain.settings.apply {
            this.useWideViewPort = true
            this.javaScriptEnabled = true
            this.allowContentAccess = true
            this.loadWithOverviewMode = true
            // Appends the literal suffix to whatever user agent the engine already reports, so the
            // default value is kept.
            this.userAgentString = this.userAgentString + "hydf"
            this.javaScriptCanOpenWindowsAutomatically = true
            this.domStorageEnabled = true
            this.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
            this.setAllowFileAccess(false)
            this.setAppCacheEnabled(true)
            this.cacheMode = WebSettings.LOAD_DEFAULT
            this.setSupportZoom(false)
        }

        val loadUrl = intent.getStringExtra("url")
        intent.getStringExtra("title")
        // The cookie is written before the page loads, so requests to h5Url carry the token; the
        // returned flag is only printed.
        val syncCookie = syncCookie(HttpConfig.h5Url,"User_Token="+Fields.token)
        println(syncCookie)
        webMain.loadUrl(loadUrl)
        webMain.settings.setAllowUniversalAccessFromFileURLs(false)
        webMain.settings.setAllowFileAccessFromFileURLs(false)
        webMain.setWebViewClient(MyWebViewClient(webMain))
        webMain.setDefaultHandler(myHadlerCallBack())
        webMain.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

            }
        })
        try {
            webMain.loadUrl(loadUrl)
            webMain.setBackgroundColor(Color.TRANSPARENT)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // When JavaScript calls "submitFromWeb", its payload is shown as a long toast and the
        // page's callback receives a fixed string.
        webMain.registerHandler(
            "submitFromWeb",
            BridgeHandler { data, function ->
                Toast.makeText(this, data, Toast.LENGTH_LONG).show()
                function.onCallBack("submitFromWeb-----------------")
            })
    }


    //    同步cookie
    private fun syncCookie(url: String, cookie: String): Boolean {
        cookieManager.setCookie(url, cookie)
        val newCookie: String? = cookieManager.getCookie(url)
        return !TextUtils.isEmpty(newCookie)
    }
    // Initialised when the activity is constructed, so it is ready before initView calls
    // syncCookie.
    private val cookieManager: CookieManager = CookieManager.getInstance()
    inner class MyWebViewClient(webView: BridgeWebView) : BridgeWebViewClient(webView) {


        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // After 100 ms the overlay is hidden and the title chosen. Titles starting with "http"
            // or empty titles are skipped, and "weixin" maps to the fixed name. The toolbar title
            // is then always set to that fixed name, and network images are unblocked.
            flLoading.postDelayed(
                {
                    flLoading.visibility = View.GONE
                    webMain.visibility=View.VISIBLE
                    if (!webMain.title.startsWith("http")) {
                        if (!TextUtils.isEmpty(webMain.title)) {
                            setTitle(if (webMain.title == "weixin") "示例学苑" else webMain.title)
                        }
                    }
                    setToolsBarTitle("示例学苑")
                    webMain.settings.blockNetworkImage = false
                }, 100
            )
        }

        @SuppressLint("Override")
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        @SuppressLint("Override")
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            // Only the exact disconnected-internet description triggers the fallback page, which
            // also shows the overlay and hides the toolbar; other errors leave the page alone.
            if(error.description?.toString()=="net::ERR_INTERNET_DISCONNECTED"){
                flLoading.visibility = View.VISIBLE
                webMain.loadData(errorHtml, "text/html", CODING)
                setToolsBarTitle("页面错误")
                mToolbar?.visibility=View.GONE

            }
        }

    }

    override fun initData() {
    }

    companion object {
        private val TAG = "CommonWeb2Activity"
    }

    // The WebView is detached from its parent before it is stopped and cleared; destroy runs last
    // because the view cannot be used after it.
    override fun onDestroy() {
        super.onDestroy()
        val parent = webMain.parent
        if (parent != null) {
            val webViewGroup = parent as ViewGroup
            webViewGroup.removeView(webMain)
        }
        webMain.stopLoading()
        webMain.settings.javaScriptEnabled = false
        webMain.clearHistory()
        webMain.clearView()
        webMain.removeAllViews()
        webMain.destroy()
    }
    // Default handler for bridge messages that name no registered handler; its body is empty, so
    // such messages get no reply.
    inner class myHadlerCallBack:DefaultHandler(){
        override fun handler(data: String, function: CallBackFunction) {
        }
    }

}
