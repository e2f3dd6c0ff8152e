/*
 * Shows a centered gift dialog fragment whose text comes from its argument Bundle, with a close
 * icon and two buttons that each dismiss it and post an IndexKnowPopShowEvent through EventBus.
 * Builder collects the settings, the private newInstance packs them into arguments, build attaches
 * the click callbacks and adds the fragment through a transaction that tolerates state loss.
 * onCreateView finds the views, wires the clicks and fills the content; onStart then applies
 * cancelability, a transparent background and a width of 80% of the screen. dismissDialog closes
 * the fragment and drops both callbacks.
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
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.coder.framework.base.BaseApplication
import com.coder.framework.util.SharedPrefsManager
import com.dalbevik.commonlibrary.R
import com.dalbevik.commonlibrary.dialogFragment.base.LeakDialogFragment
import com.dalbevik.commonlibrary.event.IndexKnowPopShowEvent
import org.greenrobot.eventbus.EventBus

class NewGiftFragmentDialog : LeakDialogFragment() {
    /**
     * Run by the tv_go_study click before the dialog is dismissed; dismissDialog sets it back to
     * null.
     */
    private var mLeftCallBack: com.dalbevik.commonlibrary.dialogFragment.NewGiftFragmentDialog.LeftClickCallBack? =
        null
    /**
     * Run by the tv_go_my_coupon click before the dialog is dismissed; dismissDialog sets it back
     * to null.
     */
    private var mRightCallBack: com.dalbevik.commonlibrary.dialogFragment.NewGiftFragmentDialog.RightClickCallBack? =
        null
    fun setLeftCallBack(leftCallBack: com.dalbevik.commonlibrary.dialogFragment.NewGiftFragmentDialog.LeftClickCallBack?) {
        mLeftCallBack = leftCallBack
    }

    fun setRightCallBack(rightCallBack: com.dalbevik.commonlibrary.dialogFragment.NewGiftFragmentDialog.RightClickCallBack?) {
        mRightCallBack = rightCallBack
    }

    // 监听左按钮点击事件接口
    interface LeftClickCallBack {
        fun dialogLeftBtnClick()
    }

    // 监听右按钮点击事件接口
    interface RightClickCallBack {
        fun dialogRightBtnClick()
    }

    /**
     * Assigned in onCreateView; setData reads mContent, so it must run after these assignments.
     */
    private lateinit var mLeftTextView: TextView
    private lateinit var mTvAccomplish: TextView
    private lateinit var mContent: TextView
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // When no Dialog was created, showsDialog is turned off so DialogFragment does not try to
        // attach this view to a missing Dialog.
        if (dialog == null) {
            showsDialog = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Requires an existing Dialog; the no-title feature must be requested before the Dialog
        // gets its content view, which DialogFragment sets after onCreateView returns.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view: View = inflater.inflate(R.layout.dialog_fragment_new_gift, container, false)

        mLeftTextView = view.findViewById<TextView>(R.id.tv_go_study)
        mTvAccomplish = view.findViewById<TextView>(R.id.tv_go_my_coupon)
        mContent = view.findViewById<TextView>(R.id.tv_coupon_money)

        //首页左侧关闭气泡
        val ivClosePop = view.findViewById<ImageView>(R.id.iv_close_pop)
        //不在显示首次启动app时的弹框
        BaseApplication.setNoKnowPop("first")
        ivClosePop.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismissDialog()
                // The close icon posts event 1 only while the company guide has not been shown,
                // whereas both buttons post event 2 unconditionally.
                if (!SharedPrefsManager(context!!).hasShowCompanyGuide) {
                    //尚未显示过公司引导时，通知首页显示气泡
                    EventBus.getDefault().post(IndexKnowPopShowEvent(1));
                }
            }
        })

        mLeftTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The callback runs before dismissDialog because dismissDialog clears it.
                if (mLeftCallBack != null) {
                    mLeftCallBack!!.dialogLeftBtnClick()
                }
                dismissDialog()
                EventBus.getDefault().post(IndexKnowPopShowEvent(2));
            }
        })
        mTvAccomplish.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Same order as the left button: callback first, then dismissal, then event 2.
                if (mRightCallBack != null) {
                    mRightCallBack!!.dialogRightBtnClick()
                }
                dismissDialog()
                EventBus.getDefault().post(IndexKnowPopShowEvent(2));
            }
        })
        // Called after mContent is assigned, since setData writes to it.
        setData()
        return view
    }

    /**
     * 设置对话框样式
     */
    private fun initDialog() {
        // Bundle.getBoolean yields false when "isCancel" is absent, so an instance not made by
        // newInstance is not cancelable; arguments must be set or this throws.
        dialog!!.setCancelable(arguments!!.getBoolean("isCancel"))
        dialog!!.window?.setGravity(Gravity.CENTER)
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 对话框宽度为屏幕宽度的80%
        val displayMetrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Only the width is changed: on a 1080 px wide display, 1080 * 0.8 = 864 px, while the
        // height keeps the window's current attribute value.
        dialog!!.window
            ?.setLayout(
                (displayMetrics.widthPixels * 0.8).toInt(),
                dialog!!.window!!.attributes.height
            )

    }

    /**
     * 设置数据
     */
    private fun setData() {
        // A null content hides the view with GONE; an empty string still leaves the view visible
        // with no text.
        if (arguments!!.getString("content") == null) {
            mContent!!.visibility = View.GONE
        } else {
            mContent!!.text = arguments!!.getString("content")
        }

    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so cancelability, gravity, background and width are reapplied each
        // time the fragment becomes visible.
        initDialog()
    }

    /**
     * Commits with commitAllowingStateLoss, so adding after the activity saved its state does not
     * throw; the commit is asynchronous, so the dialog appears only once the transaction executes.
     */
    public override fun show(manager: FragmentManager, tag: String?) {
        val mFragmentTransaction = manager.beginTransaction()
        mFragmentTransaction.add(this, tag)
        mFragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * True only while a Dialog exists and is showing; false when no Dialog has been created.
     */
    fun isShow(): Boolean {
        dialog?.let {
            return (it.isShowing)
        } ?: kotlin.run {
            return false
        }
    }

    fun dismissDialog() {
        // Allows dismissal even after state was saved; the callbacks are cleared afterwards, so
        // later clicks find nothing to call.
        dismissAllowingStateLoss()
        mLeftCallBack = null
        mRightCallBack = null
    }

    companion object {
        /**
         * Used by build as the fragment tag when adding the dialog.
         */
        var TAG: String = "AlertFragmentDialog"
        /**
         * Keys written here are read back elsewhere: "isCancel" in initDialog and "content" in
         * setData.
         */
        private fun newInstance(
            rightBtnText: String?,
            content: String?,
            isCancel: Boolean,
            leftColor: Int,
            rightColor: Int,
            contentColor: Int
        ): com.dalbevik.commonlibrary.dialogFragment.NewGiftFragmentDialog {
            val fragmentDialog: com.dalbevik.commonlibrary.dialogFragment.NewGiftFragmentDialog =
                com.dalbevik.commonlibrary.dialogFragment.NewGiftFragmentDialog()
            val bundle = Bundle()
            bundle.putString("rightBtnText", rightBtnText)
            bundle.putString("content", content)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("leftColor", leftColor)
            bundle.putInt("rightColor", rightColor)
            bundle.putInt("contentColor", contentColor)
            fragmentDialog.arguments = bundle
            return fragmentDialog
        }
    }


    class Builder(private val activity: AppCompatActivity) {
        private var title: String? = null
        private var leftBtnText: String? = null
        private var rightBtnText: String? = null
        private var content: String? = null
        private var isCancel = false

        private var leftCallBack: com.dalbevik.commonlibrary.dialogFragment.NewGiftFragmentDialog.LeftClickCallBack? =
            null
        private var rightCallBack: com.dalbevik.commonlibrary.dialogFragment.NewGiftFragmentDialog.RightClickCallBack? =
            null

        /**
         * 0 is the default for all three colors when their setters are not called.
         */
        private var leftColor = 0    //左按钮颜色
        private var rightColor = 0   //右按钮颜色
        private var contentColor = 0 //设置内容颜色


        /**
         * 设置标题
         * @param title String
         */
        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        /**
         * 设置内容
         * @param content String
         */
        fun setContent(content: String?): Builder {
            this.content = content
            return this
        }

        /**
         * 设置左按钮内容
         * @param leftBtnText String
         */
        fun setLeftBtnText(leftBtnText: String?): Builder {
            this.leftBtnText = leftBtnText
            return this
        }

        /**
         * 设置右按钮内容
         * @param rightBtnText String
         */
        fun setRightBtnText(rightBtnText: String?): Builder {
            this.rightBtnText = rightBtnText
            return this
        }

        /**
         * 设置左按钮监听
         * @param leftCallBack LeftClickCallBack
         */
        fun setLeftCallBack(leftCallBack: com.dalbevik.commonlibrary.dialogFragment.NewGiftFragmentDialog.LeftClickCallBack?): Builder {
            this.leftCallBack = leftCallBack
            return this
        }

        /**
         * 设置右按钮监听
         * @param rightCallBack RightClickCallBack
         */
        fun setRightCallBack(rightCallBack: com.dalbevik.commonlibrary.dialogFragment.NewGiftFragmentDialog.RightClickCallBack?): Builder {
            this.rightCallBack = rightCallBack
            return this
        }

        /**
         * 设置左按钮颜色
         */
        fun setLeftColor(@ColorRes color: Int): Builder {
            this.leftColor = color
            return this
        }

        /**
         * 设置右按钮颜色
         */
        fun setRightColor(@ColorRes color: Int): Builder {
            this.rightColor = color
            return this
        }

        /**
         * 设置对话框字段颜色
         */
        fun setContentColor(@ColorRes color: Int): Builder {
            this.contentColor = color
            return this
        }

        /**
         * 设置对话框是否可以按取消
         */
        fun setCancel(cancel: Boolean): Builder {
            this.isCancel = cancel
            return this
        }

        /**
         * Creates the fragment, attaches both callbacks and shows it at once, then returns it so
         * the caller can later call isShow or dismissDialog.
         */
        fun build(): com.dalbevik.commonlibrary.dialogFragment.NewGiftFragmentDialog {
            val fragmentDialog: com.dalbevik.commonlibrary.dialogFragment.NewGiftFragmentDialog =
                com.dalbevik.commonlibrary.dialogFragment.NewGiftFragmentDialog.Companion.newInstance(
                    rightBtnText,
                    content,
                    isCancel,
                    leftColor,
                    rightColor,
                    contentColor
                )
            fragmentDialog.setLeftCallBack(leftCallBack)
            fragmentDialog.setRightCallBack(rightCallBack)
            //保证不能被重复添加
            if (!fragmentDialog.isShow()) {
                fragmentDialog.show(activity.supportFragmentManager, TAG)
            }
            return fragmentDialog
        }
    }
}
