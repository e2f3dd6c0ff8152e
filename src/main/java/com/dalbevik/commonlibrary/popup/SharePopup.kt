package com.dalbevik.commonlibrary.popup

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.coder.framework.util.Fields
import com.coder.framework.util.ToastUtils
import com.dalbevik.commonlibrary.R
import com.dalbevik.commonlibrary.interfaces.IBaseCommonPop
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

/**
 * 分享底部弹窗: 微信好友 / 朋友圈。有 callback 时由 callback 处理 (leftClicked 好友, rightClicked 朋友圈),
 * 否则直接用微信 SDK 分享网页; 朋友圈在有 mShareTitle 时改用 mShareUrl / mShareTitle / mImgUrl
 */
open class SharePopup(
    private val context: Context,
    private val shareUrl: String,
    private val shareTitle: String,
    private val description: String,
    private val imgUrl: String,
    private val mShareUrl: String,
    private val mImgUrl: String,
    private val mShareTitle: String,
    currentPage: Int,
    private val callback: IBaseCommonPop?
) : PopupWindow(context) {

    constructor(context: Context, shareUrl: String, shareTitle: String, description: String, imgUrl: String) :
            this(context, shareUrl, shareTitle, description, imgUrl, "", "", "", 0, null)

    /** 没有标题时以描述作标题 */
    constructor(context: Context, shareUrl: String, description: String, imgUrl: String) :
            this(context, shareUrl, description, description, imgUrl)

    init {
        setDimmedContent(context, R.layout.pop_share, true)
        contentView.findViewById<View>(R.id.tv_pop_share_wechat).setOnClickListener {
            dismiss()
            if (callback != null) {
                callback.leftClicked()
            } else {
                shareWeb(SendMessageToWX.Req.WXSceneSession, shareUrl, shareTitle, description, imgUrl)
            }
        }
        contentView.findViewById<View>(R.id.tv_pop_share_moments).setOnClickListener {
            dismiss()
            if (callback != null) {
                callback.rightClicked()
            } else if (mShareTitle.isNotEmpty()) {
                shareWeb(SendMessageToWX.Req.WXSceneTimeline, mShareUrl, mShareTitle, "", mImgUrl)
            } else {
                shareWeb(SendMessageToWX.Req.WXSceneTimeline, shareUrl, shareTitle, description, imgUrl)
            }
        }
        contentView.findViewById<View>(R.id.tv_pop_cancel).setOnClickListener {
            dismiss()
            callback?.dismissClicked()
        }
    }

    fun show() {
        val activity = context as? Activity ?: return
        if (activity.isFinishing || isShowing) return
        showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
    }

    /**
     * 分享网页到微信, 先取缩略图 (取不到时不带缩略图)
     */
    private fun shareWeb(scene: Int, url: String, title: String, desc: String, thumbUrl: String) {
        val api = Fields.api
        if (api == null || !api.isWXAppInstalled) {
            ToastUtils.showBottom(context, context.getString(R.string.widgets_wechat_not_installed))
            return
        }
        Glide.with(context).asBitmap().load(thumbUrl).into(object : CustomTarget<Bitmap>(THUMB_SIZE, THUMB_SIZE) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                send(scene, url, title, desc, resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                send(scene, url, title, desc, null)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    private fun send(scene: Int, url: String, title: String, desc: String, thumb: Bitmap?) {
        val message = WXMediaMessage(WXWebpageObject().apply { webpageUrl = url })
        message.title = title
        message.description = desc
        if (thumb != null) message.setThumbImage(thumb)
        val req = SendMessageToWX.Req()
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = message
        req.scene = scene
        Fields.api?.sendReq(req)
    }

    companion object {
        private const val THUMB_SIZE = 120
    }
}
