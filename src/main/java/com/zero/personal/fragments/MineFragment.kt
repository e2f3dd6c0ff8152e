package com.zero.personal.fragments

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.base.BaseData
import com.coder.framework.base.BaseFragment
import com.coder.framework.util.Fields
import com.coder.framework.util.PersonalConstance
import com.coder.framework.util.SharedPrefsManager
import com.coder.framework.util.ToastUtils
import com.dalbevik.commonlibrary.dialogFragment.WXMessageFragmentDialog
import com.dalbevik.commonlibrary.dialogFragment.WXMessageStateFragmentDialog
import com.dalbevik.commonlibrary.event.RefreshCompanyLogoEvent
import com.dalbevik.commonlibrary.event.UpdatePhoneDataEvent
import com.dalbevik.commonlibrary.event.WXMessageEvent
import com.dalbevik.commonlibrary.ext.loadCircle
import com.dalbevik.commonlibrary.ext.showPhoneNumber
import com.dalbevik.commonlibrary.ext.web
import com.dalbevik.commonlibrary.util.Constants
import com.dalbevik.commonlibrary.util.StatusBarUtil
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage
import com.zero.personal.R
import com.zero.personal.activitys.CourseCountActivity
import com.zero.personal.activitys.EditDataActivity
import com.zero.personal.activitys.InvoiceActivity
import com.zero.personal.activitys.SettingActivity
import com.zero.personal.data.Mine
import com.zero.personal.view_model.InviteViewModel
import com.zero.personal.view_model.MineViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.json.JSONObject

/**
 * 我的: 头像、昵称、手机号、企业信息, 以及学习券、邀请、微信学习提醒、发票、关于我们等入口
 */
class MineFragment : BaseFragment() {

    companion object {
        /** 微信一次性订阅消息 (学习提醒) 模板 */
        private const val WX_SUBSCRIBE_TEMPLATE_ID = "YOUR_WX_SUBSCRIBE_TEMPLATE_ID"
        private const val WX_SUBSCRIBE_SCENE = 1
    }

    private val sharedPrefs: SharedPrefsManager by lazy(MineFragmentSpecialInlinedInjectClosure(this, null, null))
    private val mineViewModelLazy = lazy(MineFragmentSpecialInlinedViewModelClosure(this, null, null))
    private val mineViewModel: MineViewModel get() = mineViewModelLazy.value as MineViewModel
    private val inviteViewModelLazy = lazy(MineFragmentSpecialInlinedViewModelClosure2(this, null, null))
    private val inviteViewModel: InviteViewModel get() = inviteViewModelLazy.value as InviteViewModel

    /** 用户信息, 进入编辑资料时带过去 */
    private var userData: Mine.Data? = null

    /** 企大入口链接 */
    private var companyLinkUrl: String? = null

    /** 是否已开启微信学习提醒 */
    private var wxRemindOpened = false

    private lateinit var ivHead: ImageView
    private lateinit var tvNickname: TextView
    private lateinit var tvPhone: TextView
    private lateinit var tvCompany: TextView
    private lateinit var tvCoursePoint: TextView
    private lateinit var tvCouponNum: TextView
    private lateinit var llInviteFriend: View
    private lateinit var tvInviteFriendHint: TextView
    private lateinit var tvInviteCourseHint: TextView
    private lateinit var tvWxRemindState: TextView

    override fun layoutId(): Int = R.layout.fragment_mine

