/*
 * Lists four member rows from item_member, optionally with a circular select toggle on each row.
 * When isShow is true, each row's ivSelect shows and flips a per-position flag in selects; when it
 * is false, the toggle is hidden and selects stays empty. The selection is kept only inside this
 * adapter and is not passed to any callback here.
 */
package com.zero.personal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalbevik.commonlibrary.widget.RoundImageView
import com.zero.personal.R

import org.jetbrains.anko.find

class ManageMemberAdapter(private val context: Context,private val isShow:Boolean):RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var selects  = ArrayList<Boolean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_member,parent,false)
        return ManageMemberViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
       if (holder is ManageMemberViewHolder){
           if (isShow){
               // Pads the list with false up to this position, so binding positions in any order
               // leaves selects[position] valid. Example: with size 1, binding position 3 adds
               // three entries.
               while (selects.size <= position) selects.add(false)
               holder.ivSelect.setImageResource(
                       if (selects[position]) R.drawable.icon_circle_select
                       else R.drawable.icon_circle_unselect
               )
               holder.ivSelect.setOnClickListener(object :View.OnClickListener{
                   override fun onClick(v: View?) {
                       // The icon is chosen from the old flag before the flip on the next line,
                       // which keeps the icon and the flag in step.
                       holder.ivSelect.setImageResource(
                               if (selects[position]) R.drawable.icon_circle_unselect
                               else R.drawable.icon_circle_select
                       )
                       selects[position] = !selects[position]
                   }
               })
           }else{
               holder.ivSelect.visibility= View.GONE
           }
       }
    }

    override fun getItemCount(): Int =4

    class ManageMemberViewHolder(view:View):RecyclerView.ViewHolder(view){
        val ivSelect  = view.find<ImageView>(R.id.ivSelect)
        val ivHeader  = view.find<RoundImageView>(R.id.ivHeader)
        val tvName = view.find<TextView>(R.id.tvName)
        val tvIdentity =  view.find<TextView>(R.id.tvIdentity)
    }
}
