/*
 * Hosts a web page in an X5 BridgeWebView, lets the page drive native screens through named bridge
 * handlers, and can show a video player above the page. initView sets up the WebView, reads the
 * intent extras, adds the login and device cookies, loads the url extra and registers every
 * handler. It then calls checkVideoId, which asks the view model for video details; the LiveData
 * observers in liveDataListener fill vidAuth and call play(). Orientation requests go through the
 * overridden setRequestedOrientation, which reads isEnableRotation, cl_video visibility and the
 * shared DISMISSPICTURE flag. File-chooser callbacks stay in uploadMessageAboveL and
 * mUploadMessage until onActivityResult or cancelPop passes them a result or null.
 */
package com.dalbevik.commonlibrary.web

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.player.IPlayer
import com.aliyun.player.source.VidAuth
import com.aliyun.solution.longvideo.tools.util.ScreenUtils
import com.aliyun.solution.longvideo.tools.widget.AliyunVodPlayerView
import com.dalbevik.commonlibrary.interfaces.ICommonPop
import com.coder.framework.base.BaseActivity
import com.coder.framework.base.BaseData
import com.dalbevik.commonlibrary.ext.showPhoneNumber
import com.coder.framework.net.ALog
import com.coder.framework.net.HttpConfig
import com.coder.framework.util.ActivityManageUtil
import com.coder.framework.util.Fields
import com.coder.framework.util.SharedPrefsManager
import com.coder.framework.util.ToastUtils
import com.coder.framework.view.CommonLoginPop
import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult
import com.dalbevik.commonlibrary.R
import com.dalbevik.commonlibrary.enums.HyUrlCheckConfig
import com.dalbevik.commonlibrary.event.DismissEvent
import com.dalbevik.commonlibrary.event.NpsTimerEvent
import com.dalbevik.commonlibrary.event.RefreshStudyCenterEvent
import com.dalbevik.commonlibrary.ext.getUrl
import com.dalbevik.commonlibrary.ext.mobclickEvent
import com.dalbevik.commonlibrary.interfaces.ICommonListPosition
import com.dalbevik.commonlibrary.jsbridge.BridgeWebView
import com.dalbevik.commonlibrary.jsbridge.BridgeWebViewClient
import com.dalbevik.commonlibrary.jsbridge.DefaultHandler
import com.dalbevik.commonlibrary.popup.CommonPicturePop
import com.dalbevik.commonlibrary.popup.ICommonPicture
import com.dalbevik.commonlibrary.popup.PhotoWebviewPop
import com.dalbevik.commonlibrary.popup.SharePopup
import com.dalbevik.commonlibrary.util.CommonUtil
import com.dalbevik.commonlibrary.util.FileProviderForPhoto
import com.dalbevik.commonlibrary.util.FileUtils
import com.dalbevik.commonlibrary.util.HttpUtil
import com.dalbevik.commonlibrary.util.PhoneUtil
import com.dalbevik.commonlibrary.util.ShareUtil
import com.dalbevik.commonlibrary.util.UriUtil
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.dalbevik.commonlibrary.util.WiFiUtil
import com.dalbevik.track.AnalyseDataManager
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import kotlinx.android.synthetic.main.activity_common_web_temp.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import com.dalbevik.commonlibrary.ext.queryToJson

/**
 * Of the callbacks this class overrides from its interfaces, only rightClicked does any work;
 * leftClicked, item and picturePosition are empty.
 */
class MainWebviewActivity : BaseActivity(), ICommonPop, ICommonListPosition, ICommonPicture {
    /**
     * Written by the enableRotation handler and by customChangeScreenMode. When it is true,
     * setRequestedOrientation passes requests through even while the video container is hidden.
     */
    private var isEnableRotation = false//js设置是否可以旋转
    /**
     * Updated only in onConfigurationChanged, and only while aliyunVodPlayerView is non-null. The
     * enableRotation handler reads it to decide whether it must force portrait.
     */
    private var isCurrentLandscape: Boolean = false//当前是横屏时
    /**
     * Set only by customChangeScreenMode just before it forces portrait. setRequestedOrientation
     * clears it, together with isEnableRotation, once the forced request has gone through.
     */
    private var isHasOrientation: Boolean = false//当前划过手动旋转
    /**
     * Request code for the gallery pick, matched in onActivityResult. Its value 0 differs from
     * REQUEST_IMAGE_CAPTURE (1) and FILE_CHOOSER_RESULT_CODE (10000).
     */
    var REQUEST_IMAGE_GET = 0
    var currentPage = 0
    var h5ShareId = 0L
    /**
     * True only when the resourceType extra equals 5. It is one of the three conditions onRestart
     * checks before it starts the 60-second timer.
     */
    var isFromBuyCourseResource=false//是否购买资源跳转
    /**
     * Decides which photoPop action runs after the media permission is granted: rightClick when
     * true, leftClick when false.
     */
    var isPhoto = false
    /**
     * The share observer reads referralType and resourceClickType. If either is non-zero,
     * referralId is appended to the web link, and referralType picks shareType 1 or 3 in the stats
     * map.
     */
    var referralType = 0
    var resourceClickType = 0
    /**
     * The share observer branches on this value. 1 shares on channel 0 (mini program when a path
     * exists), 2 shares on channel 1. Any other value sends no share, but the stats update still
     * goes out.
     */
    var sharePosition = 0
    /**
     * Counts ticks of the task scheduled in onRestart, about one per second. The value 60 fires
     * the NPS event.
     */
    var orderBeforeWatchTime = 0
    /**
     * Used only through ?., so when it is null onRestart schedules nothing. onDestroy shuts it
     * down so no tick runs after the activity is gone.
     */
    var scheduledThreadPool: ScheduledExecutorService? = null
    /**
     * Stamped in initCreateTime and read in onPageFinished, which resets it to 0. Launch time is
     * therefore reported only for the first page that finishes.
     */
    private var onCreateTime = 0L //webview加载时间统计

    /**
     * Callback handed over by onShowFileChooser. The page's file input waits until onReceiveValue
     * is called, so the result paths in onActivityResult and cancelPop pass it a Uri array or
     * null.
     */
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null
    /**
     * Single-Uri callback answered on the branches for devices older than Lollipop, and also
     * cleared on the null paths.
     */
    private var mUploadMessage: ValueCallback<Uri>? = null
    /**
     * Built fresh by each goNativePhotoPlayer call, with the current imgUrls and start position.
     */
    private var picturePop: CommonPicturePop? = null
    private var isCall = false
    private var temp: File? = null
    /**
     * Content Uri made from the real file path when a gallery Uri matches the special authority in
     * onActivityResult.
     */
    private var uriForMiui: Uri? = null

    /**
     * DISMISSPICTURE lives in the companion, so every instance of this activity shares it.
     * onDismissEvent resets it to false.
     */
    companion object {
        const val ACTIVITYTYPE = "type"
        /**
         * A plain substring test on the url. Any url containing this query fragment keeps rlBar
         * hidden in initView and after portrait configuration changes.
         */
        const val COLLEGE_HIDDEN_BAR = "hiddenNaviBar=true"
        var DISMISSPICTURE = false
    }


    /**
     * Set by the enterpriseTaskId handler. The task-video observer reuses it as the taskId when it
     * opens the multi-video task page.
     */
    private var projectTaskId = ""//项目任务

    private var bannerId = ""
    private var businessId = ""
    private var urlType = 0

    /**
     * Once the page sets it to true, onPageFinished hides rlBar after every load and
     * onReceivedTitle stops changing the toolbar title. Setting it back to false does not show the
     * bar again.
     */
    var isHiddenToolBar = false


    /**
     * Mini-program path used by the share observer. The observer appends referralId to a local
     * copy, so this field keeps the page's original path.
     */
    var shareMiniProgramPath = ""
    /**
     * The sharePosition 2 branch uses these three friends-circle values only when there is a
     * mini-program path and friendsCircleTitle is not empty.
     */
    var friendsCircleTitle = ""
    var friendsCircleDesc = ""
    var friendsCircleImgUrl = ""


    lateinit var popShare: SharePopup

    /**
     * Set by the needWebpageBack handler, where a missing key reads as false. When false, both
     * onKeyDown and onBackPressed skip the WebView history and leave the activity.
     */
    private var isH5CanBack = true
    var videoId = ""

