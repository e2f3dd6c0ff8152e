/*
 * Shows the course point history, reached from CourseCountActivity, as a list set up entirely in
 * initView.
 */
package com.zero.personal.activitys

import androidx.recyclerview.widget.LinearLayoutManager
import com.coder.framework.base.BaseActivity
import com.zero.personal.R
import com.zero.personal.adapter.HistoryDetailAdapter
import kotlinx.android.synthetic.main.activity_history_detail.*

class HistoryDetailActivity : BaseActivity(){

    override fun layoutId() = R.layout.activity_history_detail

    override fun initView() {
        // A default LinearLayoutManager lays rows out vertically. HistoryDetailAdapter gets only
        // the context, because no list data is passed to it here.
        val linearLayoutManager = LinearLayoutManager(this)
        rv_count.layoutManager = linearLayoutManager
        rv_count.adapter = HistoryDetailAdapter(this)
        setToolsBarTitle("历史明细")
    }

    override fun initData() {
    }

}
