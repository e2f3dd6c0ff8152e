/*
 * Click callback that receives holder, adapter, header-adjusted data position and view type.
 */
package com.coder.framework.base.adapter;

/**
 * 设置一个RecyclerItem的点击事件
 */
public interface OnRecyclerItemClickListener {
    void setOnRecyclerItemClick(BaseViewHolder viewHolder, BaseRecyclerAdapter adapter, int position, int type);
}
