package com.coder.framework.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.util.ActivityManageUtil
import com.coder.framework.view.ZMDialogLoading
import com.coder.hydf.R
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent
import pub.devrel.easypermissions.EasyPermissions

/**
 * 页面基类: 页面布局放在标题栏 (默认隐藏, 设置标题等时显示) 下方; 提供加载框、本地广播、权限申请和友盟页面统计
 */
abstract class BaseActivity : PermissionActivity() {

    companion object {
        private const val PERMISSION_REQUEST_CODE = 100
    }

    private var requestedPerms: Array<String> = emptyArray()

    /** 标题栏 */
    var mToolbar: Toolbar? = null

    /** 标题 */
    @JvmField
    var tvToolbarTitle: TextView? = null

    /** 右边文字按钮 */
    @JvmField
    var tvToolbarRightTitle: TextView? = null

    /** 左边文字按钮 (如"取消") */
    lateinit var tvToolbarLeftText: TextView

    /** 右边图片按钮 */
    lateinit var ivToolbarRightImage: ImageView

    private lateinit var pbToolbarRightLoad: ProgressBar

    /** 是否使用默认的沉浸式状态栏 (白底黑字) */
    private var useImmersionBar = true

    /** 友盟页面统计的页面名 */
    private var pageEvent: String? = null

    private var localReceiver: BroadcastReceiver? = null

    private var dialogLoading: ZMDialogLoading? = null

    /** 页面布局 */
    abstract fun layoutId(): Int

