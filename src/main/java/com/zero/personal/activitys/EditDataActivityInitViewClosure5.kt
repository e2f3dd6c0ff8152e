/*
 * Opens a name dialog prefilled with the current etName text. Confirming writes the entered text
 * into that view and then calls requestUpdateInfo on the activity.
 */
package com.zero.personal.activitys

import android.view.View
import android.widget.TextView
import com.dalbevik.commonlibrary.dialogFragment.UpdateInfoFragmentDialog
import com.zero.personal.R

internal class EditDataActivityInitViewClosure5(private val activity: EditDataActivity) : View.OnClickListener{
    override fun onClick(v: View?) {
        // If the view is not found, the safe call yields null and toString turns it into the
        // literal text "null".
        UpdateInfoFragmentDialog.Builder(activity).setTitle("填写姓名").setContent(activity.findViewById<TextView?>(R.id.etName)?.text.toString())
            .setLeftBtnText("取消")
            .setCancel(true)
            .setRightBtnText("确定").setRightCallBack(object : UpdateInfoFragmentDialog.RightClickCallBack{
                override fun dialogRightBtnClick(content: String) {
                    activity.findViewById<TextView>(R.id.etName).text = content
                    activity.requestUpdateInfo()
                }

            }).build()
    }

}
