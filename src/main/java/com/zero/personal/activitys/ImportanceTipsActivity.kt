/*
 * Static notice screen: initView sets the toolbar title and renders an HTML string into tvLogout,
 * showing part of the text in black and a list of data items in red. initData does nothing.
 */
package com.zero.personal.activitys

import android.text.Html
import android.widget.TextView
import com.coder.framework.base.BaseActivity
import com.zero.personal.R

class ImportanceTipsActivity : BaseActivity(){
    override fun initView() {
        setToolsBarTitle("重要提醒")
        findViewById<TextView>(R.id.tvLogout).text = Html.fromHtml("<font color=\"#000000\">2.注销成功（保护期已过）后，您的示例学苑账户的个人资料和历史信息（包括</font>\n        <font color=\"#E34731\">户名、头像、已购课程、订单记录、学习进度等</font>\n        <font color=\"#000000\">）都将无法找回。</font>")
    }

    override fun initData() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_importance_tips
    }

}
