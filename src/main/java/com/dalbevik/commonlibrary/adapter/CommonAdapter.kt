/*
 * Shows strings as centred text rows and keeps one row highlighted as the selection. Binding
 * records each distinct row view and tags it with its position. A click, or binding the row at
 * location, runs select. select recolours every recorded view by its tag, tells the optional
 * callback and stores the new location.
 */
package com.dalbevik.commonlibrary.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalbevik.commonlibrary.R
import com.dalbevik.commonlibrary.interfaces.ICommonListPosition

class CommonAdapter(
    private val context: Context,
    private val data: ArrayList<String>,
    private var location: Int = -1,
    private val callBack: ICommonListPosition? = null
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each bound TextView appears here once; a view reused for another row keeps its place in the
     * list with an updated tag.
     */
    private val textViews = ArrayList<TextView>()

    @SuppressLint("ResourceType")
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val textView = TextView(context)
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        textView.textSize = 15f
        textView.setTextColor(context.resources.getColor(R.color.color_999999))
        textView.gravity = Gravity.CENTER
        textView.layoutParams = layoutParams
        return CommonViewHolder(textView)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CommonViewHolder) {
            if (!textViews.contains(holder.textView)) textViews.add(holder.textView)
            // Resetting the tag and colour drops a recycled view's previous row and highlight.
            holder.textView.tag = position
            holder.textView.setTextColor(context.resources.getColor(R.color.color_999999))
            holder.textView.text = data[position]
            holder.textView.setOnClickListener { select(position) }
            // Rebinding the selected row highlights it again and calls the callback again; the
            // default -1 matches no row.
            if (location == position)
                select(position)
        }
    }

    private fun select(position: Int) {
        val size = textViews.size
        for (i in 0 until size) {
            textViews[i].setTextColor(
                context.resources.getColor(
                    if (textViews[i].tag == position) {
                        R.color.color_F89C5E
                    } else {
                        R.color.color_999999
                    }
                )
            )
        }
        callBack?.item(position)
        location = position
    }

    class CommonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView

        init {
            textView = view as TextView
        }
    }
}
