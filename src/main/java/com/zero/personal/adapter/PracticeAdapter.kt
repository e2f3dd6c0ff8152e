/*
 * Shows three rows, all inflated from item_practice into HeaderViewHolder. getItemViewType returns
 * HEADER for every position, so onCreateViewHolder and onBindViewHolder always take the HEADER
 * branch, and both branches of each when produce the same result.
 */
package com.zero.personal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zero.personal.R

class PracticeAdapter(private val context: Context):RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds 0 and is a var, so each when compares against its current value; changing it would
     * change which view type matches.
     */
    private var HEADER =0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when(viewType){
            HEADER ->{
                val view = LayoutInflater.from(context).inflate(R.layout.item_practice,parent,false)
                return HeaderViewHolder(view)
            }
            else ->{
                val view = LayoutInflater.from(context).inflate(R.layout.item_practice,parent,false)
                return HeaderViewHolder(view)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when(position){
            0 ->{
                HEADER
            }
            else->{
                HEADER
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        when(type){
            HEADER->{

            }
            else->{

            }
        }

    }

    override fun getItemCount(): Int =3

    class HeaderViewHolder(view:View):RecyclerView.ViewHolder(view){

    }
}
