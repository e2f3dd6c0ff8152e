package com.dalbevik.commonlibrary.popup

import android.content.Context
import com.dalbevik.commonlibrary.event.DismissEvent
import com.dalbevik.commonlibrary.interfaces.IBaseCommonPop
import org.greenrobot.eventbus.EventBus

/**
 * 首页分享弹窗: 由 callback 处理好友/朋友圈分享, 关闭时发 DismissEvent (首页据此隐藏遮罩)
 */
class ShareHomePagePopup(
    context: Context,
    shareUrl: String,
    shareTitle: String,
    description: String,
    imgUrl: String,
    callback: IBaseCommonPop
) : SharePopup(context, shareUrl, shareTitle, description, imgUrl, "", "", "", 0, callback) {

    init {
        setOnDismissListener { EventBus.getDefault().post(DismissEvent()) }
    }
}
