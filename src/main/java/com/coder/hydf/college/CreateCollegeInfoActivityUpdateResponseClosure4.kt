/*
 * Observes the server's reply to the creation request, always hiding the progress dialog first and
 * then branching on the response code. A 200 reply with data treats that data as the new company
 * id, records tracking, sets Fields.isHasEnterprise, optionally submits the consult source,
 * navigates onward, clears state and finishes. Codes 6003, 6004 and 6006 each end the flow
 * differently. Other codes only hide the dialog. In every navigating exit, a non-empty routerUrl
 * wins; otherwise Fields.createEntranceSource and activity.resource choose the target.
 */
package com.coder.hydf.college

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.base.BaseData
import com.coder.framework.net.HttpConfig
import com.coder.framework.util.Fields
import com.coder.framework.util.ToastUtils
import com.coder.hydf.event.HasBindEnterpriseCenterOrderEvent
import com.dalbevik.commonlibrary.dialogFragment.AlertFragmentDialog
import com.dalbevik.commonlibrary.ext.web
import com.dalbevik.track.HyTrackDataAPI

import org.greenrobot.eventbus.EventBus

internal class CreateCollegeInfoActivityUpdateResponseClosure4(private val activity: CreateCollegeInfoActivity) : Observer<BaseData<Any>> {
    override fun onChanged(data: BaseData<Any>?) {
        activity.hideProcessDialog()
        if (data != null && data.code == 200 && data.data != null) {
            // The success payload is cast to a String company id. It feeds tracking, the
            // consult-source submission and the about-us URL.
            val companyId = data.data as String
            // Tracking failures are caught so they cannot stop the navigation and finish below.
            try {
                HyTrackDataAPI.getInstance().trackActionWithBusinessSource("newEnterprise_create", "newEnterprise_create",companyId)
            }catch (e:Exception){}
            Fields.isHasEnterprise = true
            // A non-empty homeTabName also switches the later non-enterprise branch to the
            // about-us page.
            if (!activity.homeTabName.isNullOrEmpty()) {
                activity.homeTabViewModel.submitConsultSource(activity, activity.homeTabName, companyId, "CREATE")
            }

            // Decision order: routerUrl first, then createEntranceSource == 1 opens IndexActivity
            // with jumpPage "enterprise", then resource. For example, an empty routerUrl, source 0
            // and resource "resourceEnterprise" only posts HasBindEnterpriseCenterOrderEvent(1).
            if (activity.routerUrl.isNullOrEmpty()) {
                if (Fields.createEntranceSource == 1) {
                    ARouter.getInstance().build("/app/IndexActivity")
                            .withString("jumpPage", "enterprise")
                            .navigation()
                } else {
                    when (activity.resource) {
                        "resourceEnterprise" -> {
                            EventBus.getDefault().post(HasBindEnterpriseCenterOrderEvent(1))
                        }
                        else -> {
                            // With a tab name, the H5 about-us page opens for the new id. For
                            // example, id "42" gives h5Url +
                            // "/aboutUs?enterpriseId=42&&businessType=10".
                            if (!activity.homeTabName.isNullOrEmpty()) {
                                (HttpConfig.h5Url + "/aboutUs?enterpriseId=" + companyId + "&&businessType=10").web(activity)
                            } else {
                                activity.checkCreateSuccessFinallyWebView()
                            }
                        }
                    }
                }
            }else{
                ARouter.getInstance().build(activity.routerUrl).navigation()
            }
            // The bind-order flag is cleared only in the success branch, after navigation has been
            // started.
            if (Fields.isBindOrder){
                Fields.isBindOrder = false
            }
            // State is cleared before finish, the same order as in the 6004 and 6006 exits.
            activity.clearCreateCollegeInfoActivity()
            activity.finish()
        } else if (data!!.code == 6003) {
            activity.finish()
            ToastUtils.showInCenter(activity, "该企业已被其他人创建，请重新输入企业关键字")
        } else if (data.code == 6004) {
            // The activity stays open until the dialog's single button is tapped. setCancel(false)
            // is passed to the builder.
            AlertFragmentDialog.Builder(activity)
                    .setContent("您已经是另一家企业的负责人，不能再创建新企业！")
                    .setRightBtnText("确定")
                    .setRightCallBack(object : AlertFragmentDialog.RightClickCallBack {
                        override fun dialogRightBtnClick() {
                            if (activity.routerUrl.isNullOrEmpty()) {
                                if (Fields.createEntranceSource == 1) {
                                    ARouter.getInstance().build("/app/IndexActivity")
                                            .withString("jumpPage", "enterprise")
                                            .navigation()
                                } else {
                                    // Unlike the success path, "resourceEnterprise" does nothing
                                    // here, and no about-us page can open.
                                    when (activity.resource) {
                                        "resourceEnterprise" -> {
                                        }
                                        else -> {
                                            activity.checkCreateSuccessFinallyWebView()

                                        }
                                    }
                                }
                            }else{
                                ARouter.getInstance().build(activity.routerUrl).navigation()
                            }
                            // isHasEnterprise is set true on this exit too, although no company id
                            // was returned.
                            Fields.isHasEnterprise = true
                            activity.clearCreateCollegeInfoActivity()
                            activity.finish()
                        }

                    })
                    .setCancel(false)
                    .build()
        }else if (data.code == 6006){
            // Uses the same navigation as 6004, but it runs at once after a toast, with no dialog.
            // isBindOrder is left unchanged on both exits.
            ToastUtils.showInCenter(activity, "您已加入该企业，无需重复创建")
            if (activity.routerUrl.isNullOrEmpty()) {
                if (Fields.createEntranceSource == 1) {
                    ARouter.getInstance().build("/app/IndexActivity")
                            .withString("jumpPage", "enterprise")
                            .navigation()
                } else {
                    when (activity.resource) {
                        "resourceEnterprise" -> {
                        }
                        else -> {
                            activity.checkCreateSuccessFinallyWebView()
                        }
                    }
                }
            }else{
                ARouter.getInstance().build(activity.routerUrl).navigation()
            }
            // The flag is set and state cleared only after navigation has been started, matching
            // the other exits.
            Fields.isHasEnterprise = true
            activity.clearCreateCollegeInfoActivity()
            activity.finish()
        }
    }
}
