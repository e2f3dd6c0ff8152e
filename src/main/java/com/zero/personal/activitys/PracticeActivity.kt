package com.zero.personal.activitys

import androidx.recyclerview.widget.RecyclerView
import com.coder.framework.base.BaseActivity
import com.dalbevik.commonlibrary.ext.itemDecoration
import com.dalbevik.commonlibrary.ext.linearLayoutManager
import com.zero.personal.R
import com.zero.personal.adapter.PracticeAdapter

/**
 * 实战演练 (发现页"实战演练"的更多)
 */
class PracticeActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_practice

    override fun initView() {
        setToolsBarTitle("实战演练")
        findViewById<RecyclerView>(R.id.rv_practice).linearLayoutManager()
            .itemDecoration(bottom = 18)
            .adapter = PracticeAdapter(this)
    }

    override fun initData() {
    }
}
