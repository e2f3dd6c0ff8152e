/*
 * Shows a nullable list of Row items as live-course cards. Every view holder is a CourseLiveVH
 * from one inflated layout, and it looks up its three child views once. onBindViewHolder reads the
 * row at each position to set the title, show or hide the flag and load the cover with 4 dp
 * corners. A null list gives zero items, so binding never runs.
 */
package com.coder.hydf.homepage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.coder.hydf.R
import com.coder.hydf.data.Row
import com.dalbevik.commonlibrary.ext.load
import com.dalbevik.commonlibrary.util.CornerUtil
import com.dalbevik.commonlibrary.util.ScreenUtils
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible

/**
 * 首页直播课Adapter
 */
class CourseLiveAdapter(private val context:Context,private val data:List<Row>?):RecyclerView.Adapter<ViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder =CourseLiveVH(LayoutInflater.from(context).inflate(R.layout.layout_item_course_live,parent,false))

    override fun getItemCount(): Int =data?.size?:0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when(holder) {
            is CourseLiveVH -> {
                // A missing row or title writes an empty string, which clears text left over from
                // a recycled holder.
                holder.tvCourseTitle.text = data?.get(position)?.title?:""
                // Only newFlage equal to 1 shows the flag. Null, 0 or any other value hides it, so
                // each bind resets the flag.
                if (data?.get(position)?.newFlage==1){
                    holder.tvFlag.makeVisible()
                }else{
                    holder.tvFlag.makeGone()
                }
                holder.ivCourseLiveCover.load(data?.get(position)?.coverImgUrl?:"")
                // dp2px converts 4 dp to pixels for the current screen, and the clip is applied
                // again on every bind.
                CornerUtil.clipViewCornerByDp(holder.ivCourseLiveCover, ScreenUtils.dp2px(4f))
            }
        }
    }


    class CourseLiveVH(view: View):ViewHolder(view){

        val ivCourseLiveCover:ImageView = view.findViewById(R.id.iv_courseLive_cover)
        val tvCourseTitle:TextView = view.findViewById(R.id.tv_course_title)
        val tvFlag:TextView = view.findViewById(R.id.tv_flag)

    }
}
