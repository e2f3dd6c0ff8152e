/*
 * Binds a possibly-null list of StudyCenterData.X course records into RecyclerView rows inflated
 * from item_study_off_line. Each row shows a cover image, title, time-and-place line, course type,
 * enterprise badge, head count, teacher text, status and tag chips. onBindViewHolder reads most
 * values from data[position].goods and a few from the record itself. After refreshNewTag(true),
 * the next bound row whose newCourseFlg is "1" clears that flag, decrements the shared
 * FieldsUtil.courseCount and sends local broadcasts. Rows with a non-empty projectTemplateId are
 * project classes: they hide the bottom teacher/time block and use the _onProject status and
 * new-course views.
 */
package com.coder.hydf.adapter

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
import com.dalbevik.commonlibrary.ext.getDateToString
import com.dalbevik.commonlibrary.ext.loadCorner
import com.dalbevik.commonlibrary.util.CornerUtil
import com.dalbevik.commonlibrary.util.FieldsUtil
import com.dalbevik.commonlibrary.util.ScreenUtils
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.dalbevik.commonlibrary.widget.FlowLayout

import org.jetbrains.anko.setTextColorResource

class StudyOffLineAdapter(private val context: Context, private val data: List<StudyCenterData.X>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * One-shot red-dot flag. It is reset to false as soon as one row consumes it, so each
     * refreshNewTag(true) clears at most one row's newCourseFlg.
     */
    private var mIsNerTag: Boolean = false
    /**
     * Only stores the flag and triggers no redraw, so it takes effect on the next onBindViewHolder
     * call.
     */
    fun refreshNewTag(isNewTag: Boolean) {
        mIsNerTag = isNewTag
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_study_off_line, parent, false)
        return StudyOffLineViewHolder(view)
    }
    
    override fun getItemCount(): Int {
        // A null list yields zero rows, which is why onBindViewHolder is only reached with a
        // non-null list.
        return data?.size ?: 0
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StudyOffLineViewHolder) {
            // Marks the holder non-recyclable, so RecyclerView does not return it to the pool for
            // reuse at another position.
            holder.setIsRecyclable(false)
            val tagsList: ArrayList<String?> = ArrayList()
            
            val ivPractice: ImageView = holder.ivPractice
            val context: Context = this.context
            
            // The !! holds because getItemCount returns 0 when data is null.
            val data: List<StudyCenterData.X> = this.data!!
            ivPractice.loadCorner(context, data[position].goods.firstImg, 4, R.drawable.image_placeholder_video)
            // Clips the view to the same 4dp radius passed to loadCorner above.
            CornerUtil.clipViewCornerByDp(holder.ivPractice, ScreenUtils.dp2px(4f))
            //保存tag
            val tagListSize = data[position].goods.tagList.size
            // Copies tag names into tagsList in their original order, for the FlowLayout at the
            // end of this method.
            for (i in 0 until tagListSize) {
                tagsList.add(i, data[position].goods.tagList[i].tagName)
            }
            
            //标题
            holder.tvTitle.text = data[position].goods.goodsName
            
            //处理小红点
            if (mIsNerTag) {
                // Writing "0" into the shared record means later binds of this record skip the
                // decrement, and the red-dot block below then shows the status instead of the
                // new-course label.
                if (data[position].newCourseFlg == "1") {
                    data[position].newCourseFlg = "0"//防止多次触发
                    // Example: courseCount 1 becomes 0 and course_count_show_icon is broadcast. If
                    // courseCount is already 0 it becomes -1, and the == 0 test sends nothing.
                    FieldsUtil.courseCount = FieldsUtil.courseCount - 1//项目班课程数量减一
                    if (FieldsUtil.courseCount == 0) {
                        // 更新小红点
                        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("course_count_show_icon"))
                    }
                    //更新项目班 小红点
                    val intent = Intent()
                    // course_count_update carries the record's goodsId as the "goodsId" extra. It
                    // is sent on every consumed row, whatever the count.
                    intent.action = "course_count_update"
                    data[position].goods.let {
                        intent.putExtra("goodsId", it.goodsId)
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                    }
                    holder.tvNewCourse.visibility = View.GONE
                    holder.tvStatus.visibility = View.VISIBLE
                    holder.tvNewCourseOnProject.makeGone()
                    holder.tvStatusOnProject.makeVisible()
                    // Consumes the flag so no other row is cleared until refreshNewTag(true) is
                    // called again.
                    mIsNerTag = false
                }
            }
            
            /*
             *设置 时间
             * 1.判空
             * 2.时间转换
             * */
            var strTime = "时间：" + (if (data[position].goods.startClassTime.isNullOrEmpty() || data[position].goods.endClassTime.isNullOrEmpty())
                "待定" else data[position].goods.startClassTime?.getDateToString().toString() + "—" + data[position].goods.endClassTime?.getDateToString())
            
            /*
             * 设置地址
             * 1.判断是否为空
             * */
            val strAddress = "  /  " + "地点：" + if (TextUtils.isEmpty(data[position].goods.city)) "待定" else data[position].goods.city
            // Example: with either class time empty and city empty, the text is "时间：待定  /  地点：待定".
            // Otherwise it is "时间：" + start + "—" + end + "  /  地点：" + city, with both times
            // formatted by getDateToString.
            strTime += strAddress
            holder.tvTimeAndAddress.text = strTime
            
            //设置课程类型
            if (TextUtils.isEmpty(data[position].goods.courseType)) {
                // An empty goods.courseType hides the label; any other value only sets its text.
                holder.tvState.visibility = View.GONE
            } else {
                holder.tvState.text = data[position].goods.courseType
            }
            
            //设置企业
            val companyCreate = data[position].courseType
            // This reads courseType on the record, not goods.courseType. The value 2 shows the
            // enterprise block filled with enterpriseName.
            if (companyCreate == 2) {  //如果是企业专属课
                holder.llCompanyCreate.makeVisible()
                holder.tvCompanyName.text = data[position].enterpriseName
            } else {
                holder.llCompanyCreate.makeGone()
            }
            
            //设置人数
            val tvSupportPersonal: TextView = holder.tvSupportPersonal
            // An empty classSum or "0" shows 1 person. For example, "5" gives "支持5人学习".
            if (TextUtils.isEmpty(data[position].goods.classSum) || data[position].goods.classSum == "0") {
                tvSupportPersonal.text = "支持1人学习"
            } else {
                tvSupportPersonal.text = "支持" + data[position].goods.classSum + "人学习"
            }
    
            //.项目班
            if (!data[position].goods.projectTemplateId.isNullOrEmpty()) {//如果是项目班
                // Project-class rows hide the bottom teacher/time/address block.
                holder.rlBottomTeacherWithTime.makeGone()
            } else {
                //非项目班的底部
                holder.rlBottomTeacherWithTime.makeVisible()
                // Non-project rows hide both project-only views, so the red-dot and status code
                // below only touches them when projectTemplateId is non-empty.
                holder.tvNewCourseOnProject.makeGone()
                holder.tvStatusOnProject.makeGone()
            }
            //设置 小红点
            if (data[position].newCourseFlg == "1") {
                // newCourseFlg "1" shows the new-course label in place of the status text, on both
                // the normal and project views.
                holder.tvNewCourse.visibility = View.VISIBLE
                holder.tvStatus.visibility = View.GONE
                if (!data[position].goods.projectTemplateId.isNullOrEmpty()) {//如果是项目班
                    holder.tvNewCourseOnProject.makeVisible()
                    holder.tvStatusOnProject.makeGone()
                }
            } else {
                holder.tvNewCourse.visibility = View.GONE
                if (!data[position].goods.projectTemplateId.isNullOrEmpty()) {//如果是项目班
                    holder.tvNewCourseOnProject.makeGone()
                }
            }
            //老师名称
            if (data[position].goods.teacherList.isEmpty()) {
                // No teachers hides the intro line. One teacher shows the name plus feature.
                holder.tvIntro.visibility = View.GONE
            } else if (data[position].goods.teacherList.size == 1) {
                holder.tvIntro.text = "${data[position].goods.teacherList[0].teacherName}  ${data[position].goods.teacherList[0].feature}"
            } else {
                var str = ""
                for (teacher in data[position].goods.teacherList) {
                    // Two or more teachers show names only, each followed by two spaces, for
                    // example "A  B  ". Features are omitted.
                    str += """${teacher.teacherName}  """
                }
                holder.tvIntro.text = str //老师名称
            }
            
            //状态
            when (data[position].goods.courseState) {
                // States 1 and 2 use color_FF4133, and 3 uses color_999999. Any other value leaves
                // the status text and color as they already are.
                1 -> {
                    holder.tvStatus.text = "未开始"
                    holder.tvStatus.setTextColorResource(R.color.color_FF4133)
                    if (!data[position].goods.projectTemplateId.isNullOrEmpty()) {
                        holder.tvStatusOnProject.text = "未开始"
                        holder.tvStatusOnProject.setTextColorResource(R.color.color_FF4133)
                    }
                }
                2 -> {
                    holder.tvStatus.text = "上课中"
                    holder.tvStatus.setTextColorResource(R.color.color_FF4133)
                    if (!data[position].goods.projectTemplateId.isNullOrEmpty()) {
                        holder.tvStatusOnProject.text = "上课中"
                        holder.tvStatusOnProject.setTextColorResource(R.color.color_FF4133)
                        
                    }
                }
                3 -> {
                    holder.tvStatus.text = "已结束"
                    holder.tvStatus.setTextColorResource(R.color.color_999999)
                    if (!data[position].goods.projectTemplateId.isNullOrEmpty()) {
                        holder.tvStatusOnProject.text = "已结束"
                        holder.tvStatusOnProject.setTextColorResource(R.color.color_999999)
                        
                    }
                }
            }
            //设置 标签
            val layoutTag = R.layout.item_tag
            // The tag strip is made visible only when at least one tag exists; an empty list
            // leaves its visibility unchanged.
            if (tagsList.isNullOrEmpty().not()) {
                holder.flowLayout.visibility = View.VISIBLE
                holder.flowLayout.setAlignByCenter(1)
                
                // Each tag is inflated from item_tag and its tvTag text is set to the tag name.
                // The lambda's holder parameter is FlowLayout's holder, not the row holder.
                holder.flowLayout.setAdapter(tagsList, layoutTag, object : FlowLayout.ItemView<String?>() {
                    override fun getCover(
                        item: String?, holder: FlowLayout.ViewHolder?, inflate: View?,
                        position: Int
                    ) {
                        holder?.setText(R.id.tvTag, item)
                    }
                    
                })
            }
        }
    }
    
    /**
     * Looks up every child view once per inflated row, so binds reuse the cached references
     * instead of calling findViewById again.
     */
    class StudyOffLineViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivPractice: ImageView
        val tvTitle: TextView
        val tvTimeAndAddress: TextView
        val rlStudyCenter: RelativeLayout
        val tvStatus: TextView
        val flowLayout: FlowLayout
        val tvIntro: TextView
        val tvSupportPersonal: TextView
        val tvNewCourse: TextView
        val tvState: TextView
        val llCompanyCreate: LinearLayout
        val tvCompanyName: TextView
        val rlBottomTeacherWithTime: RelativeLayout
        val tvNewCourseOnProject: TextView
        val tvStatusOnProject: TextView
        
        init {
            ivPractice = view.findViewById(R.id.ivPractice)
            // The title id is taken from com.dalbevik.track.R, not the app's own R. It must exist
            // in item_study_off_line, or findViewById returns null and this non-null property
            // fails.
            tvTitle = view.findViewById(com.dalbevik.track.R.id.tvTitle)
            tvTimeAndAddress = view.findViewById(R.id.tvTimeAndAddress)
            rlStudyCenter = view.findViewById(R.id.rlStudyCenter)
            tvStatus = view.findViewById(R.id.tvStatus)
            flowLayout = view.findViewById(R.id.flowLayout)
            tvIntro = view.findViewById(R.id.tvIntro)
            tvSupportPersonal = view.findViewById(R.id.tvSupportPersonal)
            tvNewCourse = view.findViewById(R.id.tvNewCourse)
            tvState = view.findViewById(R.id.tvState)
            llCompanyCreate = view.findViewById(R.id.ll_company_create)
            tvCompanyName = view.findViewById(R.id.tv_company_name)
            rlBottomTeacherWithTime = view.findViewById(R.id.rl_teacher_time_address)
            tvNewCourseOnProject = view.findViewById(R.id.tvNewCourse_onProject)
            tvStatusOnProject = view.findViewById(R.id.tvStatus_onProject)
        }
    }
}
