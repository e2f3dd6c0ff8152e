/*
 * Hosts a Tencent X5 BridgeWebView that loads the "url" intent extra and handles a JS bridge, tel:
 * links, saving images on long press and back navigation. initView sets up the web settings,
 * installs MyWebViewClient and a chrome client, loads the page and then registers the bridge
 * handlers. A tel: link seen by the String overload stores the number and asks for CALL_PHONE;
 * onPermissionSuccess then shows CallPop, and its firstClick dials mPhoneUrl. A long press on an
 * image stores its URL in imagePath and starts SaveImage, which downloads the file into the
 * Download folder and shows the result in a toast. onDestroy detaches the web view and tears it
 * down.
 */
package com.dalbevik.commonlibrary.web

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import com.aliyun.solution.longvideo.common.utils.ToastUtils
import com.coder.framework.base.BaseActivity
import com.coder.framework.net.ALog
import com.coder.framework.util.Logger
import com.dalbevik.commonlibrary.R
import com.dalbevik.commonlibrary.interfaces.IBaseCommonPop
import com.dalbevik.commonlibrary.jsbridge.BridgeHandler
import com.dalbevik.commonlibrary.jsbridge.BridgeWebView
import com.dalbevik.commonlibrary.jsbridge.BridgeWebViewClient
import com.dalbevik.commonlibrary.jsbridge.CallBackFunction
import com.dalbevik.commonlibrary.jsbridge.DefaultHandler
import com.dalbevik.commonlibrary.popup.CallPop
import com.tencent.smtt.export.external.TbsCoreSettings
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import kotlinx.android.synthetic.main.activity_common_web_temp.*
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date

class BaseCommonWeb2Activity : BaseActivity(), IBaseCommonPop {

    /**
     * Set to true only by the String overload of shouldOverrideUrlLoading and never reset, so
     * after the first tel: link every later permission success shows the pop.
     */
    private var isCall = false
    /**
     * Written from the "needback" field of needWebpageBack bridge messages.
     */
    private var isH5CanBack = false
    /**
     * Image URL from the most recent long press; SaveImage reads it when it runs, not when it is
     * created.
     */
    private var imagePath = ""
    /**
     * Full "tel:..." URL, passed as is to ACTION_DIAL.
     */
    private var mPhoneUrl = ""

    /**
     * Created on first use; receives this activity both as its context and as its IBaseCommonPop.
     */
    private val pop: CallPop by lazy { CallPop(this, this) }


    /**
     * Compared against requestCode in onRequestPermissionsResult.
     */
    private val MY_PERMISSIONS_REQUEST_READ_MEDIA =
        4//读写存储权限的请求码
    override fun layoutId(): Int {
        return R.layout.activity_common_web_temp
    }

    override fun initData() {

    }

    /**
     * Settings are applied before loadUrl so the first request already uses them; bridge handlers
     * are registered after loading starts.
     */
    @SuppressLint("JavascriptInterface")
    override fun initView() {
        val map: MutableMap<String, Any> = HashMap()
        map[TbsCoreSettings.TBS_SETTINGS_USE_SPEEDY_CLASSLOADER] = true
        map[TbsCoreSettings.TBS_SETTINGS_USE_DEXLOADER_SERVICE] = true
        QbSdk.initTbsSettings(map)
        webMain.x5WebViewExtension?.setScrollBarFadingEnabled(false)
        val mWebSettings = webMain.settings
        mWebSettings.useWideViewPort = true

        mWebSettings.javaScriptEnabled = true
        mWebSettings.allowContentAccess = true  // 是否可访问Content Provider的资源
        mWebSettings.loadWithOverviewMode = true
        val userAgent = mWebSettings.userAgentString
        // Appends "hydf" with no separator, so pages can detect this app by the user-agent suffix.
        mWebSettings.userAgentString = "$userAgent" + "hydf"
        mWebSettings.javaScriptCanOpenWindowsAutomatically = true
        mWebSettings.domStorageEnabled = true
        mWebSettings.setAppCacheMaxSize(Long.MAX_VALUE)
        mWebSettings.allowFileAccess = false//是否可以访问本地文件
        mWebSettings.setAppCacheEnabled(true)
        mWebSettings.cacheMode = WebSettings.LOAD_DEFAULT
        mWebSettings.setSupportZoom(false);
        // getStringExtra returns null when the extra is absent; the load below is wrapped in try
        // so a failure is only printed.
        var mUrl = intent.getStringExtra("url")
        var mTitle = intent.getStringExtra("title")

        mWebSettings.setAllowUniversalAccessFromFileURLs(false)
        webMain.setWebViewClient(MyWebViewClient(webMain))//设置WebViewClient，方便拦截请求地址并处理
        webMain.setDefaultHandler(myHadlerCallBack())
        webMain.setWebChromeClient(object : WebChromeClient() {//设置WebChromeClient，处理title和进度条的回调
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView, title: String?) {
                super.onReceivedTitle(view, title)
                // Falls back to a fixed app title when the page reports none.
                setToolsBarTitle(title ?: "汉源餐饮教育")
            }
        })

