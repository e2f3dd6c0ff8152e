/*
 * Hosts a JavaScript-bridge web page and links it to native features such as payment apps,
 * sharing, screenshots, login state and orientation. initView sets up the WebView and writes the
 * token cookie before loading the URL from the intent. It then registers named bridge handlers
 * that page scripts call. The share fields are written by the share and appShare handlers and read
 * when a share popup is built. onDestroy clears the WebView's cache and destroys it.
 */
package com.dalbevik.commonlibrary

import android.annotation.SuppressLint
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
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.annotation.RequiresApi

import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.base.BaseActivity
import com.coder.framework.net.HttpConfig
import com.coder.framework.util.Fields
import com.coder.framework.util.SharedPrefsManager
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.dalbevik.commonlibrary.ext.getUrl
import com.dalbevik.commonlibrary.popup.SharePopup

import kotlinx.android.synthetic.main.activity_common_web.*

import org.json.JSONObject

class CommonWebActivity : BaseActivity() {
    override fun layoutId() = R.layout.activity_common_web

    /**
     * Process-wide cookie store; syncCookie writes the token cookie into it before the first page
     * loads.
     */
    private val cookieManager = CookieManager.getInstance()
    /**
     * Share fields start empty and are filled from the JSON sent by the share or appShare bridge
     * calls.
     */
    var shareUrl = ""
    var shareTitle = ""
    var description = ""
    var imgUrl = ""

    /**
     * Lazy, so it keeps the share values present at its first access; later changes to the fields
     * do not reach this popup.
     */
    internal val popShare by lazy {
        SharePopup(this, shareUrl, shareTitle, description, imgUrl)
    }

    /**
     * Fallback page loaded when the device is offline; the flex rules centre the message in the
     * viewport.
     */
    internal val errorHtml = """
        <html lang="en">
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
        </html>
    """.trimIndent()

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        // Scripts and DOM storage are on, file access is off, and mixed content uses compatibility
        // mode; "hydf" is appended to the default user agent with no separator.
        findViewById<BridgeWebView>(R.id.webMain).run {
            settings.run {
                javaScriptEnabled = true
                allowFileAccess = false
                allowFileAccessFromFileURLs = false
                domStorageEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                useWideViewPort = true
                setSupportZoom(true)
                blockNetworkImage = false
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                userAgentString += "hydf"
            }
        }

        setToolsBarTitle("汉源餐饮大学")
        // The URL and title come from intent extras; a missing title becomes an empty string so
        // the page-finished logic has a fallback.
        val url = intent.getStringExtra("url")
        var title = intent.getStringExtra("title") ?: ""

        val token = Fields.token

        // Sends the login token as a User_Token cookie for the H5 host so the first request
        // carries it; the result is only printed.
        val result = syncCookie(HttpConfig.h5Url, "User_Token=${token}")
        println(result)

