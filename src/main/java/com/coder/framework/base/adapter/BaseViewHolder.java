/*
 * ViewHolder that keeps the item view as convertView and caches child lookups. Repeated getView
 * calls for the same id therefore avoid searching the view tree again.
 */
package com.coder.framework.base.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 公共ViewHolder的基类
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * 这个viewHolder对应的HolderView
     */
    public View convertView;

    /**
     * 用来存放子view
     */
    private final SparseArray<View> views = new SparseArray<View>();

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.convertView = itemView;
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int resId) {
        // Found children are cached by id. A missing id caches null, so each later call for it
        // searches again.
        View childView = views.get(resId);
        if (childView == null) {
            childView = convertView.findViewById(resId);
            views.put(resId, childView);
        }
        return (T) childView;
    }

}
