/*
 * Handles a share call from the web page. It shows the share button and copies share fields from
 * the JSON payload into the activity. Each later tap on the button logs an analytics event named
 * by the stored type, with the share title under the key page.
 */
package com.dalbevik.commonlibrary.web

import android.view.View
import android.widget.ImageView
import com.dalbevik.commonlibrary.R
import com.dalbevik.commonlibrary.ext.mobclickEvent
import com.dalbevik.commonlibrary.jsbridge.BridgeHandler
import com.dalbevik.commonlibrary.jsbridge.CallBackFunction
import org.json.JSONObject

class CompanyWebviewActivityInitViewClosure9(val activity: CompanyWebviewActivity): BridgeHandler {
    override fun handler(data: String?, function: CallBackFunction?) {
        println("appShare->$data")
        activity.findViewById<ImageView>(R.id.ivShare).visibility = View.VISIBLE
        // If the data is null or not valid JSON, the earlier share fields are left unchanged. Keys
        // that are missing become empty strings.
        runCatching { JSONObject(data) }.getOrNull()?.let {
            activity.shareUrl = it.optString("link", "")
            activity.imgUrl = it.optString("imgUrl", "")
            activity.shareTitle = it.optString("title", "")
            activity.description = it.optString("desc", "")
            activity.type = it.optString("type", "")
        }
        // The listener reads the activity fields when the button is tapped, so a later call's
        // values are the ones used.
        activity.findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            val maip = hashMapOf<String, String>()
            maip["page"] = activity.shareTitle
            activity.type.mobclickEvent(activity, maip)
        }
    }
}
