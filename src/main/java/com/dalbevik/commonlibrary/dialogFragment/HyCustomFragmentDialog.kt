/*
 * A reusable centered dialog with a title, a message and up to two buttons, built on
 * LeakDialogFragment. Builder collects texts, color resource IDs, cancelability and callbacks, and
 * build() packs the values into the arguments Bundle through newInstance, attaches the callbacks
 * as fields and shows the fragment. onCreateView inflates the layout, wires the buttons and
 * applies the arguments through setData, and onStart then sizes and styles the window. A button
 * click runs its callback first and then dismisses the dialog, which also clears both callbacks.
 */
package com.dalbevik.commonlibrary.dialogFragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.dalbevik.commonlibrary.R
import com.dalbevik.commonlibrary.dialogFragment.base.LeakDialogFragment
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible

/**
 * 对话框
 **/
class HyCustomFragmentDialog : LeakDialogFragment() {

    private var mTvCancel: TextView? = null
    private var mTvAccomplish: TextView? = null
    private var mContextView: TextView? = null
    private var mTvTitle: TextView? = null
    private var mViewLine: View? = null
    /**
     * Set by Builder.build after the fragment is created and set back to null by dismissDialog.
     */
    private var mLeftCallBack: LeftClickCallBack? = null
    private var mRightCallBack: RightClickCallBack? = null

    fun setLeftCallBack(leftCallBack: LeftClickCallBack?) {
        mLeftCallBack = leftCallBack
    }

    fun setRightCallBack(rightCallBack: RightClickCallBack?) {
        this.mRightCallBack = rightCallBack
    }

    /**
     * When no Dialog object exists, showsDialog is turned off so the fragment does not try to
     * place its view in a dialog window.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (dialog == null) {
            this.showsDialog = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title bar has to be removed before the dialog's content is set, and DialogFragment
        // sets that content only after onCreateView returns.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val root: View = inflater.inflate(R.layout.dialog_custom_dialog, container, false)
        mTvTitle = root.findViewById(R.id.tv_pop_title)
        mContextView = root.findViewById(R.id.tv_content)
        mTvTitle!!.paint.isFakeBoldText = true
        mTvCancel = root.findViewById(R.id.tv_cancel)
        mTvAccomplish = root.findViewById(R.id.tv_submit)
        mViewLine = root.findViewById(R.id.view_line)
        // The callback runs before dismissDialog, because dismissDialog nulls the callback fields.
        mTvAccomplish?.setOnClickListener {
            mRightCallBack?.dialogRightBtnClick()
            dismissDialog()
        }
        mTvCancel?.setOnClickListener {
            mLeftCallBack?.dialogLeftBtnClick()
            dismissDialog()
        }
        // setData reads the arguments with !!, so the fragment must have been created through
        // newInstance.
        setData()
        return root
    }

    /**
     * Called from onStart, after DialogFragment has shown the dialog, so these window settings
     * apply to the live window. For example, a 1080 px wide display gives a width of 864 px, while
     * the height keeps the window's current value.
     */
    private fun initDialog() {
        dialog!!.setCancelable(arguments!!.getBoolean("isCancel"))
        dialog!!.window?.setGravity(Gravity.CENTER)
        // The transparent color leaves only the inflated layout's own background visible.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog!!.window?.setWindowAnimations(R.style.pop_scale_anim_style)
        val metrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(metrics)
        dialog!!.window?.setLayout((metrics.widthPixels * 0.8).toInt(), dialog?.window?.attributes?.height!!)

    }

    private fun setData() {
        // A null or empty message leaves the text that the layout already defines.
        if (null != arguments!!.getString("content") && "" != arguments!!.getString("content"))
            mContextView!!.text = arguments!!.getString("content")
        // Colors are resource IDs resolved by ContextCompat.getColor. getInt also returns 0 for a
        // missing key, so 0 means "keep the layout color".
        if (0 != arguments!!.getInt("titleColor"))
            mTvTitle!!.setTextColor(ContextCompat.getColor(context!!, arguments!!.getInt("titleColor")))
        // The title is hidden for both null and empty strings.
        if (null == arguments!!.getString("title") || "" == arguments!!.getString("title")) {
            mTvTitle!!.visibility = View.GONE
        } else {
            mTvTitle!!.text = arguments!!.getString("title")
            mTvTitle!!.visibility = View.VISIBLE
        }
        // Only a null text hides the button. An empty string still shows a button with no text.
        if (arguments!!.getString("rightBtnText") == null) {
            mTvAccomplish!!.visibility = View.GONE
        } else {
            mTvAccomplish!!.text = arguments!!.getString("rightBtnText")
            if (0 != arguments!!.getInt("rightColor"))
                mTvAccomplish!!.setTextColor(ContextCompat.getColor(context!!, arguments!!.getInt("rightColor")))
        }
        // Without a left button the divider is hidden as well, so no separator line is left beside
        // the single remaining button.
        if (arguments!!.getString("leftBtnText") == null) {
            mTvCancel!!.visibility = View.GONE
            mViewLine.makeGone()
        } else {
            mViewLine.makeVisible()
            mTvCancel!!.text = arguments!!.getString("leftBtnText")
            if (0 != arguments!!.getInt("leftColor"))
                mTvCancel!!.setTextColor(ContextCompat.getColor(context!!, arguments!!.getInt("leftColor")))
        }
    }

