/*
 * Shows three selectable invoice rows and reports the selection to an InvoiceCallBack. Binding
 * records each row's checkmark view in imageViews and its flag in selects, and both lists are
 * indexed by adapter position. A tap flips one row's flag and icon, while allSelect toggles all
 * recorded rows at once; both paths then hand the whole selects list to the callback.
 */
package com.zero.personal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zero.personal.R
import com.zero.personal.interfaces.InvoiceCallBack
import com.zero.personal.pop.InvoiceDetailsPop

import org.jetbrains.anko.find

class InvoiceCanAdapter(private val context: Context, private val callback: InvoiceCallBack): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val pop:InvoiceDetailsPop by lazy { InvoiceDetailsPop(context) }

    private val imageViews = ArrayList<ImageView>()
    /**
     * Selection flag per position, false until tapped; it survives rebinding, so a recycled holder
     * shows the stored state.
     */
    private val selects = ArrayList<Boolean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_can_invoice,parent,false)
        return InvoiceViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InvoiceViewHolder){
           // On a rebind this replaces the older view at the slot. A first bind inserts instead,
           // and add at an index beyond the current size throws, so positions must first be bound
           // in order.
           if (position < imageViews.size) imageViews[position] = holder.ivSelect else imageViews.add(position,holder.ivSelect)
            if (position >= selects.size) selects.add(position,false)
            holder.ivSelect.setImageResource(if (selects[position]) R.drawable.icon_orange_select else R.drawable.icon_orange_unselect)
            holder.ivSelect.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    if (selects[position]){
                        holder.ivSelect.setImageResource(R.drawable.icon_orange_unselect)
                    }else{
                        holder.ivSelect.setImageResource(R.drawable.icon_orange_select)
                    }

                    // The flag is flipped after the icon so that the icon could be chosen from the
                    // old value.
                    selects[position]=!selects[position]


                    callback.invoiceSelect(selects)
                }

            })
        }
    }

    /**
     * Selects every item if any is unselected, otherwise clears all selections.
     */
    fun allSelect(){
        // Example: flags [true,false,true] contain a false, so every unselected row is turned on,
        // giving [true,true,true]; a second call finds no false and clears all three. Only rows
        // recorded in imageViews are changed.
        if (selects.contains(false)){
            for (view in imageViews){
                if (!selects[imageViews.indexOf(view)]){
                    selects[imageViews.indexOf(view)]=true
                    view.setImageResource(R.drawable.icon_orange_select)
                }
            }
        }else{
            for (view in imageViews){
                if (selects[imageViews.indexOf(view)]){
                    selects[imageViews.indexOf(view)]=false
                    view.setImageResource(R.drawable.icon_orange_unselect)
                }
            }
        }
        callback.invoiceSelect(selects)
    }

    override fun getItemCount(): Int =3

    class InvoiceViewHolder(view: View):RecyclerView.ViewHolder(view){
        val llItem  = view.find<LinearLayout>(R.id.llItem)
        val ivSelect = view.find<ImageView>(R.id.ivSelect)
        val tvOrderCode = view.find<TextView>(R.id.tvOrderCode)
        val tvContent =  view.find<TextView>(R.id.tvContent)
        val tvQuantity = view.find<TextView>(R.id.tvQuantity)
        val tvPrice =  view.find<TextView>(R.id.tvPrice)
    }
}
