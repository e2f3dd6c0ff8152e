/*
 * Shows three order rows from item_order. Tapping a row's llItem opens OrderStatusActivity through
 * Anko's startActivity extension, with no extras, so every row opens the same screen. Each holder
 * looks up its row's text views once, when it is created.
 */
package com.zero.personal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zero.personal.R
import com.zero.personal.activitys.OrderStatusActivity

import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

class OrderAdapter(private val context: Context):RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_order,parent,false)
        return OrderViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is  OrderViewHolder){
            holder.llItem.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    context.startActivity<OrderStatusActivity>()
                }
            })
        }
    }

    override fun getItemCount(): Int =3

    /**
     * Each child is found once per holder, so binding does not repeat the lookups; Anko's find
     * casts the result to a non-null type and throws if the id is missing from item_order.
     */
    class OrderViewHolder(view:View):RecyclerView.ViewHolder(view){
        val llItem  = view.find<LinearLayout>(R.id.llItem)
        val tvOrderCode = view.find<TextView>(R.id.tvOrderCode)
        val tvContent =  view.find<TextView>(R.id.tvContent)
        val tvQuantity = view.find<TextView>(R.id.tvQuantity)
        val tvOrderStatus =  view.find<TextView>(R.id.tvOrderStatus)
        val tvPrice =  view.find<TextView>(R.id.tvPrice)
    }
}
