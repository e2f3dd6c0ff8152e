/*
 * Fills RecyclerView rows from a nullable list of ItemBean, showing a rounded cover image, a bold
 * title, a score, a study count and a line of teacher names. onCreateViewHolder always inflates
 * item_buy_course_goods into a BuyCourseViewHolder, which looks up its views once.
 * onBindViewHolder then fills those views for each position. How the teacher line is laid out
 * depends on how many teachers there are. For one to three teachers, the adapter posts work that
 * measures rendered line counts after layout and uses them to show or hide viewSpace, so that rows
 * keep matching heights.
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
import com.coder.hydf.data.ItemBean
import com.dalbevik.commonlibrary.ext.loadCorner
import com.dalbevik.commonlibrary.util.CornerUtil
import com.dalbevik.commonlibrary.util.ScreenUtils
import com.dalbevik.commonlibrary.util.TextViewLinesUtil
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible

class BuyCourseRightAllItemAdapter(private val context: Context, val data: List<ItemBean>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_buy_course_goods, parent, false)
        return BuyCourseViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows, so binding never runs for it.
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BuyCourseViewHolder -> {
                // Turning off recycling means the visibility changes made below stay with this row
                // instead of carrying over to other positions.
                holder.setIsRecyclable(false)
                // The image is loaded only when wheelImg is non-null. The view is also clipped to
                // 4dp corners.
                if (data!![position].wheelImg != null) {
                    holder.ivPractice.loadCorner(context, data[position].wheelImg ?: "", 4, R.drawable.icon_hanyuan_default_placeholder)
                    CornerUtil.clipViewCornerByDp(holder.ivPractice, ScreenUtils.dp2px(4f))
                }
                holder.tvTitle.paint.isFakeBoldText = true
                holder.tvTitle.text = data[position].goodsName
                // The score and the study count are hidden independently. The vertical divider is
                // hidden when either one is missing.
                if (data[position].goodsGrade.isNullOrEmpty()) {
                    holder.tvScore.makeGone()
                    //前面没评分，后面肯定也没有
                    holder.viewLine.makeGone()
                }
                if (data[position].studyPersonNumber.isNullOrEmpty()) {
                    holder.tvBuyCount.makeGone()
                    //前面没学习人数，后面肯定也没有
                    holder.viewLine.makeGone()
                }
                // Both views are forced visible only when both values are present. For example,
                // grade "4.8" with an empty count leaves tvScore in its inflated state, and hides
                // tvBuyCount and the divider.
                if (data[position].studyPersonNumber.isNullOrEmpty() || data[position].goodsGrade.isNullOrEmpty()) {

                } else {
                    holder.tvScore.makeVisible()
                    holder.tvBuyCount.makeVisible()
                }

                // Both texts are set whether or not their views were hidden above.
                holder.tvScore.text = "${data[position].goodsGrade}分"
                holder.tvBuyCount.text = "${data[position].studyPersonNumber}人次"
                var name: String
                when {
                    // With no teachers, the intro line is hidden entirely.
                    data[position].teacherList.isEmpty() -> {
                        holder.tvIntro.visibility = View.GONE
                    }
                    data[position].teacherList.size == 1 -> {
                        // A single teacher starts as the name and feature separated by three
                        // spaces on one line.
                        holder.tvIntro.text = data[position].teacherList[0].teacherName + "   " + data[position].teacherList[0].feature
                        // Posting defers the check until tvIntro has a laid-out width, because the
                        // line count depends on it.
                        holder.tvIntro.post(Runnable {
                            //当老师信息为一条且视图展开显示为两行时，老师信息分两行全部展示['姓名  特色']--》['姓名\n特色']
                            if (TextViewLinesUtil.getTextViewLines(holder.tvIntro, holder.tvIntro.width) > 1) {
                                if (data[position].teacherList.size == 1) {
                                    holder.tvIntro.text = data[position].teacherList[0].teacherName + "\n" + data[position].teacherList[0].feature
                                }
                                holder.viewSpace.makeGone()
                                return@Runnable
                            }
                            // Otherwise the title's wrapped line count decides whether the spacer
                            // is needed to keep the height.
                            holder.tvTitle.post(Runnable {
                                //此时课程名称的视图如果显示为两行，则隐藏空白占位，否则保持两个子项高度一致时的高度占位
                                if (TextViewLinesUtil.getTextViewLines(holder.tvTitle, holder.tvTitle.width) > 1) {
                                    holder.viewSpace.makeGone()
                                } else {
                                    holder.viewSpace.makeVisible()
                                }
                            })
                            return@Runnable
                        })
                    }
                    data[position].teacherList.size > 1 -> {
                        // Two or three teachers are joined on one line, so A, B, C gives "A / B /
                        // C". The text is set when the last index is reached.
                        if (data[position].teacherList.size <= 3) {
                            name = ""
                            for (index in 0 until data[position].teacherList.size) {
                                if (index == data[position].teacherList.size - 1) {
                                    name += data[position].teacherList[index].teacherName
                                    holder.tvIntro.text = name
                                    //显示为单行时保持两个子项高度一致时的高度占位
                                    holder.tvTitle.post(Runnable {
                                        //此时课程名称的视图如果显示为两行，则隐藏空白占位，否则保持两个子项高度一致时的高度占位
                                        if (TextViewLinesUtil.getTextViewLines(holder.tvTitle, holder.tvTitle.width) > 1) {
                                            holder.viewSpace.makeGone()
                                        } else {
                                            holder.viewSpace.makeVisible()
                                        }
                                    })
                                    break
                                } else {
                                    name += data[position].teacherList[index].teacherName + " / "
                                }
                            }
                        } else if (data[position].teacherList.size <= 6) {
                            name = ""
                            for (index in 0 until data[position].teacherList.size) {
                                if (index == data[position].teacherList.size - 1) {
                                    name += data[position].teacherList[index].teacherName
                                    if (index == data[position].teacherList.size - 1) {
                                        holder.tvIntro.text = name
                                        holder.viewSpace.makeGone()
                                        break
                                    }
                                } else {
                                    name += data[position].teacherList[index].teacherName + " / "
                                    if (index == 2) {
                                        name += "\n"
                                    }
                                }
                            }
                        } else {
                            //展示到第二行后面的文字略显省略号
                            name = ""
                            // With more than six teachers, only the first six are shown and the
                            // sixth ends with "...". For example, eight teachers give "A / B / C /
                            // \nD / E / F...". The loop breaks at index 5.
                            for (index in 0 until data[position].teacherList.size) {
                                if (index == 5) {
                                    name += data[position].teacherList[index].teacherName
                                    name += "..."
                                    holder.tvIntro.text = name
                                    holder.viewSpace.makeGone()
                                    break
                                } else {
                                    name += data[position].teacherList[index].teacherName + " / "
                                    if (index == 2) {
                                        name += "\n"
                                    }
                                }
                            }
                        }

                    }
                }
            }

        }
    }

    /**
     * Holds the row's view references. The title id is resolved from com.dalbevik.track.R rather
     * than the app's own R.
     */
    class BuyCourseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivPractice = view.findViewById<ImageView>(R.id.ivPractice)
        val tvTitle = view.findViewById<TextView>(com.dalbevik.track.R.id.tvTitle)
        val tvIntro = view.findViewById<TextView>(R.id.tvIntro)
        val tvBuyCount = view.findViewById<TextView>(R.id.tv_buy_count)
        val tvScore = view.findViewById<TextView>(R.id.tv_score)
        val viewLine = view.findViewById<View>(R.id.view_vertical_line)
        val viewSpace = view.findViewById<View>(R.id.viewSpace)
    }
}
