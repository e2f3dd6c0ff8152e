/*
 * Shows a centered alert dialog with a title, a content text, a close icon and one confirm button,
 * set up through a Builder that also shows it. Builder.build calls newInstance, which packs
 * content, button text, cancel flag and colors into the fragment's arguments Bundle; build then
 * adds the title, hands over the callbacks and commits the fragment. On creation, onCreateView
 * inflates the layout, binds the views, wires the clicks and calls setData to copy arguments into
 * the views; onStart then calls initDialog to size and place the window. Callbacks live only in
 * fields, and dismissDialog clears them after closing.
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
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.dalbevik.commonlibrary.R
import com.dalbevik.commonlibrary.dialogFragment.base.LeakDialogFragment

/**
 * Read its text and settings from the arguments Bundle, so a new instance must get its arguments
 * before it is added.
 */
class WXMessageFragmentDialog : LeakDialogFragment() {


    private var mLeftCallBack: LeftClickCallBack? = null

    private var mContextView: TextView? = null
    private var mTvAccomplish: TextView? = null

    private var mRightCallBack: RightClickCallBack? = null


    fun setLeftCallBack(mLeftCallBack: LeftClickCallBack?) {
        this.mLeftCallBack = mLeftCallBack
    }


    fun setRightCallBack(mRightCallBack: RightClickCallBack?) {
        this.mRightCallBack = mRightCallBack
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // When no Dialog exists, turning showsDialog off stops the base class from treating this
        // fragment as a dialog in later lifecycle steps.
        dialog ?: run {
            showsDialog = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Title removal must happen before the dialog's content is set, which is why it sits here;
        // the !! assumes the fragment is shown as a dialog.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val root = inflater.inflate(R.layout.dialog_weixin_alert, container, false)
        root.run {
            val tvTitle = findViewById<TextView>(R.id.tv_pop_title)
            mContextView = findViewById(R.id.tv_content)
            val close = findViewById<ImageView>(R.id.iv_close)
            mTvAccomplish = findViewById(R.id.tv_submit)


            if (mTvAccomplish != null && mTvAccomplish!!.paint != null) {
                mTvAccomplish!!.paint.isFakeBoldText = true
            }

            tvTitle.run {
                paint.isFakeBoldText = true
                // The title comes from the key that build adds after newInstance; a null or empty
                // title keeps the layout's own text.
                arguments?.getString("title")?.let { if (it.isNotEmpty()) text = it }
            }

            // The callback must run before dismissDialog, because dismissDialog sets both callback
            // fields to null.
            mTvAccomplish?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mRightCallBack?.let {
                        mRightCallBack!!.dialogRightBtnClick()
                    }
                    dismissDialog()
                }

            })


            close.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismissDialog()
                }

            })
        }
        // Runs after the views are bound, since setData writes to mContextView and mTvAccomplish
        // through !!.
        setData()
        return root
    }


    /**
     * Called from onStart, when the dialog's window exists, so the layout and gravity apply to the
     * shown window.
     */
    private fun initDialog() {
        // Without setCancel on the Builder, "isCancel" is false, so back presses and outside taps
        // do not close the dialog.
        dialog!!.setCancelable(arguments!!.getBoolean("isCancel"))

        dialog!!.window?.setGravity(Gravity.CENTER)

        // ColorDrawable(0) is fully transparent, so only the layout's own background shows around
        // its corners.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(0))
        val dm = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(dm)
        // Dialog takes 75% of the screen width, keeping its current height
        dialog!!.window?.setLayout((dm.widthPixels * 0.75).toInt(), dialog!!.window?.attributes?.height ?: 0)
    }


    private fun setData() {
        // Null or empty content leaves the layout's default content text in place.
        if (arguments?.getString("content") != null && !arguments?.getString("content")!!.isEmpty()) {
            mContextView!!.text = arguments!!.getString("content")
        }
        // Only a missing button text hides the button; an empty string keeps it visible with no
        // text.
        if (arguments!!.getString("rightBtnText") == null) {
            mTvAccomplish!!.visibility = View.GONE
        } else {
            mTvAccomplish!!.text = arguments!!.getString("rightBtnText")
            // rightColor holds a color resource id; 0, the Builder default, keeps the layout's
            // color.
            if (arguments!!.getInt("rightColor") != 0) {
                mTvAccomplish!!.setTextColor(ContextCompat.getColor(context!!, arguments!!.getInt("rightColor")))
            }
        }
    }

    override fun onStart() {
        super.onStart()
        initDialog()
    }

    /**
     * commitAllowingStateLoss lets showing succeed after the activity saved its state, instead of
     * throwing.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }


    /**
     * False both before the dialog is created and after it is closed.
     */
    fun isShow(): Boolean {
        return dialog != null && dialog!!.isShowing
    }

    /**
     * Clearing the callbacks drops the dialog's references to the caller's listener objects once
     * it closes.
     */
    fun dismissDialog() {
        dismissAllowingStateLoss()
        mLeftCallBack = null
        mRightCallBack = null
    }

    /**
     * Collects settings until build, which creates, configures and shows the dialog in one call.
     */
    class Builder(private val activity: AppCompatActivity) {


        private var title: String? = null
        private var content: String? = null
        private var rightBtnText: String? = null
        private var leftBtnText: String? = null
        private var leftColor: Int = 0
        private var rightColor: Int = 0
        private var contentColor: Int = 0

        private var leftCallBack: LeftClickCallBack? = null
        private var rightCallBack: RightClickCallBack? = null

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

        /**
         * A freshly constructed fragment is not yet added, so isVisible is false and show always
         * runs here.
         */
        fun build(): WXMessageFragmentDialog {
            val alert =
                newInstance(content, rightBtnText, isCancel, leftColor, rightColor, contentColor)
            // arguments cannot be null here, because newInstance has just assigned the Bundle.
            alert.arguments?.putString("title", title)
            alert.setLeftCallBack(leftCallBack)
            alert.setRightCallBack(rightCallBack)
            if (!alert.isVisible) {
                alert.show(activity.supportFragmentManager, TAG)
            }
            return alert
        }

    }

    interface LeftClickCallBack {
        fun dialogLeftBtnClick()
    }

    interface RightClickCallBack {
        fun dialogRightBtnClick()
    }

    companion object {

        /**
         * Each dialog is added under this one shared tag.
         */
        var TAG = "AlertFragmentDialog"


        /**
         * Stores every value under the string key that setData and initDialog read back.
         */
        private fun newInstance(
            content: String?,
            rightBtnText: String?,
            isCancel: Boolean,
            leftColor: Int,
            rightColor: Int,
            contentColor: Int,
        ): WXMessageFragmentDialog {
            val alert = WXMessageFragmentDialog()
            val bundle = Bundle()
            bundle.putString("content", content)
            bundle.putString("rightBtnText", rightBtnText)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("leftColor", leftColor)
            bundle.putInt("rightColor", rightColor)
            bundle.putInt("contentColor", contentColor)
            alert.arguments = bundle

            return alert
        }
    }
}
