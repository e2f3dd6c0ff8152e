/*
 * Handles the bridge's appShare call from page script. It reveals the share button, reads the
 * page's share details into fields on CommonWeb3Activity, and opens a SharePopup with them when
 * the button is tapped.
 */
package com.dalbevik.commonlibrary

import android.view.View
import android.widget.ImageView
import com.dalbevik.commonlibrary.jsbridge.BridgeHandler
import com.dalbevik.commonlibrary.jsbridge.CallBackFunction
import com.dalbevik.commonlibrary.popup.SharePopup
import org.json.JSONObject

class CommonWeb3ActivityInitViewClosure7 internal constructor(private val activity: CommonWeb3Activity) : BridgeHandler {

    override fun handler(requestData: String, callback: CallBackFunction) {
        println("appShare->$requestData")
        // The icon is shown before parsing, so it stays visible even when requestData is not valid
        // JSON and the handler returns without setting a listener.
        activity.findViewById<ImageView>(R.id.ivShare).visibility = View.VISIBLE
        val obj = runCatching { JSONObject(requestData) }.getOrNull() ?: return
        // Missing keys become empty strings, so none of the four share fields is ever null.
        activity.shareUrl = obj.optString("link", "")
        activity.imgUrl = obj.optString("imgUrl", "")
        activity.shareTitle = obj.optString("title", "")
        activity.description = obj.optString("desc", "")
        // The lambda reads the activity fields when tapped, so a later appShare call changes what
        // an existing listener shares.
        activity.findViewById<ImageView>(R.id.ivShare).setOnClickListener { SharePopup(activity, activity.shareUrl, activity.shareTitle, activity.description, activity.imgUrl).show() }
    }
}
