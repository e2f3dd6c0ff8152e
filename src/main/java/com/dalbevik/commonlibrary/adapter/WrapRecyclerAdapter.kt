package com.dalbevik.commonlibrary.adapter

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 给列表适配器包上头部/底部控件; 条目点击回调里的 position 是内部适配器的位置
 */
open class WrapRecyclerAdapter(adapter: RecyclerView.Adapter<*>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @Suppress("UNCHECKED_CAST")
    private val mAdapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    private val mHeaders = SparseArray<View>()
    private val mFooters = SparseArray<View>()
    private var mHeaderKey = BASE_HEADER_KEY
    private var mFooterKey = BASE_FOOTER_KEY
    private var mRecyclerView: RecyclerView? = null
    private var mItemClickListener: OnItemClickListener? = null

    fun interface OnItemClickListener {
        fun onItemClick(parent: RecyclerView?, view: View, position: Int, id: Long)
    }

    init {
        mAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
                notifyItemRangeChanged(positionStart + mHeaders.size(), itemCount)

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) =
                notifyItemRangeInserted(positionStart + mHeaders.size(), itemCount)

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
                notifyItemRangeRemoved(positionStart + mHeaders.size(), itemCount)

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) =
                notifyDataSetChanged()
        })
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mItemClickListener = listener
    }

    fun addHeaderView(view: View?) {
        if (view == null || mHeaders.indexOfValue(view) >= 0) return
        mHeaders.put(mHeaderKey++, view)
        notifyDataSetChanged()
    }

    fun addFooterView(view: View?) {
        if (view == null || mFooters.indexOfValue(view) >= 0) return
        mFooters.put(mFooterKey++, view)
        notifyDataSetChanged()
    }

    fun removeFooterView(view: View?) {
        val index = mFooters.indexOfValue(view ?: return)
        if (index < 0) return
        mFooters.removeAt(index)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mHeaders.size() + mAdapter.itemCount + mFooters.size()

    override fun getItemViewType(position: Int): Int {
        val headers = mHeaders.size()
        if (position < headers) return mHeaders.keyAt(position)
        val inner = position - headers
        if (inner < mAdapter.itemCount) return mAdapter.getItemViewType(inner)
        return mFooters.keyAt(inner - mAdapter.itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val fixed = mHeaders.get(viewType) ?: mFooters.get(viewType)
            ?: return mAdapter.onCreateViewHolder(parent, viewType)
        (fixed.parent as? ViewGroup)?.removeView(fixed)
        return object : RecyclerView.ViewHolder(fixed) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val inner = position - mHeaders.size()
        if (inner < 0 || inner >= mAdapter.itemCount) return
        mAdapter.onBindViewHolder(holder, inner)
        mItemClickListener?.let { listener ->
            holder.itemView.setOnClickListener {
                val current = holder.adapterPosition - mHeaders.size()
                if (current >= 0 && current < mAdapter.itemCount) {
                    listener.onItemClick(mRecyclerView, it, current, mAdapter.getItemId(current))
                }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        mRecyclerView = recyclerView
        mAdapter.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val inner = position - mHeaders.size()
                    return if (inner < 0 || inner >= mAdapter.itemCount) manager.spanCount else 1
                }
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        mRecyclerView = null
        mAdapter.onDetachedFromRecyclerView(recyclerView)
    }

    companion object {
        private const val BASE_HEADER_KEY = 10000000
        private const val BASE_FOOTER_KEY = 20000000
    }
}
