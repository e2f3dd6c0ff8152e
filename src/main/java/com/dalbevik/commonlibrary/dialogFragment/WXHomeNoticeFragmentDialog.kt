/*
 * Builds and shows a centered notice dialog with a bold title, a content text, an optional confirm
 * button and a close icon. Builder collects the values, and build() packs them into the fragment's
 * arguments through newInstance, attaches the callbacks and commits the fragment at once.
 * onCreateView then reads the arguments to fill the views through setData. onStart sizes the
 * window in initDialog, after the views exist. Both the confirm and close clicks end in
 * dismissDialog, which also drops the stored callbacks.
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

class WXHomeNoticeFragmentDialog : LeakDialogFragment() {
    interface LeftClickCallBack {
        fun dialogLeftBtnClick()
    }

    private var mLeftCallBack: LeftClickCallBack? = null
    fun setLeftCallBack(pLeftCallBack: LeftClickCallBack?) {
        this.mLeftCallBack = pLeftCallBack
    }

    interface RightClickCallBack {
        fun dialogRightBtnClick()
    }

    private var mRightCallBack: RightClickCallBack? = null
    fun setRightCallBack(pRightCallBack: RightClickCallBack?) {
        this.mRightCallBack = pRightCallBack
    }


    private var mTvAccomplish: TextView? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no dialog, showsDialog is turned off so the fragment is handled as a plain fragment
        // rather than a dialog.
        if (dialog == null) {
            showsDialog = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // dialog is asserted non-null here; the title feature has to be requested before content
        // is set on the dialog's window, which happens after onCreateView returns.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val v: View = inflater.inflate(R.layout.dialog_weixin_home_alert, container, false)

        val tvPopTitle = v.findViewById<TextView>(R.id.tv_pop_title)
        mContextView = v.findViewById(R.id.tv_content)
        val ivClose = v.findViewById<ImageView>(R.id.iv_close)
        mTvAccomplish = v.findViewById(R.id.tv_submit)
        mTvAccomplish?.paint?.isFakeBoldText = true  // 字体加粗
        tvPopTitle.paint.isFakeBoldText = true  // 字体加粗
        // The title comes only from the "title" key that build adds after newInstance; with no
        // title, the layout's own text stays.
        arguments?.getString("title")?.let { tvPopTitle.text = it }

        mTvAccomplish?.setOnClickListener(object : View.OnClickListener {

            // The right callback runs before dismissDialog, because dismissDialog sets it to null.
            override fun onClick(v: View) {
                // 确定触发事件
                if (mRightCallBack != null) {
                    mRightCallBack!!.dialogRightBtnClick()
                }
                dismissDialog()
            }
        })

        ivClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Any exception from logging the event, including one from a null context, is
                // swallowed so the close still dismisses the dialog.
                try {
                    "wechat_push_popup_open_quit_click".mobclickEvent(context!!)
                }catch (e: Exception){}
                dismissDialog()
            }
        })

        setData()
        return v
    }

    companion object {
        var TAG = "AlertFragmentDialog"
        /**
         * Packs each value into a Bundle under fixed keys; setData and initDialog read them back
         * by the same keys, so a renamed key here must also be renamed there.
         */
        private fun newInstance(
            content: String?, rightBtnText: String?, isCancel: Boolean, leftColor: Int, rightColor: Int, contentColor : Int
        ): WXHomeNoticeFragmentDialog {
            val dialogFragment = WXHomeNoticeFragmentDialog()
            val bundle = Bundle()
            bundle.putString("content", content)
            bundle.putString("rightBtnText", rightBtnText)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("leftColor", leftColor)
            bundle.putInt("rightColor", rightColor)
            bundle.putInt("contentColor", contentColor)
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }

    private fun initDialog() {
        // Runs from onStart, when dialog and window exist. The width is 75% of the screen: on a
        // 1080-pixel-wide display, 1080 * 0.75 = 810 pixels. The height keeps the window's current
        // value, or 0 if its attributes are null.
        dialog!!.setCancelable(arguments!!.getBoolean("isCancel"))
        dialog!!.window?.setGravity(Gravity.CENTER)
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val metrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(metrics)
        dialog!!.window?.setLayout(
                (metrics.widthPixels * 0.75).toInt(),
                dialog!!.window?.attributes?.height ?: 0
        )
    }

    private var mContextView: TextView? = null
    private fun setData() {
        // Content is shown only when it is non-null and non-empty; otherwise the layout's own text
        // stays.
        if (arguments!!.getString("content") != null && arguments!!.getString("content")!!
                .length != 0
        ) {
            mContextView!!.text = arguments!!.getString("content")
        }


        // A null button text hides the confirm button, which leaves the close icon as the
        // on-screen way out.
        if (arguments!!.getString("rightBtnText") == null) {
            mTvAccomplish!!.visibility = View.GONE
        } else {
            mTvAccomplish!!.text = arguments!!.getString("rightBtnText")

            // rightColor is treated as a color resource id and resolved through ContextCompat; 0,
            // the Builder default, leaves the layout color unchanged.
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
     * commitAllowingStateLoss lets show run even after the activity has saved its state, at the
     * cost that the add may not survive a state restore.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    /**
     * False whenever the dialog has not been created.
     */
    val isShow: Boolean
        get() = if (dialog != null) dialog!!.isShowing else false

    fun dismissDialog() {
        // The callbacks are cleared after dismissal so the fragment keeps no references to the
        // caller's objects.
        dismissAllowingStateLoss()
        mLeftCallBack = null
        mRightCallBack = null

    }

    /**
     * Collects settings through chained setters, each returning the same Builder; no fragment
     * exists until build is called.
     */
    class Builder(private val activity: AppCompatActivity) {
        private var rightBtnText: String? = null
        private var content: String? = null
        private var isCancel = false
        private var leftBtnText: String? = null
        private var leftCallBack: LeftClickCallBack? = null
        private var rightCallBack: RightClickCallBack? = null
        private var title: String? = null
        private var leftColor = 0
        private var rightColor = 0
        private var contentColor = 0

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

        fun setLeftCallBack(pLeftCallBack: LeftClickCallBack?): Builder {
            leftCallBack = pLeftCallBack
            return this
        }

        fun setRightCallBack(pRightCallBack: RightClickCallBack?): Builder {
            rightCallBack = pRightCallBack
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

        fun setContentColor(color: Int):Builder{
            contentColor=color
            return this
        }

        fun setCancel(cancel: Boolean): Builder {
            isCancel = cancel
            return this
        }

        fun build(): WXHomeNoticeFragmentDialog {
            val dialogFragment =
                newInstance(
                    content,
                    rightBtnText,
                    isCancel,
                    leftColor,
                    rightColor,
                    contentColor
                )
            // arguments is the bundle that newInstance just set, so the assertion holds; the title
            // is added here rather than passed to newInstance.
            dialogFragment.arguments!!.putString("title", title)
            dialogFragment.setLeftCallBack(leftCallBack)
            dialogFragment.setRightCallBack(rightCallBack)
            // A freshly created fragment is not yet added, so this check passes and build both
            // creates and shows the dialog.
            if (!dialogFragment.isVisible) {
                dialogFragment.show(activity.supportFragmentManager, TAG)
            }
            return dialogFragment
        }
    }
}
