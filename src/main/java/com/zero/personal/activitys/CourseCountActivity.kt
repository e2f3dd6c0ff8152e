/*
 * Shows the course points screen, and its history link opens HistoryDetailActivity. No data is
 * loaded in initData.
 */
package com.zero.personal.activitys

import com.coder.framework.base.BaseActivity
import com.zero.personal.R
import kotlinx.android.synthetic.main.activity_course_count.*
import org.jetbrains.anko.startActivity

/**
 * description  : 课程点数
 */
class CourseCountActivity : BaseActivity(){

    override fun layoutId() = R.layout.activity_course_count

    override fun initView() {
        setToolsBarTitle("课程点数")
        tv_history_detail.setOnClickListener {
            startActivity<HistoryDetailActivity>()
        }
    }

    override fun initData() {
    }

}
