/*
 * Shows a list of case entries, each row with a video thumbnail, a logo and a title. Tapping the
 * thumbnail records a click event that carries the title, then opens a detail page built from a
 * URL template. There is only one view type: onCreateViewHolder inflates item_actual_recovery into
 * a HeaderViewHolder, and onBindViewHolder fills it from the entry at the same position. A null
 * list counts as zero items, so no binding happens then.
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
import com.coder.hydf.data.ActualRecoveryData
import com.dalbevik.commonlibrary.ext.load
import com.dalbevik.commonlibrary.ext.mobclickEvent
import com.dalbevik.commonlibrary.ext.web
import com.dalbevik.commonlibrary.util.FieldsUtil
import com.dalbevik.commonlibrary.widget.RoundImageView

class ActualRecoveryAdapter(
    private val context: Context,
    private val data: List<ActualRecoveryData.X>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HeaderViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_actual_recovery, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    /**
     * The id is the entry's hashCode widened to Long. The !! holds because a null list reports
     * zero items, so no position is ever asked for.
     */
    override fun getItemId(position: Int): Long {
        return data!![position].hashCode().toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            // Marking the holder non-recyclable means RecyclerView does not reuse this row for
            // other positions.
            holder.setIsRecyclable(false)
            holder.ivMain.load(
                context,
                data!![position].caseVideoThumbnail
            )
            holder.ivIcon.load(
                data!![position].enterpriseLogo
            )
            holder.ivIcon.load(
                context,
                data!![position].enterpriseLogo
            )
            holder.tvName.text = data!![position].caseTitle
            // The listener reads data by the position captured when binding. The literal
            // "${businessId}" in videoDetailUrl is replaced by actualRecoveryId, and
            // "?hiddenPlayer=true" is appended; for example, ".../${businessId}" with id "42"
            // becomes ".../42?hiddenPlayer=true".
            holder.ivMain.setOnClickListener {
                // 上报案例点击事件并打开案例详情
                val map = HashMap<String, String>()
                // caseTitle must be non-null when the row is tapped, since it is forced with !!
                // before the event is sent.
                map["case_name"] = data!![position].caseTitle!!
                "case_list_click".mobclickEvent(context,map)

                (FieldsUtil.videoDetailUrl.replace("\${businessId}", data!![position].actualRecoveryId) + "?hiddenPlayer=true").web(
                    context, id = data!![position].actualRecoveryId
                )
            }
        }
    }

    /**
     * Looks up the three views once per inflated row so that each bind only sets their content.
     */
    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivMain: ImageView = view.findViewById(R.id.ivMain)
        val ivIcon: RoundImageView = view.findViewById(R.id.ivIcon)
        val tvName: TextView = view.findViewById(R.id.tvName)
    }

}
