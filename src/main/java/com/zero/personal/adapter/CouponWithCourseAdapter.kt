/*
 * Shows a list of courses in a RecyclerView, with every row inflated from one item layout and held
 * by HeaderViewHolder, which looks up each child view once. onBindViewHolder reads the CourseDataX
 * at the row's position and fills in the cover, titles, live time, course type, tag text, student
 * count, teacher line and price. It hides each section whose source field is empty. The price area
 * is chosen from the type and sumStatus strings. Tapping a row opens the goods detail page, and
 * tag names go to a FlowLayout with CourseTagItemView as the item binder.
 */
package com.zero.personal.adapter

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalbevik.commonlibrary.ext.deleteZero
import com.dalbevik.commonlibrary.ext.load
import com.dalbevik.commonlibrary.ext.web
import com.dalbevik.commonlibrary.util.FieldsUtil
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.widget.FlowLayout
import com.zero.personal.R
import com.zero.personal.data.CourseDataX

class CouponWithCourseAdapter(private val context: Context, private val data: List<CourseDataX>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_course_on_line, parent, false)
        return HeaderViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so no bind or id lookup runs and the !! on data elsewhere
        // is never reached for it.
        return data?.size?:0
    }

    override fun getItemId(position: Int): Long {
        // The id comes from the item's hashCode, so two items that are equal by hashCode get the
        // same id.
        return data!![position].hashCode().toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            // Binding only ever hides views such as llTime, tvIntro or the divider and never shows
            // them again, so this stops a holder carrying one row's hidden state into another row.
            holder.setIsRecyclable(false)
            val list = arrayListOf<String>()
            if (data!![position].coverImg != null) {
                holder.ivPractice.load(data[position].coverImg!!)
            }
            // Tag names are copied in order into list, which later feeds the FlowLayout.
            for (i in 0 until data[position].tagList.size) {
                list.add(i, data[position].tagList[i].tagName)
            }
            // With no live time, the whole time row is hidden and the spacer view takes its place.
            if (TextUtils.isEmpty(data[position].liveStreamingTime)) {
                holder.llTime.visibility = View.GONE
                holder.spaceView.visibility = View.VISIBLE
            } else {
                holder.tvTime.text = "直播时间：${data[position].liveStreamingTime}"
            }
            if (TextUtils.isEmpty(data[position].courseType)) {
                holder.tvState.visibility = View.GONE
            } else {
                holder.tvState.text = data[position].courseType
            }
            if (TextUtils.isEmpty(data[position].courseTagContent)) {
                holder.customLayout.visibility = View.GONE
            } else {
                holder.customLayout.text = data[position].courseTagContent
            }
            if (TextUtils.isEmpty(data[position].courseStudentCount)) {
                holder.llServerCompany.visibility = View.GONE
            } else {
                holder.tvServerCompany.text = data[position].courseStudentCount
            }
            // With one teacher the line is the name, two spaces, then the feature; with several,
            // only names are joined, each followed by two spaces, e.g. "A  B  ".
            if (data[position].teacherList.isEmpty()) {
                holder.tvIntro.visibility = View.GONE
            } else if (data[position].teacherList.size == 1) {
                holder.tvIntro.text = "${data[position].teacherList[0].teacherName}  ${data[position].teacherList[0].feature}"
            } else {
                var str = ""
                for (i in 0 until data[position].teacherList.size) {
                    str = "$str${data[position].teacherList[i].teacherName}  "
                }
                holder.tvIntro.text = str
            }
            // The dashed divider is hidden only under the last row.
            if (position == data.size - 1) {
                holder.view_broken_line.makeGone()
            }
            holder.view_broken_line
            holder.tvBigTitle.text = data[position].goodsName
            holder.tvSmallTitle.text = data[position].goodsTitle
            // The bold font is loaded from assets on every bind and applied to the price, currency
            // and original-price views.
            val typeface = Typeface.createFromAsset(context.assets, "font/tg-type-bold.otf")
            // Type "1" with sumStatus "0", or type "2", gives a single price; type "1" with
            // sumStatus "1", or type "3", gives a starting price marked by tv_qi_sign. Any other
            // combination leaves the price views as they were.
            if ((data[position].type == "1" && data[position].sumStatus == "0") || data[position].type == "2") {
                // Only the exact strings "0" and "0.0" count as free, so "0.00" is shown as a
                // price.
                if (data[position].discountPriceMin != "0" && data[position].discountPriceMin != "0.0") {
                    holder.tvPrice.text = data[position].discountPriceMin?.deleteZero()
                    holder.tvDollar.visibility = View.VISIBLE
                    holder.tvOriginalCost.visibility = View.VISIBLE
                } else {
                    holder.tvPrice.text = "免费"
                    holder.tvPrice.visibility = View.GONE
                    holder.tvPriceStart.visibility = View.GONE
                    holder.tvPriceFree.visibility = View.VISIBLE
                    holder.tvDollar.visibility = View.GONE
                    holder.tvOriginalCost.visibility = View.GONE
                }
                holder.tv_qi_sign.visibility = View.GONE
            } else if ((data[position].type == "1" && data[position].sumStatus == "1") || data[position].type == "3") {
                // In the starting-price branch, "0.0" is written as "0"; every other value,
                // including "0", goes through deleteZero.
                if (data[position].discountPriceMin == "0.0") {
                    holder.tvPrice.text = "0"
                } else {
                    holder.tvPrice.text = data[position].discountPriceMin?.deleteZero()
                }
                holder.tv_qi_sign.visibility = View.VISIBLE
                holder.tvDollar.visibility = View.VISIBLE
                holder.tvOriginalCost.visibility = View.GONE
            }
            holder.tvPrice.typeface = typeface
            holder.tvDollar.typeface = typeface
            holder.tvOriginalCost.typeface = typeface
            holder.tvOriginalCost.visibility = View.GONE
            holder.tvOriginalCost.text = data[position].originalPriceMin.deleteZero()
            // This assigns the flags rather than adding to them, so any other paint flags on the
            // view are cleared, leaving strike-through and anti-aliasing.
            holder.tvOriginalCost.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            holder.rlCourse.setOnClickListener {
                // The escaped \${businessId} is a literal placeholder in the URL template,
                // replaced by this row's goodsId before the URL is passed to web.
                FieldsUtil.buyGoodsDetailUrl.replace("\${businessId}", data[position].goodsId).web(context)
            }
            // With no tags, the FlowLayout keeps the visibility it was inflated with.
            if (list.size > 0) {
                holder.flowLayout.visibility = View.VISIBLE
                // 居中绘制
                holder.flowLayout.setAlignByCenter(1)
                holder.flowLayout.setAdapter(
                    list,
                    R.layout.item_course_tag,
                    CourseTagItemView()
                )
            }
        }
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivPractice: ImageView = view.findViewById(R.id.iv_practice)
        val tvLeftTitle: TextView = view.findViewById(R.id.tv_left_title)
        val tvBigTitle: TextView = view.findViewById(R.id.tv_big_title)
        val tvSmallTitle: TextView = view.findViewById(R.id.tv_small_title)
        val tvPrice: TextView = view.findViewById(R.id.tv_price)
        val tvOriginalCost: TextView = view.findViewById(R.id.tv_original_cost)
        val rlCourse: RelativeLayout = view.findViewById(R.id.rlCourse)
        val tvDollar: TextView = view.findViewById(R.id.tvDollar)
        val flowLayout: FlowLayout = view.findViewById(R.id.flowLayout)
        val tv_qi_sign: TextView = view.findViewById(R.id.tv_qi_sign)
        val customLayout: TextView = view.findViewById(R.id.customLayout)
        val tvState: TextView = view.findViewById(R.id.tvState)
        val tvServerCompany: TextView = view.findViewById(R.id.tvServerCompany)
        val tvPerson: TextView = view.findViewById(R.id.tvPerson)
        val tvIntro: TextView = view.findViewById(R.id.tvIntro)
        val llServerCompany: RelativeLayout = view.findViewById(R.id.llServerCompany)
        val tvTime: TextView = view.findViewById(R.id.tvTime)
        val tvPriceStart: TextView = view.findViewById(R.id.tvPriceStart)
        val tvPriceFree: TextView = view.findViewById(R.id.tvPriceFree)
        val llTime: LinearLayout = view.findViewById(R.id.llTime)
        val spaceView: View = view.findViewById(R.id.view)
        val view_broken_line: View = view.findViewById(R.id.view_broken_line)
    }

}
