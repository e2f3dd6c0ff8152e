package com.dalbevik.commonlibrary.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * ZMRecyclerView 用的包装适配器: 头部为下拉刷新控件, 底部为加载更多控件
 */
class MyWrapAdapter(adapter: RecyclerView.Adapter<*>, headers: ArrayList<View>, footers: ArrayList<View>) :
    WrapRecyclerAdapter(adapter) {

    init {
        headers.forEach { addHeaderView(it) }
        footers.forEach { addFooterView(it) }
    }
}
