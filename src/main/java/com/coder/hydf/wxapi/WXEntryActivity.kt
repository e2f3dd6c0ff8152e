/*
 * Receives callbacks from the WeChat Open SDK and turns a successful login authorization into an
 * app session. onCreate hands the launching intent to the SDK, which calls back onResp; a login
 * code is either posted over EventBus to the bind flow or sent to LoginViewModel. Two LiveData
 * observers then chain the requests: the code result supplies WeChat profile fields that feed a
 * user-info request, and the user-info result either stores the session and opens the index screen
 * or, on code 2001, opens the bind screen. The profile fields and both maps are shared between
 * onResp and the observers.
 */
package com.coder.hydf.wxapi

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.base.BaseApplication
import com.coder.framework.util.Fields
import com.coder.framework.util.SharedPrefsManager
import com.coder.framework.view.ZMDialogLoading
import com.coder.hydf.R
import com.dalbevik.commonlibrary.push.UmengPushManager
import com.coder.hydf.view_model.LoginViewModel
import com.dalbevik.commonlibrary.event.UpdatePhoneDataEvent
import com.dalbevik.commonlibrary.event.WXLoginCloseEvent
import com.dalbevik.commonlibrary.event.WXMessageEvent
import com.dalbevik.track.HyTrackDataAPI
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.zero.personal.activitys.EditDataActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implementing IWXAPIEventHandler lets this activity pass itself to handleIntent and receive onReq
 * and onResp.
 */
