/*
 * Binds a list of research course items into RecyclerView rows, each inflated from item_course and
 * held in a ResearchViewHolder that caches its child views. onBindViewHolder reads the item at the
 * bound position and fills in the cover, name, title, price, status, tag text, student count,
 * teacher line and a flow of tag chips. It sets each view's visibility for every item because
 * holders are recycled between rows. Tapping a row logs a course_click event and opens the goods
 * detail page built from the item's goodsId.
 */
package com.coder.hydf.adapter

import android.content.Context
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
import com.coder.hydf.data.ResearchData
import com.dalbevik.commonlibrary.enums.HyUrlCheckConfig
import com.dalbevik.commonlibrary.ext.deleteZero
import com.dalbevik.commonlibrary.ext.loadCourseRectZhanWeiBg
import com.dalbevik.commonlibrary.ext.mobclickEvent
import com.dalbevik.commonlibrary.ext.web
import com.dalbevik.commonlibrary.util.CornerUtil
import com.dalbevik.commonlibrary.util.FieldsUtil
import com.dalbevik.commonlibrary.util.ScreenUtils
import com.dalbevik.commonlibrary.util.Utils
import com.dalbevik.commonlibrary.util.makeVisible
import com.dalbevik.commonlibrary.widget.FlowLayout

class ChildResearchAdapter(private val context: Context, private val courseResearchData: List<ResearchData>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ResearchViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course, parent, false))
    }

    override fun getItemCount(): Int {
        return courseResearchData?.size ?: 0
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ResearchViewHolder) {
            val tags = ArrayList<String>()
            // A null list counts as zero rows, so binding only runs when the list is non-null. Tag
            // names are copied in list order: add(k, …) at index k acts as an append because k
            // always equals the current size.
            for (k in courseResearchData!![position].tagList.indices) {
                tags.add(k, courseResearchData[position].tagList[k].tagName)
            }
            (holder).ivCourse.loadCourseRectZhanWeiBg(courseResearchData[position].coverImg)
            // Rounds the cover's corners with a 4 dp radius, converted to pixels for the current
            // screen density.
            CornerUtil.clipViewCornerByDp(holder.ivCourse, ScreenUtils.dp2px(4f))
            holder.tvName.text = courseResearchData[position].goodsName
            holder.tvTitle.text = courseResearchData[position].goodsTitle
            // The listener captures the bound position and is replaced on every bind, so a
            // recycled row opens its current item.
            holder.rlCourse.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    try {
                        // Repeated taps within the fast-double-click window are dropped, so the
                        // detail page is not opened twice.
                        if (Utils.isFastDoubleClick()) {
                            return
                        }
                        val map: MutableMap<String, String> = HashMap()
                        map["course_name"] = courseResearchData[position].goodsName
                        "course_click".mobclickEvent(context, map
                        )
                        // The literal ${businessId} placeholder in buyGoodsDetailUrl is replaced
                        // with the goodsId followed by ?pageName=courseDetail. For example,
                        // goodsId 42 turns the placeholder into 42?pageName=courseDetail.
                        // urlSpendStr is then given resourceType 5, and web opens the result with
                        // the goodsId as id.
                        HyUrlCheckConfig.urlSpendStr(
                            FieldsUtil.buyGoodsDetailUrl
                                .replace(
                                    "\${businessId}",
                                    "${courseResearchData[position].goodsId}" + "?pageName=courseDetail"
                                ), "resourceType", "5"
                        ).web(context, id = courseResearchData[position].goodsId)
                    } catch (e: Exception) {
                    }
                }
            })
            // The bold font is loaded from assets on each bind and applied to both the currency
            // sign and the price.
            val fontFace = Typeface.createFromAsset(context.assets, "font/tg-type-bold.otf")
            (holder).tvDollar.typeface = fontFace
            (holder).tvPrice.text = courseResearchData[position].discountPriceMin
            (holder).tvPrice.typeface = fontFace
            // Price display depends on the course type and its sum status
            if (courseResearchData[position].type == "1" && courseResearchData[position].sumStatus == "0" || courseResearchData[position].type == "2") {
                // Because && binds tighter than ||, this branch covers type 1 with sumStatus 0, or
                // any type 2. Only the exact strings "0" and "0.0" count as free: they hide the
                // price and currency sign and show the free label. A value such as "0.00" falls to
                // the else branch and is shown through deleteZero.
                if (courseResearchData[position].discountPriceMin == "0" || courseResearchData[position].discountPriceMin == "0.0") {
                    (holder).tvPrice.text = "免费"
                    (holder).tvPrice.visibility = View.GONE
                    (holder).tvPriceFree.visibility = View.VISIBLE
                    (holder).tvDollar.visibility = View.GONE
                } else {
                    (holder).tvPrice.text =
                        courseResearchData[position].discountPriceMin.deleteZero()
                    (holder).tvPrice.visibility = View.VISIBLE
                    (holder).tvPriceFree.visibility = View.GONE
                    (holder).tvDollar.visibility = View.VISIBLE
                }
                (holder).tvPriceStart.visibility = View.GONE
            } else if (courseResearchData[position].type == "1" && courseResearchData[position].sumStatus == "1" || courseResearchData[position].type == "3") {
                // This branch covers type 1 with sumStatus 1, or any type 3, and always shows the
                // price with the start suffix. "0.0" becomes "0", while "0" goes through
                // deleteZero. When neither branch matches, the price views keep the visibility set
                // by the layout or by a previous binding.
                if (courseResearchData[position].discountPriceMin == "0.0") {
                    (holder).tvPrice.text = "0"
                    (holder).tvPriceStart.text = "起"
                } else {
                    (holder).tvPrice.text = courseResearchData[position].discountPriceMin.deleteZero()
                    (holder).tvPriceStart.text = "起"
                }
                (holder).tvPrice.visibility = View.VISIBLE
                (holder).tvPriceFree.visibility = View.GONE
                (holder).tvPriceStart.makeVisible()
                (holder).tvDollar.visibility = View.VISIBLE
            }
            // Each optional text below hides its view when empty or null and shows it otherwise,
            // so a recycled row does not keep a previous item's label.
            if (TextUtils.isEmpty(courseResearchData[position].courseType)) {
                (holder).tvState.visibility = View.GONE
            } else {
                (holder).tvState.text = courseResearchData[position].courseType
                (holder).tvState.visibility = View.VISIBLE
            }
            if (TextUtils.isEmpty(courseResearchData[position].courseTagContent)) {
                holder.customLayout.visibility = View.GONE

            } else {
                holder.customLayout.text = courseResearchData[position].courseTagContent
                holder.customLayout.visibility = View.VISIBLE
            }
            // The student count is written into tvServerCompany, but visibility is toggled on its
            // enclosing llServerCompany row.
            if (TextUtils.isEmpty(courseResearchData[position].courseStudentCount)) {
                (holder).llServerCompany.visibility = View.GONE
            } else {
                (holder).tvServerCompany.text = courseResearchData[position].courseStudentCount
                (holder).llServerCompany.visibility = View.VISIBLE
            }
            // Reset to visible first, since a recycled holder may have hidden it for an item with
            // no teachers.
            holder.tvIntro.visibility = View.VISIBLE
            if (courseResearchData[position].teacherList.isEmpty()) {
                holder.tvIntro.visibility = View.GONE
            } else if (courseResearchData[position].teacherList.size == 1) {
                (holder).tvIntro.text =
                    courseResearchData[position].teacherList[0].teacherName + "  " + courseResearchData[position].teacherList[0].feature
            } else {
                // Two or more teachers show names only, each followed by two spaces and without
                // features: teachers A and B give "A  B  ". A single teacher instead shows name,
                // two spaces and feature.
                var s = ""
                var j = 0
                val size = courseResearchData[position].teacherList.size
                while (j < size) {
                    s += courseResearchData[position].teacherList[j].teacherName + "  "
                    j++
                }
                holder.tvIntro.text = s
            }
            // One chip is inflated from item_tag per tag name, and getCover writes each name into
            // tvTag. With no tags the whole flow is hidden.
            if (tags.size > 0) {
                (holder).flowLayout.visibility = View.VISIBLE
                (holder).flowLayout.setAlignByCenter(1)
                (holder).flowLayout.setAdapter(tags,
                    R.layout.item_tag,
                    object : FlowLayout.ItemView<String>() {

                        override fun getCover(
                            item: String,//data
                            holder: FlowLayout.ViewHolder?,//view holder
                            inflate: View,//inflate view
                            position: Int
                        ) {
                            holder?.setText(R.id.tvTag, item)
                        }
                    })
            } else {
                (holder).flowLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Looks up every child view once when the holder is created, so binding only assigns text,
     * images and visibility.
     */
    class ResearchViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivCourse: ImageView = view.findViewById(R.id.iv_course)
        val tvName: TextView = view.findViewById(R.id.tvName)
        val tvTitle: TextView = view.findViewById(com.dalbevik.track.R.id.tvTitle)
        val flowLayout: FlowLayout = view.findViewById(R.id.flowLayout)
        val rlCourse: RelativeLayout = view.findViewById(R.id.rlCourse)
        val customLayout: TextView = view.findViewById(R.id.customLayout)
        val tvPrice: TextView = view.findViewById(R.id.tvPrice)
        val tvState: TextView = view.findViewById(R.id.tvState)
        val tvServerCompany: TextView = view.findViewById(R.id.tvServerCompany)
        val tvPerson: TextView = view.findViewById(R.id.tvPerson)
        val tvIntro: TextView = view.findViewById(R.id.tvIntro)
        val tvDollar: TextView = view.findViewById(R.id.tvDollar)
        val llServerCompany: RelativeLayout = view.findViewById(R.id.llServerCompany)
        val tvPriceStart: TextView = view.findViewById(R.id.tvPriceStart)
        val tvPriceFree: TextView = view.findViewById(R.id.tvPriceFree)
    }
}
