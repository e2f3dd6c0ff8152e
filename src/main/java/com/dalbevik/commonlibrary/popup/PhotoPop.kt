package com.dalbevik.commonlibrary.popup

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import com.dalbevik.commonlibrary.R
import com.dalbevik.commonlibrary.interfaces.IBaseCommonPop

/**
 * 选择图片底部弹窗: 相册 -> leftClicked, 拍照 -> rightClicked, 取消 -> dismissClicked,
 * 未作选择就关闭 -> cancelCallback; 取得权限后可用 leftClick()/rightClick() 再次执行
 */
open class PhotoPop(private val activity: Activity, private val callback: IBaseCommonPop) :
    PopupWindow(activity) {

    private var handled = false

    init {
        setDimmedContent(activity, R.layout.pop_photo, true)
        contentView.findViewById<View>(R.id.tv_pop_album).setOnClickListener {
            handled = true
            dismiss()
            leftClick()
        }
        contentView.findViewById<View>(R.id.tv_pop_camera).setOnClickListener {
            handled = true
            dismiss()
            rightClick()
        }
        contentView.findViewById<View>(R.id.tv_pop_cancel).setOnClickListener {
            handled = true
            dismiss()
            callback.dismissClicked()
        }
        setOnDismissListener {
            if (!handled) callback.cancelCallback()
        }
    }

    /** 从相册选择 */
    fun leftClick() {
        callback.leftClicked()
    }

    /** 拍照 */
    fun rightClick() {
        callback.rightClicked()
    }

    fun show() {
        if (activity.isFinishing || isShowing) return
        handled = false
        showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
    }
}
