/*
 * Shows a web page from the "url" intent extra in an X5-based BridgeWebView and connects it to
 * page scripts through named bridge handlers. initView configures the WebView, installs
 * MyWebViewClient and the handlers, then starts the load. MyWebViewClient handles tel: links,
 * swaps the loading overlay for the page, and shows an inline error page when the device is
 * offline. A long press on an image starts SaveImage, which downloads the image into Download off
 * the main thread and toasts the outcome. Back presses walk WebView history before the activity
 * closes, and onDestroy detaches and destroys the WebView.
 */
package com.dalbevik.commonlibrary.web

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.CookieManager
import android.widget.Toast

import com.aliyun.solution.longvideo.common.utils.ToastUtils
import com.coder.framework.base.BaseActivity
import com.coder.framework.net.ALog
import com.coder.framework.util.Logger
import com.dalbevik.commonlibrary.R
import com.dalbevik.commonlibrary.interfaces.ICommonPop
import com.dalbevik.commonlibrary.jsbridge.BridgeHandler
import com.dalbevik.commonlibrary.jsbridge.BridgeWebView
import com.dalbevik.commonlibrary.jsbridge.BridgeWebViewClient
import com.dalbevik.commonlibrary.jsbridge.CallBackFunction
import com.dalbevik.commonlibrary.jsbridge.DefaultHandler
import com.dalbevik.commonlibrary.popup.CallPop
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date

import kotlinx.android.synthetic.main.activity_common_web_temp.*

import org.json.JSONObject

class CommonWeb2Activity : BaseActivity(), ICommonPop {
    /**
     * Full tel: URL captured by the String overload of shouldOverrideUrlLoading; rightClicked
     * passes it to the dialer, and it stays empty until such a link is seen.
     */
    private var mPhoneUrl: String = ""
    /**
     * Set only when a tel: link triggers the CALL_PHONE request and never reset here;
     * onPermissionSuccess shows the popup only while it is true.
     */
    private var isCall: Boolean = false
    /**
     * Built on first use, with this activity passed as both arguments.
     */
    private val pop by lazy {
        CallPop(this, this)
    }
    private var isH5CanBack: Boolean = false

    /**
     * Loaded with loadData when the connection is down; the flex rules centre the message in the
     * viewport.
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

    /**
     * Only onRequestPermissionsResult compares against this code, where a denial or an empty
     * result shows a toast.
     */
    private val MY_PERMISSIONS_REQUEST_READ_MEDIA =
        4
    private val CODING = "UTF-8"
    /**
     * URL of the last long-pressed image; SaveImage reads this field rather than its execute
     * parameters.
     */
    private var imagePath: String? = ""


    companion object {
        private const val TAG = "CommonWeb2Activity"
    }

    /**
     * Runs after the base class reports granted permissions, so the call popup appears only after
     * a tel: link asked for CALL_PHONE.
     */
    override fun onPermissionSuccess() {
        super.onPermissionSuccess()
        if (isCall) {
            pop.show()
        }
    }


    override fun layoutId(): Int = R.layout.activity_common_web_temp

    override fun initData() {

    }

