/*
 * Shows a centered dialog with a title, an editable text field and up to two buttons, built and
 * shown in one step by the nested Builder. Builder.build passes the texts, colors and cancel flag
 * through newInstance into the fragment's argument Bundle, attaches the callbacks directly, then
 * adds the fragment. onCreateView inflates the layout, wires the click and text listeners and
 * calls setData to copy Bundle values into the views. onStart then calls initDialog to size the
 * window. A button tap runs its callback and then dismissDialog, which drops the callbacks and
 * some view references.
 */
package com.dalbevik.commonlibrary.dialogFragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.dalbevik.commonlibrary.R
import com.dalbevik.commonlibrary.dialogFragment.base.LeakDialogFragment
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible

class UpdateInfoFragmentDialog : LeakDialogFragment() {
    companion object {
        /**
         * Used by Builder.build as the fragment tag when adding the dialog.
         */
        var TAG = "UpdateInfoFragmentDialog"

        /**
         * Each value is stored under a string key that setData and initDialog read back, so the
         * keys must match on both sides; a color of 0 means no color was given.
         */
        private fun newInstance(
            content: String?,
            title: String?,
            rightBtnText: String?,
            isCancel: Boolean,
            leftColor: Int,
            leftBtnText: String?,
            rightColor: Int,
            contentColor: Int,
        ): UpdateInfoFragmentDialog {
            val fragment = UpdateInfoFragmentDialog()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("content", content)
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

    /**
     * These are not in the argument Bundle; Builder.build sets them after construction, and
     * dismissDialog clears them.
     */
    private var mRightCallBack:RightClickCallBack ?= null
    private var mLeftCallBack:LeftClickCallBack ?= null
    fun setLeftCallBack(callBack: LeftClickCallBack?) {
        this.mLeftCallBack = callBack
    }
    fun setRightCallBack(callBack: RightClickCallBack?) {
        this.mRightCallBack = callBack
    }

    private var mTvTitle: TextView? = null
    private var mContextView: EditText? = null
    private var mTvCancel: TextView? = null
    private var mTvAccomplish: TextView? = null

    /**
     * When no dialog object exists, clearing showsDialog stops the fragment from trying to place
     * its view into one.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (dialog == null) {
            showsDialog = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The no-title feature has to be requested before the window receives its content, which
        // happens after this method returns.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(R.layout.dialog_update_info_layout, container, false)
        mTvTitle = view.findViewById(R.id.tv_pop_title)
        mContextView = view.findViewById(R.id.tv_content)
        mTvTitle?.paint?.isFakeBoldText = true
        mTvCancel = view.findViewById(R.id.tv_cancel)
        // The callback runs before dismissDialog because dismissDialog sets both callbacks to
        // null.
        mTvCancel?.setOnClickListener {
            mLeftCallBack?.dialogLeftBtnClick()
            dismissDialog()
        }
        mTvAccomplish = view.findViewById(R.id.tv_submit)
        mTvAccomplish?.setOnClickListener {
            // The caller gets the field's text at tap time, or an empty string if the field or its
            // text is null.
            mRightCallBack?.dialogRightBtnClick(mContextView?.text?.toString() ?: "")
            dismissDialog()
        }
        val mIvCancel = view.findViewById<ImageView>(R.id.ivCancel)
        // Clearing the text triggers the watcher below, which then hides this icon.
        mIvCancel.setOnClickListener {
            mContextView?.setText("")
        }
        mContextView?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The clear icon is shown only while the field has text: typing "a" shows it, and
            // deleting it hides it again.
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isNotEmpty()){
                    mIvCancel.makeVisible()
                }else{
                    mIvCancel.makeGone()
                }
            }

        })
        // setData writes into the views found above, so it must run after those lookups.
        setData()
        return view
    }

    /**
     * Called from onStart, when the dialog's window exists. The cancel flag decides whether back
     * or an outside tap can close the dialog.
     */
    private fun initDialog() {
        dialog!!.setCancelable(arguments!!.getBoolean("isCancel"))
        dialog!!.window?.setGravity(Gravity.CENTER)
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val dm = DisplayMetrics()
        val manager = activity!!.windowManager
        manager.defaultDisplay.getMetrics(dm)
        val window = dialog!!.window
        if (window != null) {
            // Width is 75% of the screen width, truncated; for example, 1080 px gives 810 px.
            // Height keeps the window's current height attribute.
            val mWidth = (dm.widthPixels * 0.75).toInt()
            window.setLayout(
                mWidth,
                dialog!!.window?.attributes?.height!!
            )
        }
    }

    private fun setData() {
        // Title and content replace the layout's text only when they are non-null and non-empty,
        // so an empty string keeps the layout default.
        if (arguments!!.getString("title")?.isNotEmpty() == true) {
            mTvTitle!!.text = arguments!!.getString("title")
        }
        if (arguments!!.getString("content")?.isNotEmpty() == true ) {
            mContextView!!.setText(arguments!!.getString("content"))
        }
        // Only a null button text hides the button; an empty string leaves a visible button with
        // no label.
        if (arguments!!.getString("rightBtnText") == null) {
            mTvAccomplish!!.visibility = View.GONE
        } else {
            mTvAccomplish!!.text = arguments!!.getString("rightBtnText")
            // rightColor is resolved as a color resource id, and 0 keeps the layout's color.
            if (arguments!!.getInt("rightColor") != 0) {
                mTvAccomplish!!.setTextColor(
                   ContextCompat.getColor(context!!,arguments!!.getInt("rightColor"))
                )
            }
        }

        if (arguments!!.getString("leftBtnText") == null) {
            mTvCancel!!.visibility = View.GONE
        } else {
            mTvCancel!!.text = arguments!!.getString("leftBtnText")
        }
        mContextView?.requestFocus(mContextView?.text?.length ?: 0)
    }

    override fun onStart() {
        super.onStart()
        initDialog()
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the activity has saved its
     * state, where a plain commit would throw.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    /**
     * 是否显示
     */
    val isShow: Boolean
        get() = dialog?.isShowing ?: false

    /**
     * 关闭弹窗
     */
    fun dismissDialog() {
        // Dropping the callbacks means the fragment no longer holds the caller's listeners after
        // it closes.
        dismissAllowingStateLoss()
        mLeftCallBack = null
        mRightCallBack = null
        mContextView = null
        mTvAccomplish = null
    }

    /**
     * 按钮回调接口
     */
    interface LeftClickCallBack {
        fun dialogLeftBtnClick()
    }

    interface RightClickCallBack {
        /**
         * Receives the text field's contents at the moment the right button is tapped.
         */
        fun dialogRightBtnClick(content:String)
    }

    /**
     * Collects the options before the fragment exists; unset strings stay null and unset colors
     * stay 0, which setData treats as hidden buttons or default colors.
     */
    class Builder(private val activity: AppCompatActivity) {
        private var title: String? = null
        private var content: String? = null
        private var rightBtnText: String? = null
        private var leftBtnText: String? = null
        private var isCancel = false
        private var leftCallBack: LeftClickCallBack? = null
        private var rightCallBack: RightClickCallBack? = null
        private var leftColor = 0 //左边按钮颜色
        private var rightColor = 0 //右边按钮颜色
        private var contentColor = 0 //内容颜色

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
         * build also shows the dialog. A freshly created fragment is not yet added, so isVisible
         * is false and show always runs here. The fragment is returned so the caller can later
         * check isShow or call dismissDialog.
         */
        fun build(): UpdateInfoFragmentDialog {
            val fragment = newInstance(
                content,
                title,
                rightBtnText,
                isCancel,
                leftColor,
                leftBtnText,
                rightColor,
                contentColor
            )
            fragment.setLeftCallBack(leftCallBack)
            fragment.setRightCallBack(rightCallBack)
            if (!fragment.isVisible) {
                fragment.show(activity.supportFragmentManager, TAG)
            }
            return fragment
        }
    }
}
