package com.dalbevik.commonlibrary.widget.xmarqueeview

import android.view.View

/**
 * XMarqueeView 的数据适配器
 */
abstract class XMarqueeViewAdapter<T>(protected var mDatas: List<T>?) {

    val itemCount: Int
        get() = mDatas?.size ?: 0

    abstract fun onCreateView(parent: XMarqueeView): View

    /**
     * @param parent 显示条目的 XMarqueeView
     * @param view onCreateView 生成的条目
     */
    abstract fun onBindView(parent: View, view: View, position: Int)
}
