/*
 * Shows logout reasons as a single-choice list of rows, each with a circle icon. Every bound icon
 * is kept in views and tagged with its position. Tapping a row runs select, which stores the
 * choice, repaints every tracked icon by comparing its tag, and then reports the position to
 * callBack.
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

import com.dalbevik.commonlibrary.interfaces.ICommonListPosition
import com.zero.personal.R

class LogoutCauseAdapter(
    private val context: Context,
    private val infos: ArrayList<String>,
    private val callBack: ICommonListPosition
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Collects each distinct icon view that has been bound, so select can repaint rows already on
     * screen without rebinding them.
     */
    private val views = ArrayList<ImageView>()
    /**
     * -1 means nothing is chosen yet, so every icon starts unselected.
     */
    private var selectedPosition = -1

    class LogoutViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivSelect: ImageView = view.findViewById(R.id.ivSelect)
        val tvContent: TextView = view.findViewById(R.id.tvContent)
        val llCause: LinearLayout = view.findViewById(R.id.llCause)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LogoutViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_logout_cause, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return infos.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LogoutViewHolder) {
            // Each icon is added once, and the tag is rewritten on every bind, so a reused icon is
            // matched against its current position.
            if (!views.contains(holder.ivSelect)) views.add(holder.ivSelect)
            holder.ivSelect.tag = position
            // Reading selectedPosition here gives rows bound after a tap the right icon.
            holder.ivSelect.setImageResource(
                if (position == selectedPosition) R.drawable.icon_circle_select else R.drawable.icon_circle_unselect
            )
            holder.tvContent.text = infos[position]
            holder.llCause.setOnClickListener {
                select(position)
            }
        }
    }

    /**
     * 选中选项
     * @param position  当前选择的哪项
     **/
    private fun select(position: Int) {
        selectedPosition = position
        // Only the icon whose tag equals position shows the selected circle; with position 2, the
        // icon tagged 2 is selected and all others are cleared.
        views.indices.forEach {
            views[it].setImageResource(
                if (views[it].tag == position) R.drawable.icon_circle_select else R.drawable.icon_circle_unselect
            )
        }
        // The callback runs after the icons are repainted.
        callBack.item(position)
    }
}
