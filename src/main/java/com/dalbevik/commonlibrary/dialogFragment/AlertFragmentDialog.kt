package com.dalbevik.commonlibrary.dialogFragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.dalbevik.commonlibrary.R
import com.dalbevik.commonlibrary.dialogFragment.base.LeakDialogFragment

/**
 * 单按钮提示对话框: 内容 + 右按钮, 用 Builder 创建并显示
 */
class AlertFragmentDialog : LeakDialogFragment() {

    private var mRightCallBack: RightClickCallBack? = null

    // 监听右按钮点击事件接口
    fun interface RightClickCallBack {
        fun dialogRightBtnClick()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(R.layout.dialog_fragment_alert, container, false)
        view.findViewById<TextView>(R.id.tv_dialog_content).text = arguments?.getString("content")
        val tvRight = view.findViewById<TextView>(R.id.tv_dialog_right)
        arguments?.getString("rightBtnText")?.let { tvRight.text = it }
        tvRight.setOnClickListener {
            mRightCallBack?.dialogRightBtnClick()
            dismissDialog()
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCancelable(arguments?.getBoolean("isCancel") ?: false)
        dialog?.window?.let {
            it.setGravity(Gravity.CENTER)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 对话框宽度为屏幕宽度的80%
            it.setLayout((resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }

    fun dismissDialog() {
        dismissAllowingStateLoss()
        mRightCallBack = null
    }

    class Builder(private val activity: AppCompatActivity) {
        private var content: String? = null
        private var rightBtnText: String? = null
        private var isCancel = false
        private var rightCallBack: RightClickCallBack? = null

        /**
         * 设置内容
         */
        fun setContent(content: String?): Builder {
            this.content = content
            return this
        }

        /**
         * 设置右按钮内容
         */
        fun setRightBtnText(rightBtnText: String?): Builder {
            this.rightBtnText = rightBtnText
            return this
        }

        /**
         * 设置右按钮监听
         */
        fun setRightCallBack(rightCallBack: RightClickCallBack?): Builder {
            this.rightCallBack = rightCallBack
            return this
        }

        /**
         * 设置对话框是否可以按取消
         */
        fun setCancel(cancel: Boolean): Builder {
            this.isCancel = cancel
            return this
        }

        fun build(): AlertFragmentDialog {
            val fragmentDialog = AlertFragmentDialog()
            fragmentDialog.arguments = Bundle().apply {
                putString("content", content)
                putString("rightBtnText", rightBtnText)
                putBoolean("isCancel", isCancel)
            }
            fragmentDialog.mRightCallBack = rightCallBack
            fragmentDialog.show(activity.supportFragmentManager, TAG)
            return fragmentDialog
        }
    }

    companion object {
        const val TAG = "AlertFragmentDialog"
    }
}
