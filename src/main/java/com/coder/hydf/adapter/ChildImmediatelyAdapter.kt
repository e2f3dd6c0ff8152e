/*
 * Binds a list of course records to rows in a RecyclerView, each row showing price, cover, tags,
 * teachers and a timed sign-up state, and opening a detail page on tap. onCreateViewHolder
 * inflates one row layout and caches its child views in ChildImmediatelyViewHolder, and
 * onBindViewHolder fills them from the record at that position. Each bound row may run a Handler
 * loop on the binding thread that ticks once a second. The holder keeps that Handler so a later
 * bind can cancel its pending messages before starting a new one.
 */
package com.coder.hydf.adapter

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.coder.hydf.R
import com.coder.hydf.data.CourseData
import com.dalbevik.commonlibrary.enums.HyUrlCheckConfig
import com.dalbevik.commonlibrary.ext.deleteZero
import com.dalbevik.commonlibrary.ext.getStandardDate
import com.dalbevik.commonlibrary.ext.loadCourseRectZhanWeiBg
import com.dalbevik.commonlibrary.ext.web
import com.dalbevik.commonlibrary.util.FieldsUtil
import com.dalbevik.commonlibrary.util.Utils
import com.dalbevik.commonlibrary.widget.FlowLayout

/**
 * A null openCourseData gives an empty list through getItemCount, but onBindViewHolder assumes the
 * list is non-null once any item exists.
 */
