/*
 * Handles a tap on the arrange-member entry of the enterprise home screen and picks one outcome,
 * checked in this order: the buy-course broadcast when the label shows the buy prompt, a dialog to
 * assign an unbound course, a toast for role 2, or else a course-count check. The course-count
 * check either sends the buy-course broadcast or opens the course center page.
 */
package com.coder.hydf.fragment

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.net.HttpConfig
import com.coder.framework.util.ToastUtils
import com.coder.hydf.R
import com.coder.hydf.appdialog.UnbindCourseFragmentDialog
import com.dalbevik.commonlibrary.util.Utils

internal class EnterpriseHomeFragmentInitDataClosure5(private val fragment: EnterpriseHomeFragment, private val rootView: View) : View.OnClickListener {
    override fun onClick(view: View) {
        // Does nothing when Utils.isFastDoubleClick reports a rapid repeat tap.
        if (!Utils.isFastDoubleClick()) {
            // The label text is checked first. When it contains the buy prompt, the broadcast is
            // sent even if an unbound course also exists.
            if (rootView.findViewById<TextView>(R.id.tv_arrange_member).text.contains("去买课")) {
                fragment.sendLocalBroadCast("judge_buy_course")
            } else if (fragment.unBindGoodsBean != null) {
                // The dialog shows the unbound item's name, title and first image. Its right
                // button assigns the item to the current enterprise, and its left button sends the
                // user to another enterprise, both through the fragment.
                UnbindCourseFragmentDialog.Builder(fragment.mContext as AppCompatActivity)
                        .setTitle("请先归属课程/项目，再安排成员")
                        .setLeftBtnText("其他企业")
                        .setMainTitle(fragment.unBindGoodsBean?.goodsName)
                        .setSecondTitle(fragment.unBindGoodsBean?.goodsTitle)
                        .setContentImg(fragment.unBindGoodsBean?.firstImg)
                        .setRightBtnText("归属到当前企业")
                        .setRightCallBack(object : UnbindCourseFragmentDialog.RightClickCallBack {
                            override fun dialogRightBtnClick() {
                                fragment.bindCurrentEnterpriseCourse()
                            }
                        })
                        .setLeftCallBack(object : UnbindCourseFragmentDialog.LeftClickCallBack {
                            override fun dialogLeftBtnClick() {
                                fragment.goOtherEnterprise()
                            }
                        })
                        .setCancel(true)
                        .build()
            } else {
                // Role 2 only sees the toast. Every other role value goes on to the course-count
                // check.
                if (fragment.enterpriseRole == 2) {
                    ToastUtils.showInCenter(fragment.mContext, "仅企业负责人和管理员可使用此功能")
                } else {
                    // With exactly zero courses the buy-course broadcast is sent. Any other count
                    // opens the course center with the default enterprise id, e.g. enterpriseId=42
                    // gives h5Url/coursecenter?enterpriseId=42.
                    if (fragment.totalCourse==0) {
                        fragment.sendLocalBroadCast("judge_buy_course")
                    }else{
                        ARouter.getInstance().build("/webview/MainWebviewActivity")
                                .withString("url", "${HttpConfig.h5Url}/coursecenter?enterpriseId=${fragment.defaultEnterpriseId}")
                                .navigation()
                    }
                }
            }
        }
    }

}
