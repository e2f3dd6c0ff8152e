/*
 * Takes a JSON string from the web page, stores its share fields on the activity, and makes the
 * share icon open a SharePopup when tapped. The icon switch happens first. Fields are then copied
 * into the activity, where later steps read them. The click listener reads those activity fields
 * only when the icon is tapped, so a later call of this handler changes what an existing listener
 * shares. The popup's left button passes 0 and the right button passes 1 as the second argument to
 * ShareUtil.
 */
package com.dalbevik.commonlibrary.web

import android.widget.ImageView

import com.coder.framework.util.ToastUtils
import com.dalbevik.commonlibrary.R
import com.dalbevik.commonlibrary.ext.mobclickEvent
import com.dalbevik.commonlibrary.interfaces.IBaseCommonPop
import com.dalbevik.commonlibrary.jsbridge.BridgeHandler
import com.dalbevik.commonlibrary.jsbridge.CallBackFunction
import com.dalbevik.commonlibrary.popup.SharePopup
import com.dalbevik.commonlibrary.util.ShareUtil
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible

import org.json.JSONObject

class MainWebviewActivityInitViewClosure13(private val activity: MainWebviewActivity) : BridgeHandler{
    override fun handler(data: String?, function: CallBackFunction?) {
        println("appShare->$data")
        // The icons are switched before parsing, so the share icon appears even if the data turns
        // out to be unusable.
        activity.findViewById<ImageView>(R.id.ivShare).makeVisible()
        activity.findViewById<ImageView>(R.id.iv_go_feedback).makeGone()
        // Null or unparsable data returns here, keeping the fields and any click listener left by
        // an earlier call.
        val jsonObject = runCatching { JSONObject(data) }.getOrNull() ?: return
        // Missing keys fall back to "" for strings and 0 for numbers, and later checks test for
        // exactly these defaults.
        activity.shareUrl = jsonObject.optString("link","")
        activity.imgUrl = jsonObject.optString("imgUrl","")
        activity.shareTitle = jsonObject.optString("title","")
        activity.description = jsonObject.optString("desc","")
        activity.type = jsonObject.optString("type","")
        activity.h5ShareId = jsonObject.optLong("shareNoteId",0L)
        activity.h5ShareBusinessId = jsonObject.optString("shareBusinessId","")
        activity.referralType = jsonObject.optInt("referralType",0)
        activity.resourceClickType = jsonObject.optInt("resourceType",0)
        activity.currentPage = jsonObject.optInt("page",0)
        activity. shareMiniProgramPath = jsonObject.optString("path","")
        activity.friendsCircleTitle = jsonObject.optString("friendsCircleTitle","")
        activity.friendsCircleDesc = jsonObject.optString("friendsCircleDesc","")
        activity.friendsCircleImgUrl = jsonObject.optString("friendsCircleImgUrl","")
        // A non-empty "ftitle" switches on an alternate set used only by the right button. Any
        // missing "flink" or "fimgUrl" falls back to the primary value; for example, ftitle "A"
        // with no flink gives mShareUrl = shareUrl.
        if (jsonObject.optString("ftitle","").isNullOrEmpty().not()){
            activity.mShareUrl= if (jsonObject.optString("flink","").isNullOrEmpty()){
                activity.shareUrl
            }else{
                jsonObject.optString("flink","")
            }
            activity.mImgUrl= if (jsonObject.optString("fimgUrl","").isNullOrEmpty()){
                activity.imgUrl
            }else{
                jsonObject.optString("fimgUrl","")
            }
            activity.mShareTitle = if (jsonObject.optString("ftitle","").isNullOrEmpty()){
                activity.shareTitle
            }else{
                jsonObject.optString("ftitle","")
            }
        }else{
            // Clearing these fields matters because the right button picks the alternate set
            // whenever mShareTitle is non-empty, so stale values from an earlier call would
            // otherwise be shared.
            activity.mShareUrl = ""
            activity.mImgUrl = ""
            activity.mShareTitle = ""
        }
        // This replaces any earlier listener, and each tap builds a new popup and stores it in
        // activity.popShare.
        activity.findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            val map= hashMapOf<String,String>()
            // An analytics event is named by the page's "type" and carries shareTitle under
            // "page".
            map["page"]= activity.shareTitle
            activity.type.mobclickEvent(activity,map)
            activity.popShare = SharePopup(activity, activity.shareUrl, activity.shareTitle, activity.description, activity.imgUrl, activity.mShareUrl, activity.mImgUrl, activity.mShareTitle, activity.currentPage,object :
                IBaseCommonPop {
                override fun leftClicked() {
                    activity.sharePosition = 1
                    // With referralType 0, posterShareMap is filled before the branch below, so
                    // requestInviteShare receives operateType 1 for this button.
                    if (activity.referralType == 0){
                        activity.posterShareMap["operateType"] = 1
                        activity.posterShareMap["resourceType"] = activity.resourceClickType
                        activity.posterShareMap["shareType"] = 1
                        activity.posterShareMap["shareBusinessId"] = activity.h5ShareBusinessId
                        // referralType is already 0 here, so resourceClickType alone decides
                        // between sharing directly and requesting an invite share.
                        if(activity.referralType == 0 && activity.resourceClickType == 0){
                            if (activity.shareMiniProgramPath.isNullOrEmpty()){
                                ShareUtil.shareWeb(activity,0,activity.shareUrl,activity.shareTitle,activity.description,activity.imgUrl)
                            }else{
                                ShareUtil.shareMiniProgram(activity,0,activity.shareUrl,activity.shareMiniProgramPath,activity.shareTitle,activity.description,activity.imgUrl)
                            }
                        }else{
                            activity.viewModelShare.requestInviteShare(activity.posterShareMap,activity)
                        }
                    }else{
                        // The referral id is appended with the right separator: shareUrl "p?a=1"
                        // with h5ShareId 42 gives "p?a=1&referralId=42", and "p" gives
                        // "p?referralId=42".
                        val shareUrl = if (activity.shareUrl.contains("?")) "${activity.shareUrl}&referralId=${activity.h5ShareId}" else "${activity.shareUrl}?referralId=${activity.h5ShareId}"
                        if (activity.shareMiniProgramPath.isNullOrEmpty()){
                            ShareUtil.shareWeb(activity,0,shareUrl,activity.shareTitle,activity.description,activity.imgUrl)
                        }else{
                            ShareUtil.shareMiniProgram(activity,0,shareUrl,activity.shareMiniProgramPath,activity.shareTitle,activity.description,activity.imgUrl)
                        }
                        // The share call is made first, then updateInviteShare is sent with
                        // shareType 3 and operateType 1.
                        activity.updateShareMap["shareId"] = activity.h5ShareId
                        activity.updateShareMap["operateType"] = 1
                        activity.updateShareMap["shareType"] = 3
                        activity.viewModelShare.updateInviteShare(activity.updateShareMap,activity)
                    }
                }
                override fun rightClicked() {
                    // sharePosition is set before the check below, so it stays 2 even when the
                    // share is refused.
                    activity.sharePosition = 2
                    // A mini program share with no friendsCircleTitle is refused with a toast, and
                    // nothing is shared or reported.
                    if (activity.shareMiniProgramPath.isNullOrEmpty().not() && activity.friendsCircleTitle.isNullOrEmpty()){
                        ToastUtils.showBottom(activity,"暂不支持向朋友圈分享")
                        return
                    }
                    if (activity.referralType == 0){
                        activity.posterShareMap["operateType"] = 2
                        activity.posterShareMap["resourceType"] = activity.resourceClickType
                        activity.posterShareMap["shareType"] = 1
                        activity.posterShareMap["shareBusinessId"] = activity.h5ShareBusinessId
                        if(activity.referralType == 0 && activity.resourceClickType == 0){
                            // When mShareTitle is set, the alternate set is shared with an empty
                            // description in place of the primary fields.
                            if (activity.mShareTitle.isNotEmpty()){
                                ShareUtil.shareWeb(activity,1,activity.mShareUrl,activity.mShareTitle,"",activity.mImgUrl)
                            }else{
                                ShareUtil.shareWeb(activity,1,activity.shareUrl,activity.shareTitle,activity.description,activity.imgUrl)
                            }
                        }else{
                            activity.viewModelShare.requestInviteShare(activity.posterShareMap,activity)
                        }
                    }else{
                        val shareUrl = if (activity.shareUrl.contains("?")) "${activity.shareUrl}&referralId=${activity.h5ShareId}" else "${activity.shareUrl}?referralId=${activity.h5ShareId}"
                        // Here the alternate set is shared as given; only the fallback below uses
                        // the URL carrying referralId.
                        if (activity.mShareTitle.isNotEmpty()){
                            ShareUtil.shareWeb(activity,1,activity.mShareUrl,activity.mShareTitle,"",activity.mImgUrl)
                        }else{
                            ShareUtil.shareWeb(activity,1,shareUrl,activity.shareTitle,activity.description,activity.imgUrl)
                        }
                        activity.updateShareMap["shareId"] = activity.h5ShareId
                        // operateType 2 marks the report as coming from the right button.
                        activity.updateShareMap["operateType"] = 2
                        activity.updateShareMap["shareType"] = 3
                        activity.viewModelShare.updateInviteShare(activity.updateShareMap,activity)
                    }
                }
            })
            activity.popShare.show()
        }
    }
}
