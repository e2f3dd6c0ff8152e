/*
 * Shows a centered dialog with a bold title, optional body text and an optional confirm button,
 * all configured through the fragment's argument Bundle. Builder gathers the values, and build()
 * passes them to newInstance, attaches the callbacks and commits the fragment. onCreateView
 * inflates the layout, wires the close and confirm clicks, and fills the views through setData.
 * onStart then sizes the window through initDialog. Both click paths dismiss through
 * dismissDialog, which drops the stored callbacks, and post an IndexKnowPopShowEvent on the
 * default EventBus: 1 for the close icon and 2 for confirm.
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

import com.coder.framework.base.BaseApplication
import com.coder.framework.util.SharedPrefsManager
import com.dalbevik.commonlibrary.R
import com.dalbevik.commonlibrary.dialogFragment.base.LeakDialogFragment
import com.dalbevik.commonlibrary.event.IndexKnowPopShowEvent

import org.greenrobot.eventbus.EventBus

class CommonFragmentDialog : LeakDialogFragment() {


    private lateinit var mTvAccomplish: TextView

    private lateinit var mContent: TextView


    private var mLeftCallBack: LeftClickCallBack? = null

    /**
     * Invoked by the confirm click before dismissal; null means the click only dismisses the
     * dialog and posts the event.
     */
    private var mRightCallBack: RightClickCallBack? = null

    fun setLeftCallBack(mLeftCallBack: LeftClickCallBack?) {
        this.mLeftCallBack = mLeftCallBack
    }

    fun setRightCallBack(mRightCallBack: RightClickCallBack?) {
        this.mRightCallBack = mRightCallBack
    }

    /**
     * Runs from onStart, after the dialog has been created, so the dialog and window calls have an
     * object to act on.
     */
    private fun initDialog() {
        // A missing "isCancel" key reads as false, and the Builder also defaults to false, so the
        // dialog is not cancelable unless setCancel(true) was called.
        dialog!!.setCancelable(arguments!!.getBoolean("isCancel"))
        dialog!!.window?.setGravity(Gravity.CENTER)
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //创建DisplayMetrics对象
        val dm = DisplayMetrics()
        //获取屏幕尺寸
        activity!!.windowManager.defaultDisplay.getMetrics(dm)
        //宽度为屏幕宽度的75%，高度保持原值
        val width = dm.widthPixels
        // The width becomes 75% of the screen (for example 1080 px gives 810) and the height keeps
        // whatever the window attributes already hold; the !! throws if the window has no
        // attributes.
        dialog!!.window?.setLayout((width * 0.75).toInt(), dialog!!.window?.attributes?.height!!)


    }

    /**
     * Description:添加数据
     */
    private fun setData() {


        // A null button text hides the button, so without setRightBtnText the dialog shows no
        // confirm button.
        if (arguments!!.getString("rightBtnText") == null) {
            mTvAccomplish.visibility = View.GONE
        } else {
            mTvAccomplish.text = arguments!!.getString("rightBtnText")
            // Zero keeps the layout's own color; any other value is resolved as a color resource
            // id, not a raw ARGB value.
            if (arguments!!.getInt("rightColor") != 0) {
                mTvAccomplish.setTextColor(
                    ContextCompat.getColor(
                        context!!,
                        arguments!!.getInt("rightColor")
                    )
                )
            }
        }

        // The body text is hidden in the same way when no content was given.
        if (arguments!!.getString("content") == null) {
            mContent.visibility = View.GONE
        } else {
            mContent.text = arguments!!.getString("content")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no dialog, showsDialog is turned off so the fragment is not treated as a dialog.
        if (dialog == null) {
            showsDialog = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must run before the content is attached to the dialog, which is why it sits at the start
        // of onCreateView.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val root: View = inflater.inflate(R.layout.dialog_common_college, container, false)
        val mTvPopTitle = root.findViewById<TextView>(R.id.tv_pop_title)
        mTvPopTitle.paint.isFakeBoldText=true
        mTvAccomplish = root.findViewById(R.id.tv_submit)
        mContent = root.findViewById(R.id.tv_introduce)
        val ivClosePop = root.findViewById<ImageView>(R.id.iv_close_pop)
        // Called with "first" every time the view is created.
        BaseApplication.setNoKnowPop("first")
        // The close icon dismisses the dialog, sets the indexCompanyGuide preference to true, and
        // posts event 1; it does not call either callback.
        ivClosePop.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismissDialog()
                SharedPrefsManager(context!!).indexCompanyGuide =true
                EventBus.getDefault().post(IndexKnowPopShowEvent(1))
            }

        })

        mTvAccomplish.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // The callback runs before dismissDialog, because dismissDialog clears
                // mRightCallBack.
                if (mRightCallBack != null) {
                    mRightCallBack!!.dialogRightBtnClick()
                }
                dismissDialog()
                EventBus.getDefault().post(IndexKnowPopShowEvent(2))
            }

        })

        setData()
        return root
    }

    override fun onStart() {
        super.onStart()
        initDialog()
    }

    /**
     * Adds the fragment directly and commits with state loss allowed, so showing after the host
     * has saved its state does not throw; the commit happens asynchronously.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    fun isShow(): Boolean {
        // Returns false until the framework has created the dialog.
        return dialog?.isShowing ?: false
    }

    /**
     * 移除dialog
     */
    fun dismissDialog() {
        dismissAllowingStateLoss()
        // Clearing both callbacks releases the caller's listener objects once the dialog is gone.
        mLeftCallBack = null
        mRightCallBack = null
    }


    companion object {

        /**
         * Used by Builder.build as the fragment tag; it is a var, so changing it affects every
         * later dialog.
         */
        var TAG = "AlertFragmentDialog"


        /**
         * Reachable only through Builder; every value is stored in the arguments so it can be read
         * back in setData and initDialog.
         */
        private fun newInstance(
            rightBtnText: String?,
            content: String?,
            isCancel: Boolean,
            leftColor: Int,
            rightColor: Int,
            contentColor: Int
        ): CommonFragmentDialog {
            val dialog = CommonFragmentDialog()
            val args = Bundle()
            args.putString("rightBtnText", rightBtnText)
            args.putString("content", content)
            args.putBoolean("isCancel", isCancel)
            args.putInt("leftColor", leftColor)
            args.putInt("rightColor", rightColor)
            args.putInt("contentColor", contentColor)
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * 取消按钮回调
     */
    interface LeftClickCallBack {
        fun dialogLeftBtnClick()
    }

    /**
     * 确定按钮回调
     */
    interface RightClickCallBack {
        fun dialogRightBtnClick()
    }

    /**
     * 使用建造者模式创建并显示dialog
     */
    class Builder(private val activity: AppCompatActivity) {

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

        /**
         * Creates, configures and shows the dialog in a single call; the caller receives the
         * instance before it is visible.
         */
        fun build(): CommonFragmentDialog {
            val dialog = newInstance(
                rightBtnText,  content,isCancel, leftColor, rightColor, contentColor)
            dialog.setLeftCallBack(leftCallBack)
            dialog.setRightCallBack(rightCallBack)
            // A freshly created instance has no dialog yet, so this check is true here and show is
            // always reached.
            if (!dialog.isShow()) {
                dialog.show(activity.supportFragmentManager, TAG )
            }
            return dialog
        }
    }
}
