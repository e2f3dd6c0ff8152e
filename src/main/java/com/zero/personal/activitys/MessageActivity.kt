/*
 * Shows the message center with a mark-all-read right title and a vertical list of messages from
 * MessageAdapter.
 */
package com.zero.personal.activitys

import com.coder.framework.base.BaseActivity
import com.dalbevik.commonlibrary.ext.itemDecoration
import com.dalbevik.commonlibrary.ext.linearLayoutManager
import com.zero.personal.R
import com.zero.personal.adapter.MessageAdapter

import kotlinx.android.synthetic.main.activity_message.*

/**
 * @ClassName MessageActivity
 * @Descripe 消息中心
 */
class MessageActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_message

    override fun initView() {
        setToolsBarTitle("消息中心")
        setToolsBarRightTitle("全部已读")
        // The chain relies on linearLayoutManager and itemDecoration returning the list, so that
        // the adapter is set on rlMessage with bottom spacing 15 applied.
        rlMessage.linearLayoutManager()
                .itemDecoration(bottom = 15)
                .adapter = MessageAdapter(this)
    }

    override fun initData() {

    }
}
