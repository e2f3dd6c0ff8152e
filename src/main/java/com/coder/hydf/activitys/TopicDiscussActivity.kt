package com.coder.hydf.activitys

import com.coder.framework.base.BaseActivity
import com.coder.hydf.R
import com.coder.hydf.adapter.ManagerDiscussAdapter
import com.dalbevik.commonlibrary.ext.linearLayoutManager
import kotlinx.android.synthetic.main.activity_common_list.*

/***
 *
 *
 *@功能描述:话题讨论
 */

class TopicDiscussActivity : BaseActivity(){

    override fun layoutId(): Int = R.layout.activity_common_list

   override fun initView(){
       setToolsBarTitle("话题讨论")

       rvCommonList.linearLayoutManager()
       rvCommonList.adapter = ManagerDiscussAdapter(this)
    }

    override fun initData(){

    }
}