    /**
     * Serves the video-detail, play-auth and task-video requests. Its LiveData fields are observed
     * in liveDataListener.
     */
    private val viewModel: CommonWebViewModel by viewModel()
    /**
     * Serves the invite-share requests. The observer stored in observer handles
     * inviteShareLiveData and then calls updateInviteShare.
     */
    internal val viewModelShare: CommonWebViewModel2 by viewModel()

    /**
     * Default text encoding set on the WebView in initView.
     */
    private val CODING = "UTF-8"
    /**
     * shareAction writes shareUrl, shareTitle, description and imgUrl before sharing directly. The
     * share observer reads the same fields for the referral flow.
     */
    var shareUrl = ""
    var shareTitle = ""
    var description = ""
    /**
     * Filled from the inviteShare response. It becomes the referralId query value and the shareId
     * entry in updateShareMap.
     */
    private var shareId = ""
    var h5ShareBusinessId = ""
    var imgUrl = ""
    /**
     * The sharePosition 2 branch checks mShareTitle first. When it is not empty, mShareUrl,
     * mShareTitle and mImgUrl are shared with an empty description.
     */
    var mShareUrl = ""
    var mShareTitle = ""
    var mImgUrl = ""
    var baseTitle = ""
    var type = ""
    var posterShareMap = HashMap<String, Any>()
    /**
     * Reused for every share update. The observer overwrites only the keys for the current branch
     * before it calls updateInviteShare.
     */
    var updateShareMap = HashMap<String, Any>()
    /**
     * Holds the video id and play auth. The detail observers set vid, the auth comes from the
     * response or from getPlayAuth, and play() hands the whole object to the player. The replay
     * listener reuses vid.
     */
    private val vidAuth = VidAuth()
    /**
     * Scheme prefix that shouldOverrideUrlLoading turns into a native video page instead of a
     * WebView load.
     */
    private val VIDEO_PAGE = "navigator://vc/coursewareDetail"
    /**
     * Last title from onReceivedTitle, or an empty string when the title was null.
     */
    var webReceiveTitle = ""
    val REQUEST_IMAGE_CAPTURE = 1
    val MY_PERMISSIONS_REQUEST_READ_MEDIA = 4
    val IMAGE_FILE_NAME = "icon.jpg"
    private var cameraPathName = ""
    /**
     * Default image path at the root of external storage. The gallery branch replaces it with the
     * picked file's real path, and the capture branch turns whatever path it holds into a
     * FileProvider Uri.
     */
    var pathName = Environment.getExternalStorageDirectory().toString() + "/" + IMAGE_FILE_NAME
    /**
     * Request code for the generic file chooser. Its result branch answers both callbacks with
     * null when the intent or its data is missing or the result is not OK.
     */
    private val FILE_CHOOSER_RESULT_CODE = 10000
    /**
     * Cleared and refilled from the list array on each goNativePhotoPlayer call, so it always
     * holds only the latest set of images.
     */
    private var imgUrls = ArrayList<String>()
    private var picCurrentPos: Int? = 0
    /**
     * Keeps the last tel: url that shouldOverrideUrlLoading sent to the dialer.
     */
    private var mPhoneUrl = ""

    /**
     * Built lazily on first use, either from onShowFileChooser or from a permission result. The
     * closure receives this activity so the pop can act on it.
     */
    private val photoPop: PhotoWebviewPop by lazy(MainWebviewActivityPhotoPopClosure2(this))

    override fun layoutId(): Int {
        return R.layout.activity_common_web_temp
    }

    /**
     * The url extra as received. onConfigurationChanged reads it again to decide whether rlBar is
     * shown in portrait.
     */
    private var url: String? = ""//用于记录当前加载的h5 url界面

    /**
     * Screenshots are allowed only when baseTitle equals one of the two fixed strings. baseTitle
     * is compared as it stands after super.onCreate returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (baseTitle == "\u7528\u6237\u534f\u8bae" || baseTitle == "\u9690\u79c1\u653f\u7b56") {
            setScreenShotPage(false)//允许截屏
        }
    }

    /**
     * The order here matters: WebView settings, then the extras, then cookies, then the first
     * loadUrl, then the reload button, the clients and the bridge handlers. It ends by starting
     * the video lookup and attaching the observers. LiveData gives its latest value to an observer
     * when that observer becomes active, so a detail response that arrives before liveDataListener
     * runs is still handled.
     */
    override fun initView() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded. It
        // is paired with unregister in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val map = HashMap<String, Any>()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        // Passes the two TBS options to the X5 SDK through QbSdk.initTbsSettings.
        QbSdk.initTbsSettings(map)
        webMain.x5WebViewExtension?.setScrollBarFadingEnabled(false)
        val settings = webMain.settings
        settings.useWideViewPort = true // 适应内容大小
        settings.javaScriptEnabled = true
        settings.allowContentAccess = true
        settings.loadWithOverviewMode = true // 适应屏幕
        settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        // The fixed token is appended with no separator, so it ends up glued to the end of the
        // default user agent string.
        settings.userAgentString = settings.userAgentString + "hydf"
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.defaultTextEncodingName = CODING
        settings.domStorageEnabled = true // 启用 本地存储：默认 false

        // App cache size is set to Long.MAX_VALUE and the cache is enabled further down.
        settings.setAppCacheMaxSize(Long.MAX_VALUE) // 启用 缓存最大容量
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // 不启用 文件访问：默认false
        settings.allowFileAccess = false
        // 启用 缓存:默认false
        settings.setAppCacheEnabled(true)
        // 启用 存储路径:默认无
        // 设置数据库路径
        val dir = applicationContext.cacheDir.absolutePath
        // The WebView database and the app cache both use the application's cache directory.
        settings.databasePath = dir
        // 设置存储路径
        settings.setAppCachePath(dir)
        // 启用 数据库:默认false
        settings.databaseEnabled = true
        // 设置 缓存模式：默认LOAD_DEFAULT
        settings.cacheMode = WebSettings.LOAD_DEFAULT

        // 启用 缩放：默认true
        settings.setSupportZoom(false)
        // May be null when the extra is absent. The null checks below only skip the bar logic;
        // loadUrl still receives the value.
        url = intent.getStringExtra("url")
        if (!url.isNullOrEmpty()) {
            if (url!!.contains(COLLEGE_HIDDEN_BAR)) {
                rlBar.makeGone()
            }
        }
        // resourceType 5 marks arrival from a purchase resource and enables the onRestart timer.
        if (intent.getIntExtra("resourceType",0)==5){
            isFromBuyCourseResource=true
        }
        baseTitle = intent.getStringExtra("title") ?: ""
        videoId = intent.getStringExtra("id") ?: ""
        bannerId = intent.getStringExtra("bannerId") ?: ""
        businessId = intent.getStringExtra("bussinessId") ?: ""

