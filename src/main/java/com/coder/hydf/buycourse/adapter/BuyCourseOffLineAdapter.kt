/*
 * Binds a nullable list of offline courses to RecyclerView rows that are all inflated from
 * item_buy_course into HeaderViewHolder. onBindViewHolder fills the image, title, time and city
 * line, teacher line, price block and tag flow layout for a position, and sets a click listener
 * that opens a detail page built from the goods id. Tag names are stored per position in
 * listFlowlayout, which grows as positions are bound. Item ids mirror positions.
 */
package com.coder.hydf.buycourse.adapter

import android.annotation.SuppressLint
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
import com.dalbevik.commonlibrary.ext.deleteZero
import com.dalbevik.commonlibrary.ext.getDateToString
import com.dalbevik.commonlibrary.ext.loadCorner
import com.dalbevik.commonlibrary.ext.web
import com.dalbevik.commonlibrary.util.CornerUtil
import com.dalbevik.commonlibrary.util.FieldsUtil
import com.dalbevik.commonlibrary.util.ScreenUtils
import com.dalbevik.commonlibrary.util.Utils
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.dalbevik.commonlibrary.widget.FlowLayout

class BuyCourseOffLineAdapter(private val context: Context, private val data: List<OffLineCourse.CourseDataX>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Tag names per adapter position; the index is the position, and lower slots are padded with
     * empty lists so any bound position can be written.
     */
    private val listFlowlayout = ArrayList<ArrayList<String>>()

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates HeaderViewHolder, so this branch runs on every bind;
        // data is non-null here because getItemCount returns 0 for a null list, so no row is
        // bound.
        if (holder is HeaderViewHolder) {
            // Marks this holder as not recyclable, so RecyclerView keeps it rather than reusing it
            // for another position.
            holder.setIsRecyclable(false)
            holder.ivCourse.loadCorner(context, data!![position].firstImg, 4, R.drawable.image_placeholder_video)
            CornerUtil.clipViewCornerByDp(holder.ivCourse, ScreenUtils.dp2px(4F))

            holder.tvCourseTitle.text = data[position].goodsName
            holder.tvCourseInfo.text = data[position].goodsTitle

            // Null or empty projectTemplateId shows the time/address and intro lines; any other
            // value hides both. tvIntro can still be hidden below when the teacher list is empty.
            if (data[position].projectTemplateId.isNullOrEmpty()) {
                holder.tvTimeAndAddress.makeVisible()
                holder.tvIntro.makeVisible()
            } else {
                holder.tvTimeAndAddress.makeGone()
                holder.tvIntro.makeGone()
            }

            //上课时间和上课地点
            val startAndEnd = if(TextUtils.isEmpty(data[position].startClassTime)){
                "时间：待定  |  地点："
            }else{
                "时间：${data[position].startClassTime.getDateToString()}—${ data[position].endClassTime.getDateToString()}  |  地点："
            }
             // With both startClassTime and city empty, the time part and the place part both fall
             // back to the 待定 text.
             holder.tvTimeAndAddress.text = startAndEnd + if (TextUtils.isEmpty(data[position].city))    "待定" else data[position].city

            // An empty value hides the view; a non-empty one only sets the text and leaves
            // visibility as it is. The next two checks follow the same pattern.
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
                holder.tvServerCompany.visibility = View.GONE
            } else {
                holder.tvServerCompany.text = data[position].courseStudentCount
            }
            //老师
            if ( data[position].teacherList.isEmpty()) {
                holder.tvIntro.visibility = View.GONE
            } else {

                // One teacher shows name and feature joined by two spaces; several show names
                // only, each followed by two spaces, e.g. A and B give "A  B  ".
                if (data[position].teacherList.size == 1) {
                    holder.tvIntro.text =  data[position].teacherList[0].teacherName + "  "+ data[position].teacherList[0].feature
                } else {
                    var stringBuffer = ""
                    for (i in data[position].teacherList.indices) {
                        stringBuffer += data[position].teacherList[i].teacherName + "  "
                    }
                    holder.tvIntro.text = stringBuffer

                }
            }

            // && binds tighter than ||, so this is (type 1 and sumStatus 0) or type 2. A minimum
            // price of exactly "0" or "0.0" swaps the price views for the free label; any other
            // value goes through deleteZero.
            if (data[position].type == "1" && (data[position].sumStatus == "0") || data[position].type == "2") {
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
            } else if (data[position].type == "1" && (data[position].sumStatus == "1") || data[position].type == "3") {

                // Reached for (type 1 and sumStatus 1) or type 3: "0.0" is shown as "0", and the
                // tv_qi_sign marker is shown next to the price. Any other type and sumStatus pair
                // changes no price views here.
                if (data[position].discountPriceMin == "0.0")
                    holder.tvDiscountsPrice.text = "0"
                else
                    holder.tvDiscountsPrice.text = data[position].discountPriceMin?.deleteZero()

                holder.tv_qi_sign.visibility = View.VISIBLE
                holder.tvDollar.visibility = View.VISIBLE
                holder.tvStartPrice.visibility = View.GONE
            }


            // The font file is read from assets again on every bind.
            val typeFace = Typeface.createFromAsset(context.assets, "font/tg-type-bold.otf")
            holder.tvDiscountsPrice.typeface = typeFace
            holder.tvDollar.typeface = typeFace
            holder.tvStartPrice.typeface = typeFace
            // Runs after both price branches, so the original-price view is hidden at the end of
            // every bind, even where a branch above made it visible; its text and strike-through
            // are still set.
            holder.tvStartPrice.visibility = View.GONE
            holder.tvStartPrice.text = data[position].originalPriceMin
            holder.tvStartPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            holder.rlCourse.setOnClickListener {
                // Clicks are dropped while Utils.isFastDoubleClick returns true.
                if (Utils.isFastDoubleClick()) return@setOnClickListener
                // Replaces the literal ${businessId} placeholder in buyGoodsDetailUrl with
                // goodsId, then passes the URL to web together with goodsId and 5.
                FieldsUtil.buyGoodsDetailUrl.replace("\${businessId}", data[position].goodsId).web(
                    context,
                    null,
                    data[position].goodsId,
                    5
                )
            }

            val list = ArrayList<String>()
            if (data[position].tagList.isNullOrEmpty()) {
                holder.flowLayout.makeGone()
            } else {
                holder.flowLayout.makeVisible()
            }
            // Each index i equals the list's current size, so add(i, …) appends the names in tag
            // order.
            for (i in data[position].tagList.indices) {
                list.add(i, data[position].tagList[i].tagName)
            }
            // Pads the list until the position exists, e.g. size 2 and position 4 add three empty
            // lists (size 5), then slot 4 is replaced.
            while (listFlowlayout.size <= position) listFlowlayout.add(ArrayList())
            listFlowlayout[position] = list
            // The flow layout gets an adapter only when there are tags; with none it was hidden
            // just above.
            if (listFlowlayout[position].size > 0) { // Flowlayout 设置适配器
                holder.flowLayout.setAlignByCenter(1)
                holder.flowLayout.setAdapter(listFlowlayout[position], R.layout.item_tag, object :
                    FlowLayout.ItemView<String>() {
                    override fun getCover(item: String?, holder: FlowLayout.ViewHolder?, view: View?, position: Int) { // 为 FlowLayout 中的控件赋值
                        holder?.setText(R.id.tvTag, item)
                    }
                })
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows, so onBindViewHolder is never reached.
        return data?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_buy_course, parent, false)
        return HeaderViewHolder(view)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Looks up every view in the inflated row once, so binds reuse the references.
     */
    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivCourse: ImageView = view.findViewById(R.id.iv_course)
        val tvCourseTitle: TextView = view.findViewById(R.id.tv_course_title)
        val tvCourseInfo: TextView = view.findViewById(R.id.tv_course_info)
        val tvDiscountsPrice: TextView = view.findViewById(R.id.tv_discounts_price)
        val tvStartPrice: TextView = view.findViewById(R.id.tv_start_price)
        val rlCourse: RelativeLayout = view.findViewById(R.id.rlCourse)

        val flowLayout: FlowLayout = view.findViewById(R.id.flowLayout)
        val tvDollar: TextView = view.findViewById(R.id.tvDollar)
        val tv_qi_sign: TextView = view.findViewById(R.id.tv_qi_sign)

        val customLayout: TextView = view.findViewById(R.id.customLayout)
        val tvState: TextView = view.findViewById(R.id.tvState)
        val tvServerCompany: TextView = view.findViewById(R.id.tvServerCompany)

        val tvIntro: TextView = view.findViewById(R.id.tvIntro)
        val tvTimeAndAddress: TextView = view.findViewById(R.id.tvTimeAndAddress)


        val tvPriceFree: TextView = view.findViewById(R.id.tvPriceFree)

    }
}
