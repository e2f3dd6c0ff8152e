package com.zero.personal.activitys

import com.coder.framework.base.BaseActivity
import com.zero.personal.R

/**
 * 订单详情 (订单列表点进来)
 */
class OrderStatusActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_order_status

    override fun initView() {
        setToolsBarTitle("订单详情")
    }

    override fun initData() {
    }
}
