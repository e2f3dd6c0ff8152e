/*
 * Feeds a scrolling list of study-activity entries into a RecyclerView, showing each entry's user
 * name, content, round avatar and a relative time such as "5 minutes ago". setData stores the
 * context and the caller's list itself, then extends that same list so its first entries repeat at
 * the end. onBindViewHolder reads from that list by position, and getItemCount reports its size,
 * or 0 until setData has run.
 */
package com.coder.hydf.adapter

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.coder.hydf.R
import com.coder.hydf.data.HomeEnterpriseBean.StudyActiveBeanItem
import com.dalbevik.commonlibrary.ext.loadRoundDefaultRes
import com.dalbevik.commonlibrary.util.HyTimeUtils

class MarqueeAdapter : RecyclerView.Adapter<MarqueeAdapter.ViewHolder>() {

    private var mContext: Context? = null
    /**
     * Holds the caller's list by reference, so the entries setData appends also appear in the
     * caller's list.
     */
    private var marqueeEntities: ArrayList<StudyActiveBeanItem>? = null

    fun setData(
        context: Context?,
        marqueeEntities: ArrayList<StudyActiveBeanItem>,
        itemCount: Int
    ) {
        this.marqueeEntities = marqueeEntities
        mContext = context
        if ((marqueeEntities.size % itemCount) > 0) {
            for (i in 0 downTo itemCount) {
                this.marqueeEntities?.removeAt(marqueeEntities.size - 1)
            }
        }
        //计算完后循环添加数据
        if (marqueeEntities.size > itemCount) {
            // When the list holds more than itemCount entries, its first itemCount entries are
            // appended again at its end, so a view showing itemCount rows at a time can wrap back
            // to the start; for example 5 entries with itemCount 2 become 7, ending with entries 0
            // and 1.
            for (i in 0 until itemCount) {
                // Inserting at the current size is an append, and index i still points at the
                // original head because entries are only ever added after it.
                this.marqueeEntities?.add(marqueeEntities.size, marqueeEntities[i])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_study_active_layout, null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entity = marqueeEntities!![position]

        holder.tv_learn_content.text = entity.content
        holder.tvName.text = entity.username
        // The avatar is loaded only once setData has supplied a context; a missing URL is passed
        // as an empty string, with the profile picture drawable as the default.
        mContext?.let { context ->
            holder.iv_head_image.loadRoundDefaultRes(context, entity.headimgurl ?: "", R.drawable.image_profile_picture)
        }
        // createTime is parsed to a Date and then to epoch milliseconds, which DateUtils formats
        // relative to the current time.
        val timeDate = HyTimeUtils.strToDate2(entity.createTime)
        val timeMillis = HyTimeUtils.dateToLong(timeDate)

        //java相对时间获取工具类
        holder.tv_learn_time?.let {
            it.text = DateUtils.getRelativeTimeSpanString(timeMillis).toString()
        }
    }

    override fun getItemCount(): Int {
        // Null and empty lists both give 0, so no row is bound before setData runs.
        return if (marqueeEntities == null || marqueeEntities!!.size == 0) {
            0
        } else marqueeEntities!!.size
    }

    /**
     * Looks up the four item views once per holder, so each bind only assigns text and images.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView
        val tv_learn_content: TextView
        val tv_learn_time: TextView
        val iv_head_image: ImageView

        init {
            tvName = itemView.findViewById(R.id.tv_name)
            tv_learn_content = itemView.findViewById(R.id.tv_learn_content)
            tv_learn_time = itemView.findViewById(R.id.tv_learn_time)
            iv_head_image = itemView.findViewById(R.id.iv_head_image)
        }
    }
}
