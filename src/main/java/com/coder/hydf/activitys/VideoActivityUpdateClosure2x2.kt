/*
 * When a popup on VideoActivity is dismissed, the NPS question list is requested with type 2 and a
 * JSON body holding an empty openId. The request is made only if playback has completed, the
 * orientation is portrait and no orderAfterDialogFragment exists yet.
 */
package com.coder.hydf.activitys

import android.content.res.Configuration
import android.widget.PopupWindow
import com.aliyun.player.IPlayer
import com.aliyun.solution.longvideo.tools.widget.AliyunVodPlayerView
import com.coder.hydf.R
import com.dalbevik.commonlibrary.ext.requestBody
import org.json.JSONObject

internal class VideoActivityUpdateClosure2x2(private val activity: VideoActivity) : PopupWindow.OnDismissListener {
  override fun onDismiss() {
    if (activity.findViewById<AliyunVodPlayerView>(R.id.aliyunVodPlayerView).playerState == IPlayer.completion) {
      // A null orientation counts as not portrait, so no request is made.
      if (activity.orientation?.equals(Configuration.ORIENTATION_PORTRAIT)==true) {//竖屏 弹问卷调查
        if (activity.orderAfterDialogFragment == null) {
          val json = JSONObject()
          json.put("openId", "")
          activity.offAndOnLineViewModel.getNpsQuestionList(activity, 2, json.requestBody())
        }
      }
    }
  }
}
