/*
 * Shows a list of course entries in a RecyclerView, one item_on_line row per
 * OffLineCourse.CourseDataX in the given list. onCreateViewHolder inflates that one layout into a
 * HeaderViewHolder for every view type, and onBindViewHolder fills it from the item at that
 * position: cover image, tags in a flow layout, live time, course type, teacher line, titles and a
 * price block chosen from type and sumStatus. A tap on the row opens a detail web page built from
 * the item's goodsId. The list is held by reference, and a null list counts as zero rows.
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
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.coder.hydf.R
import com.coder.hydf.data.OffLineCourse
import com.dalbevik.commonlibrary.ext.deleteZero
import com.dalbevik.commonlibrary.ext.loadCorner
import com.dalbevik.commonlibrary.ext.web
import com.dalbevik.commonlibrary.util.CornerUtil
import com.dalbevik.commonlibrary.util.FieldsUtil
import com.dalbevik.commonlibrary.util.ScreenUtils
import com.dalbevik.commonlibrary.util.Utils
import com.dalbevik.commonlibrary.widget.FlowLayout

class OnLineAdapter(
    private val context: Context,
    private val data: MutableList<OffLineCourse.CourseDataX>?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * There is only one row layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.item_on_line, parent, false)
        return HeaderViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // A null list reports zero rows, so no bind runs against it.
        return data?.size ?: 0
    }

    override fun getItemId(position: Int): Long {
        // The id comes from the item's hashCode, so two equal items share an id; a null list makes
        // the !! throw.
        return data!![position].hashCode().toLong()
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            // This holder is bound once and not reused, because the branches below only ever hide
            // views and never show them again; reuse would carry a row's hidden live time, type or
            // teacher views into another row.
            holder.setIsRecyclable(false)
            //给子控件赋值
            val strings = ArrayList<String>()
            //课程图片
            if (data!![position].coverImg != null) {
                // Loads the cover with 4-unit rounded corners and a placeholder, then clips the
                // view's outline to 4dp as well.
                holder.ivPractice.loadCorner(
                    context,
                    data[position].coverImg ?: "",
                    4,
                    R.drawable.icon_hanyuan_default_placeholder
                )
                CornerUtil.clipViewCornerByDp(holder.ivPractice, ScreenUtils.dp2px(4f))
            }
            //标签
            for (i in 0 until data[position].tagList?.size!!) {
                // Tag names are copied in order into strings, which later feeds the flow layout; a
                // null tagList makes the !! above throw.
                strings.add(i, data[position].tagList[i].tagName)
            }
            //直播时间
            if (TextUtils.isEmpty(data[position].liveStreamingTime)) {
                // With no live time, the whole time block is dropped and the spacer view is shown
                // instead.
                holder.llTime.visibility = View.GONE
                holder.spaceView.visibility = View.VISIBLE
            } else {
                // The label is prefixed to the raw time string as given.
                holder.tvTime.text = "直播时间：" + data[position].liveStreamingTime
            }
            //课程类型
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

            //老师
            if (data[position].teacherList.isEmpty()) {
                // The teacher line depends on the count: empty hides it, one teacher shows "name
                // feature", and several show only names, each followed by two spaces, e.g. A and B
                // give "A  B  ".
                holder.tvIntro.visibility = View.GONE
            } else if (data[position].teacherList?.size == 1) {
                holder.tvIntro.text =
                    "${data[position].teacherList[0].teacherName}  ${data[position].teacherList[0].feature}"
            } else {
                var teahcers = ""
                for (i in 0 until data[position].teacherList.size) {
                    teahcers += "${data[position].teacherList[i].teacherName}  "
                }
                holder.tvIntro.text = teahcers
            }

            //标题
            holder.tvBigTitle.text = data[position].goodsName
            holder.tvSmallTitle.text = data[position].goodsTitle

            // The bold font is loaded from assets on each bind and applied below to the price,
            // currency and original-price views.
            val typeface = Typeface.createFromAsset(context.assets, "font/tg-type-bold.otf")
            when {
                (data[position].type == "1" && data[position].sumStatus == "0") || data[position].type == "2" -> {
                    if (data[position].discountPriceMin == "0" || data[position].discountPriceMin == "0.0") {
                        holder.tvPrice.text = "免费"
                        holder.tvPrice.visibility = View.GONE
                        holder.tvPriceStart.visibility = View.GONE
                        holder.tvPriceFree.visibility = View.VISIBLE
                        holder.tvDollar.visibility = View.GONE
                        holder.tvOriginalCost.visibility = View.GONE
                    } else {
                        holder.tvPrice.text = data[position].discountPriceMin?.deleteZero()
                        holder.tvDollar.visibility = View.VISIBLE
                        holder.tvOriginalCost.visibility = View.VISIBLE
                    }
                    holder.tv_qi_sign.visibility = View.GONE
                }
                (data[position].type == "1" && data[position].sumStatus == "1") || data[position].type == "3" -> {
                    if (data[position].discountPriceMin == "0.0") {
                        holder.tvPrice.text = "0"
                    } else {
                        holder.tvPrice.text = data[position].discountPriceMin?.deleteZero()
                    }
                    holder.tv_qi_sign.visibility = View.VISIBLE
                    holder.tvDollar.visibility = View.VISIBLE
                    holder.tvOriginalCost.visibility = View.GONE
                }
            }
            holder.tvPrice.typeface = typeface
            holder.tvDollar.typeface = typeface
            holder.tvOriginalCost.typeface = typeface

            holder.tvOriginalCost.visibility = View.GONE
            // The original price text is still set and struck through.
            holder.tvOriginalCost.text = data[position].originalPriceMin.deleteZero()
            //中划线
            holder.tvOriginalCost.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

            //点击事件，跳转到课程或者直播详情
            holder.rlCourse.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A second tap in quick succession is ignored.
                    if (Utils.isFastDoubleClick()) {
                        return
                    }
                    // The literal placeholder ${businessId} in the shared URL template is replaced
                    // with this item's goodsId, case-sensitively, and the page is opened with
                    // resource type 5.
                    val url = FieldsUtil.buyGoodsDetailUrl.replace(
                        "\${businessId}",
                        data[position].goodsId,
                        ignoreCase = false
                    )
                    url.web(
                        context,
                        id = data[position].goodsId,
                        resourceType = 5
                    )
                }
            })

            //设置流式布局
            if (strings.size > 0) {
                // The flow layout is only filled when there is at least one tag; with none it
                // keeps its layout visibility.
                holder.flowLayout.visibility = View.VISIBLE
                holder.flowLayout.setAlignByCenter(1)
                holder.flowLayout.setAdapter(
                    strings,
                    R.layout.item_tag,
                    object : FlowLayout.ItemView<String>() {
                        override fun getCover(
                            item: String?,
                            holder: FlowLayout.ViewHolder?,
                            inflate: View?,
                            position: Int
                        ) {
                            // Each tag string becomes the text of the tvTag view in one item_tag
                            // cell.
                            holder?.setText(R.id.tvTag, item)
                        }
                    })
            }
        }
    }


    /**
     * Looks up each child view once at construction, so binding reads fields instead of searching
     * the view tree.
     */
    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivPractice:ImageView = view.findViewById(R.id.iv_practice) //课程图片
        val tvLeftTitle:TextView = view.findViewById(R.id.tv_left_title) //左侧标签
        val tvBigTitle:TextView = view.findViewById(R.id.tv_big_title) //大标题
        val tvSmallTitle:TextView = view.findViewById(R.id.tv_small_title) //小标题
        val tvPrice:TextView = view.findViewById(R.id.tv_price) //课程价格
        val tvOriginalCost:TextView = view.findViewById(R.id.tv_original_cost) //原价
        val rlCourse:RelativeLayout = view.findViewById(R.id.rlCourse) //课程或者直播条目
        val tvDollar:TextView = view.findViewById(R.id.tvDollar) //＄符号
        val flowLayout:FlowLayout = view.findViewById(R.id.flowLayout) //流式布局
        val tv_qi_sign:TextView = view.findViewById(R.id.tv_qi_sign) //起标志
        val customLayout:TextView = view.findViewById(R.id.customLayout) //自定义标签
        val tvState:TextView = view.findViewById(R.id.tvState) //状态
        val tvServerCompany:TextView = view.findViewById(R.id.tvServerCompany) //服务企业个数
        val tvPerson:TextView = view.findViewById(R.id.tvPerson)
        val tvIntro:TextView = view.findViewById(R.id.tvIntro) //老师
        val llServerCompany:RelativeLayout = view.findViewById(R.id.llServerCompany) //服务企业
        val tvTime:TextView = view.findViewById(R.id.tvTime) //直播时间
        val tvPriceStart:TextView = view.findViewById(R.id.tvPriceStart) //直播起标志
        val tvPriceFree:TextView = view.findViewById(R.id.tvPriceFree) //免费
        val llTime:LinearLayout = view.findViewById(R.id.llTime) //直播模块
        val spaceView:View = view.findViewById(R.id.view)
    }
}
