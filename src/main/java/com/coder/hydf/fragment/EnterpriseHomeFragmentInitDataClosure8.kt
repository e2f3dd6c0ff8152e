/*
 * Handles a tap on the data board entry. When the fragment has no courses it shows a prompt
 * offering to buy one. Otherwise it opens the enterprise's menuDataKanban H5 page, passing the
 * default enterprise id.
 */
package com.coder.hydf.fragment

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.coder.framework.net.HttpConfig
import com.coder.hydf.R
import com.dalbevik.commonlibrary.dialogFragment.HyCustomFragmentDialog
import com.dalbevik.commonlibrary.ext.web
import com.dalbevik.commonlibrary.util.Utils

internal class EnterpriseHomeFragmentInitDataClosure8(private val fragment: EnterpriseHomeFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        if (!Utils.isFastDoubleClick()) {
            // Only a count of exactly zero shows the prompt. Any other value, negative included,
            // opens the page.
            if (fragment.totalCourse==0){
                HyCustomFragmentDialog.Builder(fragment.mContext as AppCompatActivity)
                    .setTitle("提示")
                    .setTitleColor(R.color.color_FF4133)
                    .setContent("当前企业暂无学习数据，请先 \n购买“课程/项目”！")
                    .setLeftBtnText("取消")
                    .setRightBtnText("去买课")
                    .setRightCallBack(object : HyCustomFragmentDialog.RightClickCallBack {
                        // The buy button sends the same judge_buy_course local broadcast used by
                        // the other home entries.
                        override fun dialogRightBtnClick() {
                            fragment.sendLocalBroadCast("judge_buy_course")
                        }
                    })
                    .setCancel(true)
                    .build()
            }else{
                "${HttpConfig.h5Url}/menuDataKanban?enterpriseId=${fragment.defaultEnterpriseId}".web(fragment.mContext)
            }
        }
    }

}
