/*
 * Full-screen popup that shows each dataList string as a tappable row. Tapping a row highlights
 * it, reports its index through ICommonListPosition in the form that type selects, then dismisses
 * the popup. Each row's TextView is stored in views at the same index, so textPositionColor can
 * recolor rows by position. Tapping the backdrop also dismisses the popup.
 */
package com.zero.personal.pop

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.coder.framework.util.DisplayUtil
import com.dalbevik.commonlibrary.interfaces.ICommonListPosition
import com.zero.personal.R
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource

class BusinessCategoryPop(private val context: Context, private val iPosition: ICommonListPosition, private val dataList: List<String>, private var type: Int) : PopupWindow(context) {

  /**
   * The inflated layout serves both as the content view and as the parent passed to
   * showAtLocation.
   */
  private var view: View = View.inflate(context, R.layout.pop_business_category, null)

  private val views = ArrayList<TextView>()

  /**
   * Index of the last tapped row; -1 means no row has been chosen yet.
   */
  private var position = -1
  private var newType = ""

  init {
    contentView = view

    val titleTip = view.findViewById<TextView>(R.id.tv_choose_tips)
    titleTip.paint.isFakeBoldText = true

    view.findViewById<RelativeLayout>(R.id.rlParent).setOnClickListener { dismiss() }

    val textParentLayout = view.findViewById<LinearLayout>(R.id.llTypeName)
    // One LayoutParams instance is shared by every row: each row is 24dp tall, with a 16dp top
    // margin and a 15dp left margin.
    val textParams = LinearLayout.LayoutParams(matchParent, DisplayUtil.dip2px(context, 24F))
    textParams.gravity = Gravity.CENTER
    textParams.topMargin = DisplayUtil.dip2px(context, 16F)
    textParams.leftMargin = DisplayUtil.dip2px(context, 15F)
    val size = dataList.size
    for (i in 0 until size) {
      val textClassify = TextView(context)
      textClassify.textColorResource = R.color.color_999999
      textClassify.textSize = 15F
      textClassify.gravity = Gravity.LEFT
      textClassify.text = dataList[i]
      textClassify.setOnClickListener {
        textPositionColor(i)
        if (position != -1) {
          // Type 1 reports only the index, and type 2 reports the index with 2 as a second
          // argument. Any other type reports nothing but still dismisses.
          if (type == 1) {
            iPosition.item(position)
          } else if (type == 2) {
            iPosition.item(position, 2)
          }
        }
        dismiss()
      }
      textClassify.layoutParams = textParams
      textParentLayout.addView(textClassify)
      // Inserting at index i keeps views aligned with the dataList indices.
      views.add(i, textClassify)
    }

    // 设置弹出窗体的宽
    this.width = ViewGroup.LayoutParams.MATCH_PARENT
    // 设置弹出窗体的高
    this.height = ViewGroup.LayoutParams.MATCH_PARENT
    // 设置弹出窗体可点击
    this.isFocusable = true
    // 设置弹出窗体动画效果
    this.animationStyle = R.style.popwindow_anim_style
    // 实例化一个ColorDrawable颜色为透明
    val dw = ColorDrawable(0x00FFFFFF)
    // 设置弹出窗体的背景
    this.setBackgroundDrawable(dw)

    this.isOutsideTouchable = true
  }

  fun textPositionColor(position: Int) {
    this.position =  position
    val size = views.size
    for (i in 0 until size) {
      // Only the row at position gets color_F89C5E and all others revert to color_999999, so only
      // one row is highlighted at a time.
      if (i == position) {
        views[i].textColor = R.color.color_F89C5E
        views[i].setTextColor(context.resources.getColor(R.color.color_F89C5E))
      } else {
        views[i].textColor = R.color.color_999999
        views[i].setTextColor(context.resources.getColor(R.color.color_999999))
      }
    }
  }

  fun show() {
    // Nothing is shown unless context is an Activity that is not finishing.
    if (context is Activity && !context.isFinishing) {
      showAtLocation(view, Gravity.BOTTOM, 0, 0)
    }
  }
}
