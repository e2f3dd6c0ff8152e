/*
 * Click handler that opens a non-cancellable two-button confirmation dialog. The right button
 * shows a progress dialog and submits the creation request through the activity. The left button
 * reloads the user's college list with an empty JSON body.
 */
package com.coder.hydf.college

import android.view.View

import com.dalbevik.commonlibrary.dialogFragment.CreateAttentionDialogFragment
import com.dalbevik.commonlibrary.util.Utils

import org.json.JSONObject

internal class CreateCollegeInfoActivityInitDataClosure4(private val activity: CreateCollegeInfoActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Taps that Utils reports as a fast double click return early, so bursts of taps do not
        // stack dialogs.
        if (Utils.isFastDoubleClick()) {
            return
        }

        CreateAttentionDialogFragment.Builder(activity)
                .setRightBtnText("确认创建")
                .setLeftBtnText("暂不创建")
                .setLeftCallBack(object : CreateAttentionDialogFragment.LeftClickCallBack {
                    override fun dialogLeftBtnClick() {
                        // An empty JSONObject is passed, so the request carries no filter fields.
                        activity.mHomeViewModel.loadUserCollegeListData(JSONObject(), activity)
                    }

                })
                .setRightCallBack(object : CreateAttentionDialogFragment.RightClickCallBack {
                    override fun dialogRightBtnClick() {
                        // The progress dialog is shown before submitting so it is already visible
                        // while the request runs.
                        activity.showProcessDialog("请稍后...")
                        activity.submitRequestInfo()
                    }

                })
                .setCancel(false)
                .build()
    }

}
