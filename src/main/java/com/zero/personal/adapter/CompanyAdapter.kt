/*
 * List of three fixed company rows, each with a circle marker that works as a single-choice
 * selector. The adapter keeps every marker view it has bound, tagged with its position, and a tap
 * repaints all of them against the chosen position. Binding re-reads the stored choice, so rows
 * bound later still show the right icon.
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

import com.dalbevik.commonlibrary.widget.RoundImageView
import com.zero.personal.R
import com.zero.personal.activitys.CompanyMemberActivity

import java.util.ArrayList

import org.jetbrains.anko.startActivity

class CompanyAdapter(
    private val context: Context,
    private val isSelect: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Grows by one entry per distinct ImageView instance bound, which is bounded by the number of
     * holders created, not the item count.
     */
    private var views: ArrayList<ImageView> = arrayListOf()
    /**
     * -1 matches no position, so every marker starts unselected.
     */
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.item_company, parent, false)
        return CompanyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CompanyViewHolder) {
            // The tag is rewritten on every bind, so a reused view is matched against the position
            // it now shows.
            if (!views.contains(holder.ivSelect)) views.add(holder.ivSelect)
            holder.ivSelect.tag = position
            holder.ivSelect.setImageResource(
                if (position == selectedPosition) R.drawable.icon_circle_select else R.drawable.icon_circle_unselect
            )
            // Markers are hidden when the adapter is built with isSelect true and shown otherwise.
            holder.ivSelect.visibility = if (isSelect) View.GONE else View.VISIBLE
            holder.ivSelect.setOnClickListener {
                imageSelect(position)
            }
            holder.llItem.setOnClickListener { context.startActivity<CompanyMemberActivity>() }
        }
    }

    /**
     * Repaints every tracked marker by tag. For example, tapping row 2 sets selectedPosition to 2,
     * the view tagged 2 gets the select icon and the views tagged 0 and 1 get the unselect icon.
     */
    private fun imageSelect(position: Int) {
        selectedPosition = position
        views.indices.forEach {
            views[it].setImageResource(
                if (views[it].tag == position) R.drawable.icon_circle_select else R.drawable
                    .icon_circle_unselect
            )
        }
    }

    /**
     * Fixed count, so the list always shows three rows whatever data exists.
     */
    override fun getItemCount(): Int = 3

    class CompanyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val llItem: LinearLayout = view.findViewById(R.id.llItem)
        val ivCircle: RoundImageView = view.findViewById(R.id.ivCircle)
        val tvAddress: TextView = view.findViewById(R.id.tvAddress)
        val tvIdentity: TextView = view.findViewById(R.id.tvIdentity)
        val ivSelect: ImageView = view.findViewById(R.id.ivSelect)
    }
}
