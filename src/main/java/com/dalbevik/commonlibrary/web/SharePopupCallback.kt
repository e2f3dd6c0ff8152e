/*
 * Carries out the share chosen in the popup, reading the fields that ShareBridgeHandler stored on
 * the activity. Each button sets sharePosition first and then branches on referralType. With 0 it
 * fills posterShareMap and either shares directly through ShareUtil or hands the request to the
 * share view model. Any other value appends a referral id to shareUrl, shares, and then reports
 * through updateInviteShare. The left button passes 0 to ShareUtil and can send a mini program;
 * the right button passes 1 and only sends web shares.
 */
package com.dalbevik.commonlibrary.web

import com.coder.framework.util.ToastUtils
import com.dalbevik.commonlibrary.interfaces.IBaseCommonPop
import com.dalbevik.commonlibrary.util.ShareUtil

/**
 * Callback from [SharePopup] for left/right share actions.
 */
internal class SharePopupCallback(
    private val handler: ShareBridgeHandler
) : IBaseCommonPop {

    override fun leftClicked() {
        val activity = handler.activity
        activity.sharePosition = 1
        // posterShareMap is filled in every non-referral case, but it is sent only when the share
        // goes through the view model.
        if (activity.referralType == 0) {
            activity.posterShareMap["operateType"] = 1
            activity.posterShareMap["resourceType"] = activity.resourceClickType
            activity.posterShareMap["shareType"] = 1
            activity.posterShareMap["shareBusinessId"] = activity.h5ShareBusinessId

            if (activity.referralType == 0 && activity.resourceClickType == 0) {
                // An empty mini program path sends a plain web share; otherwise the same fields go
                // out as a mini program with that path.
                if (activity.shareMiniProgramPath.isEmpty()) {
                    ShareUtil.shareWeb(
                        activity, 0, activity.shareUrl, activity.shareTitle,
                        activity.description, activity.imgUrl
                    )
                } else {
                    ShareUtil.shareMiniProgram(
                        activity, 0, activity.shareUrl,
                        activity.shareMiniProgramPath, activity.shareTitle,
                        activity.description, activity.imgUrl
                    )
                }
            } else {
                // A non-zero resource type is not shared here; the request is handed to
                // viewModelShare together with posterShareMap.
                activity.viewModelShare.requestInviteShare(activity.posterShareMap, activity)
            }
        } else {
            // Example: a shareUrl of page?a=1 with h5ShareId 42 becomes page?a=1&referralId=42,
            // and page becomes page?referralId=42. The result is written back to the activity.
            activity.shareUrl = if (activity.shareUrl.contains("?")) {
                val sb = StringBuilder(activity.shareUrl)
                sb.append("&referralId=${activity.h5ShareId}")
                sb.toString()
            } else {
                val sb = StringBuilder(activity.shareUrl)
                sb.append("?referralId=${activity.h5ShareId}")
                sb.toString()
            }
            if (activity.shareMiniProgramPath.isEmpty()) {
                ShareUtil.shareWeb(
                    activity, 0, activity.shareUrl, activity.shareTitle,
                    activity.description, activity.imgUrl
                )
            } else {
                ShareUtil.shareMiniProgram(
                    activity, 0, activity.shareUrl,
                    activity.shareMiniProgramPath, activity.shareTitle,
                    activity.description, activity.imgUrl
                )
            }
            // The report is sent after the share call is made. operateType 1 marks the left button
            // and 2 the right, and shareType is 3 on this referral path.
            activity.updateShareMap["shareId"] = activity.h5ShareId
            activity.updateShareMap["operateType"] = 1
            activity.updateShareMap["shareType"] = 3
            activity.viewModelShare.updateInviteShare(activity.updateShareMap, activity)
        }
    }

    override fun rightClicked() {
        val activity = handler.activity
        activity.sharePosition = 2
        // A mini program share without a friend-circle title is refused with a toast before any
        // map update or share call, though sharePosition is already set to 2.
        if (activity.shareMiniProgramPath.isNotEmpty() && activity.friendsCircleTitle.isEmpty()) {
            ToastUtils.showBottom(activity, "暂不支持向朋友圈分享")
            return
        }
        if (activity.referralType == 0) {
            activity.posterShareMap["operateType"] = 2
            activity.posterShareMap["resourceType"] = activity.resourceClickType
            activity.posterShareMap["shareType"] = 1
            activity.posterShareMap["shareBusinessId"] = activity.h5ShareBusinessId

            if (activity.referralType == 0 && activity.resourceClickType == 0) {
                // A non-empty mShareTitle means the payload carried ftitle, so the friend-circle
                // url, title and image are sent with an empty description.
                if (activity.mShareTitle.isEmpty()) {
                    ShareUtil.shareWeb(
                        activity, 1, activity.shareUrl, activity.shareTitle,
                        activity.description, activity.imgUrl
                    )
                } else {
                    ShareUtil.shareWeb(
                        activity, 1, activity.mShareUrl, activity.mShareTitle, "",
                        activity.mImgUrl
                    )
                }
            } else {
                activity.viewModelShare.requestInviteShare(activity.posterShareMap, activity)
            }
        } else {
            activity.shareUrl = if (activity.shareUrl.contains("?")) {
                val sb = StringBuilder(activity.shareUrl)
                sb.append("&referralId=${activity.h5ShareId}")
                sb.toString()
            } else {
                val sb = StringBuilder(activity.shareUrl)
                sb.append("?referralId=${activity.h5ShareId}")
                sb.toString()
            }
            if (activity.mShareTitle.isEmpty()) {
                ShareUtil.shareWeb(
                    activity, 1, activity.shareUrl, activity.shareTitle,
                    activity.description, activity.imgUrl
                )
            } else {
                ShareUtil.shareWeb(
                    activity, 1, activity.mShareUrl, activity.mShareTitle, "",
                    activity.mImgUrl
                )
            }
            activity.updateShareMap["shareId"] = activity.h5ShareId
            activity.updateShareMap["operateType"] = 2
            activity.updateShareMap["shareType"] = 3
            activity.viewModelShare.updateInviteShare(activity.updateShareMap, activity)
        }
    }
}