    override fun initData(rootView: View) {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        StatusBarUtil.setStatusViewAttr(rootView.findViewById(R.id.view_status_bar), activity)
        ivHead = rootView.findViewById(R.id.iv_mine_head)
        tvNickname = rootView.findViewById(R.id.tv_mine_nickname)
        tvPhone = rootView.findViewById(R.id.tv_mine_phone)
        tvCompany = rootView.findViewById(R.id.tv_mine_company)
        tvCoursePoint = rootView.findViewById(R.id.tv_mine_course_point)
        tvCouponNum = rootView.findViewById(R.id.tv_mine_coupon_num)
        llInviteFriend = rootView.findViewById(R.id.ll_mine_invite_friend)
        tvInviteFriendHint = rootView.findViewById(R.id.tv_mine_invite_friend_hint)
        tvInviteCourseHint = rootView.findViewById(R.id.tv_mine_invite_course_hint)
        tvWxRemindState = rootView.findViewById(R.id.tv_mine_wx_remind_state)

        rootView.findViewById<View>(R.id.tv_mine_message).setOnClickListener {
            if (checkLogin()) ARouter.getInstance().build(PersonalConstance.ACTIVITY_MESSAGE).navigation()
        }
        rootView.findViewById<View>(R.id.tv_mine_setting).setOnClickListener {
            mContext.startActivity<SettingActivity>()
        }
        rootView.findViewById<View>(R.id.ll_mine_coupon).setOnClickListener(MineFragmentInitDataClosure3)
        llInviteFriend.setOnClickListener(MineFragmentInitDataClosure4)
        rootView.findViewById<View>(R.id.ll_mine_invite_course).setOnClickListener(MineFragmentInitDataClosure5)
        rootView.findViewById<View>(R.id.ll_mine_user).setOnClickListener {
            val data = userData
            if (!checkLogin() || data == null) return@setOnClickListener
            mContext.startActivity<EditDataActivity>(
                "nickname" to data.nickname, "username" to data.username, "phone" to data.phone,
                "headimgurl" to data.headimgurl, "wxBindFlag" to (data.wxBindFlag == true),
                "wxnickname" to data.wxnickname, "sex" to data.sex
            )
        }
        tvCompany.setOnClickListener {
            val url = companyLinkUrl
            if (!TextUtils.isEmpty(url)) url!!.web(mContext)
        }
        rootView.findViewById<View>(R.id.ll_mine_course_point).setOnClickListener {
            if (checkLogin()) mContext.startActivity<CourseCountActivity>()
        }
        rootView.findViewById<View>(R.id.ll_mine_invoice).setOnClickListener {
            if (checkLogin()) mContext.startActivity<InvoiceActivity>()
        }
        rootView.findViewById<View>(R.id.ll_mine_about_us).setOnClickListener(MineFragmentInitDataClosure10)
        rootView.findViewById<View>(R.id.ll_mine_wx_remind).setOnClickListener { wxRemindClick() }

        registerReceiver(Constants.UPDATE_USER_DETAIL, Constants.UPDATE_USER_DETAIL_PHONE)
        updateData()
    }

    /** 每次可见时刷新 */
    override fun lazyLoad() {
        super.lazyLoad()
        loadData()
        setLazyLoad(false)
    }

    /** 未登录时显示登录入口, 已登录时请求用户信息、企业信息、学习券、微信提醒状态、企业列表与邀请活动 */
    private fun loadData() {
        if (TextUtils.isEmpty(sharedPrefs.token)) {
            showLoggedOut()
            return
        }
        mineViewModel.userDetail(mContext)
        mineViewModel.userCompanyUniverData(JSONObject(), mContext)
        mineViewModel.queryUserCouponNum(mContext)
        mineViewModel.queryUserWxState(mContext)
        mineViewModel.loadUserCollegeListData(JSONObject(), mContext)
        inviteViewModel.requestInviteFriend(hashMapOf<String, Any>("posterType" to 1), mContext)
    }

    private fun showLoggedOut() {
        userData = null
        companyLinkUrl = null
        ivHead.setImageResource(R.drawable.image_profile_picture)
        tvNickname.setText(R.string.mine_login)
        tvPhone.setText(R.string.mine_login_hint)
        tvCompany.makeGone()
        tvCoursePoint.text = ""
        tvCouponNum.text = ""
        tvInviteFriendHint.text = ""
        tvInviteCourseHint.text = ""
        showWxRemind(false)
    }

    /** 未登录时去登录 */
    private fun checkLogin(): Boolean {
        if (!TextUtils.isEmpty(sharedPrefs.token)) return true
        ARouter.getInstance().build(PersonalConstance.ACTIVITY_LOGIN).navigation(mContext)
        return false
    }

