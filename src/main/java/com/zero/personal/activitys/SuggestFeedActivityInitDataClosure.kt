/*
 * Observes the result of the feedback submission for SuggestFeedActivity. It first hides the
 * progress dialog. A true result then shows a success dialog whose confirm button finishes the
 * activity; every other outcome shows the same centered failure toast.
 */
package com.zero.personal.activitys

import androidx.lifecycle.Observer
import com.coder.framework.base.BaseData
import com.coder.framework.util.ToastUtils
import com.dalbevik.commonlibrary.dialogFragment.TipsFragmentDialog

class SuggestFeedActivityInitDataClosure(private val activity: SuggestFeedActivity) : Observer<BaseData<Any>> {
    override fun onChanged(data: BaseData<Any>?) {
        activity.hideProcessDialog()
        // Success needs all three checks to pass: a non-null wrapper, code 200 and a non-null
        // payload. Failing any one of them falls through to the failure toast.
        if (null != data && data.code == 200 && null != data.data) {
            // The payload is cast to Boolean, so a payload of any other type throws here. A false
            // payload gets the same toast as a bad response.
            if (data.data as Boolean) {
                TipsFragmentDialog.Builder(activity)
                        .setTitle("提交成功")
                        .setContent(
                                "感谢您的反馈！我们会尽快与您联系解决，请保持手机或微信畅通！"
                        )
                        .setRightBtnText("确定")
                        .setRightCallBack(object : TipsFragmentDialog.RightClickCallBack {
                            // The confirm button is the only action wired to this dialog, and it
                            // closes the activity.
                            override fun dialogRightBtnClick() {
                                activity.finish()
                            }
                        })
                        .setCancel(false)
                        .build()
            } else {
                ToastUtils.showInCenter(
                        activity ,
                        "提交失败，请检查网络后再试一次"
                )
            }
        } else {
            ToastUtils.showInCenter(
                    activity ,
                    "提交失败，请检查网络后再试一次"
            )
        }
    }
}