        try {
            webMain.loadUrl(mUrl)
            webMain.setBackgroundColor(Color.TRANSPARENT)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Shows the data sent from JS in a toast and replies with a fixed string through the
        // callback.
        webMain.registerHandler("submitFromWeb", BridgeHandler { data, function ->//js 调android
            Toast.makeText(this, data, Toast.LENGTH_LONG).show()
            function.onCallBack("submitFromWeb-----------------")
        })

        //Android原生主动调用JS
        webMain.callHandler("viewWillAppear", "")
        { data -> Logger.i("callback-->") }

        // For example, data {"needback":true} sets isH5CanBack to true, and a missing key gives
        // false through optBoolean; null or empty data returns early and leaves the flag
        // unchanged.
        webMain.registerHandler("needWebpageBack", BridgeHandler { data, function ->
            if (data.isNullOrEmpty()) return@BridgeHandler
            var mIsWebBack = JSONObject(data)
            isH5CanBack = mIsWebBack.optBoolean("needback")
            ALog.d("back" + isH5CanBack)
        })


        //webview长按保存图片
        webViewLongClick(webMain)

    }


    /**
     * Returns true for every long press, so it counts as handled even when no image was hit.
     */
    private fun webViewLongClick(webMain: BridgeWebView) {
        webMain.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View?): Boolean {
                val webViewHitTestResult = webMain.hitTestResult
                if (webViewHitTestResult.type == WebView.HitTestResult.IMAGE_TYPE || webViewHitTestResult.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    imagePath = webViewHitTestResult.extra
                    SaveImage().execute()
                }
                return true
            }

        })
    }


    /**
     * Returns true when the cookie manager reports a non-empty cookie string for url after the
     * write.
     */
    private fun syncCookie(url: String, cookie: String?): Boolean {
        //同步cookie
        cookieManager.setCookie(url, cookie)
        val newCookie = cookieManager.getCookie(url)
        return !TextUtils.isEmpty(newCookie)
    }

    /**
     * Shows the call pop only when the permission request came from a tel: link.
     */
    override fun onPermissionSuccess() {
        super.onPermissionSuccess()

        if (isCall) {
            pop.show()
        }
    }

    override fun firstClick() {
        //直接拨打电话
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(mPhoneUrl)))
    }

    override fun lastClick() {

    }

    /**
     * Empty override, so any call to change orientation, including from BaseActivity, has no
     * effect.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {

    }


    /**
     * Local page loaded by onReceivedError when the device is offline.
     */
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
    /**
     * Charset passed to loadData together with errorHtml.
     */
    private val CODING = "UTF-8"

    private val cookieManager: CookieManager = CookieManager.getInstance()

    /**
     * Handles bridge messages that have no registered handler; it sends no reply.
     */
    inner class myHadlerCallBack : DefaultHandler() {
        override fun handler(data: String, function: CallBackFunction) {
        }
    }

    /**
     * Downloads imagePath on a worker thread and returns a success or failure message for
     * onPostExecute.
     */
    inner class SaveImage : AsyncTask<String, Void, String>() {

        override fun doInBackground(vararg params: String): String {
            try {
                var sdpath: String? = null
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                    sdpath = Environment.getExternalStorageDirectory().absolutePath
                } else {
                    ToastUtils.show(applicationContext, "SD卡不可用")
                }
                val filepath = sdpath + "/Download"
                val file = File(filepath)
                if (!file.exists()) {
                    file.mkdirs()
                }
                // Named by the current epoch milliseconds, so two saves in the same millisecond
                // would use the same file.
                val files = File(sdpath + "/Download/" + Date().time + ".jpg")
                val url = URL(imagePath)
                val conn: HttpURLConnection = url.openConnection() as HttpURLConnection
                conn.requestMethod = "GET"
                conn.connectTimeout = 20 * 1000
                var `is`: InputStream? = null
                // A non-200 response leaves `is` null; the !! in the read loop then throws, and
                // the catch returns the failure text.
                if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                    `is` = conn.inputStream
                }
                val buffer = ByteArray(4096)
                var len: Int
                val bos = FileOutputStream(files)
                // Copies in 4096-byte chunks until read returns -1 at end of stream.
                while (`is`!!.read(buffer).also { len = it } != -1) {
                    bos.write(buffer, 0, len)
                }
                bos.close()
                return "图片已保存至：" + files.absolutePath
            } catch (e: Exception) {
                return "保存失败！" + e.localizedMessage
            }

        }

        /**
         * Runs on the main thread, so the toast is shown from there.
         */
        override fun onPostExecute(result: String) {
            // 显示保存结果
            ToastUtils.show(applicationContext, result)
        }

    }

    /**
     * Handles tel: links, hides the loading view and swaps in the offline page.
     */
    inner class MyWebViewClient(webView: BridgeWebView) : BridgeWebViewClient(webView) {
        //重定向url
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String?
        ): Boolean {

            // This overload delays dialing until CALL_PHONE is granted and the pop is clicked.
            if (url!!.startsWith("tel:")) {//拨打电话链接
                isCall = true
                mPhoneUrl = url
                requestPermission(arrayOf(Manifest.permission.CALL_PHONE));
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }

        /**
         * The WebResourceRequest overload starts ACTION_DIAL right away, with no permission
         * request and no pop.
         */
        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(
            view: com.tencent.smtt.sdk.WebView,
            request: WebResourceRequest
        ): Boolean {
            val url: Uri? = request!!.url
            if (url.toString().startsWith("tel:")) {
                this@BaseCommonWeb2Activity.startActivity(Intent(Intent.ACTION_DIAL, url))
                return true
            }

            return super.shouldOverrideUrlLoading(view, request)
        }


        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // After a 100 ms delay, hides flLoading, shows the web view and lets images load from
            // the network.
            findViewById<FrameLayout>(R.id.flLoading).postDelayed( {
                findViewById<FrameLayout>(R.id.flLoading).visibility = View.GONE
                findViewById<BridgeWebView>(R.id.webMain).visibility = View.VISIBLE
                findViewById<BridgeWebView>(R.id.webMain).settings.blockNetworkImage = false
            }, 100)

        }


        override fun onReceivedError(
            view: com.tencent.smtt.sdk.WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            super.onReceivedError(view, request, error)
            // Only this exact description swaps in errorHtml; any other error leaves the page
            // unchanged.
            if (error.description?.toString() == "net::ERR_INTERNET_DISCONNECTED") {
                findViewById<FrameLayout>(R.id.flLoading).visibility = View.VISIBLE
                findViewById<BridgeWebView>(R.id.webMain).loadData(errorHtml,"text/html",CODING)
                setToolsBarTitle("页面错误")
                // The toolbar is hidden on the error page even though the title was set just
                // above.
                mToolbar?.visibility = View.GONE
            }
        }

        /**
         * The legacy overload only delegates to the base class.
         */
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)

        }

    }

    // 权限的申请回调


    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only this request code is checked; an empty results array means the request was
        // cancelled.
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_MEDIA) {//如果请求被取消，则结果数组为空。
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                toast("请您去权限管理开启访问读取手机存储权限!")
            }
        }
    }

    /**
     * Back is handled here first; returning true after goBack keeps onBackPressed from running, so
     * web history is walked before the activity closes.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //如果有上一个页面，点击返回键，跳转上一个页面
            if (webMain.canGoBack()) {
                webMain.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Same history check for back events that reach onBackPressed.
     */
    override fun onBackPressed() {
        //webview是否允许返回正常逻辑
        if (webMain.canGoBack()) {
            webMain.goBack()
        } else {
            super.onBackPressed()
        }
    }


    /**
     * The view is removed from its parent before destroy, so the layout no longer holds a
     * destroyed view.
     */
    override fun onDestroy() {
        super.onDestroy()

        (webMain.parent as ViewGroup?)?.removeView(webMain)
        webMain.stopLoading()
        webMain.settings.javaScriptEnabled = false;
        webMain.clearHistory()
        webMain.clearView()
        webMain.removeAllViews()
        webMain.destroy()
    }


    companion object {
        private const val TAG = "CommonWeb2Activity"
    }

}
