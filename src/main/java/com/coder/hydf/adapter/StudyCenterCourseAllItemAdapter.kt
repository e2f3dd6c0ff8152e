/*
 * Binds each StudyCenterData.X entry to a course card: cover image, up to two tag chips, title,
 * enterprise name, teacher line, a new badge and, for offline courses, a time and location line
 * with a status label. onCreateViewHolder inflates item_study_center_course into a
 * StudyOnLineViewHolder, and onBindViewHolder fills it, passing offline rows to
 * showCourseStateWithTimeAddress. refreshNewTag sets a one-shot flag. The next bound row still
 * marked new uses up that flag: its mark is cleared in the shared list, FieldsUtil.courseCount is
 * decremented, and local broadcasts are sent.
 */
package com.coder.hydf.adapter

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.Html
import android.text.TextPaint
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
import com.dalbevik.commonlibrary.ext.getDateToString
import com.dalbevik.commonlibrary.ext.loadCorner
import com.dalbevik.commonlibrary.util.CornerUtil
import com.dalbevik.commonlibrary.util.FieldsUtil
import com.dalbevik.commonlibrary.util.ScreenUtils
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.dalbevik.commonlibrary.widget.FlowLayout

import org.jetbrains.anko.find
import org.jetbrains.anko.setTextColorResource

/**
 *    desc   :课程列表适配器
 */
