/*
 * Handles a share message from the page's JavaScript bridge. It reveals the share button and
 * copies the link, image, title, description and event type from the JSON payload into the
 * activity. It then wires the button to log an analytics event and open a share popup with those
 * values.
 */
package com.dalbevik.commonlibrary.web

import android.view.View
import android.widget.ImageView
import com.dalbevik.commonlibrary.R
import com.dalbevik.commonlibrary.ext.mobclickEvent
import com.dalbevik.commonlibrary.jsbridge.BridgeHandler
import com.dalbevik.commonlibrary.jsbridge.CallBackFunction
import com.dalbevik.commonlibrary.popup.SharePopup
import org.json.JSONObject

internal class CommonWeb3ActivityInitViewClosure10(private val activity: CommonWeb3Activity) : BridgeHandler {

    override fun handler(data: String?, callBack: CallBackFunction?) {
        println("appShare->$data")
        activity.findViewById<ImageView>(R.id.ivShare).visibility = View.VISIBLE
        // Null or malformed data yields null here, so the button is still shown but its fields and
        // click listener stay unchanged.
        runCatching { JSONObject(data) }.getOrNull()?.let {
            activity.shareUrl = it.optString("link", "")
            activity.imgUrl = it.optString("imgUrl", "")
            activity.shareTitle = it.optString("title", "")
            activity.description = it.optString("desc", "")
            activity.type = it.optString("type", "")
            activity.findViewById<ImageView>(R.id.ivShare).setOnClickListener {
                val commonMap = hashMapOf<String, String>()
                commonMap["page"] = activity.shareTitle
                activity.type.mobclickEvent(
                    activity,
                    commonMap
                )
                SharePopup(activity, activity.shareUrl, activity.shareTitle, activity.description, activity.imgUrl).show()
            }
        }
    }

}
