/*
 * Hosts a WebView that loads the URL passed in the launching intent, and a JS bridge that lets
 * page scripts call native handlers. initView first sets up the WebView, then copies the login
 * token into the cookie store for the H5 host, installs a client that hands payment-scheme URLs to
 * outside apps, and loads the page. Bridge handlers fill the share fields that the share icon
 * reads later, and can also save a screenshot, log out, switch to landscape or close the screen.
 * onDestroy clears the cache and destroys the WebView.
 */
package com.coder.hydf.activitys

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.annotation.RequiresApi
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.base.BaseActivity
import com.coder.framework.net.HttpConfig
import com.coder.framework.util.Fields
import com.coder.framework.util.PersonalConstance
import com.coder.framework.util.SharedPrefsManager
import com.coder.hydf.R
import com.dalbevik.commonlibrary.popup.SharePopup
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.dalbevik.commonlibrary.ext.getUrl
import kotlinx.android.synthetic.main.activity_common_web.*
import org.json.JSONObject

class AppWebActivity : BaseActivity() {
    /**
     * Process-wide cookie store that the WebView also reads; syncCookie writes the token into it
     * before the first page load.
     */
    private val cookieManager = CookieManager.getInstance()

    // 分享链接
    private var shareUrl = ""

    // 描述
    private var description = ""