class StudyCenterCourseAllItemAdapter(private val context: Activity, private val data: List<StudyCenterData.X>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * One-shot flag set by refreshNewTag and cleared by the first bind that finds a row with
     * newCourseFlg "1", so each call clears at most one row's new mark.
     */
    private var mIsNerTag: Boolean = false
    /**
     * Shared across binds and written only in the single-teacher case, so it holds whatever the
     * last such row produced.
     */
    private var teacherNameStr: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate (R.layout.item_study_center_course, parent, false)
        return StudyOnLineViewHolder(view)
    }

    /**
     * A null list gives zero items, so onBindViewHolder is never reached with null data and its
     * data!! holds.
     */
    override fun getItemCount(): Int = data?.size ?: 0


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StudyOnLineViewHolder) {
            // Holders are not reused, so state left by an earlier bind does not carry over to
            // another row; for example, flowLayout is only ever made visible here.
            holder.setIsRecyclable(false)
            val dataList = mutableListOf<String>()
            // The image is loaded only for a non-empty firstImg; otherwise ivPractice keeps what
            // the layout inflated.
            data!![position].goods.firstImg?.let {
                if (it.isNotEmpty()) {
                    holder.ivPractice.loadCorner(context,data[position].goods?.firstImg ?: ""
                            ,4,R.drawable.image_placeholder_video
                    )

                    CornerUtil.clipViewCornerByDp(holder.ivPractice, ScreenUtils.dp2px(4f))
                }
            }
            // Only the first two tag names are copied; a list of five tags yields entries at
            // indices 0 and 1, and an empty or null list leaves dataList empty, so the flow layout
            // is not set up.
            val tagList = data[position].goods.tagList
            if (tagList != null && tagList.isNotEmpty()) {
                val size = tagList.size
                for (index in 0 until size) {
                    //最多显示两个tag
                    if (index < 2) {
                        dataList.add(index, tagList[index].tagName)
                    }
                }
            }
            val paint: TextPaint = holder.tvTitle.paint
            paint.isFakeBoldText = true
            val paint1 = holder.tvStatus.paint
            paint1.isFakeBoldText = true
            //课程名称
            holder.tvTitle.text = data[position].goods.goodsName ?: ""
            //企业课程：courseType 为 2 时显示企业名称
            if (data[position].courseType != null && data[position].courseType == 2) {
                holder.llCompanyCreate.makeVisible()
                holder.tvCompanyName.text = data[position].enterpriseName

            } else {
                holder.llCompanyCreate.makeGone()
            }
            //展示新增
            if (data[position].newCourseFlg == "1") {
                holder.llNewAdd.visibility = View.VISIBLE
            } else {
                holder.llNewAdd.visibility = View.GONE
            }

            //老师信息
            if (data[position].goods.teacherList.isEmpty()) {
                holder.tvIntro.visibility = View.GONE
            } else if (data[position].goods.teacherList.size == 1) {
                // The HTML entities and font tag render as spacing and a grey separator once
                // passed through Html.fromHtml.
                teacherNameStr = data[position].goods.teacherList[0].teacherName + "&#8194;<font color='#E7E7E7'>|</font>&#8194;" + data[position].goods.teacherList[0].feature
                // API 24 and above take the explicit legacy mode; older devices fall back to the
                // deprecated one-argument overload.
                holder.tvIntro.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(teacherNameStr, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    @Suppress("DEPRECATION")
                    Html.fromHtml(teacherNameStr)
                }
            } else {
                var teacherNames = ""
                val size = data[position].goods.teacherList.size
                // Every name except the last gets a trailing separator. At the last index the text
                // is rendered and the loop stops, so three teachers A, B, C give "A | B | C".
                for (index in 0 until size) {
                    if (index == data[position].goods.teacherList.size - 1) {
                        teacherNames = teacherNames + data[position].goods.teacherList[index].teacherName
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            holder.tvIntro.text = Html.fromHtml(teacherNames, Html.FROM_HTML_MODE_LEGACY)
                        } else {
                            @Suppress("DEPRECATION")
                            holder.tvIntro.text = Html.fromHtml(teacherNames)
                        }
                        break
                    } else {
                        teacherNames = teacherNames + data[position].goods.teacherList[index].teacherName + "&#8194;<font color='#E7E7E7'>|</font>&#8194;"
                    }
                }
            }
            ///更新NewTag
            if (mIsNerTag && data[position].newCourseFlg == "1") {
                data[position].newCourseFlg = "0"
                FieldsUtil.courseCount = FieldsUtil.courseCount - 1

                // When the decrement brings the global count to exactly 0, for example from 1 to
                // 0, a "course_count_show_icon" broadcast is sent before the update broadcast.
                if (FieldsUtil.courseCount == 0) { //所有新标都已消失时发送广播
                    LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("course_count_show_icon"))
                }
                //刷新数据
                val intent = Intent()
                intent.action = "course_count_update"
                // Listeners of "course_count_update" receive the cleared course's goodsId as the
                // extra.
                intent.putExtra("goodsId", data[position].goods.goodsId)
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                holder.llNewAdd.visibility = View.GONE
                mIsNerTag = false
            }
            if (dataList.size > 0) {
                holder.flowLayout.visibility = View.VISIBLE
                holder.flowLayout.setAlignByCenter(1)

                holder.flowLayout.setAdapter(dataList, R.layout.item_study_center_flow_tag, object : FlowLayout.ItemView<String?>() {
                    override fun getCover(item: String?, holder: FlowLayout.ViewHolder?, inflate: View, position: Int) {
                        holder?.setText(R.id.tvTag, item)
                    }
                })
            }

            /// 线下课新增时间 地点 && 课程状态
            if (data[position].goods.cateTwo == "kc_offline") {
                if (!data[position].goods.projectTemplateId.isNullOrEmpty()) {
                    holder.tvIntro.makeGone()
                    holder.ll_courseState_timeAddress.makeGone()
                } else {
                    holder.tvIntro.makeVisible()
                    holder.ll_courseState_timeAddress.makeVisible()
                    showCourseStateWithTimeAddress(holder, position)
                }
            } else {
                holder.ll_courseState_timeAddress.makeGone()
            }
        }
    }


    private fun showCourseStateWithTimeAddress(holder: StudyOnLineViewHolder, position: Int) {
        // The date range is shown only when both start and end times are non-empty, each formatted
        // by getDateToString; otherwise the time reads as pending.
        var timeAddress = if (!data?.get(position)?.goods?.startClassTime.isNullOrEmpty() &&
            data?.get(position)?.goods?.endClassTime.isNullOrEmpty().not()) {
            "时间：" + data?.get(position)?.goods?.startClassTime?.getDateToString() + "—" +
                    data?.get(position)?.goods?.endClassTime?.getDateToString() + "&#8194;<font color='#E7E7E7'>/</font>&#8194;地点："
        } else {
            "时间：待定 &#8194;<font color='#E7E7E7'>/</font>&#8194;地点："
        }
        // An empty or null city is shown as pending, so the text always ends with a location
        // value.
        timeAddress += if (TextUtils.isEmpty(data?.get(position)?.goods?.city)) "待定" else data?.get(position)?.goods?.city
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.tvTimeAndAddress.text = Html.fromHtml(timeAddress, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            holder.tvTimeAndAddress.text = Html.fromHtml(timeAddress)
        }
        // States 1, 2 and 3 each set a label, text colour and background; any other value,
        // including null, leaves tvStatus unchanged.
        when (data?.get(position)?.goods?.courseState) {
            1 -> {
                holder.tvStatus.text = "未开始"
                holder.tvStatus.setTextColorResource(R.color.color_A5A5A5)
                holder.tvStatus.setBackgroundResource(R.drawable.shape_corner_10dp_f6f8fa_topleft_bottomleft_bottomright)
            }

            2 -> {
                holder.tvStatus.text = "上课中"
                holder.tvStatus.setTextColorResource(R.color.color_FF8807)
                holder.tvStatus.setBackgroundResource(R.drawable.shape_corner_10dp_ffecd8_topleft_bottomleft_bottomright)
            }

            3 -> {
                holder.tvStatus.text = "已结束"
                holder.tvStatus.setTextColorResource(R.color.color_999999)
                holder.tvStatus.setBackgroundResource(R.drawable.shape_corner_10dp_f6f8fa_topleft_bottomleft_bottomright)
            }
        }
    }

    /**
     * 即时通知，更新NEW tag
     */
    fun refreshNewTag(isNewTag: Boolean) {
        // Takes effect only at the next bind; nothing here asks the RecyclerView to rebind.
        this.mIsNerTag = isNewTag
    }


    /**
     * Looks up all child views once per inflated card so bind calls reuse the references.
     */
    class StudyOnLineViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        //实操练习
        val ivPractice = view.find<ImageView>(R.id.ivPractice)
        /**
         * This ID is resolved from the com.dalbevik.track package's R class rather than the app's
         * own.
         */
        val tvTitle = view.find<TextView>(com.dalbevik.track.R.id.tvTitle)
        val rlStudyCenter = view.find<RelativeLayout>(R.id.rlStudyCenter)
        val flowLayout = view.find<FlowLayout>(R.id.flowLayout)
        val llCompanyCreate = view.find<LinearLayout>(R.id.ll_company_create)
        val tvCompanyName = view.find<TextView>(R.id.tv_company_name)
        val llNewAdd = view.find<LinearLayout>(R.id.ll_new_add)
        val tvIntro = view.find<TextView>(R.id.tvIntro)// 讲师简介
        val tvCourseDeadLine = view.find<TextView>(R.id.tv_dead_line)// 截止时间
        val tvTimeAndAddress = view.find<TextView>(R.id.tvTimeAndAddress)
        val tvStatus = view.find<TextView>(R.id.tvStatus)
        val ll_courseState_timeAddress = view.find<LinearLayout>(R.id.ll_courseState_timeAddress)

    }
}
