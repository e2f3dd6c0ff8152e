/*
 * Runs the settings screen, where each row or button wires one action: web and about pages, cache
 * size and clearing, logout, a version check and a notification switch. The version check is split
 * in two: a click shows a progress dialog, attaches an observer through updateData and then asks
 * the view model for the latest version. The observer hides the dialog and either opens an update
 * prompt or shows the "already latest" pop. The notification switch only mirrors the system
 * setting, sends the user to system settings to change it, and is read again in onRestart when
 * they come back.
 */
package com.zero.personal.activitys

import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.base.BaseActivity
import com.coder.framework.net.HttpConfig
import com.coder.framework.util.AppInfoUtil
import com.coder.framework.util.SharedPrefsManager
import com.coder.framework.util.ToastUtils
import com.dalbevik.commonlibrary.dialogFragment.AlertAffirmWithCancelDialog
import com.dalbevik.commonlibrary.dialogFragment.HyCustomFragmentDialog
import com.dalbevik.commonlibrary.event.UpdatePhoneDataEvent
import com.dalbevik.commonlibrary.interfaces.IBaseCommonPop
import com.dalbevik.commonlibrary.iprovider.ILoginProviderService
import com.dalbevik.commonlibrary.popup.CommonPop
import com.dalbevik.commonlibrary.util.ClearUtils
import com.zero.personal.R
import com.zero.personal.view_model.SettingViewModel
import com.zero.provider_library.UpdateAppManager
import kotlinx.android.synthetic.main.activity_setting.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.HashMap

/**
 * Implements IBaseCommonPop so the activity itself can be passed to CommonPop as its button
 * callback.
 */
class SettingActivity : BaseActivity(), IBaseCommonPop {

    override fun layoutId(): Int = R.layout.activity_setting

    private val viewModel: SettingViewModel by viewModel()

    /**
     * Lazy, so the version name inside the message is read the first time the pop is shown; the
     * activity is passed for both of its first two parameters.
     */
    private val pop: CommonPop by lazy {
        CommonPop(this, this, "", "确定", "版本更新", "当前已是最新版本 V$appVersion")
    }

    /**
     * Created only on the first result that reports a newer version, then reused, so later checks
     * keep that first link, version number and description.
     */
    private var updateAppManager: UpdateAppManager? = null
    /**
     * The version name string, read once and shared by the pop text, the request map and the
     * version label.
     */
    private val appVersion by lazy {
        //获取当前版本
        AppInfoUtil.getVersionName(this@SettingActivity)
    }

    override fun initView() {
        setToolsBarTitle("设置")

        uMengStatistics("my_setting_view")
        // Opens the web page at the configured H5 base URL plus "/aboutUs" through the ARouter
        // route.
        rl_relation.setOnClickListener {
            ARouter.getInstance().build("/webview/BaseCommonWeb2Activity")
                .withString("url", HttpConfig.h5Url+"/aboutUs")
                .navigation()
        }

        rl_about_university.setOnClickListener {
            startActivity<AboutUniversityActivity>()
        }

        // Called with false, its return value is shown as the current cache size; the click
        // handler below passes true and then sets the label to "0M" itself.
        tv_cache.text = ClearUtils.clearCache(this, false)

        // Forwards the row click to tv_cache, so tapping either view runs the same clearing code.
        rvCache.setOnClickListener {
            tv_cache.performClick()
        }

        tv_cache.setOnClickListener {
            ClearUtils.clearCache(this, true)
            ToastUtils.showInCenter(this, "缓存已清除")
            tv_cache.text = "0M"
        }

        btnLogout.setOnClickListener {
            AlertAffirmWithCancelDialog.Builder(this)
                .setTitle("退出登录")
                .setContent("确认退出登录吗?")
                .setLeftBtnText("确认")
                .setRightBtnText("取消")
                .setLeftCallBack(object : AlertAffirmWithCancelDialog.LeftClickCallBack {
                    override fun dialogLeftBtnClick() {
                        // Posted as a sticky event, so subscribers that register later still
                        // receive it.
                        EventBus.getDefault().postSticky(UpdatePhoneDataEvent(4))
                        SharedPrefsManager(this@SettingActivity).saveToken("")
                        // Resolves the login provider through ARouter and stores it in the
                        // lateinit field before exitToLogin uses it.
                        loginService = ARouter.getInstance().build("/provider/login").navigation() as ILoginProviderService
                        loginService.exitToLogin(this@SettingActivity)
                    }
                })
                .setCancel(true)
                .build()
        }

        //版本更新
        rlVersion.setOnClickListener {
            // The observer in updateData hides this dialog once a result arrives.
            showProcessDialog(8, "检测新版本...")
            val map = HashMap<String, String>()
            map["appVersion"] = appVersion
            // The observer is attached before the request starts, so the response has a receiver
            // when it is posted.
            updateData()
            viewModel.getAppVersion(map, this)

        }

        tvVersion.text = "当前版本V$appVersion"

        // 推送消息状态
        switch_btn.setOpened(NotificationManagerCompat.from(this).areNotificationsEnabled())
        switch_btn.setOnClickListener {
            // When notifications are on, the user confirms in a dialog first; when they are off,
            // they go straight to system settings, since the app cannot change this itself.
            if (switch_btn.isOpened){
                HyCustomFragmentDialog.Builder(this)
                    .setTitle("推送消息")
                    .setTitleColor(R.color.color_FF4133)
                    .setContent("关闭后将不再收到推送消息，可能错过\n向您推荐的活动或课程，以及重要通知！")
                    .setLeftBtnText("确认关闭")
                    .setRightBtnText("继续接收")
                    .setRightCallBack(object : HyCustomFragmentDialog.RightClickCallBack {
                        override fun dialogRightBtnClick() {
                            // 继续接收推送，不做操作
                        }
                    })
                    .setLeftCallBack(object : HyCustomFragmentDialog.LeftClickCallBack {
                        override fun dialogLeftBtnClick() {
                            //点击确认关闭就跳转
                            gotoNotificationSetting()
                        }
                    })
                    .setCancel(true)
                    .build()
            }else{
                // 开启接收推送
                gotoNotificationSetting()
            }
        }
    }

