/*
 * Turns a share request from the page into activity state and a visible share popup. Every parsed
 * value is stored on the activity, and SharePopupCallback reads it back later when a share button
 * is pressed. The steps therefore run in order: parse, store, then build and show the popup.
 */
package com.dalbevik.commonlibrary.web

import com.dalbevik.commonlibrary.jsbridge.BridgeHandler
import com.dalbevik.commonlibrary.jsbridge.CallBackFunction
import com.dalbevik.commonlibrary.popup.SharePopup
import org.json.JSONObject

/**
 * Bridge handler 'share': parses JSON payload from JS, sets activity share fields,
 * builds a [SharePopup], and shows it.
 */
internal class ShareBridgeHandler(
    val activity: MainWebviewActivity
) : BridgeHandler {

    override fun handler(data: String?, function: CallBackFunction?) {
        println("share->$data")
        // A null or malformed payload makes runCatching yield null, so the handler returns without
        // changing any activity field and without showing a popup.
        val jsData = runCatching { JSONObject(data) }.getOrNull() ?: return
        activity.shareUrl = jsData.optString("link", "")
        activity.imgUrl = jsData.optString("imgUrl", "")
        activity.shareTitle = jsData.optString("title", "")
        activity.description = jsData.optString("desc", "")
        activity.type = jsData.optString("type", "")

        // Absent keys take the given defaults; a referralType of 0 later selects the non-referral
        // branch in SharePopupCallback.
        activity.h5ShareId = jsData.optLong("shareNoteId", 0L)
        activity.h5ShareBusinessId = jsData.optString("shareBusinessId", "")
        activity.referralType = jsData.optInt("referralType", 0)
        activity.resourceClickType = jsData.optInt("resourceType", 0)
        activity.currentPage = jsData.optInt("page", 0)
        activity.shareMiniProgramPath = jsData.optString("path", "")
        activity.friendsCircleTitle = jsData.optString("friendsCircleTitle", "")
        activity.friendsCircleDesc = jsData.optString("friendsCircleDesc", "")
        activity.friendsCircleImgUrl = jsData.optString("friendsCircleImgUrl", "")
        // Separate friend-circle share content, falling back to the regular share fields
        if (jsData.optString("ftitle", "").isNotEmpty()) {
            // Each f-prefixed value falls back to its regular counterpart when empty; for example,
            // an empty flink reuses shareUrl.
            activity.mShareUrl = if (jsData.optString("flink", "").isEmpty()) {
                activity.shareUrl
            } else {
                jsData.optString("flink", "")
            }
            activity.mImgUrl = if (jsData.optString("fimgUrl", "").isEmpty()) {
                activity.imgUrl
            } else {
                jsData.optString("fimgUrl", "")
            }
            activity.mShareTitle = if (jsData.optString("ftitle", "").isEmpty()) {
                activity.shareTitle
            } else {
                jsData.optString("ftitle", "")
            }
        } else {
            // Clearing these stops friend-circle values from an earlier share lingering on the
            // activity; an empty mShareTitle makes rightClicked use the regular fields.
            activity.mShareUrl = ""
            activity.mImgUrl = ""
            activity.mShareTitle = ""
        }
        // The callback keeps this handler and reaches the activity through its activity property.
        val pop = SharePopupCallback(handler = this)
        activity.popShare = SharePopup(
            activity,
            activity.shareUrl,
            activity.shareTitle,
            activity.description,
            activity.imgUrl,
            activity.mShareUrl,
            activity.mImgUrl,
            activity.mShareTitle,
            activity.currentPage,
            pop
        )
        activity.popShare.show()
    }
}
