/*
 * Handles a tap on the action plan entry, keyed on fragment.projectUrl instead of the course
 * count. A null or empty path shows a buy-course prompt. Any other path is appended to the H5 base
 * URL and opened through the ARouter web view route.
 */
package com.coder.hydf.fragment

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.net.HttpConfig
import com.coder.hydf.R
import com.dalbevik.commonlibrary.dialogFragment.HyCustomFragmentDialog
import com.dalbevik.commonlibrary.util.Utils

internal class EnterpriseHomeFragmentInitDataClosure9(private val fragment: EnterpriseHomeFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        if (!Utils.isFastDoubleClick()) {
            // Null and empty are treated alike. A string of spaces is not empty, so it goes to the
            // web view.
            if (fragment.projectUrl.isNullOrEmpty()){
                HyCustomFragmentDialog.Builder(fragment.mContext as AppCompatActivity)
                        .setTitle("提示")
                        .setTitleColor(R.color.color_FF4133)
                        .setContent("当前企业暂无“行动计划” \n请先购买“课程/项目”")
                        .setLeftBtnText("取消")
                        .setRightBtnText("去买课")
                        .setRightCallBack(object : HyCustomFragmentDialog.RightClickCallBack {
                            // The buy button sends the judge_buy_course local broadcast through
                            // the fragment.
                            override fun dialogRightBtnClick() {
                                fragment.sendLocalBroadCast("judge_buy_course")
                            }
                        })
                        .setCancel(true)
                        .build()
            }else{
                // projectUrl is joined to h5Url with no separator, so it has to carry its own
                // leading slash, e.g. /plan/7 gives h5Url/plan/7.
                ARouter.getInstance().build("/webview/MainWebviewActivity").withString("url", "${HttpConfig.h5Url}${fragment.projectUrl}").navigation()
            }
        }
    }

}
