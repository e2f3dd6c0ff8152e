/*
 * Binds a list of offline courses into RecyclerView rows, each inflated from one course layout.
 * For every row, onBindViewHolder fills the title, teachers, time and place, tags and a price area
 * whose layout depends on the course's type and sumStatus. Tapping the row opens a detail URL
 * built from the course's goodsId. Each row's tag names are also stored in listFlowlayout at the
 * row's index before they are handed to the row's FlowLayout.
 */
package com.coder.hydf.adapter

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coder.hydf.R
import com.coder.hydf.data.OffLineCourse
import com.dalbevik.commonlibrary.ext.getDateToString
import com.dalbevik.commonlibrary.ext.load
import com.dalbevik.commonlibrary.ext.web
import com.dalbevik.commonlibrary.ext.deleteZero
import com.dalbevik.commonlibrary.util.FieldsUtil
import com.dalbevik.commonlibrary.widget.FlowLayout

/**
 * A null data list is treated as empty, so no rows are created and onBindViewHolder is never
 * reached with null data.
 */
class OffLineAdapter(
    private val context: Context,
    private val data: List<OffLineCourse.CourseDataX>?
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the tag names per adapter position. Binding pads it with empty lists so that an index
     * exists before it is overwritten.
     */
    private val listFlowlayout = arrayListOf<ArrayList<String>>()

    /**
     * Caches every view of one course row. Only this holder type is created, so the type check in
     * onBindViewHolder always passes.
     */
    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivCourse: ImageView = view.findViewById(R.id.iv_course)
        val tvCourseTitle:TextView=view.findViewById(R.id.tv_course_title)
        val tvCourseInfo:TextView=view.findViewById(R.id.tv_course_info)
        val tvName:TextView=view.findViewById(R.id.tv_name)
        val tvPosition:TextView=view.findViewById(R.id.tv_position)
        val tvDiscountsPrice:TextView=view.findViewById(R.id.tv_discounts_price)
        val tvStartPrice:TextView=view.findViewById(R.id.tv_start_price)
        val rlCourse:RelativeLayout=view.findViewById(R.id.rlCourse)
        val flowLayout: FlowLayout =view.findViewById(R.id.flowLayout)
        val tvDollar:TextView=view.findViewById(R.id.tvDollar)
        val tv_qi_sign:TextView=view.findViewById(R.id.tv_qi_sign)
        val customLayout: TextView = view.findViewById(R.id.customLayout)
        val tvState: TextView = view.findViewById(R.id.tvState)
        val tvServerCompany: TextView = view.findViewById(R.id.tvServerCompany)
        val tvPerson: TextView = view.findViewById(R.id.tvPerson)
        val tvIntro: TextView = view.findViewById(R.id.tvIntro)
        val tvTimeAndAddress: TextView = view.findViewById(R.id.tvTimeAndAddress)
        val tvPriceFree:TextView= view.findViewById(R.id.tvPriceFree)
        val tvPriceStart:TextView= view.findViewById(R.id.tvPriceStart)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_buy_course, parent, false)
        return HeaderViewHolder(view)
    }

    /**
     * With a null list this returns 0, which is what makes the later data!! calls non-throwing.
     */
    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            // Several branches below set views to GONE and never set them back to VISIBLE. Keeping
            // the holder out of recycling means a row hidden for one course is not reused for
            // another.
            holder.setIsRecyclable(false)
            holder.ivCourse.load(data!![position].firstImg)
            holder.tvCourseTitle.setText(data[position].goodsName)
            holder.tvCourseInfo.setText(data[position].goodsTitle)
            // The name and position fields are filled only for exactly one teacher; with zero or
            // several teachers they are hidden, and tvIntro carries the names instead.
            if (data[position].teacherList.size ==1){
                holder.tvName.setText(data[position].teacherList[0].teacherName)
                holder.tvPosition.setText(data[position].teacherList[0].feature)
            }else{
                holder.tvName.visibility=View.GONE
                holder.tvPosition.visibility=View.GONE
            }
            // Without a start time, the time is shown as pending. The city falls back to the same
            // pending text when empty, in both branches.
            if (data[position].startClassTime.isNullOrEmpty()){
                holder.tvTimeAndAddress.text = "时间：待定  |  地点："+ if (TextUtils.isEmpty(data[position].city))"待定" else data[position].city
            }else{
                holder.tvTimeAndAddress.text = "时间：" + data[position].startClassTime?.getDateToString() + "—" + data[position].endClassTime?.getDateToString()+ "  |  地点：" + if (TextUtils.isEmpty(data[position].city))"待定" else data[position].city
            }
            if (TextUtils.isEmpty(data[position].courseType)){
                holder.tvState.visibility = View.GONE
            }else{
                holder.tvState.setText(data[position].courseType)
            }
            if (TextUtils.isEmpty(data[position].courseTagContent)){
                holder.customLayout.visibility = View.GONE
            }else{
                holder.customLayout.setText(data[position].courseTagContent)
            }
            if (TextUtils.isEmpty(data[position].courseStudentCount)){
                holder.tvServerCompany.visibility = View.GONE
            }else{
                holder.tvServerCompany.setText(data[position].courseStudentCount)
            }
            if (data[position].teacherList.isEmpty()){
                holder.tvIntro.visibility= View.GONE
            } else if (data[position].teacherList.size ==1){
                holder.tvIntro.setText(data[position].teacherList[0].teacherName +"  "+data[position].teacherList[0].feature)
            }else {
                // Multiple teachers are joined with two spaces after each name, so teachers A and
                // B give "A  B  ", trailing spaces included.
                var teacherName = ""
                for (i in 0 until data[position].teacherList.size) {
                    teacherName = teacherName + data[position].teacherList[i].teacherName + "  "
                }
                holder.tvIntro.setText(teacherName)
            }
            // The first branch covers type "2", or type "1" with sumStatus "0". The second covers
            // type "3", or type "1" with sumStatus "1". Any other combination leaves the price
            // views as the layout defines them. Example: type "1" with sumStatus "0" and
            // discountPriceMin "0" shows only the free label.
            if ((data[position].type == "1" && data[position].sumStatus == "0") || data[position].type == "2") {
                if (data[position].discountPriceMin == "0" || data[position].discountPriceMin == "0.0") {
                    holder.tvDiscountsPrice.visibility = View.GONE
                    holder.tvDollar.visibility = View.GONE
                    holder.tvStartPrice.visibility = View.GONE
                    holder.tvPriceFree.visibility = View.VISIBLE
                } else {
                    holder.tvDiscountsPrice.text = data[position].discountPriceMin?.deleteZero()
                    holder.tvDollar.visibility = View.VISIBLE
                    holder.tvStartPrice.visibility = View.VISIBLE
                }
                holder.tv_qi_sign.visibility = View.GONE

            } else if ((data[position].type == "1" && data[position].sumStatus == "1") || data[position].type == "3") {
              // Only the exact string "0.0" is turned into "0" here. Every other value goes
              // through deleteZero.
              if (data[position].discountPriceMin == "0.0"){
                  holder.tvDiscountsPrice.setText("0")
                }else{
                  holder.tvDiscountsPrice.text = data[position].discountPriceMin?.deleteZero()
              }
                holder.tv_qi_sign.visibility = View.VISIBLE
                holder.tvDollar.visibility = View.VISIBLE
                holder.tvStartPrice.visibility = View.GONE
            }

            // The font is loaded from assets on every bind and applied to all three price views.
            val typeface = Typeface.createFromAsset(context.assets, "font/tg-type-bold.otf")
            holder.tvDiscountsPrice.typeface = typeface
            holder.tvDollar.typeface = typeface
            holder.tvStartPrice.typeface = typeface

            // This runs after both price branches, so the struck-through original price ends up
            // hidden whichever branch set it visible.
            holder.tvStartPrice.visibility= View.GONE
            holder.tvStartPrice.text =data[position].originalPriceMin
            // strike through the original price
            holder.tvStartPrice.paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
            holder.rlCourse.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val buyGoodsDetailUrl = FieldsUtil.buyGoodsDetailUrl
                    // The backslash keeps the dollar sign literal, so the text "${businessId}" in
                    // the URL template is replaced with this course's goodsId. The data is read
                    // again when tapped, not when bound.
                    val detailUrl = buyGoodsDetailUrl.replace("\${businessId}", data!![position].goodsId)
                    detailUrl.web(context)
                }
            })

            val list = arrayListOf<String>()
            for (i in 0 until data[position].tagList.size) {
                list.add(i, data[position].tagList[i].tagName)
            }
            // Binding position 3 into an empty list adds four empty lists (indices 0–3), then
            // replaces index 3 with this row's tags.
            while (listFlowlayout.size <= position) listFlowlayout.add(arrayListOf())
            listFlowlayout[position] = list
            // When a course has no tags, setAdapter is skipped, so the FlowLayout keeps whatever
            // it had from inflation.
            if (listFlowlayout[position].size > 0) {
                holder.flowLayout.setAlignByCenter(1)
                holder.flowLayout.setAdapter(listFlowlayout[position], R.layout.item_tag, object : FlowLayout.ItemView<String>() {
                    override fun getCover(item: String, holder: FlowLayout.ViewHolder?, inflate: View, position: Int) {
                        holder?.setText(R.id.tvTag, item)
                    }
                })
            }
        }
    }

    /**
     * The id is the row index, so it changes whenever items shift position.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
