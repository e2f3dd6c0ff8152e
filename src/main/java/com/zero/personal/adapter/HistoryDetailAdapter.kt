/*
 * Three-row list in which every position reports the HEADER type. Every row is therefore inflated
 * from item_history_count into a HeaderViewHolder. Binding branches on the view type but sets
 * nothing, so rows show only the layout's own content.
 */
package com.zero.personal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zero.personal.R

class HistoryDetailAdapter(
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Value 0 is both the view type returned by getItemViewType and the one checked in
     * onCreateViewHolder.
     */
    private var HEADER = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both branches inflate the same layout into the same holder type, so the view type does
        // not change what is created.
        return if(viewType==HEADER) {
            val view: View = LayoutInflater.from(context)
                .inflate(R.layout.item_history_count, parent, false)
            HeaderViewHolder(view)
        }else{
            val view: View = LayoutInflater.from(context)
                .inflate(R.layout.item_history_count, parent, false)
            HeaderViewHolder(view)
        }
    }


    override fun getItemViewType(position: Int): Int {
        // Both outcomes are HEADER, so every row reports type 0.
        return if (position == 0) HEADER else HEADER
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only HEADER can occur here, and its branch binds nothing.
        when(getItemViewType(position)){
            HEADER->{
            }
        }
    }

    override fun getItemCount(): Int = 3

    /**
     * Holds no view references; the row shows the inflated layout unchanged.
     */
    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }
}
