/*
 * Reacts to the list of ids returned for the item at currentPos. A 200 response with ids stores
 * them on the fragment and shows a dialog; its right button, handled by the separate callback,
 * checks the first id. With no ids, it opens the goods detail web page for that item. If the item
 * carries the new-course flag, it calls refreshNewTag on the adapter matching the tab and notifies
 * that row. Any other response code does nothing.
 */
package com.coder.hydf.fragment

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.coder.framework.base.BaseData
import com.coder.hydf.R
import com.dalbevik.commonlibrary.dialogFragment.HyCustomFragmentDialog
import com.dalbevik.commonlibrary.ext.web
import com.dalbevik.commonlibrary.util.FieldsUtil

internal class StudyCenterItemFragmentUpdateDataClosure2(val studyCenterItemFragment: StudyCenterItemFragment) : Observer<BaseData<List<Long>>> {
    override fun onChanged(it: BaseData<List<Long>>?) {
        if (it != null && it.code == 200) {
            // The list is kept on the fragment because the dialog's right-button callback reads
            // its first element later.
            studyCenterItemFragment.belongArrayList = it.data
            if (!studyCenterItemFragment.belongArrayList.isNullOrEmpty()) {
                // The observer itself is passed to the callback, which reaches the fragment
                // through its studyCenterItemFragment property.
                val observer = this
                HyCustomFragmentDialog.Builder(studyCenterItemFragment.context as AppCompatActivity)
                        .setTitle("该课程/项目未归属企业")
                        .setTitleColor(R.color.color_FF4133)
                        .setContent("请先将课程/项目归属到企业，再学习！")
                        .setRightBtnText("归属企业")
                        .setRightCallBack(StudyCenterItemFragmentBelongRightClickCallback(observer))
                        .setCancel(true)
                        .build()
            } else {
                val offlineCourseArrayList = studyCenterItemFragment.list
                // The businessId placeholder in the URL template is replaced with goodsId.
                // orderId, a fixed orderStatus of 2 and courseCenterId are appended as query
                // parameters.
                val goodsId = offlineCourseArrayList[studyCenterItemFragment.currentPos].goods.goodsId
                "${FieldsUtil.studyGoodsDetailUrl.replace("\${businessId}", goodsId)}?orderId=${studyCenterItemFragment.list[studyCenterItemFragment.currentPos].orderId}&orderStatus=2&courseCenterId=${studyCenterItemFragment.list[studyCenterItemFragment.currentPos].courseCenterId}".web(studyCenterItemFragment.mActivity, id = goodsId, resourceType = null)
                // Only items whose newCourseFlg is the string "1" trigger refreshNewTag on the
                // adapter for the current tab. After that, just the row at currentPos is redrawn.
                if (studyCenterItemFragment.list[studyCenterItemFragment.currentPos].newCourseFlg == "1") {
                    if (studyCenterItemFragment.mTabId == -2) {
                        studyCenterItemFragment.mAllTypeAdapter?.refreshNewTag(true)
                    } else {
                        studyCenterItemFragment.adapter?.refreshNewTag(true)
                    }
                    studyCenterItemFragment.wrapOnLineAdapter?.notifyItemChanged(studyCenterItemFragment.currentPos)
                }
            }
        }
    }
}
