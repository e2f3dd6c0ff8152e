/*
 * Binds a nullable list of CourseGoodsBean items into item_buy_course_goods rows showing a rounded
 * image, a bold title, a score, a learner count and a teacher line. getItemCount treats a null
 * list as empty, while onBindViewHolder dereferences it with !! and so expects it non-null
 * whenever rows exist. The teacher line's format depends on how many teachers there are. For one
 * to three teachers, the spacer's visibility is settled in callbacks posted until after layout,
 * when measured widths let wrapped lines be counted.
 */
package com.coder.hydf.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coder.hydf.R
import com.coder.hydf.data.CourseGoodsBean
import com.dalbevik.commonlibrary.ext.loadCorner
import com.dalbevik.commonlibrary.util.CornerUtil
import com.dalbevik.commonlibrary.util.ScreenUtils
import com.dalbevik.commonlibrary.util.TextViewLinesUtil
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible

class BuyCourseRightItemAdapter(
    private val context: Context,
    private val data: List<CourseGoodsBean>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_buy_course_goods, parent, false)
        return BuyCourseViewHolder(view)
    }

    /**
     * A null list gives zero rows, so onBindViewHolder is never reached in that case.
     */
    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BuyCourseViewHolder -> {
                // Keeps this holder from being reused for another position, so the one-way
                // makeGone calls and the posted callbacks, which capture this position, only
                // affect the row they were made for.
                holder.setIsRecyclable(false)
                // The image is loaded only when wheelImg is present; otherwise the view keeps
                // whatever the layout defines.
                if (null != data!![position].wheelImg) {
                    holder.ivPractice.loadCorner(
                        context, data?.get(position)?.wheelImg ?: "", 4, R.drawable.icon_hanyuan_default_placeholder
                    )
                    // Clips the view itself to a 4dp corner on top of the 4-unit corner passed to
                    // loadCorner.
                    CornerUtil.clipViewCornerByDp(holder.ivPractice, ScreenUtils.dp2px(4f))

                }
                // Fake bold is set on the TextView's own Paint, so it applies to the title without
                // a bold typeface.
                val paint = holder.tvTitle.paint
                paint.isFakeBoldText = true
                holder.tvTitle.text = data!![position].goodsName
                // A missing grade or learner count hides its label and the divider between them,
                // and the divider stays hidden unless both values exist.
                if (data!![position].goodsGrade.isNullOrEmpty()) {
                    holder.tvScore.makeGone()
                    holder.viewLine.makeGone()
                }
                if (data!![position].studyPersonNumber.isNullOrEmpty()) {
                    holder.tvBuyCount.makeGone()
                    holder.viewLine.makeGone()
                }
                // Both labels are shown only when both values are present.
                if (!data!![position].studyPersonNumber.isNullOrEmpty()&&!data!![position].goodsGrade.isNullOrEmpty()) {
                    holder.tvScore.makeVisible()
                    holder.tvBuyCount.makeVisible()
                }
                // Text is set even when the value is null or empty; visibility alone decides
                // whether it is seen.
                holder.tvScore.text = "${data!![position].goodsGrade}分"
                holder.tvBuyCount.text = "${data!![position].studyPersonNumber}人次"
                /**
                 * 老师相关
                 */
                if (data!![position].teacherList.isEmpty()) {
                    // With no teachers the intro line is removed, and viewSpace keeps its layout
                    // state.
                    holder.tvIntro.visibility = View.GONE
                } else if (data!![position].teacherList.size == 1) {
                    // One teacher is shown as name and feature on a single line, separated by
                    // three spaces.
                    holder.tvIntro.text =
                        data!![position].teacherList[0].teacherName + "   " + data!![position].teacherList[0].feature

                    // Posting defers the check until the TextView has been laid out, because its
                    // width is 0 before then and the line count would mean nothing.
                    holder.tvIntro.post {
                        val width = holder.tvIntro.width
                        // 计算整个 TextView 的行数
                        val mTotalLines = TextViewLinesUtil.getTextViewLines(holder.tvIntro, width)
                        // If name and feature wrap, the text is rebuilt with a line break between
                        // them and the spacer is dropped to save height.
                        if (mTotalLines > 1) {
                            if (data!![position].teacherList.size == 1) {
                                holder.tvIntro.text =
                                    data!![position].teacherList[0].teacherName + "\n" + data!![position].teacherList[0].feature
                            }
                            holder.viewSpace.makeGone()
                        } else {
                            // If the intro fits on one line, the spacer shows only when the title
                            // also fits on one line.
                            holder.tvTitle.post {
                                val titleWidth = holder.tvTitle.width
                                // 计算整个 TextView 的行数
                                val titleLines =
                                    TextViewLinesUtil.getTextViewLines(holder.tvTitle, titleWidth)
                                if (titleLines > 1) {
                                    holder.viewSpace.makeGone()
                                } else {
                                    holder.viewSpace.makeVisible()
                                }
                            }
                        }
                    }
                } else if (data!![position].teacherList.size > 1) {
                    // The remaining branches build "A / B / C"-style text; each ends the bind with
                    // return once the last name is appended.
                    var teacherStr = ""
                    if (data!![position].teacherList.size <= 3) {
                        for (i in 0 until data!![position].teacherList.size) {
                            if (i == data!![position].teacherList.size - 1) {
                                teacherStr += data!![position].teacherList[i].teacherName
                                holder.tvIntro.text = teacherStr

                                holder.tvTitle.post {
                                    val titleWidth = holder.tvTitle.width
                                    // 计算整个 TextView 的行数
                                    val titleLines = TextViewLinesUtil.getTextViewLines(holder.tvTitle, titleWidth)
                                    if (titleLines > 1) {
                                        holder.viewSpace.makeGone()
                                    } else {
                                        holder.viewSpace.makeVisible()
                                    }
                                }
                                // Two teachers A and B end here after the second pass as "A / B".
                                return
                            } else {
                                teacherStr += (data!![position].teacherList[i].teacherName + " / ")
                            }
                        }
                    } else if (data!![position].teacherList.size <= 6) {
                        // Four to six teachers break after the third name, e.g. five gives "A / B
                        // / C / \nD / E", and the spacer is always hidden.
                        for (i in 0 until data!![position].teacherList.size) {
                            if (i == data!![position].teacherList.size - 1) {
                                if (i == data!![position].teacherList.size - 1) {
                                    teacherStr += data!![position].teacherList[i].teacherName
                                    holder.tvIntro.text = teacherStr
                                    holder.viewSpace.makeGone()
                                    return
                                }
                            } else {
                                teacherStr += (data!![position].teacherList[i].teacherName + " / ")
                                // The break goes after index 2, so the first line always holds
                                // exactly three names.
                                if (i == 2) {
                                    teacherStr += "\n"
                                }
                            }
                        }
                    } else {
                        for (i in 0 until data!![position].teacherList.size) {
                            // Seven or more teachers stop at the sixth name with an ellipsis, e.g.
                            // "A / B / C / \nD / E / F...", and the rest are not shown.
                            if (i == 5) {
                                teacherStr += data!![position].teacherList[i].teacherName + "..."
                                holder.tvIntro.text = teacherStr
                                holder.viewSpace.makeGone()
                                return
                            } else {
                                teacherStr += (data!![position].teacherList[i].teacherName + " / ")
                                if (i == 2) {
                                    teacherStr += "\n"
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Looks up each child view once per holder; tvTitle's id comes from the com.dalbevik.track R
     * class, not the app's.
     */
    class BuyCourseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivPractice: ImageView = view.findViewById(R.id.ivPractice)
        val tvTitle: TextView = view.findViewById(com.dalbevik.track.R.id.tvTitle)
        val tvIntro: TextView = view.findViewById(R.id.tvIntro)
        val tvBuyCount: TextView = view.findViewById(R.id.tv_buy_count)
        val tvScore: TextView = view.findViewById(R.id.tv_score)
        val viewLine: View = view.findViewById(R.id.view_vertical_line)
        val viewSpace: View = view.findViewById(R.id.view_space)
    }
}