        webMain.apply {
            setWebChromeClient(WebChromeClient())
            webViewClient = object : BridgeWebViewClient(this) {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    val requestUrl = request?.url?.toString().orEmpty()
                    // Payment deep links are handed to an external app, and returning true keeps
                    // the WebView from loading the scheme itself; runCatching drops the failure
                    // when no app handles it.
                    if (requestUrl.startsWith("weixin://wap/pay?")) {
                        val intent = Intent()
                        intent.action = "android.intent.action.VIEW"
                        intent.data = request?.url
                        runCatching { startActivity(intent) }
                        return true
                    } else if (requestUrl.startsWith("alipays:") || requestUrl.startsWith("alipay")) {
                        // If no app can open the link, startActivity throws and a dialog offers to
                        // open the install page instead.
                        try {
                            startActivity(
                                Intent(
                                    "android.intent.action.VIEW",
                                    Uri.parse(requestUrl)
                                )
                            )
                        } catch (e: Exception) {
                            AlertDialog.Builder(this@CommonWebActivity)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton(
                                    "立即安装"
                                ) { _, _ ->
                                    val alipayUrl = Uri.parse("https://d.alipay.com")
                                    startActivity(
                                        Intent(
                                            "android.intent.action.VIEW",
                                            alipayUrl
                                        )
                                    )
                                }.setNegativeButton("取消", null).show()
                        }

                        return true
                    }

                    // Every other URL goes to BridgeWebViewClient's default handling.
                    return super.shouldOverrideUrlLoading(view, request)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Waits 100 ms after load before hiding the loading overlay and showing the
                    // WebView.
                    flLoading.postDelayed({
                        flLoading.visibility = View.GONE
                        webMain.visibility = View.VISIBLE
                        title = if (webMain.title.startsWith("http")) title else webMain.title
                        setToolsBarTitle(title)
                    }, 100)
                }

                @RequiresApi(Build.VERSION_CODES.M)
                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                    // Only the exact description "net::ERR_INTERNET_DISCONNECTED" switches to the
                    // offline page; other load errors leave the page as it is.
                    if (error?.description?.toString() == "net::ERR_INTERNET_DISCONNECTED") {
                        flLoading.visibility = View.VISIBLE
                        findViewById<BridgeWebView>(R.id.webMain).loadData(
                            errorHtml,
                            "text/html",
                            "UTF-8"
                        )

                        setToolsBarTitle("页面错误")
                        mToolbar?.visibility = View.GONE
                    }
                }
            }
        }
        // Handles bridge messages that name no registered handler.
        findViewById<BridgeWebView>(R.id.webMain).setDefaultHandler(DefaultHandler())

        findViewById<BridgeWebView>(R.id.webMain).loadUrl(url)
        // pushUrl, presentUrl, popRoot, refresh and purchInApp all pass the raw data string to
        // getUrl with this activity, so they behave the same here.
        findViewById<BridgeWebView>(R.id.webMain).registerHandler("pushUrl", object:
            BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                println("pushUrl->$data")
                data?.getUrl(this@CommonWebActivity)
            }

        })
        findViewById<BridgeWebView>(R.id.webMain).registerHandler("openUrl", object:
            BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                println("openUrl->$data")
                if (data != null) {
                    // Acts only when the payload contains the substring "study", for example a
                    // JSON payload with the value "study"; it opens the index screen and sends the
                    // judge_study local broadcast, and any other payload does nothing.
                    if (data.contains("study")) {
                        ARouter.getInstance().build("/app/IndexActivity")
                            .navigation(this@CommonWebActivity)
                        sendLocalBroadCast("judge_study")
                    }

                }
            }

        })

        findViewById<BridgeWebView>(R.id.webMain).registerHandler("share", object:
            BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                println("share->$data")
                // Null or malformed JSON makes the JSONObject constructor throw, so runCatching
                // yields null and the handler returns without sharing; missing keys become empty
                // strings.
                val jsonObject = runCatching { JSONObject(data) }.getOrNull() ?: return
                shareUrl = jsonObject.optString("link", "")
                imgUrl = jsonObject.optString("imgUrl", "")
                shareTitle = jsonObject.optString("title", "")
                description = jsonObject.optString("desc", "")
                SharePopup(this@CommonWebActivity, shareUrl, shareTitle, description, imgUrl).show()
            }

        })
        findViewById<BridgeWebView>(R.id.webMain).registerHandler("presentUrl", object:
            BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                println("presentUrl->$data")
                data?.getUrl(this@CommonWebActivity)
            }

        })
        findViewById<BridgeWebView>(R.id.webMain).registerHandler("appShare", object:
            BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                println("appShare->$data")
                // The share icon is shown before parsing, so it appears even when the payload is
                // not valid JSON.
                ivShare.visibility = View.VISIBLE
                val jsonObject = runCatching { JSONObject(data) }.getOrNull() ?: return
                shareUrl = jsonObject.optString("link", "")
                imgUrl = jsonObject.optString("imgUrl", "")
                shareTitle = jsonObject.optString("title", "")
                description = jsonObject.optString("desc", "")

                // The click listener reads the share fields at click time, so a later share or
                // appShare call changes what this icon shares.
                ivShare.setOnClickListener {
                    SharePopup(this@CommonWebActivity, shareUrl, shareTitle, description, imgUrl).show()
                }
            }

        })
        findViewById<BridgeWebView>(R.id.webMain).registerHandler("screenshot", object:
            BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                println("screenshot->$data")
                // Captures the root view, so the image holds the whole window and not just the web
                // content.
                screenshot(webMain.rootView)
            }

        })

        findViewById<BridgeWebView>(R.id.webMain).registerHandler("pop", object: BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                println("pop->$data")
                finish()
            }

        })

        // Only logs the payload and takes no other action.
        findViewById<BridgeWebView>(R.id.webMain).registerHandler("loginInvalid", BridgeHandler { data, _ ->
            println("loginInvalid->$data")
        })

        findViewById<BridgeWebView>(R.id.webMain).registerHandler("popRoot", object: BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                println("popRoot->$data")
                data?.getUrl(this@CommonWebActivity)
            }

        })

        findViewById<BridgeWebView>(R.id.webMain).registerHandler("refresh", object: BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                println("refresh->$data")
                data?.getUrl(this@CommonWebActivity)
            }

        })

        findViewById<BridgeWebView>(R.id.webMain).registerHandler("logout", object:
            BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                println("logout->$data")
                // Clears the stored token by saving an empty string, then opens the login screen;
                // this activity is not finished.
                SharedPrefsManager(this@CommonWebActivity).saveToken("")
                ARouter.getInstance().build("/app/LoginActivity").navigation(this@CommonWebActivity)
            }

        })

        findViewById<BridgeWebView>(R.id.webMain).registerHandler("purchInApp", object:
            BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                println("purchInApp->$data")
                data?.getUrl(this@CommonWebActivity)
            }

        })

        findViewById<BridgeWebView>(R.id.webMain).registerHandler("fullscreen", object:
            BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                println("fullscreen->$data")
                // Switches to landscape only when not already in it; no handler here switches
                // back.
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }

        })
    }

    /**
     * Builds the view's drawing cache into a bitmap, saves it, then frees the cache. The bitmap
     * belongs to the cache, so saveBitmap must run before destroyDrawingCache.
     */
    private fun screenshot(view: View) {
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()

        saveBitmap(view.drawingCache)

        view.destroyDrawingCache()

    }

    private fun saveBitmap(bitmap: Bitmap) {
        // insertImage compresses the bitmap into the media store before it returns, so the cache
        // can be released afterwards.
        MediaStore.Images.Media.insertImage(
            contentResolver,
            bitmap,
            "image_screenshot",
            ""
        )
        // Asks the media scanner to scan the external storage root path without a MIME type or
        // completion callback.
        val file = arrayOf(Environment.getExternalStorageDirectory().toString())
        MediaScannerConnection.scanFile(
            this,
            file,
            null, null
        )
        toast( "二维码已保存至相册!",240f)
    }

    /**
     * Returns true when any cookie exists for the URL after the write, so an older cookie for the
     * same host also gives true.
     */
    private fun syncCookie(url: String?, cookie: String): Boolean {
        cookieManager.setCookie(url, cookie)//使用cookieManager设置Cookie值
        return !TextUtils.isEmpty(cookieManager.getCookie(url))//是否设置成功
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the WebView cache, including disk files, before destroy releases the WebView.
        findViewById<BridgeWebView>(R.id.webMain).clearCache(true)
        findViewById<BridgeWebView>(R.id.webMain).destroy()
    }

    /**
     * Left empty; all setup happens in initView.
     */
    override fun initData() {

    }

}
