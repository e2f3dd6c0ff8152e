/*
 * Click callback that receives a clicked view and its position.
 */
package com.coder.framework.base.adapter;

import android.view.View;

/**
 * 定义一个基于RecyclerView的监听器 用来监听点击事件
 */
public interface OnRecyclerItemClickLNewistener {
    public void setOnRecyclerItemClick(View view, int positon);
}
