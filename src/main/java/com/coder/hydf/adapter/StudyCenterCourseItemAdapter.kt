/*
 * Binds a list of study-center course entries to rows inflated from one item layout, filling in
 * the cover image, title, up to two tags, the enterprise row, teacher text and the new-course
 * badge. Offline courses without a project template also get a time-and-address line and a
 * coloured status pill from a private helper. The flag set through refreshNewTag is shared by
 * every bind: the first row bound afterwards whose new-course flag is "1" clears that flag,
 * decrements the shared course count in FieldsUtil, sends local broadcasts and turns the flag off.
 */
package com.coder.hydf.adapter

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.Html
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

import org.jetbrains.anko.setTextColorResource

/**
 * A null list gives zero items; onBindViewHolder asserts the list and each item's goods are
 * non-null once it runs.
 */
class StudyCenterCourseItemAdapter(private val context: Activity, private val data: List<StudyCenterData.X>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set only by refreshNewTag and reset after one row consumes it, so each call marks at most
     * one course as seen.
     */
    private var mIsNerTag = false
    /**
     * Holds the last single-teacher intro; every bind that takes the single-teacher branch
     * overwrites it.
     */
    private var teacherNameStr = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return StudyOnLineViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_study_center_course, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StudyOnLineViewHolder) {
            // Holders are never recycled, so branches that only show a view, such as the tag
            // layout, do not have to hide it again for other rows.
            holder.setIsRecyclable(false)
            // Collects at most two tag names, in list order: with tags A, B and C it holds A and
            // B.
            val flowTagData = arrayListOf<String>()
            if (!data!![position].goods?.firstImg.isNullOrEmpty()) {
                holder.ivPractice.loadCorner(
                    context, data!![position].goods!!.firstImg ?: "",
                   4,  R.drawable.image_placeholder_video
                )
                // Corners are clipped on the view as well as in the loaded image, with the same 4
                // dp radius for both.
                CornerUtil.clipViewCornerByDp(holder.ivPractice, ScreenUtils.dp2px(4f))
            }
            if (data!![position].goods!!.tagList != null && !data!![position].goods!!.tagList.isNullOrEmpty()) {
                val size = data!![position].goods!!.tagList!!.size
                for (i in 0 until size) {
                    if (i < 2) {
                        flowTagData.add(i, data!![position].goods!!.tagList!![i].tagName)
                    }
                }
            }
            holder.tvTitle.paint.isFakeBoldText = true
            holder.tvStatus.paint.isFakeBoldText = true
            holder.tvTitle.text = data!![position].goods!!.goodsName ?: ""

            // Only course type 2 shows the enterprise name; every other value hides the row.
            when (data!![position].courseType) {
                2 -> {
                    holder.llCompanyCreate.makeVisible()
                    holder.tvCompanyName.text = data!![position].enterpriseName
                }
                else -> {
                    holder.llCompanyCreate.makeGone()
                }
            }
            if (data!![position].newCourseFlg == "1") holder.llNewAdd.visibility =
                View.VISIBLE else holder.llNewAdd.visibility = View.GONE

            // The intro is hidden when there are no teachers; for offline courses without a
            // project template, a later step shows it again.
            if (data!![position].goods!!.teacherList.isEmpty()) {
                holder.tvIntro.visibility = View.GONE
            } else {
                // One teacher renders as name, a grey pipe, then the feature text, all parsed as
                // HTML.
                if (data!![position].goods!!.teacherList.size == 1) {
                    teacherNameStr =
                        data!![position].goods!!.teacherList[0].teacherName + "&#8194;<font color='#E7E7E7'>|</font>&#8194;" + data!![position].goods!!.teacherList[0].feature
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        holder.tvIntro.text = Html.fromHtml(teacherNameStr, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        holder.tvIntro.text = Html.fromHtml(teacherNameStr)
                    }
                } else {
                    // Several teachers are joined with the grey pipe separator, and the text is
                    // set when the last name is appended: A, B and C give "A | B | C", with no
                    // features.
                    var teacherNames = ""
                    val teacherName =
                        data!![position].goods!!.teacherList.size
                    for (i in 0 until teacherName) {
                        // The break only ends the loop after the last index, so the separator is
                        // never added after the final name.
                        if (i == data!![position].goods!!.teacherList.size - 1) {
                            teacherNames += data!![position].goods!!.teacherList[i].teacherName
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                holder.tvIntro.text = Html.fromHtml(teacherNames, Html.FROM_HTML_MODE_LEGACY)
                            } else {
                                holder.tvIntro.text = Html.fromHtml(teacherNames)
                            }
                            break
                        }
                        teacherNames += data!![position].goods!!.teacherList[i].teacherName + "&#8194;<font color='#E7E7E7'>|</font>&#8194;"
                    }
                }
            }

            // Runs only after refreshNewTag(true) and only for a course still flagged as new; it
            // writes "0" into the shared item, so a later bind of the same row shows no badge.
            if (mIsNerTag && data!![position].newCourseFlg == "1") {
                data!![position].newCourseFlg = "0"
                // For example, a count of 1 becomes 0 and then triggers the show-icon broadcast; a
                // count of 3 becomes 2 and sends only the update broadcast.
                FieldsUtil.courseCount = FieldsUtil.courseCount - 1
                if (FieldsUtil.courseCount == 0) {
                    LocalBroadcastManager.getInstance(context)
                            .sendBroadcast(Intent("course_count_show_icon"))
                }
                // The update broadcast carries the goods id so receivers can tell which course was
                // seen; it is sent whether or not the count reached zero.
                val intent = Intent()
                intent.action = "course_count_update"
                intent.putExtra("goodsId", data!![position].goods!!.goodsId)
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                holder.llNewAdd.visibility = View.GONE
                mIsNerTag = false
            }

            if (flowTagData.size > 0) {
                holder.flowLayout.visibility = View.VISIBLE
                holder.flowLayout.alignByCenter = 1
                holder.flowLayout.setAdapter(flowTagData, R.layout.item_study_center_flow_tag, object : FlowLayout.ItemView<String>() {
                    override fun getCover(item: String?, viewHolder: FlowLayout.ViewHolder?, view: View?, position: Int) {
                        viewHolder?.setText(R.id.tvTag, item)
                    }
                })
            }

            // Online courses never show the time/address row; offline courses show it only when
            // the project template id is empty, and hide the intro otherwise.
            if (data!![position].goods!!.cateTwo != "kc_offline") {
                holder.ll_courseState_timeAddress.makeGone()
            } else {
                if (!data!![position].goods!!.projectTemplateId.isNullOrEmpty()) {
                    holder.tvIntro.makeGone()
                    holder.ll_courseState_timeAddress.makeGone()
                } else {
                    holder.tvIntro.makeVisible()
                    holder.ll_courseState_timeAddress.makeVisible()
                    showCourseStateWithTimeAddress(holder, position)
                }
            }
        }
    }

    /**
     * Reads every field with safe calls, so missing goods data yields the "to be decided" texts
     * rather than an exception.
     */
    private fun showCourseStateWithTimeAddress(holder: StudyOnLineViewHolder, position: Int) {//为那些线下课程设置以及时间地点字段和status字段背景
        var timeStrTmp = ""

        // If either the start or end time is missing, the whole time range is shown as to be
        // decided.
        if (data?.get(position)?.goods?.startClassTime.isNullOrEmpty() || data?.get(position)?.goods?.endClassTime.isNullOrEmpty()) {
            timeStrTmp = "时间：待定" + " &#8194;<font color='#E7E7E7'>/</font>&#8194;" + "地点："
        } else {
            // Both times are formatted with getDateToString and joined by a dash.
            timeStrTmp = "时间：${data?.get(position)?.goods?.startClassTime?.getDateToString()}—${
                data?.get(
                    position
                )?.goods?.endClassTime?.getDateToString()
            }" + "&#8194;<font color='#E7E7E7'>/</font>&#8194;" + "地点："
        }
        // An empty or null city appends the to-be-decided text after the address label.
        var cityStrTmp = timeStrTmp + if (TextUtils.isEmpty(data?.get(position)?.goods?.city)) {
            "待定"
        } else {
            data?.get(position)?.goods?.city
        }

        // From API 24 the flag-taking fromHtml is used; older devices use the single-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.tvTimeAndAddress.text =
                    Html.fromHtml(cityStrTmp, Html.FROM_HTML_MODE_LEGACY)
        } else {
            holder.tvTimeAndAddress.text = Html.fromHtml(cityStrTmp)
        }

        // Any other state value, including null, leaves the status text, colour and background as
        // they were.
        when (data?.get(position)?.goods?.courseState) {//1、未开始 2、上课中 3、已结束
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
     * Only records the flag; the badge clearing and broadcasts happen in the next bind of a row
     * flagged as new.
     */
    fun refreshNewTag(isNewTag: Boolean) {
        mIsNerTag = isNewTag
    }


    /**
     * Looks up every child view once when the row is created; rlStudyCenter and tvCourseDeadLine
     * are found here but not written by the adapter.
     */
    class StudyOnLineViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivPractice: ImageView = view.findViewById(R.id.ivPractice)
        val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        val rlStudyCenter: RelativeLayout = view.findViewById(R.id.rlStudyCenter)
        val flowLayout: FlowLayout = view.findViewById(R.id.flowLayout)
        val llCompanyCreate:LinearLayout = view.findViewById(R.id.ll_company_create)
        val tvCompanyName:TextView = view.findViewById(R.id.tv_company_name)
        val llNewAdd:LinearLayout = view.findViewById(R.id.ll_new_add)
        val tvIntro: TextView = view.findViewById(R.id.tvIntro)//我的老师：
        val tvCourseDeadLine: TextView = view.findViewById(R.id.tv_dead_line)//时间
        val tvTimeAndAddress: TextView = view.findViewById(R.id.tvTimeAndAddress)//时间
        val tvStatus: TextView = view.findViewById(R.id.tvStatus)
        val ll_courseState_timeAddress:LinearLayout = view.findViewById(R.id.ll_courseState_timeAddress)
    }

}