    abstract fun initView()

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ARouter 传入的参数 (各页面的 $$ARouter$$Autowired)
        ARouter.getInstance().inject(this)
        initWindow()
        initCreateTime()
        ActivityManageUtil.getActivityManager().pushActivity(this)
        // layoutId() 可能先 requestWindowFeature, 须在 setContentView 之前取
        val layout = layoutId()
        setContentView(R.layout.activity_base)
        layoutInflater.inflate(layout, findViewById<ViewGroup>(R.id.fl_base_content), true)
        // 页面布局留有标题栏位置 (rlBar) 时, 标题栏放在其中, 随其显示隐藏
        findViewById<ViewGroup>(R.id.rlBar)?.let { bar ->
            val toolbar = findViewById<View>(R.id.tb_base)
            (toolbar.parent as ViewGroup).removeView(toolbar)
            bar.addView(toolbar)
        }
        initToolbar()
        if (useImmersionBar) {
            ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true).init()
        }
        initView()
        initData()
        updateResponse()
    }

    private fun initToolbar() {
        mToolbar = findViewById(R.id.tb_base)
        tvToolbarTitle = findViewById(R.id.tv_toolbar_title)
        tvToolbarRightTitle = findViewById(R.id.tv_toolbar_right_title)
        tvToolbarLeftText = findViewById(R.id.tv_toolbar_left_text)
        ivToolbarRightImage = findViewById(R.id.iv_toolbar_right_image)
        pbToolbarRightLoad = findViewById(R.id.pb_toolbar_right_load)
        mToolbar?.title = ""
        mToolbar?.setNavigationIcon(R.drawable.framework_ic_back)
        mToolbar?.setNavigationOnClickListener { onBackPressed() }
    }

    /** 在 initData 之后注册接口返回的处理 */
    open fun updateResponse() {}

    /** setContentView 之前的窗口设置 (如 setUseImmersionBar) */
    open fun initWindow() {}

    /** 页面创建时 (统计启动耗时用) */
    open fun initCreateTime() {}

    /** 页面每次可见时 (统计启动耗时用) */
    open fun initResumeTime() {}

    override fun onResume() {
        super.onResume()
        initResumeTime()
        pageEvent?.let { MobclickAgent.onPageStart(it) }
    }

    override fun onPause() {
        super.onPause()
        pageEvent?.let { MobclickAgent.onPageEnd(it) }
    }

    override fun onDestroy() {
        localReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        localReceiver = null
        hideProcessDialog()
        ActivityManageUtil.getActivityManager().removeActivity(this)
        super.onDestroy()
    }

    private fun showToolbar() {
        mToolbar?.visibility = View.VISIBLE
    }

    /** 设置标题 (同时显示标题栏) */
    fun setToolsBarTitle(title: String?) {
        showToolbar()
        tvToolbarTitle?.text = title
    }

    fun getTvToolbarTitle(): TextView? = tvToolbarTitle

    fun getTvToolbarRightTitle(): TextView? = tvToolbarRightTitle

    /** 设置右边文字按钮 */
    fun setToolsBarRightTitle(title: String) {
        showToolbar()
        tvToolbarRightTitle?.text = title
        tvToolbarRightTitle?.visibility = View.VISIBLE
    }

    /** 右边文字颜色, bold 为是否加粗 */
    fun setToolsBarRightTitleColor(@ColorRes color: Int, bold: Boolean = false) {
        tvToolbarRightTitle?.setTextColor(ContextCompat.getColor(this, color))
        tvToolbarRightTitle?.typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    fun hideToolbarRightTitle() {
        tvToolbarRightTitle?.visibility = View.GONE
    }

    /** 左边文字按钮 (显示时去掉返回图标) */
    fun setLeftText(text: String) {
        showToolbar()
        mToolbar?.navigationIcon = null
        tvToolbarLeftText.text = text
        tvToolbarLeftText.visibility = View.VISIBLE
    }

    fun setHideLeftText() {
        tvToolbarLeftText.visibility = View.GONE
    }

    fun setRightImageView(@DrawableRes res: Int) {
        showToolbar()
        ivToolbarRightImage.setImageResource(res)
        ivToolbarRightImage.visibility = View.VISIBLE
    }

    fun setHideRightImage() {
        ivToolbarRightImage.visibility = View.GONE
    }

    /** 右边转圈的加载动画 */
    fun showRightLoadAnimView() {
        pbToolbarRightLoad.visibility = View.VISIBLE
    }

    fun setHideRightLoadAnim() {
        pbToolbarRightLoad.visibility = View.GONE
    }

    fun showProcessDialog() {
        showProcessDialog(getString(R.string.framework_loading))
    }

    fun showProcessDialog(msg: String) {
        showProcessDialog(View.VISIBLE, msg)
    }

    /** visible 为转圈图标的可见性 */
    fun showProcessDialog(visible: Int, msg: String) {
        if (isFinishing) return
        val dialog = dialogLoading ?: ZMDialogLoading(this).also { dialogLoading = it }
        dialog.setText(msg).setImgVisibility(visible)
        if (!dialog.isShowing) dialog.show()
    }

    fun hideProcessDialog() {
        dialogLoading?.let { if (it.isShowing) it.dismiss() }
    }

    /** secure 为 true 时禁止截屏, false 允许截屏 */
    fun setScreenShotPage(secure: Boolean) {
        if (secure) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    /** 在 initWindow 中调用, false 时页面自行处理状态栏 */
    fun setUseImmersionBar(use: Boolean) {
        useImmersionBar = use
    }

    /** 友盟页面统计: 记录页面事件, 页面可见期间计时 */
    fun uMengStatistics(pageEvent: String) {
        this.pageEvent = pageEvent
        MobclickAgent.onEvent(this, pageEvent)
    }

    /** 注册本地广播, 收到时回调 executeReceiver */
    fun registerReceiver(vararg actions: String) {
        val filter = IntentFilter()
        actions.forEach { filter.addAction(it) }
        localReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                executeReceiver(context, intent)
            }
        }
        localReceiver = receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)
    }

    /** 发送本地广播 */
    fun sendLocalBroadCast(action: String) {
        sendLocalBroadCast(Intent(action))
    }

    /** 发送带数据的本地广播 */
    fun sendLocalBroadCast(intent: Intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /** 收到 registerReceiver 注册的本地广播 */
    open fun executeReceiver(context: Context, intent: Intent) {}

    fun toast(msg: String?) {
        if (msg.isNullOrEmpty()) return
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /** yOffset 为距底部的像素 */
    fun toast(msg: String?, yOffset: Float) {
        if (msg.isNullOrEmpty()) return
        val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, yOffset.toInt())
        toast.show()
    }

    /** 申请权限: 已全部授予时直接回调 onPermissionSuccess */
    fun requestPermission(perms: Array<String>) {
        requestedPerms = perms
        if (EasyPermissions.hasPermissions(this, *perms)) {
            onPermissionSuccess()
        } else {
            EasyPermissions.requestPermissions(this, "为了正常使用, 请允许以下权限", PERMISSION_REQUEST_CODE, *perms)
        }
    }

    /** 申请的权限全部授予 */
    open fun onPermissionSuccess() {}

    /** 权限申请失败 */
    open fun onPermissionFail() {}

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.hasPermissions(this, *requestedPerms)) onPermissionSuccess()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        onPermissionFail()
    }
}
