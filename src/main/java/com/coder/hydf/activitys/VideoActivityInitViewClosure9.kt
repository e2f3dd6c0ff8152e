/*
 * Shows the outcome of a video quality change on the tv_quality_name label. A failure shows the
 * given message, and a value success shows a prefix followed by the quality name. In both cases
 * the label is hidden and cleared again 1.5 seconds later.
 */
package com.coder.hydf.activitys

import android.widget.TextView
import com.aliyun.solution.longvideo.tools.listener.OnChangeQualityListener
import com.coder.hydf.R
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible

class VideoActivityInitViewClosure9(private val activity: VideoActivity) : OnChangeQualityListener {
  /**
   * A plain success leaves the label as it is.
   */
  override fun onChangeQualitySuccess(finalQuality: String?) {}
  override fun onChangeQualityFail(code: Int, msg: String?) {
    activity.findViewById<TextView>(R.id.tv_quality_name).makeVisible()
    // A null msg is shown as the text "null".
    activity.findViewById<TextView>(R.id.tv_quality_name).text = msg.toString()
    activity.findViewById<TextView>(R.id.tv_quality_name).postDelayed({
      activity.findViewById<TextView>(R.id.tv_quality_name).makeGone()
      activity.findViewById<TextView>(R.id.tv_quality_name).text = ""
    }, 1500)
  }

  /**
   * For example, a qualityName of "HD" is shown after the fixed prefix and a space.
   */
  override fun onChangeQualityValueSuccess(qualityName: String?) {
    activity.findViewById<TextView>(R.id.tv_quality_name).makeVisible()
    activity.findViewById<TextView>(R.id.tv_quality_name).text = "\u5df2\u5207\u6362\u81f3 $qualityName"
    activity.findViewById<TextView>(R.id.tv_quality_name).postDelayed({
      activity.findViewById<TextView>(R.id.tv_quality_name).makeGone()
      activity.findViewById<TextView>(R.id.tv_quality_name).text = ""
    }, 1500)
  }
}
