/*
 * Handles a click on the WeChat binding row. If the bind-name label shows anything other than the
 * unbound text, it asks for confirmation and then unbinds through the activity's view model.
 * Otherwise it sets the bind flag and sends a WeChat authorization request.
 */
package com.zero.personal.activitys

import android.view.View
import android.widget.TextView
import com.coder.framework.util.Fields
import com.dalbevik.commonlibrary.dialogFragment.HyCustomFragmentDialog
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.zero.personal.R

internal class EditDataActivityInitViewClosure(private val activity :EditDataActivity) :View.OnClickListener{


    override fun onClick(v: View?) {
        val tvBindName = activity.findViewById<TextView>(R.id.tv_bind_name)
        if (tvBindName.text.toString() != "未绑定"){
            HyCustomFragmentDialog.Builder(activity).setTitle("确定解绑微信账号？").setTitle("提醒")
                .setTitleColor(R.color.color_FF4133).setLeftBtnText("取消").setRightBtnText("确定")
                .setContent("解绑后，微信学习提醒也将关闭。您将无法获取课程信息和课后资料提醒！")
                .setRightCallBack(object : HyCustomFragmentDialog.RightClickCallBack{
                    override fun dialogRightBtnClick() {
                        activity.viewModel.unBindWxAccountOnLogin(activity)
                    }
                }).setCancel(false).build()
            // Returning here keeps a bound account from also starting a new authorization request.
            return
        }
        EditDataActivity.bindLayoutSign = true
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_hydf_mobile"
        // If api is null, no request is sent and the click has no visible effect.
        Fields.api?.sendReq(req)
    }
}
