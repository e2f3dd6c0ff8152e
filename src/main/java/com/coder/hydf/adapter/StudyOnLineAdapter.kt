/*
 * Binds each StudyCenterData.X entry to an item_study_on_line row, filling the cover, titles, live
 * time, course type, enterprise marker, new and expired badges, class size, teacher line and tag
 * chips. StudyOnLineViewHolder looks up the row views once, and onBindViewHolder fills them for
 * each position. The shared flag mIsNerTag, set through refreshNewTag, makes the next bound row
 * flagged new clear that flag in the data, decrement FieldsUtil.courseCount and send local
 * broadcasts. The flag then resets, so one refreshNewTag(true) clears at most one row.
 */
package com.coder.hydf.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.coder.hydf.R
import com.coder.hydf.data.StudyCenterData
import com.dalbevik.commonlibrary.ext.loadCorner
import com.dalbevik.commonlibrary.util.CornerUtil
import com.dalbevik.commonlibrary.util.FieldsUtil
import com.dalbevik.commonlibrary.util.ScreenUtils
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.dalbevik.commonlibrary.widget.FlowLayout

/**
 * 学习中心课程列表适配器
 */
class StudyOnLineAdapter(
    private val context: Context,
    private val data: List<StudyCenterData.X>?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When true, the next bound row whose newCourseFlg is "1" consumes it and loses its new mark.
     */
    private var mIsNerTag = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return StudyOnLineViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_study_on_line, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // A null list shows no rows instead of failing.
        return if (data != null) data.size else 0
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StudyOnLineViewHolder) {
            // Keeps this holder out of the recycle pool, so it is not reused for another position.
            // The branches below that only hide views (llTime, tvState, tvIntro) therefore start
            // from the inflated layout rather than another item's state.
            holder.setIsRecyclable(false)
            // Tag names are collected in tagList order and feed the FlowLayout at the end, only
            // when there is at least one.
            val tags = ArrayList<String>()

            // With a null coverImg the image view keeps its layout drawable. Otherwise the image
            // loads with corner value 4 and the default placeholder, and is then clipped to 4dp
            // corners.
            if (data!![position].goods.coverImg != null) {
                holder.ivPractice.loadCorner(
                    context,
                    data[position].goods.coverImg ?: "",
                    4,
                    R.drawable.icon_hanyuan_default_placeholder
                )
                CornerUtil.clipViewCornerByDp(holder.ivPractice, ScreenUtils.dp2px(4f))
            }

            for (k in data[position].goods.tagList.indices) {
                // Inserting at index k into a list that starts empty is an append, so the tags
                // keep their source order.
                tags.add(k, data[position].goods.tagList[k].tagName)
            }

            // An empty or null live time hides the whole time row.
            if (TextUtils.isEmpty(data[position].goods.liveStreamingTime)) {
                holder.llTime.visibility = View.GONE
            } else {
                holder.tvTime.text = "直播时间：" + data[position].goods.liveStreamingTime
            }
            holder.tvTitle.text = data[position].goods.goodsName
            holder.tvSmallTitle.text = data[position].goods.goodsTitle
            if (TextUtils.isEmpty(data[position].goods.courseType)) {
                holder.tvState.visibility = View.GONE
            } else {
                holder.tvState.text = data[position].goods.courseType
            }

            //企业创建课程标记
            if (data[position].courseType == 2){
                holder.llTime.makeGone()
                holder.llCompanyCreate.makeVisible()
                holder.tvCompanyName.text = data[position].enterpriseName
            }else {
                holder.llCompanyCreate.makeGone()
            }

            //是否是新课程
            if (data[position].newCourseFlg == "1") {
                holder.tvNewCourse.visibility = View.VISIBLE
            } else {
                holder.tvNewCourse.visibility = View.GONE
            }

            //是否过期
            if (data[position].isSeatExpired == "1"){
                if (holder.tvNewCourse.visibility == View.VISIBLE){
                    holder.tvCourseDeadLine.makeGone()
                } else {
                    holder.tvCourseDeadLine.makeVisible()
                }
            } else {
                holder.tvCourseDeadLine.makeGone()
            }

            // An empty or "0" class size displays as one learner. For example, "5" shows 支持5人学习.
            if (TextUtils.isEmpty(data[position].goods.classSum) || data[position].goods.classSum == "0") {
                holder.tvSupportPersonal.text = "支持1人学习"
            } else {
                holder.tvSupportPersonal.text =
                    "支持" + data[position].goods.classSum + "人学习"
            }
            // With no teachers the intro is hidden. With one teacher it shows the name and
            // feature, separated by two spaces. With several it shows only the names, each
            // followed by two spaces.
            if (data[position].goods.teacherList.isEmpty()) {
                holder.tvIntro.visibility = View.GONE
            } else if (data[position].goods.teacherList.size == 1) {
                holder.tvIntro.text =
                    data[position].goods.teacherList[0].teacherName + "  " + data[position].goods.teacherList[0].feature
            } else {
                var unitInfo = ""
                for (k in data[position].goods.teacherList.indices) {
                    unitInfo += data[position].goods.teacherList[k].teacherName + "  "
                }
                holder.tvIntro.text = unitInfo
            }

            if (mIsNerTag) {
                //将以前含有New标签的进行去除并更新
                if (data[position].newCourseFlg == "1") {
                    data[position].newCourseFlg = "0"

                    // FieldsUtil.courseCount is shared across the app, and the icon broadcast
                    // fires only when it lands exactly on 0. For example, a count of 1 goes to 0
                    // and sends it; a count of 3 goes to 2 and sends only the update below.
                    FieldsUtil.courseCount--
                    if (FieldsUtil.courseCount == 0) {
                        LocalBroadcastManager.getInstance(context)
                            .sendBroadcast(Intent("course_count_show_icon"))
                    }

                    // This is sent after every clear and carries the row's goodsId, so receivers
                    // can tell which course stopped being new.
                    Intent().apply {
                        action = "course_count_update"
                        putExtra("goodsId", this@StudyOnLineAdapter.data[position].goods.goodsId)
                        LocalBroadcastManager.getInstance(context).sendBroadcast(this)
                    }
                    holder.tvNewCourse.visibility = View.GONE
                    // Resetting here limits each refreshNewTag(true) to clearing a single row.
                    mIsNerTag = false
                }
            }

            // The tag strip is made visible only here, with center alignment mode 1 and one
            // item_tag view per name, whose tvTag shows the tag.
            if (tags.size > 0) {
                holder.flowLayout.visibility = View.VISIBLE
                holder.flowLayout.setAlignByCenter(1)
                holder.flowLayout.setAdapter(tags, R.layout.item_tag, object : FlowLayout.ItemView<String>() {
                    override fun getCover(item: String?, holder: FlowLayout.ViewHolder?, inflate: View?, position: Int) {
                        holder?.setText(R.id.tvTag, item)
                    }
                })
            }
        }
    }
    /**
     * Only stores the flag. The rows pick it up on their next bind, so the caller has to trigger a
     * rebind for it to take effect.
     */
    fun refreshNewTag(isNewTag: Boolean) {
        this.mIsNerTag = isNewTag
    }

    class StudyOnLineViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivPractice: ImageView = view.findViewById(R.id.ivPractice)
        val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        val rlStudyCenter: RelativeLayout = view.findViewById(R.id.rlStudyCenter)
        val flowLayout: FlowLayout = view.findViewById(R.id.flowLayout)
        val llTime: LinearLayout = view.findViewById(R.id.llTime)
        //直播时间
        val llCompanyCreate: LinearLayout = view.findViewById(R.id.ll_company_create)
        //企业创建
        val tvCompanyName: TextView = view.findViewById(R.id.tv_company_name)
        //创建公司名称
        val tvTime: TextView = view.findViewById(R.id.tvTime)
        val tvState: TextView = view.findViewById(R.id.tvState)
        val tvNewCourse: TextView = view.findViewById(R.id.tvNewCourse)
        val tvSupportPersonal: TextView = view.findViewById(R.id.tvSupportPersonal)
        val tvIntro: TextView = view.findViewById(R.id.tvIntro)
        val tvSmallTitle: TextView = view.findViewById(R.id.tvSmallTitle)
        val tvCourseDeadLine : TextView = view.findViewById(R.id.tv_dead_line)
        //课程是否过期
    }
}
