package com.dalbevik.commonlibrary.popup

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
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
        setDimmedContent(context, R.layout.pop_privacy_policy, false)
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
