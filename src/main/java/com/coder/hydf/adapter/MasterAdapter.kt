/*
 * Shows a fixed four rows of the master item layout in a RecyclerView with no data source, and
 * binding leaves each row exactly as the layout defines it.
 */
package com.coder.hydf.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.coder.hydf.R

class MasterAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating against the parent with attachToRoot false keeps the row's layout params while
        // leaving RecyclerView to attach it.
        val view = LayoutInflater.from(context).inflate(R.layout.item_master, parent, false)
        return MasterViewHolder(view)
    }

    override fun getItemCount(): Int {
        return 4
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }

    /**
     * Holds only the row view; no child views are looked up.
     */
    class MasterViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
