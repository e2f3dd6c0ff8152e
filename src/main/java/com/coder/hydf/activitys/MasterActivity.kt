package com.coder.hydf.activitys

import androidx.recyclerview.widget.LinearLayoutManager
import com.coder.framework.base.BaseActivity
import com.coder.hydf.R
import com.coder.hydf.adapter.MasterAdapter
import kotlinx.android.synthetic.main.activity_master.*

/***
 *
 *
 *@功能描述:汉源大师
 */

class MasterActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_master

    override fun initView() {

    }

    override fun initData() {
        setToolsBarTitle("汉源大师")
        rv_master_list.layoutManager = LinearLayoutManager(this)
        rv_master_list.adapter = MasterAdapter(this)
    }
}
