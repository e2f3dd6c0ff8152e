/*
 * Shows a centered alert dialog with a title, content text, a close icon and an optional confirm
 * button, all configured through the fragment's arguments Bundle. The nested Builder collects the
 * settings, creates the fragment through newInstance, adds the title, attaches callbacks and shows
 * it in one build call. onCreateView inflates the layout and fills it from the arguments through
 * setData. onStart then sizes and styles the window in initDialog, once the dialog window exists.
 * Every close path goes through dismissDialog, which also drops both callbacks.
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
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.dalbevik.commonlibrary.R
import com.dalbevik.commonlibrary.dialogFragment.base.LeakDialogFragment
import com.dalbevik.commonlibrary.ext.mobclickEvent

class WXMessageStateFragmentDialog : LeakDialogFragment() {

    private var mContextView: TextView? = null
    private var mTvAccomplish: TextView? = null
    private var mLeftCallBack: LeftClickCallBack? = null
    /**
     * Called by the confirm button before dismissal; dismissDialog sets it to null, so it fires at
     * most once per click.
     */
    private var mRightCallBack: RightClickCallBack? = null

    fun setLeftCallBack(mLeftCallBack: LeftClickCallBack?) {
        this.mLeftCallBack = mLeftCallBack
    }

    fun setRightCallBack(mRightCallBack: RightClickCallBack?) {
        this.mRightCallBack = mRightCallBack
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no dialog created, showsDialog is switched off so the fragment does not try to
        // place its view into a dialog.
        if (dialog == null) {
            showsDialog = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Assumes the dialog exists at this point; removing the title feature leaves only the
        // inflated layout on screen.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val mTvTitle: TextView
        val mIvClose: ImageView
        val view = inflater.inflate(R.layout.dialog_weixin_alert_state, container, false)
        mTvTitle = view.findViewById(R.id.tv_pop_title)
        mContextView = view.findViewById(R.id.tv_content)
        mIvClose = view.findViewById(R.id.iv_close)
        mTvAccomplish = view.findViewById(R.id.tv_submit)
        mTvAccomplish?.paint?.isFakeBoldText = true

        mTvTitle.paint.apply {
            isFakeBoldText = true
        }
        // A title replaces the layout's text only when it is present and non-empty; null or ""
        // keeps the layout default.
        arguments?.getString("title")?.let { if (it.isNotEmpty()) mTvTitle.text = it }
        mTvAccomplish?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The callback must run before dismissDialog, because dismissDialog clears
                // mRightCallBack.
                if (mRightCallBack != null) {
                    mRightCallBack!!.dialogRightBtnClick()
                }
                dismissDialog()
            }

        })
        mIvClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismissDialog()
                // The analytics event is sent after the dismiss request; any exception, including
                // a null context, is swallowed so closing cannot fail.
                try {
                    "wechat_push_popup_close_quit_click".mobclickEvent(context!!)
                } catch (e: Exception) {

                }
            }
        })
        // setData dereferences mContextView and mTvAccomplish with !!, so it must run after they
        // are looked up above.
        setData()
        return view
    }

    private fun initDialog() {
        // The flag comes from Builder.setCancel and defaults to false, which stops the back key
        // from cancelling the dialog.
        dialog!!.setCancelable(arguments!!.getBoolean("isCancel"))
        dialog!!.window?.setGravity(Gravity.CENTER)
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        var dm = DisplayMetrics();
        activity!!.windowManager.defaultDisplay.getMetrics(dm);

        // The width is 75% of the screen width, truncated: 1080 px gives 810, and 1081 px gives
        // 810.75, which becomes 810.
        val width: Int = (dm.widthPixels * 0.75).toInt()
        // The height keeps the window's current attribute height, or 0 if the window or its
        // attributes are missing.
        dialog!!.window?.setLayout(
            width,
            dialog!!.window
                ?.attributes?.height ?: 0
        )
    }

    private fun setData() {
        // Content is applied only when it is non-null and non-empty; otherwise the layout's own
        // text stays.
        if (!arguments!!.getString("content").isNullOrEmpty()) {//是否为null和空
            mContextView!!.text = arguments!!.getString("content")
        }


        //右侧按钮

        if (arguments!!.getString("rightBtnText") == null) {
            // Only a null right text hides the button; an empty string keeps it visible with blank
            // text.
            mTvAccomplish!!.visibility = View.GONE
        } else {
            mTvAccomplish!!.text = arguments!!.getString("rightBtnText")
            // rightColor is treated as a color resource id resolved through ContextCompat; 0 means
            // unset and keeps the layout color.
            if (arguments!!.getInt("rightColor") != 0) {
                mTvAccomplish!!.setTextColor(ContextCompat.getColor(context!!, arguments!!.getInt("rightColor")))

            }

        }
    }


    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so sizing happens here and is repeated on every
        // start.
        initDialog()
    }


    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        // commitAllowingStateLoss does not throw after the host has saved its state, but then the
        // added dialog can be lost when that state is restored.
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    /**
     * 弹框是否可见
     */
    val isShow: Boolean
        get() = dialog?.isShowing ?: false

    /**
     * dismiss弹框置空回调
     */
    fun dismissDialog() {
        dismissAllowingStateLoss()
        mLeftCallBack = null
        mRightCallBack = null
    }

    /**
     * 左侧点击回调
     */
    interface LeftClickCallBack {
        fun dialogLeftBtnClick()
    }

    /**
     * 右侧点击回调
     */
    interface RightClickCallBack {
        fun dialogRightBtnClick()
    }


    companion object {

        /**
         * The fragment tag that build passes to show.
         */
        var TAG = "AlertFragmentDialog"

        /**
         * Packs the options into the arguments Bundle under the keys that setData and initDialog
         * read back; build adds the title afterwards.
         */
        private fun newInstance(
            content: String?,
            rightBtnText: String?,
            isCancel: Boolean,
            leftColor: Int,
            rightColor: Int,
            contentColor: Int
        ): WXMessageStateFragmentDialog {

            val mFragment = WXMessageStateFragmentDialog()
            val mArgs = Bundle()
            mArgs.putString("content", content)
            mArgs.putString("rightBtnText", rightBtnText)
            mArgs.putBoolean("isCancel", isCancel)
            mArgs.putInt("leftColor", leftColor);
            mArgs.putInt("rightColor", rightColor);
            mArgs.putInt("contentColor", contentColor);
            mFragment.arguments = mArgs
            return mFragment
        }
    }


    /**
     * The activity's supportFragmentManager is where build adds the dialog.
     */
    class Builder//必传参数
    (private val activity: AppCompatActivity) {

        private var title: String? = null
        private var content: String? = null
        private var leftBtnText: String? = null
        private var rightBtnText: String? = null
        private var leftCallBack: LeftClickCallBack? = null
        private var rightCallBack: RightClickCallBack? = null
        private var leftColor: Int = 0
        private var rightColor: Int = 0
        private var contentColor: Int = 0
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

        fun build(): WXMessageStateFragmentDialog {
            val dialog = newInstance(content,  rightBtnText, isCancel, leftColor, rightColor, contentColor)
            // The title goes into the same Bundle after creation; onCreateView reads it later,
            // after the transaction is committed.
            dialog.arguments?.putString("title", title)
            dialog.setLeftCallBack(leftCallBack)
            dialog.setRightCallBack(rightCallBack)
            // A newly created fragment is not yet added, so isVisible is false and build both
            // creates and shows the dialog.
            if (!dialog.isVisible) {
                val manager = activity.supportFragmentManager
                dialog.show(manager, TAG)
            }
            return dialog
        }
    }
}
