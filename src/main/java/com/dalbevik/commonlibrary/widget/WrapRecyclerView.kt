package com.dalbevik.commonlibrary.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.dalbevik.commonlibrary.adapter.WrapRecyclerAdapter

/**
 * 配合 WrapRecyclerAdapter (头部/底部控件) 使用的列表; 条目点击监听交给当前的 WrapRecyclerAdapter
 */
class WrapRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    private var itemClickListener: WrapRecyclerAdapter.OnItemClickListener? = null

    fun setOnItemClickListener(listener: WrapRecyclerAdapter.OnItemClickListener?) {
        itemClickListener = listener
        (adapter as? WrapRecyclerAdapter)?.setOnItemClickListener(listener)
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter)
        if (itemClickListener != null) {
            (adapter as? WrapRecyclerAdapter)?.setOnItemClickListener(itemClickListener)
        }
    }
}