    /**
     * 更新数据
     */
    private fun updateData() {
        //用户信息
        mineViewModel.userDetailData.observe(this, Observer {
            if (it?.code == 200 && it.data != null) {
                val data = it.data!!
                userData = data
                ivHead.loadCircle(data.headimgurl)
                tvNickname.text = if (TextUtils.isEmpty(data.nickname)) data.username else data.nickname
                tvPhone.text = data.phone?.showPhoneNumber()
                tvCoursePoint.text = data.coursePoint
            }
        })
        //所在企业/大学
        mineViewModel.userCompanyUnivLiveData.observe(this, Observer {
            if (it?.code == 200 && it.data != null) {
                val bean = it.data!!
                companyLinkUrl = bean.linkUrl
                tvCompany.text = if (bean.isJoinEnterprise) {
                    "${bean.enterpriseNickName} ${bean.enterpriseRoleName}"
                } else {
                    getString(R.string.mine_company_join)
                }
                tvCompany.makeVisible()
            } else {
                tvCompany.makeGone()
            }
        })
        //学习券个数、注册抵扣、购课抵扣
        mineViewModel.userCouponNumLiveData.observe(this, Observer {
            if (it?.code == 200 && it.data != null) {
                val bean = it.data!!
                tvCouponNum.text = getString(R.string.mine_coupon_num, bean.couponNum)
                tvInviteFriendHint.text =
                    if (bean.registerButton) getString(R.string.mine_register_amount, bean.registerAmount) else ""
                tvInviteCourseHint.text =
                    if (bean.buyCourseButton) getString(R.string.mine_buy_course_amount, bean.bugCourseAmount) else ""
            }
        })
        //微信学习提醒状态
        mineViewModel.userWxStateLiveData.observe(this, Observer {
            if (it?.code == 200) showWxRemind(it.data == true)
        })
        //开启/关闭微信学习提醒: 成功后重新查询状态
        val wxRemindChanged = Observer<BaseData<Any>?> {
            hideProcessDialog()
            if (it == null) return@Observer
            if (it.code == 200) {
                mineViewModel.queryUserWxState(mContext)
            } else {
                ToastUtils.showInCenter(mContext, it.msg)
            }
        }
        mineViewModel.uploadWxMessageLiveData.observe(this, wxRemindChanged)
        mineViewModel.unBindWxStateLiveData.observe(this, wxRemindChanged)
        //是否有所属企业
        mineViewModel.userCollegeListLiveData.observe(this, MineFragmentUpdateDataClosure7)
        //邀请好友: 有活动海报时才显示入口
        inviteViewModel.inviteFriendLiveData.observe(this, Observer {
            if (it?.code == 200 && it.data != null) {
                if (it.data!!.activityPosterVoList.isNullOrEmpty()) llInviteFriend.makeGone() else llInviteFriend.makeVisible()
            }
        })
    }

    private fun showWxRemind(opened: Boolean) {
        wxRemindOpened = opened
        tvWxRemindState.setText(if (opened) R.string.mine_wx_remind_on else R.string.mine_wx_remind_off)
    }

    /** 已开启时确认关闭, 未开启时说明后去微信授权 */
    private fun wxRemindClick() {
        if (!checkLogin()) return
        val activity = mActivity as? AppCompatActivity ?: return
        if (wxRemindOpened) {
            WXMessageStateFragmentDialog.Builder(activity)
                .setContent(getString(R.string.mine_wx_remind_close_content))
                .setRightBtnText(getString(R.string.mine_wx_remind_close))
                .setRightCallBack(object : WXMessageStateFragmentDialog.RightClickCallBack {
                    override fun dialogRightBtnClick() {
                        showProcessDialog()
                        mineViewModel.unbindWxState(mContext)
                    }
                })
                .setCancel(true)
                .build()
        } else {
            WXMessageFragmentDialog.Builder(activity)
                .setContent(getString(R.string.mine_wx_remind_open_content))
                .setRightBtnText(getString(R.string.mine_wx_remind_open))
                .setRightCallBack(object : WXMessageFragmentDialog.RightClickCallBack {
                    override fun dialogRightBtnClick() {
                        subscribeWxMessage()
                    }
                })
                .setCancel(true)
                .build()
        }
    }

    /** 拉起微信订阅消息授权, 结果由 WXEntryActivity 以 WXMessageEvent(1, openId) 发回 */
    private fun subscribeWxMessage() {
        val api = Fields.api ?: return
        if (!api.isWXAppInstalled) {
            ToastUtils.showInCenter(mContext, "请先安装微信")
            return
        }
        val req = SubscribeMessage.Req()
        req.scene = WX_SUBSCRIBE_SCENE
        req.templateID = WX_SUBSCRIBE_TEMPLATE_ID
        api.sendReq(req)
    }

    override fun executeReceiver(context: Context, intent: Intent) {
        super.executeReceiver(context, intent)
        when (intent.action) {
            Constants.UPDATE_USER_DETAIL -> mineViewModel.userDetail(mContext)
            Constants.UPDATE_USER_DETAIL_PHONE ->
                tvPhone.text = intent.getStringExtra(Constants.UPDATE_USER_DETAIL_PHONE)?.showPhoneNumber()
        }
    }

    /** 登录(1)后刷新, 退出登录(4)后显示登录入口 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updatePhoneInfo(event: UpdatePhoneDataEvent) {
        if (event.action == 4) showLoggedOut() else loadData()
    }

    /** 企业变化后刷新企业信息 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshCompanyLogo(event: RefreshCompanyLogoEvent) {
        if (TextUtils.isEmpty(sharedPrefs.token)) return
        mineViewModel.userCompanyUniverData(JSONObject(), mContext)
        mineViewModel.loadUserCollegeListData(JSONObject(), mContext)
    }

    /** 微信订阅消息授权成功, 上传 openId 开启学习提醒 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getUserWXMessageEvent(event: WXMessageEvent) {
        if (event.action != 1 || TextUtils.isEmpty(event.openId)) return
        showProcessDialog()
        mineViewModel.uploadUserWxMessage(hashMapOf<String, Any>("openId" to event.openId!!), mContext)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