        // Picks the detail request in checkVideoId: 1 sends a classification request, 2 an advert
        // request, and any other value an actual-recovery request.
        urlType = intent.getIntExtra(ACTIVITYTYPE, 0)
        setToolsBarTitle("")
        // Both cookies are set on the H5 host before the first loadUrl, so the first request can
        // carry them. Each call adds one name=value pair, and the Boolean result is ignored.
        syncCookie(HttpConfig.getH5Url(), "User_Token=" + SharedPrefsManager(this).token)
        syncCookie(
            HttpConfig.getH5Url(),
            "Device_id=" + AnalyseDataManager.getDeviceID(this)
        )
        // Turns on network image blocking for this WebView before the first load.
        webMain.settings.setBlockNetworkImage(true)
        webMain.loadUrl(url)
        // Reload hides the error page and calls checkVideoId again, so the video details are
        // requested again along with the page.
        iv_reload.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                webMain.reload()
                if (ll_error_page.visibility == View.VISIBLE) {
                    ll_error_page.visibility = View.GONE
                }
                checkVideoId(videoId, urlType)
            }

        })
        settings.setAllowUniversalAccessFromFileURLs(false)
        // MyWebViewClient handles link routing, page-finish work and errors. MyChromeClient
        // handles titles and file chooser requests.
        webMain.webViewClient = MyWebViewClient(webMain)
        webMain.webChromeClient = MyChromeClient(webMain)


        //定义js handler
        //定义js handler
        //定义js handler
        webMain.defaultHandler = DefaultHandler()
        // Sets the first bar state from the current orientation. In landscape the bar is always
        // hidden; in portrait only the hidden-bar query fragment hides it.
        val mConfiguration = resources.configuration //获取当前系统的屏幕配置信息
        val mOrientation = mConfiguration.orientation
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            rlBar.visibility = View.GONE
        } else if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!url.isNullOrEmpty()) {
                if (url!!.contains(COLLEGE_HIDDEN_BAR)) {
                    rlBar.makeGone()
                } else {
                    rlBar.visibility = View.VISIBLE
                }
            } else {
                rlBar.visibility = View.VISIBLE
            }
        }

        // Payload is JSON with url and backStep. backStep activities are popped first, then the
        // first matching branch below runs. For example, backStep 2 removes the top two managed
        // activities before the page opens.
        webMain.registerHandler("pushUrl") { data, function ->
            println("pushUrl->$data")
            val jsonObject = JSONObject(data)
            var url = jsonObject.optString("url")
            if (url == null) {
                url = ""
            }
            // optInt returns 0 when the key is missing, so no activities are popped.
            val backStep = jsonObject.optInt("backStep")
            if (backStep > 0) {
                for (i in 0 until backStep) {
                    ActivityManageUtil.getActivityManager().popActivity()
                }
            }
            when {
                url.contains("native/vc/myCouponList") -> {
                    ARouter.getInstance()
                        .build("/personalLibrary/MyCouponActivity")
                        .navigation()
                }
                url.contains("native/tab/study") -> {
                    sendLocalBroadCast("judge_study")
                }
                // The text after the first '?' goes to VideoActivity, both raw and converted to
                // JSON. If the url has no '?', indexOf returns -1, so substring starts at 0 and
                // the whole url is passed on.
                url.contains("pageName=coursewareDetail") -> {
                    val substring = url.substring(url.indexOf("?") + 1, url.length)
                    val jsonString = substring.queryToJson()
                    ARouter.getInstance()
                        .build("/app/VideoActivity")
                        .withString("urlPath", substring)
                        .withString("jsonString", jsonString)
                        .withString("enterType", "course_details")
                        .withString("coursewareId", JSONObject(jsonString).optString("coursewareId", ""))
                        .navigation(this)
                }
                // Used when no known route matches. Note that the raw JSON payload, not the
                // extracted url, goes to getUrl.
                data != null -> {
                    data.getUrl(this)
                }
            }
        }
        // An empty payload returns early and keeps the previous isH5CanBack. A payload without the
        // needback key sets it to false.
        webMain.registerHandler(
            "needWebpageBack"
        ) { data, function ->
            if (data.isNullOrEmpty()) {
                return@registerHandler
            }
            val jsonObject = JSONObject(data)
            isH5CanBack = jsonObject.optBoolean("needback")
            ALog.d("back$isH5CanBack")
        }
        //企业版H5管理层创建企业底部操作完成页
        //企业版H5管理层创建企业底部操作完成页
        //企业版H5管理层创建企业底部操作完成页
        webMain.registerHandler("goAppCreateEnterprise") { data, function ->
            finish()
            EventBus.getDefault().post(RefreshStudyCenterEvent())
        }
        // A hidden=false payload only clears the flag; it does not make a bar visible again once
        // it was hidden.
        webMain.registerHandler("setNavigatorBarHidden")
        { data, function ->
            if (data.isNullOrEmpty()) {
                return@registerHandler
            }
            val jsonObject = JSONObject(data)
            isHiddenToolBar = jsonObject.optBoolean("hidden")
            if (isHiddenToolBar) {
                rlBar.makeGone()
            }
            ALog.d("hidden$isHiddenToolBar")
        }
        // Only shows the error page; the reload button hides it again.
        webMain.registerHandler("showReloadView")
        { data, function -> ll_error_page.visibility = View.VISIBLE }

        /**
         * 非WIFT播放视频提示
         */
        webMain.registerHandler("videoStartPlay") { data, function ->
            if (!WiFiUtil.wifiConnected(this)) {
                ToastUtils.showInCenter(this, "\u5f53\u524d\u5904\u5728\u975ewifi\u7f51\u7edc\uff0c\u8bf7\u6ce8\u610f\u6d41\u91cf\u6d88\u8017")
            }
        }
        webMain.registerHandler(
            "refreshEnterpriseInfo"
        ) { data, function -> CommonUtil.refreshEnterpriseInfo() }
        // Matches on the raw payload string without parsing it. Branches are tried in order, so a
        // payload containing both study and home takes the study branch.
        webMain.registerHandler("openUrl")
        { data, function ->
            println("openUrl->$data")
            when {
                data.contains("study") -> {
                    //跳转个人
                    ARouter.getInstance()
                        .build("/app/IndexActivity")
                        .navigation(this)
                    sendLocalBroadCast("judge_study")

                }
                data.contains("home") -> {
                    //跳转首页
                    ARouter.getInstance().build("/app/IndexActivity")
                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                }
                data.contains("college") -> {
                    //进入到学院
                    ARouter.getInstance()
                        .build("/app/IndexActivity")
                        .navigation(this)
                    LocalBroadcastManager.getInstance(this)
                        .sendBroadcast(Intent("jump_company"))
                }
                data.contains("myCouponList") -> {
                    ARouter.getInstance()
                        .build("/personalLibrary/MyCouponActivity")
                        .navigation()
                }

            }
        }

        //分享
        webMain.registerHandler("share", ShareBridgeHandler(this))
        webMain.registerHandler("presentUrl")
        { data, function ->
            println("presentUrl->$data")
            if (data != null) {
                data.getUrl(this)
            }
        }
        // Always hides the share icon. The feedback icon stays visible only for type feedback, and
        // the click listener is attached in both cases.
        webMain.registerHandler("goNativePage")
        { data, function ->
            val goNativePage = JSONObject(data)
            val type = goNativePage.optString("type", "")
            iv_go_feedback.makeVisible()
            ivShare.makeGone()
            if (type == "feedback") {
                iv_go_feedback.makeVisible()
            } else {
                iv_go_feedback.makeGone()
            }
            iv_go_feedback.setOnClickListener(SuggestFeedClickListener)
        }
        //分享
        webMain.registerHandler("appShare", MainWebviewActivityInitViewClosure13(this))
        // Hides the share icon; nothing in this class shows it again.
        webMain.registerHandler("hiddenAppShare") { data, function -> ivShare.makeGone() }
        //截图
        webMain.registerHandler("screenshot", MainWebviewActivityInitViewClosure15(this))
        webMain.registerHandler("pop") { data, function ->
            println("pop->$data")
            finish()
        }
        //token失效
        webMain.registerHandler(
            "loginInvalid"
        ) { data, function ->
            println("loginInvalid->$data")
            CommonLoginPop(
                this,
                this,
                "",
                msg = "\u5f53\u524d\u8d26\u6237\u767b\u5f55\u72b6\u6001\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01"
            ).show()
        }
        // Returns to IndexActivity on its enterprise page, with the task cleared the same way as
        // the home route.
        webMain.registerHandler("popRoot") { data, function ->
            println("popRoot->$data")
            ARouter.getInstance()
                .build("/app/IndexActivity")
                .withString("jumpPage", "enterprise")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation(this)
        }
        webMain.registerHandler("refresh")
        { data, function ->
            println("refresh->$data")
            if (data != null) {
                data.getUrl(this)
            }
        }
        // Saving an empty token clears the stored login before the login screen opens. This
        // activity stays on the back stack.
        webMain.registerHandler(
            "logout"
        ) { data, function ->
            println("logout->$data")
            SharedPrefsManager(this).saveToken("")
            ARouter.getInstance().build("/app/LoginActivity").navigation(this)
        }
        webMain.registerHandler(
            "purchInApp"
        ) { data, function ->
            println("purchInApp->$data")
            if (data != null) {
                data.getUrl(this)
            }
        }
        //app是否能旋转
        webMain.registerHandler(
            "enableRotation"
        ) { data, function ->
            val jsonObject = JSONObject(data)
            isEnableRotation = jsonObject.optBoolean("enable", false)
            if (!isEnableRotation && isCurrentLandscape) {
                customChangeScreenMode()
            }
        }
        //刷新线下课程
        webMain.registerHandler(
            "buyOfflineCourseSuccess"
        ) { data, function ->
            println("buyOfflineCourseSuccess ->$data")
            sendLocalBroadCast("refresh_off_line_study")
        }
        //强制已登录账号退出
        webMain.registerHandler(
            "forceLoginInvalid"
        ) { data, function ->
            println("forceLoginInvalid ->$data")
            CommonLoginPop(
                this,
                this,
                "",
                msg = "\u60a8\u7684\u8d26\u53f7${SharedPrefsManager(this).phoneNumber.showPhoneNumber()}\u5df2\u5728\u53e6\u4e00\u53f0\u8bbe\u5907\u767b\u5f55\uff0c\u8bf7\u786e\u8ba4\u8d26\u53f7\u5b89\u5168\uff01"
            ).show()
        }
        //刷新线上课程
        webMain.registerHandler(
            "buyOnlineCourseSuccess"
        ) { data, function ->
            println("buyOnlineCourseSuccess ->$data")
            sendLocalBroadCast("refresh_on_line_study")
        }
        //全屏模式
        webMain.registerHandler(
            "fullscreen"
        ) { data, function ->
            println("fullscreen->$data")
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
        // The scanner returns through onActivityResult. There IntentIntegrator.parseActivityResult
        // picks up the result, and non-null contents are passed to the page through
        // callH5ScanSuccess.
        webMain.registerHandler(
            "scanH5Code"
        ) { data, function ->
           IntentIntegrator(this)
                .setOrientationLocked(false)  //不锁定扫描方向
                .setCaptureActivity(ScanActivity::class.java) //设置Activity
                .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)  //扫码的类型,可选：一维码，二维码，一/二维码
                .setPrompt("\u8bf7\u5bf9\u51c6\u4e8c\u7ef4\u7801") //设置提示语
                .setCameraId(0)  //选择摄像头,可使用前置或者后置
                .setBeepEnabled(true) //是否开启声音,scan beep
                .setBarcodeImageEnabled(true) //是否将扫描成功后的条码转为图片
                .initiateScan()
        }
        //获取当前页面项目任务参数
        webMain.registerHandler("enterpriseTaskId") { data, function ->
            val jsonObject = JSONObject(data)
            projectTaskId = jsonObject.optString("id", "")
            viewModel.getTaskVideoList(projectTaskId, this)
        }
        //显示轮播图
        webMain.registerHandler("goNativePhotoPlayer") { data, function ->
            val jsonObject = JSONObject(data)
            picCurrentPos = jsonObject.getInt("posIndex")
            val jsonArray = jsonObject.getJSONArray("list")
            val len = jsonArray.length()
            imgUrls.clear()
            for (i in 0 until len) {
                val jsonObj = jsonArray.getJSONObject(i)
                imgUrls.add(jsonObj.getString("imageUrl"))
            }
            picturePop = CommonPicturePop(
                this@MainWebviewActivity,
                picCurrentPos!!,
                imgUrls,
                this@MainWebviewActivity
            )
            picturePop?.show(picCurrentPos!!)
        }
        //分享功能
        webMain.registerHandler("shareAction") { data, function ->
            val jsonObject = runCatching { JSONObject(data) }.getOrNull() ?: return@registerHandler
            shareUrl = jsonObject.optString("link", "")
            imgUrl = jsonObject.optString("imgUrl", "")
            shareTitle = jsonObject.optString("title", "")
            description = jsonObject.optString("desc", "")
            val type = jsonObject.optInt("shareWay", 0)
            ShareUtil.shareWeb(this, type, shareUrl, shareTitle, description, imgUrl)
        }
        //h5发送当前页面的参数
        webMain.registerHandler("h5CurrentPage", MainWebviewActivityInitViewClosure31(this))
        //h5 跳转视频或者商品详情
        webMain.registerHandler("toPageDetail", MainWebviewActivityInitViewClosure32)
        //复制
        webMain.registerHandler("clipboard", MainWebviewActivityInitViewClosure33(this))
        //唤起微信小程序
        webMain.registerHandler("launchMiniProgram") { data, function ->
            var path = ""
            if (data.contains("miniProgram://")) {
                path = data.substring(data.indexOf("://") + 3)
            }
            val api: IWXAPI =
                WXAPIFactory.createWXAPI(this@MainWebviewActivity, "YOUR_WX_APP_ID")
            val req: WXLaunchMiniProgram.Req = WXLaunchMiniProgram.Req()
            req.userName = "YOUR_MINI_PROGRAM_ID"
            req.path = path
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            api.sendReq(req)
        }
        // No video lookup happens when the id extra is empty.
        if (!videoId.isNullOrEmpty())
            checkVideoId(videoId, urlType)
        liveDataListener()
    }

    override fun initData() {
    }

    /**
     * Records when the page load started; the first onPageFinished reports the elapsed time.
     */
    override fun initCreateTime() {
        super.initCreateTime()
        onCreateTime = System.currentTimeMillis()
    }

    /**
     * The player resumes before the page is told, through viewWillAppear, that it is visible
     * again. This runs on every resume, including the first.
     */
    override fun onResume() {
        super.onResume()
        aliyunVodPlayerView?.onResume()
        aliyunVodPlayerView?.setOperatorPlay(true)
        webMain.callHandler("viewWillAppear", "", MainWebviewActivityOnResumeClosure)
    }

    /**
     * Runs only while the timer flag is unset, the buy button was clicked and the user arrived
     * from a purchase resource. The counter starts at 0, and the tick that sees 60 is the 61st,
     * about 60 seconds after restart. That tick sets the global flag, so later restarts schedule
     * nothing more.
     */
    override fun onRestart() {
        super.onRestart()
        if (!Fields.isOrderBeforeWhenTimeSign && Fields.isClickOrderBuyBtn && isFromBuyCourseResource){//直播列表跳转H5点击订阅
            orderBeforeWatchTime = 0
            // The task runs on the executor's thread, not the main thread, and keeps counting
            // after 60. The == check therefore fires only once per scheduled task.
            scheduledThreadPool?.scheduleAtFixedRate({
                                                         if (orderBeforeWatchTime == 60) {
                                                             Fields.isOrderBeforeWhenTimeSign = true
                                                             Fields.orderBeforeGoodsId = videoId
                                                             EventBus.getDefault().post(NpsTimerEvent(1, videoId))
                                                         }

                                                         orderBeforeWatchTime++
                                                     }, 1, 1000, TimeUnit.MILLISECONDS)
        }
    }



    /**
     * 打开微信客户端
     */
    internal fun goLaunchWxApp() {
        try {
            val intent = Intent("android.intent.action.MAIN")
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.addCategory("android.intent.category.LAUNCHER")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cmp
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showInCenter(this, "\u624b\u673a\u672a\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef\uff0c\u8bf7\u5148\u5b89\u88c5")
        }

    }

    /**
     * Resets the toolbar to a back icon that calls onBackPressed, so toolbar back follows the same
     * WebView-history rules as the back key.
     */
    internal fun clearToolbarView() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        mToolbar?.setNavigationIcon(R.drawable.icon_back)
        mToolbar?.setNavigationOnClickListener { onBackPressed() }
        setHideLeftText()
        setHideRightImage()
        setHideRightLoadAnim()
        hideToolbarRightTitle()
    }

    /**
     * Passes data straight to the page's navigationBar handler; ActionTypeCallBackFunction
     * receives the reply.
     */
    internal fun actionType(data: String) {
        webMain.callHandler(
            "navigationBar",
            data,
            ActionTypeCallBackFunction
        )
    }



    /**
     * Two request codes are handled here. Code 1 runs photoPop.rightClick when granted. Code 4
     * runs rightClick or leftClick depending on isPhoto. A denial on either shows a toast and
     * calls cancelPop, so the page's pending file input gets null instead of waiting.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            // An empty grantResults array means the request was cancelled, and it counts as a
            // denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photoPop.rightClick()
            } else {
                ToastUtils.showInCenter(this, "\u8bf7\u60a8\u53bb\u6743\u9650\u7ba1\u7406\u5f00\u542f\u62cd\u7167\u6743\u9650!")
                cancelPop()
            }
        }
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_MEDIA) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (isPhoto) {
                    photoPop.rightClick()
                } else {
                    photoPop.leftClick()
                }
            } else {
                ToastUtils.showInCenter(this, "\u8bf7\u60a8\u53bb\u6743\u9650\u7ba1\u7406\u5f00\u542f\u8bbf\u95ee\u8bfb\u53d6\u624b\u673a\u5b58\u50a8\u6743\u9650!")
                cancelPop()
            }
        }
    }

    override fun item(position: Int) {
    }

    override fun picturePosition(position: Int) {

    }

    /**
     * The scanner result is checked first. parseActivityResult returns null for request codes that
     * are not the scanner's, and only then is super called. The scanner's own code matches none of
     * the image codes below, so a scan result passes through the later chain without effect.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result: IntentResult? =
            IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null) {
            if (result.contents != null) {
                callH5ScanSuccess(result.contents)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }



        // Gallery pick. A Uri containing the special gallery authority is turned into a real file
        // path, then into a content Uri. The method returns right after answering, so the generic
        // path below is skipped.
        if (requestCode == REQUEST_IMAGE_GET) {
            //            返回
            if (data != null && data.data != null) {
                val selectedImage = data.data
                val uri = selectedImage!!.toString()
                if (uri.contains("com.miui.gallery.open")) {
                    val path = UriUtil.getRealFilePath(this, data.data)
                    pathName = path
                    temp = File(pathName)
                    uriForMiui = UriUtil.getImageContentUri(this, temp)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        uploadMessageAboveL?.onReceiveValue(arrayOf(uriForMiui!!))
                    } else {
                        mUploadMessage?.onReceiveValue(uriForMiui)
                    }
                    return
                }
            }
            // Any other picked Uri is resolved to a file path. An empty path answers both
            // callbacks with null and clears them. Otherwise a file Uri goes to the
            // Lollipop-and-later callback.
            if (data != null) {
                val filePath = FileUtils.getPath(this, data.data)

                if (TextUtils.isEmpty(filePath)) {
                    mUploadMessage?.onReceiveValue(null)
                    mUploadMessage = null
                    uploadMessageAboveL?.onReceiveValue(null)
                    uploadMessageAboveL = null
                    return
                }
                val file = File(filePath)
                val cropImageUri = Uri.fromFile(file)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    uploadMessageAboveL?.onReceiveValue(arrayOf(cropImageUri))
                }
            } else {
                uploadMessageAboveL?.onReceiveValue(null)
                uploadMessageAboveL = null
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                temp = File(pathName)
                val cropImageUri = FileProviderForPhoto.getUriForFile(this, temp!!)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    uploadMessageAboveL?.onReceiveValue(arrayOf(cropImageUri!!))
                } else {
                    mUploadMessage?.onReceiveValue(cropImageUri)
                }
            } else {
                uploadMessageAboveL?.onReceiveValue(null)
                uploadMessageAboveL = null
            }
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            val selectList = ArrayList<String>()
            val selectListPic = PictureSelector.obtainMultipleResult(data)
            for (media in selectListPic) {
                selectList.add(media.path)
            }

        } else if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            val result =
                if (data == null || resultCode != Activity.RESULT_OK) null else data.data
            if (result == null) {
                mUploadMessage?.onReceiveValue(null)
                mUploadMessage = null
                uploadMessageAboveL?.onReceiveValue(null)
                uploadMessageAboveL = null
                return
            }
            val filePath = FileUtils.getPath(this, result)

            if (TextUtils.isEmpty(filePath)) {
                mUploadMessage?.onReceiveValue(null)
                mUploadMessage = null
                uploadMessageAboveL?.onReceiveValue(null)
                uploadMessageAboveL = null
                return
            }
            val file = File(filePath)
            val cropImageUri = Uri.fromFile(file)
            // The result is delivered to whichever callback the SDK level uses, then
            // mUploadMessage is cleared.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                uploadMessageAboveL?.onReceiveValue(arrayOf(cropImageUri))
            } else {
                mUploadMessage?.onReceiveValue(cropImageUri)
            }
            mUploadMessage = null
        }
    }

    /**
     * 扫一扫H5成功回调
     */
    private fun callH5ScanSuccess(data: String) {
        webMain.callHandler("scanSuccessData",data,H5ScanSuccessCallBackFunction)
    }

    /**
     * Nothing happens while there is no player view. Otherwise the brightness is applied to both
     * the player and the window.
     */
    private fun onScreenBrightness(brightness: Int) {
        if (aliyunVodPlayerView != null) {
            aliyunVodPlayerView.setScreenBrightness(brightness)
            setWindowBrightness(brightness)
        }
    }

    /**
     * Keeps only a weak reference, so the listener held by the player view does not stop the
     * activity from being garbage collected. After collection, brightness callbacks are ignored.
     */
    class PlayerControlViewScreenBrightnessListener(alivcPlayerActivity: MainWebviewActivity) :
        AliyunVodPlayerView.OnScreenBrightnessListener {
        private val weakReference: WeakReference<MainWebviewActivity>

        init {
            weakReference = WeakReference(alivcPlayerActivity)
        }

        override fun onScreenBrightness(brightness: Int) {
            val activity = weakReference.get()
            activity?.onScreenBrightness(brightness)
        }
    }

    /**
     * Orientation requests pass when the video container is visible or rotation is enabled, or
     * failing that when DISMISSPICTURE is set; all other requests are dropped silently. The flag
     * reset ends a forced portrait started by customChangeScreenMode.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        if (cl_video.visibility == View.VISIBLE || isEnableRotation) {
            super.setRequestedOrientation(requestedOrientation)
            //解决 sensor方向切换
            if (isCurrentLandscape && isHasOrientation) {
                isEnableRotation = false
                isHasOrientation = false
            }
        }else if (DISMISSPICTURE){
            super.setRequestedOrientation(requestedOrientation)
        }
    }

    /**
     * Enables rotation first so the portrait request passes the gate in setRequestedOrientation.
     * If the current configuration is not landscape, isEnableRotation just stays true.
     */
    private fun customChangeScreenMode() {
        val mConfiguration = resources.configuration //获取当前系统的屏幕配置信息
        val mOrientation = mConfiguration.orientation
        isEnableRotation = true
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            isHasOrientation = true
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
    }



    /**
     * 设置播放器屏幕亮度
     */
    private fun setWindowBrightness(brightness: Int) {
        val window = window
        val lp = window.attributes
        var screenBrightness = brightness / 255.0f
        if (screenBrightness == 0f) {
            screenBrightness = 0.01f
        }
        lp.screenBrightness = screenBrightness
        window.attributes = lp
    }

    /**
     * All three detail observers follow the same pattern: set vid and the title bar, then call
     * play() when the response carries an auth, or request one with getPlayAuth. The playAuthData
     * observer finishes that second path. Only responses with code 200 and a non-empty vodId are
     * acted on.
     */
    private fun liveDataListener(){
        viewModel.classificationItemDetailLiveData.observe(this, Observer {
            if (it!=null){
                if (it.code== 200&&it.data!=null){
                    if (!it.data?.vodId.isNullOrEmpty()){
                        vidAuth.vid = it.data!!.vodId
                        if (!TextUtils.isEmpty(it.data!!.videoName)){
                            aliyunVodPlayerView.setTitleBarCanShow(false,it.data!!.videoName)
                        }else{
                            aliyunVodPlayerView.setTitleBarCanShow(false)
                        }
                        // For classification details, the video field holds the play auth. The
                        // other two detail types use a field named playAuth.
                        if (TextUtils.isEmpty(it.data!!.video)) {
                            viewModel.getPlayAuth(vidAuth.vid, this)
                        } else {
                            vidAuth.playAuth = it.data!!.video
                            play()
                        }
                    }
                }
            }
        })
        viewModel.actualRecovery.observe(this, Observer {
            if (it!=null){
                if (it.code== 200&&it.data!=null){
                    if (!it.data?.vodId.isNullOrEmpty()){
                        vidAuth.vid = it.data!!.vodId
                        if (!TextUtils.isEmpty(it.data!!.caseTitle)){
                            aliyunVodPlayerView.setTitleBarCanShow(false,it.data!!.caseTitle)
                        }else{
                            aliyunVodPlayerView.setTitleBarCanShow(false)
                        }
                        if (TextUtils.isEmpty(it.data!!.playAuth)) {
                            viewModel.getPlayAuth(vidAuth.vid, this)
                        } else {
                            vidAuth.playAuth = it.data!!.playAuth
                            play()
                        }
                    }
                }
            }
        })
        // Also reached from the replay listener. Each non-empty auth calls play() again with the
        // same vid.
        viewModel.playAuthData.observe(this, Observer {
            if (it!=null){
                if (it.code==200){
                    if (!it.data.isNullOrEmpty()){
                        vidAuth.playAuth = it.data
                        play()
                    }
                }
            }
        })
        viewModel.advertItemDetailLiveData.observe(this, Observer {
            if (it!=null){
                if (it.code== 200&&it.data!=null){
                    if (!it.data?.vodId.isNullOrEmpty()){
                        vidAuth.vid = it.data!!.vodId
                        if (!TextUtils.isEmpty(it.data!!.videoName)){
                            aliyunVodPlayerView.setTitleBarCanShow(false,it.data!!.videoName)
                        }else{
                            aliyunVodPlayerView.setTitleBarCanShow(false)
                        }
                        if (TextUtils.isEmpty(it.data!!.playAuth)) {
                            viewModel.getPlayAuth(vidAuth.vid, this)
                        } else {
                            vidAuth.playAuth = it.data!!.playAuth
                            play()
                        }
                    }
                }
            }
        })
        // shareId comes from the response. shareUrl and shareMiniProgramPath are copied into
        // locals so referralId is added only to this share. For example, page?a=1 with shareId 77
        // becomes page?a=1&referralId=77, while page becomes page?referralId=77.
        observer = Observer {
            if (it!=null){
                if (it.code== 200&&it.data!=null){
                    shareId = it.data as String
                    //referralId拼在本次分享的链接上，不改页面给的链接
                    var shareUrl = shareUrl
                    var shareMiniProgramPath = shareMiniProgramPath
                    if (referralType != 0 || resourceClickType != 0) {
                        //链接是否添加参数
                        shareUrl =
                            if (shareUrl.contains("?")) StringBuilder(shareUrl).append("&referralId=" + shareId)
                                .toString() else StringBuilder(
                                shareUrl
                            ).append("?referralId=" + shareId).toString()
                    }
                    // The mini-program path always gets referralId when it is not empty, even when
                    // the web link does not.
                    if (sharePosition == 1) {//分享弹框
                        if (shareMiniProgramPath.isNotEmpty()) {//有小程序地址
                            shareMiniProgramPath =
                                if (shareMiniProgramPath.contains("?")) StringBuilder(
                                    shareMiniProgramPath
                                ).append("&referralId=" + shareId).toString() else StringBuilder(
                                    shareMiniProgramPath
                                ).append("?referralId=" + shareId).toString()
                            ShareUtil.shareMiniProgram(
                                this,
                                0,
                                shareUrl,
                                shareMiniProgramPath,
                                shareTitle,
                                description,
                                imgUrl
                            )
                        } else {//无小程序地址
                            ShareUtil.shareWeb(this, 0, shareUrl, shareTitle, description, imgUrl)
                        }
                        //更新分享统计数据
                        updateShareMap["shareId"] = shareId
                        updateShareMap["operateType"] = 1
                        if (referralType == 0) {
                            updateShareMap["resourceType"] = resourceClickType
                            updateShareMap["shareType"] = 1
                        } else {
                            updateShareMap["shareType"] = 3
                        }
                        updateShareMap["shareBusinessId"] = h5ShareBusinessId
                    } else if (sharePosition == 2) {//分享朋友圈
                        if (mShareTitle.isNotEmpty()) {
                            ShareUtil.shareWeb(this, 1, mShareUrl, mShareTitle, "", mImgUrl)

                        } else if (shareMiniProgramPath.isNotEmpty() && friendsCircleTitle.isNotEmpty()) {
                            ShareUtil.shareWeb(
                                this,
                                1,
                                shareUrl,
                                friendsCircleTitle,
                                friendsCircleDesc,
                                friendsCircleImgUrl
                            )
                        } else if (shareMiniProgramPath.isEmpty()) {
                            ShareUtil.shareWeb(this, 1, shareUrl, shareTitle, description, imgUrl)
                        }
                        //更新分享统计数据
                        updateShareMap["shareId"] = shareId
                        updateShareMap["operateType"] = 2
                        if (referralType == 0) {
                            updateShareMap["resourceType"] = resourceClickType
                            updateShareMap["shareType"] = 1
                        } else {
                            updateShareMap["shareType"] = 3
                        }
                        updateShareMap["shareBusinessId"] = h5ShareBusinessId
                    }
                    // The stats update is sent after the sharePosition checks, with whatever
                    // updateShareMap holds at that moment.
                    viewModelShare.updateInviteShare(updateShareMap, this)
                }
            }

        }
        // observer is assigned just above, so the lateinit field is initialized before this call.
        viewModelShare.inviteShareLiveData.observe(this,observer)
        viewModelShare.updateInviteShareLiveData.observe(this, Observer {

        })
        // Four cases. A parent video with no children opens the single-video page with the
        // parent's fields. A parent with children opens the task list by projectTaskId. No parent
        // and no children shows a fixed toast. No parent with exactly one child opens the single
        // page for that child; more children open the list.
        viewModel.projectTaskVideoLiveData.observe(this, Observer {
            if (it!=null){
                if(it.code==200&&it.data!=null){
                    if (it.data?.projectTaskVideo!=null&&it.data?.projectChildTaskVideoList.isNullOrEmpty()){
                        val vodId = it.data?.projectTaskVideo?.vodId?:""
                        val coverUrl = it.data?.projectTaskVideo?.coverUrl?:""
                        val title = it.data?.projectTaskVideo?.taskName?:""
                        ARouter.getInstance().build("/app/TaskStrategySingleVideoActivity")
                            .withString("vid",vodId)
                            .withString("coverUrl",coverUrl)
                            .withString("taskName",title)
                            .withString("taskId",it.data?.projectTaskVideo?.taskId)
                            .navigation()
                    }else if (it.data?.projectTaskVideo!=null&&!it.data?.projectChildTaskVideoList.isNullOrEmpty()){
                        ARouter.getInstance().build("/app/TaskStrategyVideoActivity")
                            .withString("taskId",projectTaskId)
                            .navigation()
                    }else if (it.data?.projectTaskVideo==null&&it.data?.projectChildTaskVideoList.isNullOrEmpty()){
                        ToastUtils.showInCenter(this,"\u6682\u65e0\u64ad\u653e\u8d44\u6e90")
                    }else if (it.data?.projectTaskVideo==null&&!(it.data?.projectChildTaskVideoList.isNullOrEmpty())){
                        if (it.data?.projectChildTaskVideoList!=null&& it.data?.projectChildTaskVideoList?.size==1){
                            val vodId = it.data?.projectChildTaskVideoList!![0].vodId
                            val coverUrl = it.data?.projectChildTaskVideoList!![0].coverUrl
                            val title = it.data?.projectChildTaskVideoList!![0].taskName
                            ARouter.getInstance().build("/app/TaskStrategySingleVideoActivity")
                                .withString("vid",vodId)
                                .withString("coverUrl",coverUrl)
                                .withString("taskName",title)
                                .withString("taskId",it.data?.projectChildTaskVideoList!![0].taskId)
                                .navigation()
                        }else{
                            ARouter.getInstance().build("/app/TaskStrategyVideoActivity")
                                .withString("taskId",projectTaskId)
                                .navigation()
                        }

                    }
                }
            }

        })
    }



    /**
     * Assigned in liveDataListener and used only there, as the observer of inviteShareLiveData.
     */
    private lateinit var observer: Observer<BaseData<Any>>

    /**
     * Making cl_video visible also opens the orientation gate in setRequestedOrientation, so
     * fullscreen and sensor rotation work from then on. Playback starts by itself because autoplay
     * is set.
     */
    private fun play(){
        cl_video.visibility=View.VISIBLE
        aliyunVodPlayerView.setAuthInfo(vidAuth)
        aliyunVodPlayerView.setAutoPlay(true)
        aliyunVodPlayerView.hideDanmakuView()
        if (!WiFiUtil.wifiConnected(this)) {
            ToastUtils.showInCenter(this, "\u5f53\u524d\u5904\u5728\u975ewifi\u7f51\u7edc\uff0c\u8bf7\u6ce8\u610f\u6d41\u91cf\u6d88\u8017")
        }
    }
    /**
     * Returns whether the cookie manager now has any cookie at all for the url, not whether this
     * particular cookie was stored.
     */
    private fun syncCookie(url: String?, cookie: String): Boolean {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setCookie(url, cookie)
        return !TextUtils.isEmpty(cookieManager.getCookie(url))
    }

    override fun leftClicked() {

    }

    /**
     * The only interface callback here that does anything; it asks, through a local broadcast, for
     * the login check.
     */
    override fun rightClicked() {
        sendLocalBroadCast("judge_login")
    }



    /*链接跳转*/
    private fun checkUrl(url: String?) {
        val result = HttpUtil.getParameters(url)
        var id = ""
        if (url!!.contains("pageName=") && url.contains("id=")) {
            id = (result.get("id") as String?) ?: ""
            HyUrlCheckConfig.checkWebViewType(url)
        }

        ARouter.getInstance()
            .build("/webview/MainWebviewActivity")
            .withString("url", url)
            .withString("id", id)
            .withInt(ACTIVITYTYPE, HyUrlCheckConfig.type)
            .navigation()
    }

    /**
     * Called on the main thread. Portrait is requested while DISMISSPICTURE is still true, so the
     * request passes the gate; the flag is cleared afterwards. Swapping these two steps would let
     * the gate drop the request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismissEvent(event: DismissEvent) {
        //如果收起全屏，开启横竖屏切换
        if (cl_video.visibility == View.GONE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
        DISMISSPICTURE = false
    }

    /*更具传入id 先判断类型，然后根据不同类型 获取视频id，最后根据视频id获取视频播放信息*/
    private fun checkVideoId(videoId: String, urlType: Int) {
        if (!TextUtils.isEmpty(videoId)) {
            aliyunVodPlayerView.setCoverResource(R.drawable.icon_video_bg_new)
            val map = HashMap<String, String>()
            if (urlType == 1) {
                map["courseClassificationId"] = videoId
                viewModel.courseIficationDetail(map, this)
            } else if (urlType == 2) {
                map["adId"] = videoId
                viewModel.advertDetail(map, this)
            } else {
                map["actualRecoveryId"] = videoId
                viewModel.actualRecoveryDetail(map, this)
            }
            // A paused state hides the play overlay. Any other state shows the play button and
            // logs a stop event with the toolbar title as course name.
            aliyunVodPlayerView.setOnPlayStateBtnClickListener { playState ->
                if (playState==IPlayer.paused){
                    ivPlayControl.visibility=View.GONE
                    viewBg.visibility=View.GONE
                }else{
                    ivPlayControl.visibility=View.VISIBLE
                    val map = mutableMapOf<String,String>()
                    map["course_name"] = tvToolbarTitle!!.text.toString()
                    "case_video_stop_click".mobclickEvent(this, map)
                }
            }
            ivPlayControl.setOnClickListener {
                ivPlayControl.visibility=View.GONE
                viewBg.visibility=View.GONE
                val map = mutableMapOf<String,String>()
                map["course_name"] = tvToolbarTitle!!.text.toString()
                "case_video_play_click".mobclickEvent(this, map)
                aliyunVodPlayerView.start()
            }
            // Replay asks for a new play auth with the same vid. The playAuthData observer then
            // calls play().
            aliyunVodPlayerView.setReplayListener {
                viewModel.getPlayAuth(vidAuth.vid, this@MainWebviewActivity)
                viewBg.makeGone()
            }
            aliyunVodPlayerView.setOnScreenBrightness(PlayerControlViewScreenBrightnessListener(this))
            // The background view covers the player when playback completes; the play button and
            // replay hide it again.
            aliyunVodPlayerView.setOnCompletionListener {
                viewBg.visibility=View.VISIBLE
            }
        }
    }


    override fun onPause() {
        super.onPause()
        aliyunVodPlayerView?.pause()
    }

    override fun onStop() {
        super.onStop()
        aliyunVodPlayerView?.onStop()
    }
    /**
     * The executor is shut down and EventBus unregistered first. webMain is removed from its
     * parent before it is stopped, cleared and destroyed. super.onDestroy runs last, after the
     * player is destroyed.
     */
    override fun onDestroy() {
        ShareUtil.destroy()
        EventBus.getDefault().unregister(this)
        scheduledThreadPool?.shutdown()
        if (webMain.parent != null) {
            (webMain.parent as ViewGroup).removeView(webMain)
        }

        if (webMain != null) {
            webMain.stopLoading()
            webMain.settings.javaScriptEnabled = false
            webMain.clearHistory()
            webMain.clearView()
            webMain.removeAllViewsInLayout()
            webMain.removeAllViews()
            webMain.destroy()
        }
        aliyunVodPlayerView?.onDestroy()
        super.onDestroy()
    }

    /**
     * Inner class, so it reads and writes the activity's fields and views directly.
     */
    inner class MyWebViewClient(webView: BridgeWebView) : BridgeWebViewClient(webView) {
        internal val activity get() = this@MainWebviewActivity
        /**
         * Checks run in order: empty url, payment schemes, link taps, the native video scheme,
         * tel:, then the bridge client. Returning true means the WebView does not load the url
         * itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url.isNullOrEmpty()) return true
            // A failed launch of the payment intent is swallowed by runCatching, and the load is
            // still cancelled.
            if (url != null && url.startsWith("weixin://wap/pay?")){
                val intent =  Intent()
                intent.action =  Intent.ACTION_VIEW
                intent.data =  Uri.parse(url)
                runCatching { startActivity(intent) }
                return true
            }
            // If no app handles the scheme, startActivity throws and a dialog is shown instead.
            // Its positive button is handled by MyWebViewClientShouldOverrideUrlLoadingListener.
            if (url != null && (url.startsWith("alipays:") || url.startsWith("alipay"))) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                    AlertDialog.Builder(this@MainWebviewActivity)
                        .setMessage("\u672a\u68c0\u6d4b\u5230\u652f\u4ed8\u5b9d\u5ba2\u6237\u7aef\uff0c\u8bf7\u5b89\u88c5\u540e\u91cd\u8bd5\u3002")
                        .setPositiveButton("\u7acb\u5373\u5b89\u88c5", MyWebViewClientShouldOverrideUrlLoadingListener(this))
                        .setNegativeButton("\u53d6\u6d88", null).show()
                }

                return true
            }
            // When the hit test reports a tapped link or linked image, the url opens in a new
            // MainWebviewActivity through checkUrl instead of loading in place.
            val hitTestResult = view?.hitTestResult
            if (hitTestResult != null) {
                when (hitTestResult.type) {
                    WebView.HitTestResult.SRC_ANCHOR_TYPE, //超链接类型
                    WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE//带有链接的图片类型
                    -> {
                        checkUrl(url)
                        return true
                    }
                }
            }
            // Same route as the pushUrl coursewareDetail branch, except that a missing
            // coursewareId defaults to "0" and no enterType is passed.
            if (url!=null&&url.startsWith(VIDEO_PAGE)){
                val substring = url.substring(url.indexOf("?") + 1, url.length)
                val jsonString = substring.queryToJson()
                ARouter.getInstance()
                    .build("/app/VideoActivity")
                    .withString("urlPath", substring)
                    .withString("jsonString", jsonString)
                    .withString("coursewareId", JSONObject(jsonString).optString("coursewareId", "0"))
                    .navigation(this@MainWebviewActivity)
                return true
            }
            // ACTION_DIAL only fills in the number in the dialer, so no call permission is needed
            // here.
            if (url!!.startsWith("tel:")) {
                mPhoneUrl = url
                startActivity(
                    Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse(mPhoneUrl)
                    )
                )
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        /**
         * The launch-time report is wrapped so that a failing analytics call cannot break page
         * handling. The toolbar is hidden again when the page asked for it, and the loading
         * runnable is posted 100 ms later.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            try {
                if (onCreateTime!=0L){
                    val map = mutableMapOf<String,String>()
                    map["time"] = (System.currentTimeMillis()-onCreateTime).toString()
                    "page_webview_launchTime".mobclickEvent(context = this@MainWebviewActivity, map)
                    onCreateTime=0L
                }
            }catch (e:Exception){

            }
            if (isHiddenToolBar) {
                rlBar.makeGone()
            }
            flLoading
                .postDelayed(MyWebViewClientOnPageFinishedRunnable(this),100)
        }

        /**
         * Only main-frame errors show the error page, but every error, including subresource
         * errors, is reported with its code and description.
         */
        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            if (request.isForMainFrame) {
                ll_error_page.visibility = View.VISIBLE
            }
            val map = mutableMapOf<String,String>()
            map["errorCode"] = error.errorCode.toString()
            map["errorMsg"] = error.description.toString()
            map["userId"] = SharedPrefsManager(this@MainWebviewActivity).userId.toString()
            "webview_error_event".mobclickEvent(this@MainWebviewActivity,map)
        }
        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
        }

        /**
         * On Android 6.0 and later this legacy callback returns right after super, so each error
         * is handled once.
         */
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 6.0及以上由另一个onReceivedError处理
                return
            }
            ll_error_page.visibility = View.VISIBLE
            val map = mutableMapOf<String,String>()
            map["errorCode"] = errorCode.toString()
            map["errorMsg"] = description.toString()
            map["userId"] = SharedPrefsManager(this@MainWebviewActivity).userId.toString()
            map["manufacturer"] = PhoneUtil.getDeviceManufacturer()
            map["terminalSystemVersion"] = PhoneUtil.getSystemVersion()
            map["terminalType"] = PhoneUtil.getSystemDevice()
            "webview_error_event".mobclickEvent(this@MainWebviewActivity,map)
        }
    }

    /**
     * Only the title and file-chooser callbacks add behaviour; onProgressChanged only calls super.
     */
    inner class MyChromeClient(webView: BridgeWebView) : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)

        }

        /**
         * The title is always recorded. A hidden toolbar stops only the title update. An empty
         * title, or one starting with http, falls back to baseTitle, or to a fixed default when
         * baseTitle is empty.
         */
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)

            webReceiveTitle = title ?: ""
            if (isHiddenToolBar) return
            if (webReceiveTitle.isEmpty() || webReceiveTitle.startsWith("http")) {
                if (baseTitle.isEmpty()) {
                    setToolsBarTitle("\u6c49\u6e90\u9910\u996e\u6559\u80b2")
                } else {
                    setToolsBarTitle(baseTitle)
                }
            } else {
                setToolsBarTitle(webReceiveTitle)
            }

        }

        /**
         * Returning true tells the WebView that the app will answer the callback later. The answer
         * comes from onActivityResult or cancelPop after photoPop's choice.
         */
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams?
        ): Boolean {
            uploadMessageAboveL = filePathCallback
            uploadMessageAboveL = filePathCallback
            photoPop.show()
            return true
        }


    }


    /**
     * Draws the view through its drawing cache, saves the bitmap and releases the cache. The
     * bitmap is saved before the cache is destroyed.
     */
    internal fun screenshot(view: View) {
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        val bitmap = view.drawingCache
        saveBitmap(bitmap)
        //释放资源
        view.destroyDrawingCache()
    }

    /**
     * The image title is "IMG" followed by Date.toString() of the current time. The scan is
     * started for the root of external storage, not for the inserted image.
     */
    private fun saveBitmap(bitmap: Bitmap) {
        val cr = contentResolver
        val calendar = Calendar.getInstance()
        MediaStore.Images.Media.insertImage(cr, bitmap, "IMG" + calendar.time, "")
        MediaScannerConnection.scanFile(
            this,
            arrayOf(Environment.getExternalStorageDirectory().toString()),
            null,
            null
        )
    }

    /**
     * Answers a pending file chooser with null so the page's input is released.
     * uploadMessageAboveL is also cleared so it is not answered twice.
     */
    internal fun cancelPop() {
        if (null != uploadMessageAboveL) {
            uploadMessageAboveL!!.onReceiveValue(null)
            uploadMessageAboveL = null
        }
        if (null != mUploadMessage) {
            mUploadMessage!!.onReceiveValue(null)
        }
    }

    /**
     * 判断是否是异形屏手机
     */
    private val isStrangePhone: Boolean
        get() = "mx5".equals(Build.DEVICE,true) ||
                "Redmi Note2".equals(Build.DEVICE,true) ||
        "Z00A_1".equals(Build.DEVICE,true) ||  "hwH60-L02".equals(Build.DEVICE,true) ||
                "hermes".equals(Build.DEVICE,true) ||
                "V4".equals(Build.DEVICE,true)&&
                "Meitu".equals(Build.MANUFACTURER,true) ||
                "m1metal".equals(Build.DEVICE,true)&&
                "Meizu".equals(Build.MANUFACTURER,true)

    /**
     * Consumes the back key only when the page allows it and there is WebView history; otherwise
     * the normal key handling runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (isH5CanBack && keyCode == KeyEvent.KEYCODE_BACK && webMain.canGoBack()) {
            webMain.goBack()// 返回前一个页面
            return true
        }

        return super.onKeyDown(keyCode, event)
    }


    /**
     * Both paths tell the page through closeWebviewNavigationBack. The first only steps back in
     * WebView history; the second also leaves the activity.
     */
    override fun onBackPressed() {
        if (isH5CanBack && webMain.canGoBack()){
            webMain.goBack()// 返回前一个页面
            webMain.callHandler("closeWebviewNavigationBack", "", MainWebviewActivityOnBackPressedClosure)
            return
        }
        webMain.callHandler("closeWebviewNavigationBack", "", MainWebviewActivityOnBackPressedClosure2)
        super.onBackPressed()
    }


    /**
     * Nothing changes while aliyunVodPlayerView is null. Portrait brings back the bar (subject to
     * the url fragment), the web view and a 16:9 player. Landscape logs an event and goes
     * fullscreen except on isStrangePhone devices, and gives the whole screen to the player only
     * when cl_video is visible.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (aliyunVodPlayerView != null) {//横竖屏切换
            val mConfiguration = resources.configuration //获取当前系统的屏幕配置信息
            val mOrientation = mConfiguration.orientation
            if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                isCurrentLandscape = false
                if (!url.isNullOrEmpty()) {
                    if (url!!.contains(COLLEGE_HIDDEN_BAR)) {
                        rlBar.makeGone()
                    } else {
                        rlBar.visibility = View.VISIBLE
                    }
                } else {
                    rlBar.visibility = View.VISIBLE
                }
                webMain.visibility = View.VISIBLE
                aliyunVodPlayerView.setTitleBarCanShow(false)
                aliyunVodPlayerView.lockScreen(false)
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN) //取消全屏设置

                //取消全屏设置
                aliyunVodPlayerView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                //取消全屏设置

                val layoutParams =
                    aliyunVodPlayerView.layoutParams as ConstraintLayout.LayoutParams
                // The height is 9/16 of the screen width; for example, a width of 1080 gives
                // 607.5, truncated to 607.
                layoutParams.height = (9.0f * ScreenUtils.getWidth(this) / 16).toInt()
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                view_top.makeVisible()
            } else if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                isCurrentLandscape = true

                val map = mutableMapOf<String,String>()
                map["course_name"] = tvToolbarTitle!!.text.toString()
                "case_video_full_click".mobclickEvent(this, map)
                aliyunVodPlayerView.setTitleBarCanShow(true)
                if (!isStrangePhone) {
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                    aliyunVodPlayerView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or // hide nav bar
                            View.SYSTEM_UI_FLAG_FULLSCREEN or // hide status bar
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                }
                view_top.makeGone()
                // Without a visible video, landscape keeps the bar and the page visible, so only
                // the fullscreen window flags apply.
                if (cl_video.visibility == View.VISIBLE) {
                    val layoutParams =
                        aliyunVodPlayerView.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    rlBar.visibility = View.GONE
                    webMain.visibility = View.GONE
                } else {
                    rlBar.visibility = View.VISIBLE
                    webMain.visibility = View.VISIBLE
                }
            }

        }
    }
}
