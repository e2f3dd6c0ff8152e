/*
 * Shows course categories, each row holding a logo and a name. Tapping a row opens that category's
 * detail page. There is one view type, and the item count always equals the size of tags. The URL
 * comes from classIficationDetailUrl by substituting the category id for its "${businessId}"
 * placeholder, with nothing appended.
 */
package com.coder.hydf.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coder.hydf.R
import com.coder.hydf.data.OffLineCourse
import com.dalbevik.commonlibrary.ext.load
import com.dalbevik.commonlibrary.ext.web
import com.dalbevik.commonlibrary.util.FieldsUtil

class AllCourseAdapter(
    private val context: Context,
    private val tags: List<OffLineCourse.CourseTagData>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AllCourseViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_all_course, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return tags.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AllCourseViewHolder) {
            holder.ivIcon.load(
                context,
                tags[position].courseClassificationLogo
            )
            holder.tvName.text = tags[position].courseClassificationName
            // The id is turned into a string before substitution; for example, id 7 turns
            // ".../${businessId}" into ".../7". The whole row, not just the icon, reacts to taps.
            holder.llParent.setOnClickListener {
                FieldsUtil.classIficationDetailUrl.replace("\${businessId}",tags[position].courseClassificationId.toString()).web(
                   context
                )
            }
        }
    }

    /**
     * Holds the row container, which takes the click, together with the icon and name views. All
     * three are found once, when the row is inflated.
     */
    class AllCourseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val llParent: LinearLayout = view.findViewById(R.id.llParent)
        val ivIcon: ImageView = view.findViewById(R.id.ivIcon)
        val tvName: TextView = view.findViewById(R.id.tvName)

    }

}
