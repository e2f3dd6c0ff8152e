/*
 * Shows a centred confirm dialog with a title, a message and up to two buttons; each button fires
 * its optional callback and then dismisses. Builder collects the options, newInstance stores all
 * but the callbacks in the arguments bundle, and build attaches the callbacks and shows the dialog
 * at once. onCreateView builds the view and fills it through setData, and onStart then sizes and
 * styles the window. Dismissing clears both callbacks.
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

class AlertAffirmWithCancelDialog : LeakDialogFragment() {
    private var mLeftCallBack: LeftClickCallBack? = null
    private var mRightCallBack: RightClickCallBack? = null
    private var mTvTitle: TextView? = null
    private var mContextView: TextView? = null
    private var mTvCancel: TextView? = null
    private var mTvAccomplish: TextView? = null

    fun setLeftCallBack(mLeftCallBack: LeftClickCallBack?) {
        this.mLeftCallBack = mLeftCallBack
    }

    fun setRightCallBack(mRightCallBack: RightClickCallBack?) {
        this.mRightCallBack = mRightCallBack
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without a dialog the fragment is told not to act as one; the other lifecycle methods
        // here dereference dialog and expect it to be present.
        if (dialog == null) {
            showsDialog = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The title bar is turned off before the dialog receives this view as its content.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view =
            inflater.inflate(R.layout.dialog_affirm_cancel_alert, container, false)
        mTvTitle = view.findViewById(R.id.tv_pop_title)
        mContextView = view.findViewById(R.id.tv_content)
        // Fake bold makes the title heavier through the paint, without needing a bold typeface.
        mTvTitle!!.paint.isFakeBoldText = true
        mTvCancel = view.findViewById(R.id.tv_cancel)
        mTvAccomplish = view.findViewById(R.id.tv_submit)
        // The callback runs before dismissDialog, which clears it.
        mTvAccomplish?.setOnClickListener {
            mRightCallBack?.dialogRightBtnClick()
            dismissDialog()
        }
        mTvCancel?.setOnClickListener {
            mLeftCallBack?.dialogLeftBtnClick()
            dismissDialog()
        }
        setData()
        return view
    }

    private fun initDialog() {
        // This runs from onStart, after the view exists, so the window can be sized; isCancel is
        // false unless the Builder set it.
        dialog!!.setCancelable(arguments!!.getBoolean("isCancel"))
        dialog!!.window?.setGravity(Gravity.CENTER)
        // Colour 0 is fully transparent, so only the layout's own background shows.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog!!.window?.setWindowAnimations(R.style.pop_scale_anim_style)
        val dm = DisplayMetrics()
        val manager = activity!!.windowManager
        manager.defaultDisplay.getMetrics(dm)
        // The width is three quarters of the screen, so a 1080 px wide display gives 810; the
        // height already set on the window is kept.
        dialog!!.window?.setLayout(
            (dm.widthPixels * 0.75).toInt(),
            dialog!!.window?.attributes!!.height
        )
    }

    private fun setData() {
        // A null or empty title or content leaves the layout's own text in place.
        if (!arguments!!.getString("content").isNullOrEmpty()) {
            mContextView!!.text = arguments!!.getString("content")
        }
        if (!arguments!!.getString("title").isNullOrEmpty()) {
            mTvTitle!!.text = arguments!!.getString("title")
        }

        // A null button text hides that button, while an empty one shows it blank. A colour of 0
        // keeps the layout's colour, and any other value is read as a colour resource id.
        if (arguments!!.getString("rightBtnText") == null) {
            mTvAccomplish!!.visibility = View.GONE
        } else {
            mTvAccomplish!!.text = arguments!!.getString("rightBtnText")
            if (arguments!!.getInt("rightColor") != 0) {
                val color = arguments!!.getInt("rightColor")
                mTvAccomplish!!.setTextColor(ContextCompat.getColor(context!!, color))
            }
        }

        if (arguments!!.getString("leftBtnText") == null) {
            mTvCancel!!.visibility = View.GONE
        } else {
            mTvCancel!!.text = arguments!!.getString("leftBtnText")
            if (arguments!!.getInt("leftColor") != 0) {
                val color = arguments!!.getInt("leftColor")
                mTvCancel!!.setTextColor(ContextCompat.getColor(context!!, color))
            }
        }
    }

    override fun onStart() {
        super.onStart()
        initDialog()
    }

    /**
     * The transaction is committed with state loss allowed, so the dialog can be shown even after
     * the host's state was saved.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    /**
     * True only while a dialog exists and is on screen.
     */
    val isShow: Boolean
        get() = dialog != null && dialog!!.isShowing

    fun dismissDialog() {
        // Both callbacks are dropped after dismissal, so the dialog no longer refers to them.
        dismissAllowingStateLoss()
        mLeftCallBack = null
        mRightCallBack = null
    }

    interface LeftClickCallBack {
        fun dialogLeftBtnClick()
    }

    interface RightClickCallBack {
        fun dialogRightBtnClick()
    }

    /**
     * Collects options and shows the dialog on build. Every setter returns the Builder for
     * chaining; unset texts stay null and unset colours stay 0.
     */
    class Builder(private val activity: AppCompatActivity) {
        private var content: String? = null
        private var title: String? = null
        private var leftBtnText: String? = null
        private var rightBtnText: String? = null
        private var leftCallBack: LeftClickCallBack? = null
        private var rightCallBack: RightClickCallBack? = null
        private var leftColor = 0
        private var rightColor = 0
        private var contentColor = 0
        private var isCancel = false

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
            leftColor = color
            return this
        }

        fun setRightColor(color: Int): Builder {
            rightColor = color
            return this
        }

        fun setContentColor(color: Int): Builder {
            contentColor = color
            return this
        }

        fun setCancel(cancel: Boolean): Builder {
            isCancel = cancel
            return this
        }

        fun build(): AlertAffirmWithCancelDialog {
            val dialog = newInstance(
                content,
                title,
                leftBtnText,
                rightBtnText,
                isCancel,
                leftColor,
                rightColor,
                contentColor
            )
            dialog.setLeftCallBack(leftCallBack)
            dialog.setRightCallBack(rightCallBack)
            // A freshly made fragment is not yet visible, so this branch runs for each new dialog.
            if (!dialog.isVisible) {
                val manager = activity.supportFragmentManager
                dialog.show(manager, TAG)
            }
            return dialog
        }
    }

    companion object {
        /**
         * Every dialog built here is added under this one tag.
         */
        var TAG: String = "AlertFragmentDialog" //Fragment 事务标签
        private fun newInstance(
            content: String?,
            title: String?,
            leftBtnText: String?,
            rightBtnText: String?,
            isCancel: Boolean,
            leftColor: Int,
            rightColor: Int,
            contentColor: Int
        ): AlertAffirmWithCancelDialog {
            val fragment = AlertAffirmWithCancelDialog()
            // The callbacks are not put in the bundle; they live only in the fragment's fields.
            val args = Bundle()
            args.putString("content", content)
            args.putString("title", title)
            args.putString("rightBtnText", rightBtnText)
            args.putString("leftBtnText", leftBtnText)
            args.putBoolean("isCancel", isCancel)
            args.putInt("leftColor", leftColor)
            args.putInt("rightColor", rightColor)
            args.putInt("contentColor", contentColor)
            fragment.arguments = args
            return fragment
        }
    }
}