    // 缩略图url
    private var imgUrl = ""
    //弹窗对象
    protected val popShare by lazy {
        // The popup is built on first access with the share values current at that moment, so
        // later appShare updates do not reach it; the share icon listener below builds a fresh
        // popup on each tap instead.
        SharePopup(this, shareUrl, description, imgUrl).apply { }
    }
    /**
     * Inline page that replaces the content when the connection is lost; loaded with loadData, so
     * it needs no network.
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

    override fun initData() {}
    override fun layoutId(): Int {
        return R.layout.activity_common_web
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        webMain.run {
            settings.run {
                // JavaScript must stay on for the bridge handlers registered below to receive
                // calls.
                javaScriptEnabled = true
                allowFileAccess = false
                allowFileAccessFromFileURLs = false
                domStorageEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                useWideViewPort = true                  //将图片调整到合适的大小
                setSupportZoom(true)                        //支持缩放
                loadWithOverviewMode = true           //缩小至屏幕大小
                // Appends the suffix to the default user agent, so served pages can recognise this
                // host by that marker.
                userAgentString = "${settings.userAgentString}hydf"
            }
        }

        //设置标题
        setToolsBarTitle("汉源大学")
        val mUrl = intent.getStringExtra("url")
        // Falls back to an empty title when the intent has none; onPageFinished may replace it
        // with the document title.
        var title = intent.getStringExtra("title") ?: ""

        // Must run before loadUrl so the first request to the H5 host already carries the cookie,
        // for example "User_Token=<token>".
        val isSync = syncCookie(HttpConfig.h5Url,"User_Token=${Fields.token}")

        println(isSync)

        with(webMain) {
            //设置Web视图
            webViewClient = object : BridgeWebViewClient(webMain) {

                // Returning true stops the WebView from loading the URL itself; all other URLs go
                // to BridgeWebViewClient, which also handles bridge messages.
                override fun shouldOverrideUrlLoading(
                    view: WebView?, request: WebResourceRequest?
                ): Boolean {
                    val url = request?.url?.toString()
                    if (url?.startsWith("weixin://wap/pay?") == true) {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = request.url
                        // If no app can handle the scheme, runCatching swallows the exception and
                        // the page stays as it is.
                        runCatching { startActivity(intent) }
                        return true
                    } else if (url != null && (url.startsWith("alipays:") || url.startsWith("alipay"))) {
                        // If no installed activity resolves the URL, startActivity throws, and the
                        // dialog offers to open an install page in a browser instead.
                        try {
                            startActivity(
                                Intent(
                                    "android.intent.action.VIEW",
                                    Uri.parse(url)
                                )
                            )
                        } catch (e: Exception) {
                            AlertDialog.Builder(this@AppWebActivity)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", object : DialogInterface.OnClickListener {
                                    override fun onClick(di: DialogInterface?, i: Int) {
                                        val alipayUrl = Uri.parse("https://d.alipay.com")
                                        startActivity(Intent("android.intent.action.VIEW", alipayUrl))
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show()
                        }
                        // Both branches report the URL as handled, so the WebView never tries to
                        // load the scheme.
                        return true
                    }
                    return super.shouldOverrideUrlLoading(view, request)
                }


                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    flLoading.postDelayed({
                        flLoading.visibility = View.GONE
                        webMain.visibility = View.VISIBLE
                        if (!webMain.title.startsWith("http")) {
                            title = webMain.title
                        }
                        setToolsBarTitle(title)
                    }, 100)
                }

                // Only a disconnected network, matched by its exact description string, swaps in
                // the error page; other errors leave the page untouched.
                @RequiresApi(Build.VERSION_CODES.M)
                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?,
                ) {
                    super.onReceivedError(view, request, error)
                    val errorStr = error?.description?.toString()
                    if (errorStr == "net::ERR_INTERNET_DISCONNECTED") {     // 网络异常
                        flLoading.visibility = View.VISIBLE
                        // Loading the error page fires onPageFinished again, which after 100 ms
                        // hides flLoading and sets the toolbar title to the error page's own
                        // title.
                        webMain.loadData(errorHtml, "text/html", "UTF-8")
                        setToolsBarTitle("页面错误")
                        mToolbar?.visibility = View.GONE
                    }
                }
            }

            webChromeClient = WebChromeClient()
        }

        //点击分享按钮
        ivShare.setOnClickListener {
            // A new popup is created on each tap, so it shows whatever share values the last
            // appShare call stored.
            SharePopup(this, shareUrl, description, imgUrl).show()
        }
        webMain.run {
            //Set DefaultHandler
            setDefaultHandler(DefaultHandler())
            // 加载网页
            loadUrl(mUrl)
            // The pushUrl, openUrl, presentUrl, popRoot, refresh and purchInApp handlers all pass
            // the raw data to getUrl, skip null data, and never use the response callback.
            registerHandler("pushUrl") { data, _ ->
                println("pushUrl->$data")
                data?.let { it.getUrl(this@AppWebActivity) }
            }
            registerHandler("openUrl") { data, _ ->
                println("openUrl->$data")
                data?.let { it.getUrl(this@AppWebActivity) }
            }
            registerHandler("presentUrl") { data, _ ->
                println("presentUrl->$data")
                data?.let { it.getUrl(this@AppWebActivity) }
            }
            registerHandler("appShare") { data, _ ->
                println("appShare->$data")
                // The icon is shown before parsing, so it appears even when the data is not valid
                // JSON.
                ivShare.visibility = View.VISIBLE
                // Malformed JSON returns early and keeps the previous share values; missing keys
                // become empty strings.
                val json = runCatching { JSONObject(data) }.getOrNull() ?: return@registerHandler
                shareUrl = json.optString("link", "")
                imgUrl = json.optString("imgUrl", "")
                description = json.optString("desc", "")
            }

            registerHandler("screenshot") { data, _ ->
                println("screenshot->$data")
                // Uses the root view, so the capture covers the whole window, not just the web
                // content.
                screenshot(webMain.rootView)
            }

            registerHandler("pop") { data, _ ->
                println("pop->$data")
                finish()
            }

            registerHandler("popRoot") { data, _ ->
                println("popRoot->$data")
                data?.let { it.getUrl(this@AppWebActivity) }
            }
            registerHandler("refresh") { data, _ ->
                println("refresh->$data")
                data?.let { it.getUrl(this@AppWebActivity) }
            }

            registerHandler("logout") { data, _ ->
                println("logout->$data")
                val sp = SharedPrefsManager(this@AppWebActivity)
                // Saves an empty token, then opens the login screen; this activity is not finished
                // and stays on the back stack.
                sp.saveToken("")
                ARouter.getInstance().build(PersonalConstance.ACTIVITY_LOGIN)
                    .navigation(this@AppWebActivity)
            }
            registerHandler("purchInApp") { data, _ ->
                println("purchInApp->$data")
                data?.let { it.getUrl(this@AppWebActivity) }
            }

            registerHandler("fullscreen") { data, _ ->
                println("fullscreen->$data")
                // The check avoids requesting landscape again when it is already set.
                if (this@AppWebActivity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    this@AppWebActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
        }
    }
    /**
     * 截屏
     * @param view 要截屏的view
     */
    private fun screenshot(view: View) {
        //设置是否可以进行绘图缓存
        view.isDrawingCacheEnabled = true
        //如果绘图缓存无法，强制构建绘图缓存
        view.buildDrawingCache()
        //返回这个缓存视图
        val bitmap = view.drawingCache

        //保存图片
        saveBitmap(bitmap)
        //清除view的绘图缓存
        view.destroyDrawingCache()
    }
    /**
     * 保存bitmap到本地相册
     * @param bitmap
     */
    private fun saveBitmap(bitmap: Bitmap) {
        //插入图片到相册
        MediaStore.Images.Media.insertImage(contentResolver, bitmap, "image_screenshot", "")
        // 通知图库更新
        val file = Environment.getExternalStorageDirectory().toString()
        // Scans the root path of external storage rather than the path of the inserted image.
        MediaScannerConnection.scanFile(this, arrayOf(file), null, null)
        toast("保存成功!", 240f)
    }


    /**
     * Returns true if any cookie exists for the URL after the write, not only the one just set.
     */
    private fun syncCookie(url: String, cookie: String): Boolean {
        cookieManager.setCookie(url, cookie)
        return !TextUtils.isEmpty(cookieManager.getCookie(url))
    }
    override fun onDestroy() {
        super.onDestroy()
        // clearCache(true) also removes disk files; it runs before destroy, because the WebView
        // cannot be used after destroy.
        webMain.clearCache(true)
        webMain.destroy()

    }

}
