/*
 * Renders each Subject in a side list of subjects, showing either its name as text or its special
 * cover image. The row's marker and background depend on its state. convert picks exactly one of
 * four states, in this priority: isSelect, then isPreviousCorner, then isNextCorner, then the
 * default. Every branch sets the visibility of both the name and the logo, and of the select sign,
 * so a recycled row never keeps a previous item's state. Only the selected row shows the sign and
 * gets a white background; the other states use grey text and a grey-toned background.
 */
package com.coder.hydf.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.hydf.R
import com.coder.hydf.data.Subject
import com.dalbevik.commonlibrary.ext.load
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible

class BuyCourseLeftTypeAdapter(layoutId: Int, data: MutableList<Subject>?) :
    BaseQuickAdapter<Subject, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder?, item: Subject) {

        // helper is nullable, so every view is nullable and every use goes through a safe call; a
        // null helper leaves nothing changed.
        val tvSubjectName = helper?.getView<TextView>(R.id.tv_subject_name)
        val tvSelectSign = helper?.getView<TextView>(R.id.tv_select_sign)
        val ivSubjectLogo = helper?.getView<ImageView>(R.id.iv_subject_logo)
        val rlSubjectBg = helper?.getView<RelativeLayout>(R.id.rl_subject_bg)

        // The name is set even in branches that hide it, and a null name shows as empty text.
        tvSubjectName?.text = item.name ?: ""

        // If several flags are true, isSelect wins over both corner flags, and isPreviousCorner
        // wins over isNextCorner.
        if (item.isSelect) {

            // In every state, a non-empty specialCover replaces the text with the image. The text
            // colour is only set when the text is the one shown.
            if (!item.specialCover.isNullOrEmpty()) {
                tvSubjectName?.makeGone()

                ivSubjectLogo?.makeVisible()
                ivSubjectLogo?.load(item.specialCover)
            } else {
                tvSubjectName?.setTextColor(ContextCompat.getColor(mContext, R.color.black))

                tvSubjectName?.makeVisible()
                ivSubjectLogo?.makeGone()

            }

            // The background is a plain white colour here, which replaces any corner drawable left
            // over from an earlier bind.
            rlSubjectBg?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
            tvSelectSign?.makeVisible()

        } else if (item.isPreviousCorner) {

            if (!item.specialCover.isNullOrEmpty()) {
                tvSubjectName?.makeGone()

                ivSubjectLogo?.makeVisible()
                ivSubjectLogo?.load(item.specialCover)
            } else {
                ivSubjectLogo?.makeGone()
                tvSubjectName?.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))

                tvSubjectName?.makeVisible()
            }


            tvSelectSign?.makeGone()
            // This state uses the drawable named for a rounded bottom-right corner instead of a
            // flat colour.
            rlSubjectBg?.setBackgroundResource(R.drawable.shape_corner_6_bottom_right_f7f7f7)

        } else if (item.isNextCorner) {

            if (!item.specialCover.isNullOrEmpty()) {
                tvSubjectName?.makeGone()

                ivSubjectLogo?.makeVisible()
                ivSubjectLogo?.load(item.specialCover)
            } else {
                ivSubjectLogo?.makeGone()
                tvSubjectName?.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))

                tvSubjectName?.makeVisible()
            }

            tvSelectSign?.makeGone()
            // This state uses the drawable named for a rounded top-right corner.
            rlSubjectBg?.setBackgroundResource(R.drawable.shape_corner_6_top_right_f7f7f7)
        } else {

            if (!item.specialCover.isNullOrEmpty()) {
                tvSubjectName?.makeGone()

                ivSubjectLogo?.makeVisible()
                ivSubjectLogo?.load(item.specialCover)
            } else {

                ivSubjectLogo?.makeGone()
                tvSubjectName?.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))

                tvSubjectName?.makeVisible()
            }

            tvSelectSign?.makeGone()
            // Rows that are neither selected nor flagged as a corner get the flat F7F7F7 colour.
            rlSubjectBg?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_F7F7F7))
        }
    }


}
