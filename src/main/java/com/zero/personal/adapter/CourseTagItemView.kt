/*
 * Binds each string tag given by a FlowLayout into the tvTag text view of its item.
 */
package com.zero.personal.adapter

import android.view.View

import com.dalbevik.commonlibrary.widget.FlowLayout
import com.zero.personal.R

internal class CourseTagItemView : FlowLayout.ItemView<String?>() {
    override fun getCover(item: String?, holder: FlowLayout.ViewHolder?, inflate: View?, position: Int) {
        holder?.setText(R.id.tvTag, item)
    }
}
