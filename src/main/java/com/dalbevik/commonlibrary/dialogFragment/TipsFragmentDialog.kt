/*
 * Shows a centered success tip with a bold title taken from the layout, content text and one
 * confirm button, set up through a chained Builder. It follows the same path as
 * NoticeDialogFragment: build passes content, button text, colors and the cancel flag into the
 * arguments Bundle, attaches callbacks and adds the fragment. onCreateView fills the views from
 * those arguments, and onStart sizes and centers the window. No title argument is passed, so the
 * title keeps the layout's text. dismissDialog also drops the view references.
 */
package com.dalbevik.commonlibrary.dialogFragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.annotation.Nullable
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.dalbevik.commonlibrary.R
import com.dalbevik.commonlibrary.dialogFragment.base.LeakDialogFragment

/**
 * Describe：  提交成功的Tip框
 *
 */
class TipsFragmentDialog : LeakDialogFragment() {
    /**
     * 左侧按钮回调
     */
    private var mLeftCallBack: LeftClickCallBack? = null

    /**
     * 右侧按钮回调
     */
    private var mRightCallBack: RightClickCallBack? = null

    /**
     * 内容区域
     */
    private var mContextView: TextView? = null

    /**
     * 完成
     */
    private var mTvAccomplish: TextView? = null

    /**
     * Callbacks live only in fields, so they are not restored if the system recreates the
     * fragment.
     */
    fun setLeftCallBack(callBack: LeftClickCallBack?) {
        this.mLeftCallBack = callBack
    }

    fun setRightCallBack(callBack: RightClickCallBack?) {
        this.mRightCallBack = callBack
    }


    /**
     * 没有关联的 Dialog 时，不以对话框形式显示
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (dialog == null) {
            showsDialog = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        @Nullable container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The !! expects the dialog to exist before the view is created. The title feature is
        // removed before the content is set, so no platform title bar sits above the layout.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(
            R.layout.dialog_question_submit_success,
            container,
            false
        )
        // The title is held only locally and made bold; its text always comes from the layout,
        // since there is no title argument.
        val tvTitle: TextView = view.findViewById(R.id.tv_pop_title)
        mContextView = view.findViewById(R.id.tv_content)
        tvTitle.paint.isFakeBoldText = true
        mTvAccomplish = view.findViewById(R.id.tv_submit)
        // Runs the right callback, if set, before dismissing, because dismissDialog clears the
        // callback field.
        mTvAccomplish?.setOnClickListener {
            if (mRightCallBack != null) {
                mRightCallBack!!.dialogRightBtnClick()
            }
            dismissDialog()
        }
        // setData writes into mContextView and mTvAccomplish with !!, so it must follow the
        // lookups above.
        setData()
        return view
    }




    private fun initDialog() {
        // Called from onStart, when the dialog and its window exist. isCancel defaults to false,
        // so the tip cannot be canceled unless the Builder opts in.
        dialog!!.setCancelable(arguments!!.getBoolean("isCancel"))
        dialog!!.window?.setGravity(Gravity.CENTER)
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val dm = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(dm)
        // Example: a 720-pixel-wide display gives 0.75 * 720 = 540 pixels of width. Height stays
        // at the window's current attribute value, or 0 without a window.
        dialog!!.window?.setLayout(
            (0.75 * dm.widthPixels).toInt(), dialog!!.window?.attributes?.height ?: 0
        )
    }

    private fun setData() {
        // Null or empty content keeps the layout's own text.
        if (arguments!!.getString("content").isNullOrEmpty()) {
            //问题内容
        } else {
            mContextView!!.text = arguments!!.getString("content")
        }

        // A null button text hides the button entirely; an empty string keeps it visible but
        // blank.
        if (arguments!!.getString("rightBtnText") == null) {
            mTvAccomplish!!.visibility = View.GONE
        } else {
            mTvAccomplish!!.text = arguments!!.getString("rightBtnText")
            // A nonzero rightColor must be a color resource id, because ContextCompat.getColor
            // looks it up as a resource.
            if (arguments!!.getInt("rightColor") != 0) {
                mTvAccomplish!!.setTextColor(
                    ContextCompat.getColor(
                        context!!,
                        arguments!!.getInt("rightColor")
                    )
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        initDialog()
    }


    /**
     * commitAllowingStateLoss permits adding the fragment after onSaveInstanceState. The
     * transaction runs later, so isShow reports false until it executes and the dialog appears.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    fun isShow(): Boolean {
        // Null-safe: returns false before the dialog exists.
        return dialog?.isShowing ?: false
    }

    /**
     * 手动关闭Dialog
     */
    fun dismissDialog() {
        // Dismisses without throwing after state save, then releases the callbacks and view
        // references so the fragment keeps nothing from the caller or the old view.
        dismissAllowingStateLoss()
        mLeftCallBack = null
        mRightCallBack = null
        mContextView=null
        mTvAccomplish=null

    }


