/*
 * Shows a fixed list of three invoice rows inflated from item_invoice, where tapping a row's
 * llItem container shows one shared InvoiceDetailsPop. The popup is created on the first tap and
 * reused for every row afterwards, so all rows open the same instance.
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
import com.zero.personal.pop.InvoiceDetailsPop

import org.jetbrains.anko.find

class InvoiceAdapter(private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Built on first access with the adapter's context, so nothing is constructed until a row is
     * tapped.
     */
    private val pop:InvoiceDetailsPop by lazy { InvoiceDetailsPop(context) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_invoice,parent,false)
        return InvoiceViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InvoiceViewHolder){
            holder.llItem.setOnClickListener{
                pop.show()
            }
        }
    }

    override fun getItemCount(): Int =3

    class InvoiceViewHolder(view:View):RecyclerView.ViewHolder(view){
        val llItem  = view.find<LinearLayout>(R.id.llItem)
        val tvOrderCode = view.find<TextView>(R.id.tvOrderCode)
        val tvContent =  view.find<TextView>(R.id.tvContent)
        val tvQuantity = view.find<TextView>(R.id.tvQuantity)
        val tvPrice =  view.find<TextView>(R.id.tvPrice)
    }
}
