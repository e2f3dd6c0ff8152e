/*
 * Splash screen that decides where the app goes next. onCreate makes the window full screen and
 * lets it extend into the display cutout, keeps the push jump address from the intent, and
 * registers LiveData observers. It then, in the view model's scope, shows the privacy popup when
 * the stored version differs and queries the new-user active config. Once the privacy policy is
 * accepted, it also requests the app version. The version result either shows an update dialog,
 * whose dismiss listener resumes routing, or routes by stored welcome version and token to
 * WelcomeActivity, LoginActivity, or two requests whose user-college result fills Fields and opens
 * IndexActivity.
 */
package com.coder.hydf.activitys

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.coder.framework.base.BaseActivity
import com.coder.framework.base.BaseData
import com.coder.framework.util.AppInfoUtil
import com.coder.framework.util.Fields
import com.coder.framework.util.RestartUtils
import com.coder.framework.util.SharedPrefsManager
import com.coder.framework.util.ToastUtils
import com.coder.hydf.R
import com.coder.hydf.view_model.HomeViewModel
import com.dalbevik.commonlibrary.popup.PrivacyPolicyPop
import com.dalbevik.commonlibrary.util.UpdateVersionDate
import com.zero.provider_library.UpdateAppManager
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashActivity : BaseActivity() {

    /** 升级弹框是否已展示 */
    internal var isShowUpdateAppManager = false
    /**app更新对象 */
    private var updateAppManager: UpdateAppManager? = null

    /**
     * Injected through Koin and read for the stored version, welcome version and token during
     * routing.
     */
    internal val sharedPrefs: SharedPrefsManager by inject()
    private val appVersion by lazy { AppInfoUtil.getVersionName(this) }
    private val viewModel: HomeViewModel by viewModel()
    /**
     * Request body for every getAppVersion call; it holds only the appVersion key.
     */
    private val mapUpdate = HashMap<String, String>()
    private val oneKeyLoginMap = HashMap<String, String>()
    /**
     * Request body for the active config query; queryNewFriendActiveConfig sets its type.
     */
    private val activeReqMap = HashMap<String, String>()
    companion object {
        const val OFFLINEPUSHURL = "offlinePush"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //设置app状态
        RestartUtils.getInstance().appStatus = 2
        super.onCreate(savedInstanceState)
        if (!isTaskRoot) {
            //判断当前activity是不是所在任务栈的根
            finish()
        }
        /** 全屏显示 */
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // An absent extra becomes an empty string, which is later forwarded to IndexActivity under
        // the key pushUrl.
        pushUrl = intent.getStringExtra(OFFLINEPUSHURL) ?: ""
        //刘海屏全面屏设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The attributes are changed on a local copy and assigned back to the window so the
            // cutout mode takes effect.
            val lp = window.attributes
            //设置页面延伸到刘海区显示
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
            val decorView = window.decorView
            //布局延伸到状态栏并隐藏导航栏
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }
        // The map is filled before any getAppVersion call, because the coroutine below and all
        // three permission callbacks send this same map.
        mapUpdate["appVersion"] = appVersion

        viewModelObserver()

        viewModel.viewModelScope.launch {
            //强制退出全屏
            window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            // An empty or different stored version shows the privacy popup; for example, a stored
            // 1.0.0 with a running 1.1.0 shows it, 500 ms later, through a post on the splash
            // background image.
            if (TextUtils.isEmpty(sharedPrefs.version) || appVersion != sharedPrefs.version) {
                findViewById<ImageView>(R.id.iv_splash_bg).postDelayed({ popUser.show() }, 500L)
            }
            //查询活跃包配置
            queryNewFriendActiveConfig()
            // The version request is sent from here only after the privacy policy is accepted; the
            // permission callbacks also send it.
            if (SharedPrefsManager(this@SplashActivity).isAgreePrivacyPolicy) {
                viewModel.getAppVersion(mapUpdate, this@SplashActivity)
            }
        }
    }

    override fun layoutId(): Int {
        // requestWindowFeature only takes effect before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        return R.layout.activity_splash
    }

    override fun initData() {
    }

    override fun initView() {
        val versionName = findViewById<TextView>(R.id.tv_version_name)
        // Shows the version with a V prefix, for example V1.2.0.
        versionName.text = "V$appVersion"
    }

    /**
     * Permission success, failure and denial each request the version, so routing goes on whatever
     * the permission outcome.
     */
    override fun onPermissionSuccess() {
        super.onPermissionSuccess()
        viewModel.getAppVersion(mapUpdate, this)
    }

    override fun onPermissionFail() {
        super.onPermissionFail()
        viewModel.getAppVersion(mapUpdate, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsDenied(requestCode, perms)
        viewModel.getAppVersion(mapUpdate, this)
    }

    /**
     * 查询新手活跃配置
     */
    private suspend fun queryNewFriendActiveConfig() {
        activeReqMap["type"] = "new_user"
        // The result arrives through activePackageConfigLiveData, which is observed in
        // viewModelObserver.
        viewModel.getActiveConfig(activeReqMap,this)
    }

    /**
     * 已同意隐私政策时重新申请存储权限
     */
    override fun onRestart() {
        super.onRestart()
        // Storage permissions are asked again on return to this screen. Each permission outcome
        // then requests the version again, which reruns the routing.
        if (SharedPrefsManager(this@SplashActivity).isAgreePrivacyPolicy) {
            requestPermission(arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE))
        }
    }

    private fun viewModelObserver() {
        viewModel.companyLogoLiveData.observe(
            this,
            SplashActivityViewModelObserverClosure
        )

        viewModel.userCollegeInfoLiveData.observe(this@SplashActivity, Observer { data ->
            val obj = data?.data
            // Only a 200 response with non-null data moves on; anything else leaves the splash
            // screen open.
            if (data != null && data.code == 200 && obj != null) {
                val joinEnterprise: Boolean = obj.joinEnterprise
                val createEnprise: Boolean = obj.createEnprise
                Fields.isBuyCollege = obj.purchaseEnterprise

                obj.newPeopleCouponMoney?.let {
                    Fields.newCouponMoney = it
                }
                Fields.isNewPersonPop = obj.registerAwardPopup

                val bindEnterprise: Boolean = obj.affiliationEnterprise
                // Joined but not bound marks an existing enterprise, and not joined marks a first
                // college. Joined and bound changes neither flag, so their earlier values stay.
                if (joinEnterprise && !bindEnterprise) {
                    Fields.isFirstCollege = false
                    Fields.isHasEnterprise = true
                } else if (!joinEnterprise) {
                    Fields.isFirstCollege = true
                    Fields.isHasEnterprise = false
                }
                Fields.isCreateCollege = createEnprise

                // The push address kept in onCreate travels on to IndexActivity.
                val intent = Intent(this@SplashActivity, IndexActivity::class.java)
                //离线推送传递下来的跳转地址
                intent.putExtra("pushUrl", pushUrl)
                startActivity(intent)
                finish()
            }
        })

        viewModel.appVersionData.observe(
            this, Observer<BaseData<UpdateVersionDate.Data>> {
                // A 200 response with null data does nothing; any other code shows a network error
                // toast.
                if (it != null && it.code == 200) {
                    val data = it.data
                    if (data != null) {
                        //判断是否有版本更新
                        if (AppInfoUtil.getVersionCode(this@SplashActivity) < data.id) {
                            //创建对象
                            if (updateAppManager == null) {
                                val isCancel = UpdateAppManager.isCancel
                                // The manager is built only once, so a later emission reuses the
                                // one made from the first data's link, version number and
                                // description.
                                updateAppManager = UpdateAppManager(
                                    this@SplashActivity,
                                    data.link,
                                    data.versionNumber,
                                    data.description,
                                    data.novatioNecessaryFlg == 1, true
                                )
                            }
                            //标记升级提醒弹框已展示
                            com.coder.hydf.utils.Fields.showUpdatePop = true
                            updateAppManager!!.showUpdateVersion()
                            //监听弹框关闭
                            updateAppManager?.setOnUpdateListener(listener)
                            // While the dialog is shown, routing waits for listener.popDismiss.
                            isShowUpdateAppManager = true
                        }
                        //当前版本不低于线上版本，直接跳转APP主页
                        else if (AppInfoUtil.getVersionCode(this@SplashActivity) >= data.id) {
                            // A matching welcome version with a saved token loads the logo and
                            // user college info; with no token it goes to login. For example,
                            // welcome version 1.1.0 while running 1.1.0 with a token continues,
                            // but 1.0.0 opens WelcomeActivity.
                            if (!TextUtils.isEmpty(sharedPrefs.welcomeVersion) && appVersion == sharedPrefs.welcomeVersion) {
                                if (!TextUtils.isEmpty(sharedPrefs.token)) {
                                    Fields.token = sharedPrefs.token
                                    if (!TextUtils.isEmpty(sharedPrefs.token) && appVersion == sharedPrefs.welcomeVersion) {
                                        viewModel.loadCompanyLogoData(
                                            JSONObject(), this@SplashActivity
                                        )
                                        viewModel.getUserCollegeInfo(JSONObject(), this@SplashActivity)
                                    }
                                } else {
                                    startActivity<LoginActivity>()
                                    finish()
                                }
                            } else {
                                startActivity<WelcomeActivity>()
                                finish()
                            }
                        }
                    }
                } else {
                    ToastUtils.showBottomMargin(
                        this@SplashActivity, "当前网络异常，请退出APP稍后再试", 320
                    )
                }
            })

        viewModel.activePackageConfigLiveData.observe(this, SplashActivityViewModelObserverClosure4)
    }

    /**
     * Runs the same routing as the version observer when the update dialog closes. An empty or
     * different welcome version opens WelcomeActivity; otherwise the token picks between loading
     * user data and LoginActivity.
     */
    internal var listener: UpdateAppManager.UpdatePopListener =
        object : UpdateAppManager.UpdatePopListener {
            override fun popDismiss() {
                if (TextUtils.isEmpty(sharedPrefs.welcomeVersion) || appVersion != sharedPrefs.welcomeVersion) {
                    //跳转熟悉的引导页面
                    startActivity<WelcomeActivity>()
                    finish()
                } else {
                    //欢迎页已经看过
                    if (!TextUtils.isEmpty(sharedPrefs.token)) {
                        Fields.token = sharedPrefs.token
                        if (!TextUtils.isEmpty(sharedPrefs.token) && appVersion == sharedPrefs.welcomeVersion) {
                            viewModel.loadCompanyLogoData(
                                JSONObject(), this@SplashActivity
                            )
                            viewModel.getUserCollegeInfo(JSONObject(), this@SplashActivity)
                        }
                    } else {
                        startActivity<LoginActivity>()
                        finish()
                    }
                }
            }
        }
    //隐私政策弹框
    private val popUser: PrivacyPolicyPop by lazy(SplashActivityPopUserClosure2(this))

    /**
     * Set in onCreate from the offlinePush extra and passed to IndexActivity once user college
     * info arrives.
     */
    internal var pushUrl = ""//跳转地址
}
