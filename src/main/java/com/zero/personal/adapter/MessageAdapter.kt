/*
 * Displays three rows inflated from item_message with no data bound to them. The view holder only
 * wraps the inflated view, and the type check in onBindViewHolder leaves each row exactly as laid
 * out.
 */
package com.zero.personal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zero.personal.R

class MessageAdapter(private val context: Context):RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_message,parent,false)
        return AddressViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AddressViewHolder){

        }
    }

    override fun getItemCount(): Int =3

    class AddressViewHolder(view:View):RecyclerView.ViewHolder(view)
}
