/*
 * Parcel-tracking timeline over four fixed rows, where the row position alone decides which
 * markers, spacers and text are shown. The first row gets a received-status icon. The second gets
 * a dot and sample text. The last gets an order icon and no connecting line below. After layout,
 * each row's vertical line is stretched to that row's height.
 */
package com.zero.personal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zero.personal.R

class ExpressDetailsAdapter(
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.item_express, parent, false)
        return ExpressDetailsViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ExpressDetailsViewHolder) {

            // The position checks are separate ifs, not else branches. Position 2 matches none and
            // keeps its earlier visibility values.
            if (position == 0) {
                holder.view5dp.visibility = View.GONE
                holder.view9dp.visibility = View.GONE
                holder.ivPoint.visibility = View.GONE
                holder.ivStatus.visibility = View.VISIBLE
                holder.ivStatus.setImageResource(R.drawable.icon_express_receive)
            }
            // In the second row the status text is replaced by a spacer view, and the dot takes
            // the place of the status icon.
            if(position==1){

                holder.tvStatus.visibility = View.GONE
                holder.viewTextMargin.visibility = View.VISIBLE

                holder.view5dp.visibility = View.VISIBLE
                holder.view9dp.visibility = View.VISIBLE
                holder.tvDescribe.text = "[上海市] 上海徐汇 [10000000000] 已揽收 "
                holder.ivPoint.visibility = View.VISIBLE
                holder.ivStatus.visibility = View.GONE
            }

            // Checked last so that, with itemCount 4, position 3 gets the end-of-timeline look. If
            // the count were 1 or 2, this block would override the first-row settings.
            if (position == itemCount - 1) {
                holder.ivPoint.visibility = View.GONE
                holder.ivStatus.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the line's space in the layout while not
                // drawing it below the final entry.
                holder.viewLine.visibility = View.INVISIBLE
                holder.view5dp.visibility = View.GONE
                holder.view9dp.visibility = View.VISIBLE
                holder.ivStatus.setImageResource(R.drawable.icon_express_order)
            }
            // Delayed by 200 ms so rlItem has been measured; reading its height during binding
            // could give 0. The cast needs viewLine's parent in item_express to be a
            // RelativeLayout.
            holder.viewLine.postDelayed({
                val params =
                    holder.viewLine.layoutParams as RelativeLayout.LayoutParams
                params.height = holder.rlItem.height
                holder.viewLine.layoutParams = params
            }, 200)
        }
    }

    /**
     * Fixed at four, so position 3 is always the last row.
     */
    override fun getItemCount(): Int = 4

    class ExpressDetailsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val viewLine: View = view.findViewById(R.id.viewLine)
        val rlItem: RelativeLayout = view.findViewById(R.id.rlItem)
        val tvStatus: TextView = view.findViewById(R.id.tvStatus)
        val ivPoint: ImageView = view.findViewById(R.id.ivPoint)
        val ivStatus: ImageView = view.findViewById(R.id.ivStatus)
        val view5dp: View = view.findViewById(R.id.view5dp)
        val view9dp: View = view.findViewById(R.id.view9dp)
        val tvDescribe: TextView = view.findViewById(R.id.tvDescribe)
        val viewTextMargin: View = view.findViewById(R.id.viewTextMargin)
    }
}