class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    private var api: IWXAPI? = null

    /**
     * Set true in onResume and checked by both dialog methods before they touch the dialog.
     */
    private var mVisible: Boolean = false

    internal val viewModel: LoginViewModel by viewModel()


    /**
     * Holds the type of the latest response so onResp can pick the login branch or the other
     * branch.
     */
    private var msgType = 0

    /**
     * Request body for the code exchange, reused on every login with the single key "wechatCode".
     */
    private val wxCodeMap = HashMap<String, String>()

    /**
     * Request body for the user-info call, keyed "wechatOpenId" and "wechatUnionId".
     */
    private val wxOpenIdMap = HashMap<String, String>()

    /**
     * Filled by the code observer and later passed to LoginBindActivity when the server answers
     * 2001.
     */
    var wxNickName: String=""

    var wxLoginOpenId: String=""

    var wxHeadImageUrl: String=""

    var wxUnionId: String=""

    companion object {
        /**
         * Static reference set in onCreate.
         */
        var wxEntryActivity: WXEntryActivity? = null
        private const val MSG_TYPE_LOGIN = 1 //微信登录
        private const val MSG_TYPE_SHARE = 2 //微信分享
    }

    internal val sharedPrefs: SharedPrefsManager by inject()

    /**
     * Built on first access, so the first show or hide creates the dialog.
     */
    private val dialogLoading by lazy { ZMDialogLoading(this) }
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxEntryActivity = this

        api = Fields.api
        Log.e("",  "------------------------------------")
        // handleIntent returns false when the SDK does not process the intent, and the activity
        // then finishes; an exception is only printed, so the observers below are still
        // registered.
        try {
            if (!api!!.handleIntent(intent, this)) {
                Log.e("", "参数不合法，未被SDK处理，退出")
                finish()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // A 200 result copies the profile, starts the user-info request and shows the loading
        // dialog; any other code finishes the activity; a null value is ignored.
        viewModel.wxLoginCodeLiveData.observe(this@WXEntryActivity, Observer {
            if (it != null) {
                if (it.code == 200) {
                    wxNickName = it.data!!.nickname
                    wxHeadImageUrl = it.data!!.headimgurl
                    wxLoginOpenId = it.data!!.openId
                    wxUnionId = it.data!!.wechatUnionId
                    wxOpenIdMap["wechatOpenId"] = wxLoginOpenId
                    wxOpenIdMap["wechatUnionId"] = wxUnionId
                    viewModel.wxLoginUserInfoData(wxOpenIdMap,this)
                    showProcessDialog("登录中")
                } else {
                    finish()
                }
            }
        })

        // Work runs in viewModelScope after an 800 ms delay; only codes 200 and 2001 act, so any
        // other code leaves the activity open.
        viewModel.wxLoginUserInfoLiveData.observe(this@WXEntryActivity, Observer {
            if (it != null) {
                viewModel.viewModelScope.launch {
                    delay(800)

                    if (it.code == 200) {

                        val userId = it.data?.userId

                        // The token is kept both in shared preferences and in Fields.token for
                        // in-memory use.
                        sharedPrefs.saveToken(it.data!!.token)
                        sharedPrefs.saveUserId(it.data?.userId.toString())
                        BaseApplication.baseUserId = userId.toString()

                        it.data!!.phone?.let { it1 ->
                            sharedPrefs.savePhoneNumber(it1)
                        }
                        Fields.token = it.data!!.token
                        // Posted sticky so a subscriber that registers later still receives the
                        // phone update.
                        EventBus.getDefault().postSticky(UpdatePhoneDataEvent(1))

                        userId?.let {
                            //设置别名
                            UmengPushManager.getInstance().registerAlias(userId.toString(), true)
                            //设置用户id
                            CrashReport.setUserId(userId.toString())
                        }
                        // The coupon amount and popup flag overwrite Fields only when the server
                        // sent a value.
                        if (it.data?.newPeopleCouponMoney!=null){
                        Fields.newCouponMoney =it.data?.newPeopleCouponMoney?:0
                        }
                        if (it.data?.registerAwardPopup!=null){
                            Fields.isNewPersonPop =it.data?.registerAwardPopup?:false
                        }
                        val joinCollege = it.data?.joinEnterprise as Boolean
                        val createCollege = it.data?.createEnprise as Boolean
                        val buyCollege = it.data?.enterpriseUniversity as Boolean
                        // Enterprise flags from the response are copied into Fields for other
                        // screens to read.
                        Fields.isCreateCollege = createCollege
                        Fields.isBuyCollege = buyCollege
                        Fields.ownSelectEnterpriseUniversity = it.data?.ownSelectEnterpriseUniversity?:false
                        val affiliation = it.data?.affiliationEnterprise as Boolean
                        // Tracking failures are swallowed so they cannot stop the login;
                        // newUserFlg 1 records a registration, any other value records a login.
                        try {
                            if (it.data != null && it.data!!.newUserFlg == 1) {
                                HyTrackDataAPI.getInstance()
                                    .trackActionSource("newAccount_register", userId.toString())
                            } else {
                                HyTrackDataAPI.getInstance()
                                    .trackActionSource("oldUser_login", userId.toString())
                            }
                        }catch ( e : Exception){

                        }
                        hideProcessDialog()
                        // The close event goes out before navigating to the index with action
                        // "close", and the activity finishes last.
                        EventBus.getDefault().post(WXLoginCloseEvent("2"))
                        ARouter.getInstance().build("/app/IndexActivity")
                            .withString("action", "close")
                            .navigation()
                        finish()
                    }

                    else if (it.code==2001){
                        hideProcessDialog()
                        // On 2001 the account needs binding, so the stored WeChat profile goes to
                        // the bind screen; this activity is not finished here.
                        ARouter.getInstance().build("/app/LoginBindActivity")
                            .withString("nickName", wxNickName)
                            .withString("headImage", wxHeadImageUrl)
                            .withString("wxOpenId", wxLoginOpenId)
                            .withString("wechatUnionId", wxUnionId)
                            .navigation()
                    }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result intents go back through the SDK so their responses also reach onResp.
        api!!.handleIntent(data, this)
    }

    override fun onReq(baseReq: BaseReq) {

    }

    /**
     * Example: errCode ERR_OK with type 1 takes the login branch; ERR_OK with any other type takes
     * the else branch and finishes; every listed error except ERR_BAN finishes.
     */
    override fun onResp(baseResp: BaseResp) {
        msgType = baseResp.type
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_OK -> when (msgType) {
                MSG_TYPE_LOGIN -> {
                    // The cast holds because this branch runs only when the type equals
                    // MSG_TYPE_LOGIN.
                    val code: String = (baseResp as SendAuth.Resp).code

                    // When the bind flag is set, the code goes to the bind flow as
                    // WXMessageEvent(2, code) instead of a login request.
                    if (EditDataActivity.bindLayoutSign){
                        EventBus.getDefault().post(WXMessageEvent(2, code))
                        finish()
                    }else {
                        wxCodeMap["wechatCode"] = code
                        viewModel.wxCodeUpData(wxCodeMap, this)
                    }
                }
                else -> {

                    // A subscribe-message response whose action is "confirm" forwards its openId
                    // as WXMessageEvent(1, openId).
                    if (baseResp is SubscribeMessage.Resp) {
                        if (baseResp.action != null) {
                            if (baseResp.action == "confirm") {
                                //发送部分或者全部授权了
                                EventBus.getDefault().post(WXMessageEvent(1, baseResp.openId))
                            }
                        }
                    }

                    finish()
                }
            }
            BaseResp.ErrCode.ERR_COMM -> {
                finish()
            }
            BaseResp.ErrCode.ERR_SENT_FAILED -> {
                finish()
            }
            BaseResp.ErrCode.ERR_AUTH_DENIED ->                 //分享拒绝
                finish()
            BaseResp.ErrCode.ERR_USER_CANCEL ->                 //分享取消
                finish()
            BaseResp.ErrCode.ERR_UNSUPPORT -> finish()
            BaseResp.ErrCode.ERR_BAN -> {
                // stays open when the request is banned
            }
            else -> finish()
        }

    }

    override fun onResume() {
        super.onResume()
        mVisible = true
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * A nonzero resId wins over content; with neither, R.string.loading is shown. A plain String
     * argument such as "登录中" resolves to the String overload below instead.
     */
    public fun showProcessDialog(@StringRes resId: Int = 0, visible: Int = 0, content: String? = null) {
        if (resId != 0) {
            showProcessDialog(getString(resId), visible)
        } else {
            val text = content ?: getString(R.string.loading)
            showProcessDialog(text, visible)
        }
    }

    public fun showProcessDialog(msg: String, visible: Int = 0) {
        // Exceptions from the dialog are swallowed so showing it cannot crash the login flow.
        if (mVisible) { // 仅Activity显示时，才展示对话框
            try {
                dialogLoading.setText(msg).setImgVisibility(visible)
                dialogLoading.show()
            } catch (e: Exception) {
            }
        }
    }

    public fun hideProcessDialog() {
        if (mVisible) { // 仅Activity显示时，才隐藏对话框
            try {
                // Dismisses only a showing dialog; errors are printed rather than thrown.
                if (dialogLoading.isShowing) {
                    dialogLoading.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
