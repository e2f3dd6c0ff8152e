/*
 * Handles playback errors for a VideoActivity. It schedules the quality label and loading overlay
 * to be hidden and cleared after 1.5 seconds. It then reports the error as "video_error_event"
 * through mobclickEvent, with course, user and device details, and shows a bottom toast right
 * away.
 */
package com.coder.hydf.activitys

import android.widget.LinearLayout
import android.widget.TextView
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
import com.coder.framework.util.ToastUtils
import com.coder.hydf.R
import com.dalbevik.commonlibrary.ext.mobclickEvent
import com.dalbevik.commonlibrary.util.PhoneUtil
import com.dalbevik.commonlibrary.util.makeGone

internal class VideoActivityInitViewClosure10(private val activity: VideoActivity) : IPlayer.OnErrorListener {
  override fun onError(pErrorInfo: ErrorInfo?) {
    // The cleanup is posted on the label view, so it runs on the UI thread 1500 ms later, while
    // the report and toast below happen at once.
    activity.findViewById<TextView>(R.id.tv_quality_name).postDelayed({
      activity.findViewById<TextView>(R.id.tv_quality_name).makeGone()
      activity.findViewById<TextView>(R.id.tv_quality_name).text = ""
      activity.findViewById<LinearLayout>(R.id.loadingBg).makeGone()
      activity.findViewById<TextView>(R.id.tv_load_value).text = ""
    }, 1500)
    val mapObj: MutableMap<String, String> = HashMap()
    mapObj["courseware_id"] = activity.coursewareId
    mapObj["class_id"] = activity.classId.toString()
    // pErrorInfo must not be null; a null throws NullPointerException after the delayed cleanup
    // has already been posted.
    mapObj["errorCode"] = pErrorInfo!!.code.toString()
    mapObj["errorMsg"] = pErrorInfo.msg.toString()
    // Each value is turned into a String, so a null userId or coursewareName is sent as the text
    // "null".
    mapObj["userId"] = activity.sharedPrefs.userId.toString()
    mapObj["coursewareName"] = activity.courseWareName.toString()
    mapObj["manufacturer"] = PhoneUtil.getDeviceManufacturer()
    mapObj["terminalSystemVersion"] = PhoneUtil.getSystemVersion()
    mapObj["terminalType"] = PhoneUtil.getSystemDevice()
    "video_error_event".mobclickEvent(activity, mapObj)
    ToastUtils.showBottom(activity, "\u64ad\u653e\u51fa\u9519\u8bf7\u91cd\u8bd5\u6216\u8005\u9000\u51fa\u91cd\u65b0\u8fdb\u5165\u8bfe\u7a0b")
  }
}
