/*
 * Handles the enterprise-assignment lookup for the item at the fragment's currentPos. A 200
 * response with a non-empty id list stores the list on the fragment and shows a dialog asking for
 * enterprise assignment, whose right button runs StudyCenterAllItemFragmentBelongCallBack. An
 * empty or null list instead opens the study detail web page for that item. Other responses are
 * ignored.
 */
package com.coder.hydf.fragment

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.coder.framework.base.BaseData
import com.coder.hydf.R
import com.dalbevik.commonlibrary.dialogFragment.HyCustomFragmentDialog
import com.dalbevik.commonlibrary.ext.web
import com.dalbevik.commonlibrary.util.FieldsUtil

internal class StudyCenterAllItemFragmentUpdateDataClosure2(val fragment: StudyCenterAllItemFragment) :
    Observer<BaseData<List<Long>>> {
    override fun onChanged(data: BaseData<List<Long>>?) {
        if (data != null && data.code == 200) {
            fragment.belongArrayList = data.data
            if (null != fragment.belongArrayList && fragment.belongArrayList!!.isNotEmpty()) {
                // The fragment's context must be an AppCompatActivity, or this cast throws.
                HyCustomFragmentDialog.Builder(fragment.context as AppCompatActivity)
                    .setTitle("该课程/项目未归属企业")
                    .setTitleColor(R.color.color_FF4133)
                    .setContent("请先将课程/项目归属到企业，再学习！")
                    .setRightBtnText("归属企业")
                    .setRightCallBack(
                        StudyCenterAllItemFragmentBelongCallBack(
                            this
                        )
                    )
                    .setCancel(true)
                    .build()
            } else {
                (FieldsUtil.studyGoodsDetailUrl
                    .replace("\${businessId}", fragment.list[fragment.currentPos].goods.goodsId)
                        + "?orderId=" + fragment.list[fragment.currentPos].orderId +
                        "&orderStatus=2&courseCenterId=" + fragment.list[fragment.currentPos].courseCenterId).web(
                    fragment.mActivity,
                    id = fragment.list[fragment.currentPos].goods.goodsId
                )
            }
        }

    }

}