class ChildImmediatelyAdapter(
    private val context: Context,
    private val openCourseData: List<CourseData>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Caches the row's views once per inflated layout so binding does no repeated lookups; tvTitle
     * is found through the com.dalbevik.track R class, not this module's.
     */
    class ChildImmediatelyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivCourse: ImageView = view.findViewById(R.id.iv_course)
        val tvName: TextView = view.findViewById(R.id.tvName)
        val tvTitle: TextView = view.findViewById(com.dalbevik.track.R.id.tvTitle)
        val tvTime: TextView = view.findViewById(R.id.tv_time)
        val tvEndTime: TextView = view.findViewById(R.id.tvEndTime)
        val flowLayout: FlowLayout = view.findViewById(R.id.flowLayout)!!
        val rlImmediately: RelativeLayout = view.findViewById(R.id.rl_immediately)!!
        val customLayout: TextView = view.findViewById(R.id.customLayout)!!
        val clState: TextView = view.findViewById(R.id.tvState)!!
        val tvPrice: TextView = view.findViewById(R.id.tvPrice)!!
        val tvState: TextView = view.findViewById(R.id.tvState)!!
        val tvServerCompany: TextView = view.findViewById(R.id.tvServerCompany)!!
        val tvPerson: TextView = view.findViewById(R.id.tvPerson)!!
        val tvIntro: TextView = view.findViewById(R.id.tvIntro)!!
        val llServerCompany: RelativeLayout = view.findViewById(R.id.llServerCompany)!!
        val tvDollar: TextView = view.findViewById(R.id.tvDollar)!!
        val tvPriceStart: TextView = view.findViewById(R.id.tvPriceStart)!!
        val tvPriceFree: TextView = view.findViewById(R.id.tvPriceFree)!!
        /**
         * Holds the Handler started by the last bind of this holder, so the next bind can clear
         * its queued ticks first.
         */
        var countdown: Handler? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.item_home_child_immediately, parent, false)
        return ChildImmediatelyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return openCourseData?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ChildImmediatelyViewHolder) {
            // While this flag is set, RecyclerView will not recycle this holder.
            holder.setIsRecyclable(false)
            val tagList = java.util.ArrayList<String>()
            // Copies tag names in order into a plain string list, which is the form
            // FlowLayout.setAdapter takes below.
            var size = openCourseData!![position].tagList.size
            for (i in 0 until size) {
                tagList.add(i,openCourseData[position].tagList[i].tagName)
            }
            // && binds tighter than ||, so this reads (type "1" and sumStatus "0") or type "2".
            if (openCourseData[position].type.equals("1") && openCourseData[position].sumStatus.equals("0")||openCourseData[position].type.equals("2")
                ) {
                // Both "0" and "0.0" count as free; any other value is shown through deleteZero
                // with the currency sign visible.
                if (!openCourseData[position].discountPriceMin.equals("0") &&
                    !openCourseData[position].discountPriceMin.equals("0.0")
                    ) {
                    holder.tvPrice.text = (openCourseData[position].discountPriceMin.deleteZero())
                    holder.tvDollar.visibility = View.VISIBLE
                } else {
                    holder.tvPrice.text = "免费"
                    holder.tvPrice.visibility = View.GONE
                    holder.tvPriceStart.visibility = View.GONE
                    holder.tvPriceFree.visibility = View.VISIBLE
                    holder.tvDollar.visibility = View.GONE
                }
            } else if (openCourseData[position].type.equals("1") && openCourseData[position].sumStatus.equals("1")||openCourseData[position].type.equals("3")) {
                if (openCourseData[position].discountPriceMin.equals("0.0")) {
                    holder.tvPrice.text = ("0")
                    holder.tvPriceStart.text = "起"
                } else {
                    holder.tvPrice.text =
                            (openCourseData[position].discountPriceMin.deleteZero())
                    holder.tvPriceStart.text = "起"
                }
                holder.tvDollar.visibility = View.VISIBLE
            }
            // The bold font is loaded from assets on every bind and applied to both the price and
            // the currency sign.
            val typeface = Typeface.createFromAsset(
                context.getAssets(),
                "font/tg-type-bold.otf"
            )
            holder.tvPrice.typeface = (typeface)
            holder.ivCourse.loadCourseRectZhanWeiBg(openCourseData[position].coverImg)
            holder.tvName.text = (openCourseData[position].goodsName)
            holder.tvDollar.typeface = typeface
            // Each optional text field follows the same rule: an empty or null value hides its
            // view, otherwise the text is set.
            if (TextUtils.isEmpty(openCourseData[position].courseType)) {
                holder.tvState.visibility = View.GONE
            } else {
                holder.tvState.text = (openCourseData[position].courseType)
            }
            if (TextUtils.isEmpty(openCourseData[position].courseTagContent)) {
                holder.customLayout.visibility = View.GONE
            } else {
                holder.customLayout.text = openCourseData[position].courseTagContent
            }
            if (TextUtils.isEmpty(openCourseData[position].courseStudentCount)) {
                holder.llServerCompany.visibility = View.GONE
            } else {
                holder.tvServerCompany.text =
                            (openCourseData[position].courseStudentCount)
            }

            // One teacher shows name, two spaces, then feature; several show names only, each
            // followed by two spaces, e.g. "A  B  ".
            if (openCourseData[position].teacherList.isEmpty()) {
                holder.tvIntro.visibility = View.GONE
            } else if (openCourseData[position].teacherList.size == 1) {
                holder.tvIntro.text = (openCourseData[position].teacherList[0].teacherName + "  " + openCourseData[position].teacherList[0].feature)
            } else {
                size = openCourseData[position].teacherList.size
                var intro = ""
                for (i in 0 until size) {
                    intro += openCourseData[position].teacherList[i].teacherName + "  "
                }
                holder.tvIntro.text = (intro)
            }

            holder.tvTitle.text = (openCourseData[position].goodsTitle)
            // Stops the countdown left from an earlier bind of this holder, so two loops never
            // write to the same views.
            holder.countdown?.removeCallbacksAndMessages(null)
            if(!TextUtils.isEmpty(openCourseData[position].uploadTime)) {
                // The time views stay hidden for 300 ms after binding, then the posted Runnable
                // shows them.
                holder.tvTime.visibility = View.INVISIBLE
                holder.tvEndTime.visibility = View.INVISIBLE
                holder.tvTime.postDelayed(object :Runnable{
                    override fun run() {
                        holder.tvTime.visibility = View.VISIBLE
                        holder.tvEndTime.visibility = View.VISIBLE
                    }

                }, 300)
                // Seconds left until the upload time
                var time = (openCourseData[position].uploadTime.toLong() - System.currentTimeMillis() / 1000)
                // The no-argument Handler uses the looper of the binding thread, so handleMessage
                // updates views on that thread.
                val handler = object : Handler() {
                    override fun handleMessage(msg: Message) {
                        super.handleMessage(msg)
                        // Each message lowers time by one before the check. With uploadTime 3 s
                        // ahead, the immediate first message leaves 2, then 1 and 0 follow a
                        // second apart, and the row closes about 2 s after binding. A past
                        // uploadTime closes it on the first message.
                        time -= 1
                        // The label shows the fixed upload time, not the seconds remaining.
                        holder.tvTime.text = (openCourseData[position].uploadTime.toLong().getStandardDate())
                        if (time > 0) {
                            // Each tick schedules the next, so the loop runs until time reaches
                            // zero or the holder's Handler is cleared.
                            sendEmptyMessageDelayed(1, 1000)
                        } else {
                            holder.tvEndTime.visibility = View.GONE
                            holder.tvTime.text = ("报名已截止")
                            // Hides the end-time view again after 500 ms, after the 300 ms reveal
                            // above has run.
                            holder.tvTime.postDelayed(object : Runnable {
                                override fun run() {
                                    holder.tvEndTime.visibility = View.GONE
                                }

                            }, 500)
                        }
                    }
                }
                holder.countdown = handler
                // The first tick runs without delay, so the label is filled as soon as the message
                // queue reaches it.
                handler.sendEmptyMessage(1)
            } else {
                holder.tvTime.visibility = View.INVISIBLE
                holder.tvEndTime.visibility = View.INVISIBLE
            }

            // With no tags, the FlowLayout's adapter is not set during this bind.
            if (tagList.size > 0) {
                holder.flowLayout.setAlignByCenter(1)
                holder.flowLayout.setAdapter(tagList, R.layout.item_tag, object : FlowLayout.ItemView<String>() {
                    override fun getCover(
                        item: String?,
                        holder: FlowLayout.ViewHolder?,
                        inflate: View?,
                        position1: Int
                    ) {
                        holder?.let {
                            holder.setText(R.id.tvTag, item)
                        }
                    }
                })
            }
            holder.rlImmediately.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Repeated taps that Utils.isFastDoubleClick rejects are ignored, so one tap
                    // opens one page.
                    if (Utils.isFastDoubleClick()) {
                        return
                    }
                    // Replaces the literal ${businessId} placeholder with the goodsId plus a
                    // pageName query. position is the one captured at bind time.
                    val url =FieldsUtil.buyGoodsDetailUrl.replace("\${businessId}",openCourseData[position].goodsId+"?pageName=courseDetail")

                    // Passes the URL through HyUrlCheckConfig.urlSpendStr with key "resourceType"
                    // and value "5", then opens the result with the web extension, which also
                    // receives the goodsId.
                    val tempUrl: String = HyUrlCheckConfig.urlSpendStr(url, "resourceType", "5")
                    tempUrl.web(context,null, openCourseData[position].goodsId,null)
                }
            })
        }
    }
}
