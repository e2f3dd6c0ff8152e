/*
 * Shows a fixed three rows of the item_practice layout with nothing bound to them. getItemViewType
 * returns HEADER for every position, so onCreateViewHolder always takes its first branch, and both
 * branches inflate the same layout anyway. onBindViewHolder matches the type but has empty bodies.
 */
package com.coder.hydf.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.coder.hydf.R

/**
 * 描述： 实践
 */
class PracticeAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Zero, which is also the value getItemViewType returns for every row.
     */
    private var HEADER: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == HEADER) {
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.item_practice, parent, false)
            holder = HeaderViewHolder(itemView)
        } else {
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.item_practice, parent, false)
            holder = HeaderViewHolder(itemView)
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        return if (position != 0) {
            HEADER
        } else {
            HEADER
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        when (type) {
            HEADER -> {
            }
            else -> {

            }
        }
    }


    override fun getItemCount(): Int {
        // The row count is constant and does not depend on any data.
        return 3
    }

    /**
     * Holds only the inflated row view; it looks up no children.
     */
    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {}

}