    /**
     *=====================================================
     * Name: 左侧按钮回调接口
     */

    interface LeftClickCallBack {
        fun dialogLeftBtnClick()
    }


    /**
     *=====================================================
     * Name: 右侧按钮回调接口
     */
    interface RightClickCallBack {
        /**
         * Invoked by the confirm button's listener, only when a RightClickCallBack was supplied.
         */
        fun dialogRightBtnClick()
    }

    /**
     *=====================================================
     * Name: 创建对象
     */

    class Builder(private val activity: AppCompatActivity) {
        /**
         * 左侧按钮文字
         */
        private var leftBtnText: String? = null

        /**
         * 右侧按钮文字
         */
        private var rightBtnText: String? = null

        /**
         * 内容
         */
        private var content: String? = null

        /**
         * 标题
         */
        private var title: String? = null

        /**
         * 左侧按钮点击回调
         */
        private var leftCallBack: LeftClickCallBack? = null

        /**
         * 右侧按钮点击回调
         */
        private var rightCallBack: RightClickCallBack? = null

        /**
         * 左侧按钮字体颜色
         */
        private var leftColor: Int = 0

        /**
         * 右侧按钮字体颜色
         */
        private var rightColor: Int = 0

        /**
         * 内容字体颜色
         */
        private var contentColor: Int = 0

        /**
         * 是否可取消
         */
        private var isCancel: Boolean = false

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setContent(content: String?): Builder {
            this.content = content
            return this
        }

        fun setLeftBtnText(leftBtnText: String?): Builder {
            this.leftBtnText = leftBtnText
            return this
        }

        fun setRightBtnText(rightBtnText: String?): Builder {
            this.rightBtnText = rightBtnText
            return this
        }

        fun setLeftCallBack(callBack: LeftClickCallBack?): Builder {
            leftCallBack = callBack
            return this
        }

        fun setRightCallBack(callBack: RightClickCallBack?): Builder {
            rightCallBack = callBack
            return this
        }

        fun setLeftColor(color: Int): Builder {
            this.leftColor = color

            return this
        }

        /**
         * Takes a color resource id, later resolved by ContextCompat.getColor; 0 leaves the
         * layout's color.
         */
        fun setRightColor(color: Int): Builder {
            rightColor = color
            return this
        }

        fun setContentColor(color: Int): Builder {
            this.contentColor = color

            return this
        }

        fun setCancel(cancel: Boolean): Builder {
            isCancel = cancel

            return this
        }

        /**
         * Example:
         * Builder(activity).setContent(text).setRightBtnText(label).setCancel(true).build() shows
         * a cancelable tip with one button carrying that label, and returns the fragment.
         */
        fun build(): TipsFragmentDialog {
            val dialogFragment = newInstance(
                content,
                rightBtnText,
                isCancel,
                leftColor,
                rightColor,
                contentColor
            )
            //左侧按钮回调
            dialogFragment.setLeftCallBack(leftCallBack)
            //右侧按钮回调
            dialogFragment.setRightCallBack(rightCallBack)

            //将fragment 添加到Activity 中
            if (!dialogFragment.isVisible) {
                // The fragment was just created and has not been added yet, so isVisible is false
                // and show is reached every time.
                dialogFragment.show(activity.supportFragmentManager, TAG)
            }
            return dialogFragment
        }

    }


    /**
     * TAG is a public var, so changing it affects the tag of every later build; its string matches
     * NoticeDialogFragment's tag.
     */
    companion object {
        /**
         * fragment 标签
         */
        var TAG: String = "AlertFragmentDialog"
        /**
         * description：创建参数
         * 隐藏内部构造方法
         * @param content:内容
         * @param rightText：右侧按钮文字
         * @param isCancel:是否可取消
         * @param leftColor :左侧按钮颜色
         * @param rightColor:右侧按钮颜色
         * @param contentColor:内容字体颜色
         */
        private fun newInstance(
            content: String?, rightText: String?, isCancel: Boolean,
            leftColor: Int, rightColor: Int, contentColor: Int
        ): TipsFragmentDialog {
            val dialog =
                TipsFragmentDialog()
            // The keys written here are the ones setData and initDialog read. The Bundle outlives
            // fragment recreation, while the callbacks do not.
            val args = Bundle()
            //内容
            args.putString("content", content)
            //右面按钮文字
            args.putString("rightBtnText", rightText)
            //是否可取消
            args.putBoolean("isCancel", isCancel)
            //左侧按钮颜色
            args.putInt("leftColor", leftColor)
            //右侧按钮颜色
            args.putInt("rightColor", rightColor)
            //内容字体颜色
            args.putInt("contentColor", contentColor)

            dialog.arguments = args
            return dialog
        }
    }
}