    override fun onStart() {
        super.onStart()
        initDialog()
    }

    /**
     * Every setter returns the same Builder so calls can be chained. All colors default to 0 and
     * the dialog is not cancelable unless setCancel(true) is called.
     */
    class Builder(private val activity: AppCompatActivity) {
        private var content: String? = null
        private var title: String? = null
        private var leftBtnText: String? = null
        private var rightBtnText: String? = null
        private var isCancel: Boolean = false
        private var leftColor: Int = 0
        private var titleColor: Int = 0
        private var rightColor: Int = 0
        private var contentColor: Int = 0
        private var leftCallBack: LeftClickCallBack? = null
        private var rightCallBack: RightClickCallBack? = null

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

        fun setLeftCallBack(leftCallBack: LeftClickCallBack?): Builder {
            this.leftCallBack = leftCallBack
            return this
        }

        fun setRightCallBack(rightCallBack: RightClickCallBack?): Builder {
            this.rightCallBack = rightCallBack
            return this
        }

        fun setLeftColor(color: Int): Builder {
            this.leftColor = color
            return this
        }

        fun setTitleColor(color: Int): Builder {
            this.titleColor = color
            return this
        }

        fun setRightColor(color: Int): Builder {
            this.rightColor = color
            return this
        }

        fun setContentColor(color: Int): Builder {
            this.contentColor = color
            return this
        }

        fun setCancel(cancel: Boolean): Builder {
            this.isCancel = cancel
            return this
        }

        /**
         * build both creates and shows the dialog. A newly created fragment is not yet visible, so
         * the show call here always runs.
         */
        fun build(): HyCustomFragmentDialog {
            val dialog = newInstance(content, title, titleColor, leftBtnText, rightBtnText, isCancel, leftColor, rightColor, contentColor)
            dialog.setLeftCallBack(leftCallBack)
            dialog.setRightCallBack(rightCallBack)
            if (!dialog.isVisible)
                dialog.show(activity.supportFragmentManager, TAG)
            return dialog
        }
    }

    /**
     * commitAllowingStateLoss lets show be called even after the activity's state is saved,
     * without throwing. The transaction runs asynchronously, so the dialog appears later.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    /**
     * Returns false until the Dialog object exists.
     */
    fun isShow(): Boolean {
        return dialog?.isShowing ?: false
    }

    /**
     * Dropping the callbacks releases the references this fragment holds to the caller's
     * listeners.
     */
    fun dismissDialog() {
        dismissAllowingStateLoss()
        mLeftCallBack = null
        mRightCallBack = null
    }

    interface LeftClickCallBack {
        /**
         * 取消
         */
        fun dialogLeftBtnClick()
    }

    interface RightClickCallBack {

        /**
         * 确定
         */
        fun dialogRightBtnClick()
    }

    companion object {
        /**
         * Used as the fragment tag when the Builder shows the dialog. It is a var, so a change
         * affects every later dialog.
         */
        var TAG = "AlertFragmentDialog"

        /**
         * These Bundle keys must match the keys read in setData, initDialog and the color checks.
         */
        private fun newInstance(content: String?, title: String?, titleColor: Int, leftBtnText: String?, rightBtnText: String?,
                                isCancel: Boolean, leftColor: Int, rightColor: Int, contentColor: Int): HyCustomFragmentDialog {
            val fragment = HyCustomFragmentDialog()
            val bundle = Bundle()
            bundle.putString("content", content)
            bundle.putString("title", title)
            bundle.putInt("titleColor", titleColor)
            bundle.putString("rightBtnText", rightBtnText)
            bundle.putString("leftBtnText", leftBtnText)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("leftColor", leftColor)
            bundle.putInt("rightColor", rightColor)
            bundle.putInt("contentColor", contentColor)
            fragment.arguments = bundle
            return fragment
        }
    }
}