    override fun initView() {

        // The safe call skips this when no X5 extension is available.
        webMain.getX5WebViewExtension()?.setScrollBarFadingEnabled(false)
        val settings = webMain.settings
        settings.useWideViewPort = true
        settings.javaScriptEnabled = true
        settings.allowContentAccess = true
        settings.loadWithOverviewMode = true
        // Appends the marker with no separator, so the agent string ends directly in hydf.
        settings.userAgentString = settings.userAgentString + "hydf"
        settings.javaScriptCanOpenWindowsAutomatically = true

        settings.domStorageEnabled = true //DOM Storage
        settings.setAppCacheMaxSize(Long.MAX_VALUE) // 缓存大小
        // File access stays off here, and the two universal/file-URL switches below are also off,
        // so pages cannot read local files through file URLs.
        settings.allowFileAccess = false
        settings.setAppCacheEnabled(true) // 缓存开关
        settings.cacheMode = WebSettings.LOAD_DEFAULT //缓存模式
        settings.setSupportZoom(false)
        val url = intent.getStringExtra("url")
        val title = intent.getStringExtra("title")

        settings.setAllowUniversalAccessFromFileURLs(false)
        settings.setAllowFileAccessFromFileURLs(false)



        // The client and handlers are set before loadUrl, so tel: interception and the finish
        // handling apply to the first page too.
        webMain.webViewClient = MyWebViewClient(webMain)
        // Bridge messages whose handler name is not registered reach this default handler, which
        // drops them.
        webMain.setDefaultHandler(myHadlerCallBack());
        webMain.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }
        }


        try {
            webMain.loadUrl(url)
            webMain.setBackgroundColor(Color.TRANSPARENT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        webViewLongClick(webMain)
        // Shows the page's payload as a toast and replies with a fixed string through the
        // callback.
        webMain.registerHandler("submitFromWeb") { data, function ->
            Toast.makeText(this@CommonWeb2Activity, data, Toast.LENGTH_LONG).show()
            function.onCallBack("submitFromWeb-----------------")
        }
        // Sends empty data to the page's viewWillAppear handler; the reply is only logged.
        webMain.callHandler("viewWillAppear", "", object : CallBackFunction {
            override fun onCallBack(data: String?) {
                Logger.i("callback-->")
            }
        })
        webMain.registerHandler("needWebpageBack", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                // Null or empty payloads return early and leave the previous flag value in place.
                if (data == null || data.isEmpty()) {
                    return
                }
                val jsonObj = JSONObject(data)
                // optBoolean gives false when "needback" is missing or not a boolean.
                val needBackObj = jsonObj.optBoolean("needback")
                isH5CanBack = needBackObj

                ALog.d("back" + (isH5CanBack))
            }

        })


    }

    /**
     * Empty handler body: unmatched messages get no callback reply.
     */
    inner class myHadlerCallBack : DefaultHandler() {
        override fun handler(data: String, function: CallBackFunction) {
            // 未注册处理器的消息直接忽略
        }

    }

    //自定义长按保存图片

    private fun webViewLongClick(mWebView: BridgeWebView) {

        // Always returns true, so every long press is consumed, including those not on images.
        mWebView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                val result = mWebView.getHitTestResult()
                // Only image hits proceed; for these, extra carries the image URL.
                if (result.type == WebView.HitTestResult.IMAGE_TYPE || result.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
                ) {
                    imagePath = result.extra
                    SaveImage().execute()

                }
                return true
            }
        })
    }

    inner class SaveImage :
        AsyncTask<String, Void, String>() {
        /**
         * Downloads imagePath with a GET and a 20 s connect timeout and streams it into
         * Download/<epoch millis>.jpg under the storage root. Any exception becomes a failure
         * message instead of escaping the task.
         */
        override fun doInBackground(vararg params: String): String {
            var result = ""
            return try {
                // 获取SDCard指定目录下
                var sdCardDir: String? = null
                // Only a mounted state yields a root directory; otherwise sdCardDir stays null.
                val sdCardExist =
                    Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
                if (sdCardExist) { //判断sd卡是否存在
                    val sd: File = Environment.getExternalStorageDirectory() //获取根目录
                    sdCardDir = sd.getAbsolutePath()
                } else {
                    ToastUtils.show(
                        applicationContext,
                        "SD卡不可用"
                    )
                }
                val dirName =
                    File("$sdCardDir/Download")
                if (!dirName.exists()) {
                    dirName.mkdirs()
                }
                // The current time in milliseconds names the file, so saves made in different
                // milliseconds get different files.
                val file = File(sdCardDir + "/Download/" + Date().time + ".jpg")
                var infile: InputStream? = null
                val url = URL(imagePath)
                //打开网络连接
                val connection = url.openConnection() as HttpURLConnection
                //设置请求方式
                connection.requestMethod = "GET"
                //设置连接超时
                connection.connectTimeout = 20000
                //200代表请求成功
                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    //通过输入流获取图片数据
                    infile = connection.inputStream
                }
                //直接使用InputStream将网络图片写入本地磁盘
                val data = ByteArray(1024 * 4)
                //用来存储每次读取到的字节数
                var len: Int
                //通过文件输出流写入到磁盘
                val outfile = FileOutputStream(file)
                //循环读取
                while (infile!!.read(data).also { len = it } != -1) {
                    // Writes only len bytes, so a final read shorter than 4096 bytes is not padded
                    // with stale buffer data.
                    outfile.write(data, 0, len)
                }
                //关闭文件输出流
                outfile.close()
                result = "图片已保存至：" + file.absolutePath
                result
            } catch (e: Exception) {
                // result is still empty here, so the message is the failure text followed by the
                // exception message.
                result += "保存失败！" + e.localizedMessage
                result
            }
        }

        /**
         * Runs on the main thread with whichever message doInBackground returned.
         */
        override fun onPostExecute(result: String) {
            ToastUtils.show(
                applicationContext,
                result
            )
        }

    }


    inner class MyWebViewClient(mWebMain: BridgeWebView) : BridgeWebViewClient(mWebMain) {
        /**
         * A tel: link is stored and CALL_PHONE is requested; the popup follows later through
         * onPermissionSuccess. Returning true keeps the WebView from navigating.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String
        ): Boolean {
            // 处理拨号

            if (url?.startsWith("tel:") == true) {
                isCall = true
                mPhoneUrl = url
                requestPermission(arrayOf(Manifest.permission.CALL_PHONE))
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }

        /**
         * Here a tel: link opens the dialer directly with ACTION_DIAL, which only pre-fills the
         * number and needs no permission.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView, request: WebResourceRequest
        ): Boolean {
            val url: Uri = request.getUrl()
            val uriString = url.toString()
            if (uriString.startsWith("tel:")) {
                startActivity(Intent(Intent.ACTION_DIAL, url))
                return true
            }
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageFinished(webView: WebView?, url: String?) {
            super.onPageFinished(webView, url)
            // After a 100 ms delay, hides the overlay, shows the WebView and reads the page title.
            flLoading.postDelayed({
                val title = webMain?.title ?: ""
                flLoading.visibility = View.GONE
              
                webMain.visibility = View.VISIBLE
                // Titles that look like URLs or are empty leave the activity title unchanged; the
                // title "weixin" is replaced with the fixed app name.
                if (title.startsWith("http") || TextUtils.isEmpty(webMain.title)) {
                } else {
                    setTitle(
                        if(webMain.title == "weixin")
                            "蓝桥烹饪学堂"
                        else webMain.title )
                }

                // The toolbar always gets the fixed name, whatever the page title is.
                setToolsBarTitle("蓝桥烹饪学堂")

                //允许加载网络图片
                val webSettings = webMain.settings
                // Turns network image loading back on once a page has finished.
                webSettings.blockNetworkImage = false

            }, 100L)

        }


        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            super.onReceivedError(view, request, error)

            // Only the disconnected-internet error shows the overlay, loads errorHtml and hides
            // the toolbar; other errors get only the base handling.
            if (error.description?.toString().equals("net::ERR_INTERNET_DISCONNECTED")) {
                flLoading.visibility = View.VISIBLE
                webMain.loadData(errorHtml, "text/html", CODING)
                setToolsBarTitle("页面错误")
                mToolbar?.visibility = View.GONE

            }
        }

        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

    }

    /**
     * Returns true if any cookie exists for url after the set, including one that was stored
     * earlier.
     */
    private fun syncCookie(
        url: String,
        value: String
    ): Boolean {
        cookieManager.setCookie(url, value)
        return !TextUtils.isEmpty(cookieManager.getCookie(url))
    }

    /**
     * This is android.webkit's CookieManager, created when the activity is constructed.
     */
    private val cookieManager: CookieManager = CookieManager.getInstance()

    /**
     * Dials mPhoneUrl; with no intercepted tel: link this parses an empty string.
     */
    override fun rightClicked() {
        startActivity(
            Intent(
                Intent.ACTION_DIAL,
                Uri.parse(mPhoneUrl)
            )
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)


        if (requestCode == MY_PERMISSIONS_REQUEST_READ_MEDIA) {
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                toast("请您去权限管理开启访问读取手机存储权限!")
            }
        }


    }

    override fun leftClicked() {

    }

    /**
     * Empty override, so orientation requests to this activity are ignored.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {

    }

    // 通过设置回退拦截,可以控制H5返回键的逻辑
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key first steps through WebView history and reaches the base class only when
        // there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webMain.canGoBack()
        ) {
            this.webMain.goBack() // goBack()表示返回WebView的上一页面
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        if (webMain.canGoBack()) {
            webMain.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Detaches the WebView from its parent, then stops and clears it; destroy comes last because
     * the WebView cannot be used after it.
     */
    override fun onDestroy() {
        super.onDestroy()
        val parent: ViewParent? = webMain.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(webMain)
        }
        webMain.stopLoading()
        webMain.settings.javaScriptEnabled = false
        webMain.clearHistory()
        webMain.clearView()
        webMain.removeAllViews()
        webMain.destroy()
    }

}
