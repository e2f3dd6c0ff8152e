package com.dalbevik.commonlibrary.popup

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.coder.framework.util.AppInfoUtil
import com.coder.framework.util.SharedPrefsManager
import com.dalbevik.commonlibrary.R
import com.dalbevik.commonlibrary.interfaces.IBaseCommonPop

/**
 * 用户协议与隐私政策弹窗: 同意后记录当前版本, 再回调 rightClicked
 */
class PrivacyPolicyPop @JvmOverloads constructor(
    private val context: Context,
    private val callback: IBaseCommonPop? = null,
) : PopupWindow(context) {

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_privacy_policy, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        isOutsideTouchable = false
        setBackgroundDrawable(ColorDrawable(0x80000000.toInt()))
        contentView.findViewById<View>(R.id.tv_disagree).setOnClickListener {
            dismiss()
            callback?.leftClicked()
        }
        contentView.findViewById<View>(R.id.tv_agree).setOnClickListener {
            SharedPrefsManager(context).version = AppInfoUtil.getVersionName(context)
            dismiss()
            callback?.rightClicked()
        }
    }

    private var activity: Activity? = null

    /**
     * 指定显示弹窗的页面 (默认为 context)
     */
    fun setActivity(activity: Activity): PrivacyPolicyPop {
        this.activity = activity
        return this
    }

    fun show() {
        val activity = activity ?: context as? Activity ?: return
        if (activity.isFinishing || isShowing) return
        showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
    }
}
