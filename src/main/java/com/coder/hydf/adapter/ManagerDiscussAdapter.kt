/*
 * Shows three fixed rows, each a split bar with left and right percentage labels. Binding posts a
 * task to the bar that runs 20 ms later. The task sets the bar's shares through the percent
 * extension and writes the returned left label, then transform derives the right label from it.
 */
package com.coder.hydf.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.coder.hydf.R
import com.dalbevik.commonlibrary.ext.percent
import com.dalbevik.commonlibrary.widget.CustomPercentView

class ManagerDiscussAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ManagerDiscussViewHolder(LayoutInflater.from(context).inflate(R.layout.item_manager_discuss, parent, false))
    }

    override fun getItemCount(): Int {
        return 3
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ManagerDiscussViewHolder) {
            // Left share grows with the position; the right side shows the remainder
            holder.customPercent.postDelayed(object : Runnable {
                override fun run() {
                    // Positions 0, 1 and 2 give left shares of 15, 25 and 35 out of 100.
                    val curPercent = 15 + 10 * position
                    val percent = holder.customPercent.percent(curPercent, 100 - curPercent)
                    holder.tvLeftPercent.text = percent
                    holder.tvRightPercent.text = transform(percent)
                }
            }, 20)
        }
    }

    /**
     * Strips the % sign and subtracts the value from 100, parsing it as a Double when the label
     * has a decimal point and as an Int otherwise. A label of "25%" gives 75 before formatting
     * with percent().
     */
    private fun transform(percent: String): String {
        if (percent.contains(".")) {
            return (100 - percent.replace("%", "").toDouble()).percent()
        }
        return (100 - percent.replace("%", "").toInt()).percent()
    }

    class ManagerDiscussViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val customPercent: CustomPercentView = view.findViewById(R.id.customPercent)
        val tvLeftPercent: TextView = view.findViewById(R.id.tvLeftPercent)
        val tvLeftDiscuss: TextView = view.findViewById(R.id.tvLeftDiscuss)
        val tvRightPercent: TextView = view.findViewById(R.id.tvRightPercent)
        val tvRightDiscuss: TextView = view.findViewById(R.id.tvRightDiscuss)

    }

}
