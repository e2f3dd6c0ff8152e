package com.dalbevik.commonlibrary

import android.view.View
import android.widget.ImageView
import com.dalbevik.commonlibrary.jsbridge.BridgeHandler
import com.dalbevik.commonlibrary.jsbridge.CallBackFunction
import org.json.JSONObject

class CommonWeb3ActivityInitViewClosure7 internal constructor(private val activity: CommonWeb3Activity) : BridgeHandler {

    override fun handler(requestData: String, callback: CallBackFunction) {
        println("appShare->$requestData")
        activity.findViewById<ImageView>(R.id.ivShare).visibility = View.VISIBLE
        val obj = JSONObject(requestData)
        activity.shareUrl = obj.optString("link", null)
        activity.imgUrl = obj.optString("imgUrl", null)
        activity.shareTitle = obj.optString("title", null)
        activity.description = obj.optString("desc", null)
        activity.findViewById<ImageView>(R.id.ivShare).setOnClickListener { activity.popShare.show() }
    }
}