    /**
     * Runs when the user comes back from system settings, so the switch matches whatever they
     * chose there.
     */
    override fun onRestart() {
        super.onRestart()
        switch_btn.setOpened(NotificationManagerCompat.from(this).areNotificationsEnabled())
    }

    /**
     * Acts only when notifications are disabled; it starts a settings intent for this package and,
     * if that throws, falls back to the app details settings page.
     */
    private fun initSystemSetting() {
        //判断 Notification Bar 是否enable，若是disable,则跳至系统设置Notification界面手动操作
        val manager = NotificationManagerCompat.from(this)
        val isOpened = manager.areNotificationsEnabled()

        if (!isOpened) {
            try {
                val intent = Intent()
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.BASE) {
                    intent.action = "SETTINGS_ACTION"
                    intent.data =
                        Uri.fromParts("package", applicationContext.packageName, null)
                } else {

                    intent.action = "SETTINGS_ACTION"
                    intent.data =
                        Uri.fromParts("package", applicationContext.packageName, null)

                }
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                val intent = Intent()
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                val uri =
                    Uri.fromParts("package", applicationContext.packageName, null)
                intent.data = uri
                startActivity(intent)
            }
        }
    }

    /**
     * Android O and later get the provider extras for package and channel, while older versions
     * get the "app_package" and "app_uid" keys; if any exception is thrown, for example when no
     * activity handles the intent, it opens the app details page instead.
     */
    fun gotoNotificationSetting()
    {

        try {
            val intent = Intent()
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                intent.putExtra("android.provider.extra.CHANNEL_ID", "ChannelID")
            } else {
                intent.putExtra("app_package", packageName)
                intent.putExtra("app_uid", "ChannelID")
            }
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            val intent = Intent()
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
            intent.setData(Uri.fromParts("package", packageName, null))
            startActivity(intent)
        }
    }

    /**
     * Left empty; all setup happens in initView.
     */
    override fun initData() {

    }

    /**
     * 更新数据
     */
    fun updateData() {
        // Every emission hides the dialog, and null emissions are ignored. With code 200, a local
        // version code of 5 and a returned id of 6 open the update prompt, while an id of 5, or
        // missing data, shows the "latest" pop. Any other code shows msg as a toast, unless msg
        // contains either of the two forced logout phrases.
        viewModel.appVersionData.observe(this, Observer {
            hideProcessDialog()
            if (it != null) {
                if (it.code == 200) {
                    if (it.data != null && AppInfoUtil.getVersionCode(this@SettingActivity) < it.data!!.id
                    ) {
                        //版本更新
                        if (updateAppManager == null) {
                            this@SettingActivity.apply {
                                updateAppManager =
                                    UpdateAppManager(
                                        this,
                                        it.data!!.link,
                                        it.data!!.versionNumber,
                                        it.data!!.description,
                                        it.data!!.novatioNecessaryFlg == 1,
                                        false
                                    )
                            }
                        }
                        // The prompt is shown again on every check that finds a newer version.
                        updateAppManager!!.showUpdateVersion()
                    } else {
                        pop.show()
                    }
                } else {
                    if (!it.msg.contains("强制退出") && !it.msg.contains("强制登出"))
                        ToastUtils.showInCenter(this@SettingActivity, it.msg ?: "")
                }
            }
        })
    }

    /**
     * Assigned only in the logout confirmation, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loginService: ILoginProviderService

    /**
     * Neither pop button callback does anything.
     */
    override fun leftClicked() {
    }

    override fun rightClicked() {
    }
}
