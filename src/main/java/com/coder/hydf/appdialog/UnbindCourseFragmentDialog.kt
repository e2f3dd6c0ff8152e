/*
 * Builds and shows a centred confirmation dialog with a title, content text, a main and a second
 * title, a cover image and up to two buttons. The nested Builder collects the options, newInstance
 * packs them into the arguments Bundle, and build() attaches the click callbacks and adds the
 * fragment through the activity's support FragmentManager. onCreateView binds the views and
 * applies the Bundle through setData, onStart sizes the window through initDialog, and onResume
 * waits for the first layout to decide from the main title's line count whether the second title
 * shows. A button click runs its callback, then dismissDialog clears both callbacks.
 */
package com.coder.hydf.appdialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.coder.framework.util.Logger
import com.coder.hydf.R
import com.dalbevik.commonlibrary.dialogFragment.base.LeakDialogFragment
import com.dalbevik.commonlibrary.ext.load
import com.dalbevik.commonlibrary.util.ScreenUtils
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.dalbevik.commonlibrary.widget.ViewOutlineCornerProvider

class UnbindCourseFragmentDialog : LeakDialogFragment() {

    private var mContextView: TextView? = null
    private var mContentMainTitle: TextView? = null
    private var mContentSecondTitle: TextView? = null
    private var mContentCoverImg: ImageView? = null
    private var mTvTitle: TextView? = null
    private var mTvCancel: TextView? = null
    private var mTvAccomplish: TextView? = null
    private var mViewLine: View? = null

    /**
     * The callbacks live only in these fields, not in the arguments Bundle, so a fragment the
     * system recreates from its arguments has none until they are set again.
     */
    private var mLeftCallBack: LeftClickCallBack? = null
    private var mRightCallBack: RightClickCallBack? = null


    fun setLeftCallBack(leftCallBack: LeftClickCallBack?) {
        mLeftCallBack = leftCallBack
    }

    fun setRightCallBack(rightCallBack: RightClickCallBack?) {
        mRightCallBack = rightCallBack
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no Dialog object the fragment turns off showsDialog before any dialog-specific work
        // depends on it.
        if (dialog == null) {
            showsDialog = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Throws if no Dialog exists; the no-title feature has to be requested here, before the
        // dialog's content view is set.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(R.layout.dialog_unbind_course, container, false)
        mTvTitle = view.findViewById(R.id.tv_pop_title)
        mContextView = view.findViewById(R.id.tv_content)
        mContentMainTitle = view.findViewById(R.id.tv_main_title)
        mContentSecondTitle = view.findViewById(R.id.tv_second_title)
        mContentCoverImg = view.findViewById(R.id.iv_goods_img)
        // Fake bold is applied to the title's paint, so it affects only how that text is drawn,
        // not its typeface.
        mTvTitle!!.paint.isFakeBoldText = true
        mTvCancel = view.findViewById(R.id.tv_cancel)
        mTvAccomplish = view.findViewById(R.id.tv_submit)
        mViewLine = view.findViewById(R.id.view_line)
        val rlContent = view.findViewById<RelativeLayout>(R.id.rl_content_bind)

        // The callback runs before dismissDialog because dismissDialog nulls both callbacks;
        // reversing the order would make the click call nothing.
        mTvAccomplish?. let {
            it.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    mRightCallBack?.dialogRightBtnClick()
                    dismissDialog()
                }


                    })
        }
        mTvCancel?.let {
            it.setOnClickListener (object : View.OnClickListener{
                override fun onClick(v: View?) {
                    mLeftCallBack?.dialogLeftBtnClick()
                    dismissDialog()
                }


            })
        }


            // Rounds the content block to a 4dp corner radius; clipToOutline is what makes its
            // children clip to that rounded outline.
            rlContent.outlineProvider = ViewOutlineCornerProvider(ScreenUtils.dp2px(4.0f) * 1.0f)
            rlContent.clipToOutline = true

        // setData uses !! on every bound view, so it must run after all the findViewById calls
        // above.
        setData()
        return view
    }


    private fun initDialog() {
        // A missing "isCancel" key reads as false, so the dialog is not cancelable unless the
        // Builder enabled it.
        dialog!!.setCancelable(arguments!!.getBoolean("isCancel"))
        //获取Dialog的window窗口
        val dialogWindow = dialog!!.window
        //设置Dialog居中显示
        dialogWindow?.setGravity(Gravity.CENTER)
        // 去掉dialog默认的padding
        dialogWindow?.setBackgroundDrawable(ColorDrawable(0))
        dialogWindow?.setWindowAnimations(R.style.pop_scale_anim_style)
        val dMetrics = DisplayMetrics()
        val wms = activity!!.windowManager
        wms.defaultDisplay.getMetrics(dMetrics)
        // Width is 80% of the screen width, truncated; for example, 1080 px becomes 864 px. The
        // height is kept from the window's current attributes. This runs from onStart because the
        // dialog window exists by then.
        dialogWindow?.setLayout((dMetrics.widthPixels * 0.8).toInt(), dialog?.window?.attributes?.height!!)
    }

    private fun setData(){
        // Each text is applied only when non-empty; otherwise the layout's default text stays.
        if (!arguments!!.getString("content").isNullOrEmpty()){
            mContextView!!.text = arguments!!.getString("content")
        }
        if (!arguments!!.getString("contentMainTitle").isNullOrEmpty()){
            mContentMainTitle!!.text = arguments!!.getString("contentMainTitle")
        }
        if (!arguments!!.getString("contentSecondTitle").isNullOrEmpty()){
            mContentSecondTitle!!.text = arguments!!.getString("contentSecondTitle")
        }

        // Colour values are resource ids passed to ContextCompat.getColor; 0 is the default for a
        // missing key and means the layout colour is kept.
        if (arguments!!.getInt("titleColor")!=0){
            mTvTitle!!.setTextColor(ContextCompat.getColor(context!!, arguments!!.getInt("titleColor")))
        }

        // Unlike the other texts, the title is hidden entirely when it is null or empty.
        if (!arguments!!.getString("title").isNullOrEmpty()){
            mTvTitle!!.text = arguments!!.getString("title")
            mTvTitle!!.visibility = View.VISIBLE
        }else{
            mTvTitle!!.visibility = View.GONE
        }



        // Only null hides a button; an empty string still shows it with no text.
        if (arguments!!.getString("rightBtnText") == null) {
            mTvAccomplish!!.visibility = View.GONE
        } else {
            mTvAccomplish!!.text = arguments!!.getString("rightBtnText")
            if (arguments!!.getInt("rightColor")!=0){
                mTvAccomplish!!.setTextColor(ContextCompat.getColor(context!!, arguments!!.getInt("rightColor")))
            }
        }

        // The divider line follows the left button, so with only a right button no separator is
        // drawn.
        if (arguments!!.getString("leftBtnText") == null) {
            mTvCancel!!.visibility = View.GONE
            mViewLine.makeGone()
        } else {
            mViewLine.makeVisible()
            mTvCancel!!.text = arguments!!.getString("leftBtnText")
            if (arguments!!.getInt("leftColor")!=0){
                mTvCancel!!.setTextColor(ContextCompat.getColor(context!!, arguments!!.getInt("leftColor")))
            }
        }



        // This is the first guess from the Builder flag: true hides the second title, and false
        // shows both. The main title is visible either way, and the layout listener in onResume
        // replaces this choice with the measured line count.
        if (arguments!!.getBoolean("isAboveTwoLines")){
            mContentMainTitle.makeVisible()
            mContentSecondTitle.makeGone()
        }else{
            mContentMainTitle.makeVisible()
            mContentSecondTitle.makeVisible()
        }
        if (!arguments!!.getString("imgUrl").isNullOrEmpty()){
            // The image is loaded only for a non-empty URL, through the shared load extension.
            mContentCoverImg?.load(context!!, arguments!!.getString("imgUrl"))
        }

    }

    override fun onResume() {
        super.onResume()
        // 布局完成后根据主标题行数决定是否显示副标题
        val vto = mContentMainTitle?.viewTreeObserver
        // This one-shot listener runs after layout, once lineCount reflects the real wrapping. For
        // example, a main title that wraps to 2 lines gives 2 > 1, so the second title is hidden,
        // while a single line shows both titles.
        vto?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                Logger.e(TAG,"行数"+mContentMainTitle?.lineCount)
                if (mContentMainTitle?.lineCount!!>1){
                    mContentMainTitle.makeVisible()
                    mContentSecondTitle.makeGone()
                }else{
                    mContentMainTitle.makeVisible()
                    mContentSecondTitle.makeVisible()
                }
                // The observer is fetched again instead of reusing vto, because a stored
                // ViewTreeObserver can stop being alive. Removing the listener keeps it to one run
                // for each onResume.
                mContentMainTitle?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }


        })
    }

    override fun onStart() {
        super.onStart()
        initDialog()
    }

    override fun show(manager: FragmentManager , tag: String?) {
        // The fragment is added with commitAllowingStateLoss, so calling show after the activity
        // has saved its state does not throw. The cost is that the transaction may be lost on
        // restore.
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    fun isShow(): Boolean {
        // This is false when no Dialog object exists as well as when the dialog is hidden.
        return dialog?.isShowing ?: false
    }

    /**
     * Each setter returns the Builder for chaining, and build() both creates the dialog and shows
     * it under TAG.
     */
    class Builder(private val activity: AppCompatActivity) {
        private var content: String? = null
        private var title: String? = null
        private var contentMainTitle: String? = null
        private var contentSecondTitle: String? = null
        private var leftBtnText: String? = null
        private var rightBtnText: String? = null
        private var leftColor = 0
        private var titleColor = 0
        private var rightColor = 0
        private var contentColor = 0
        private var imgUrl: String? = null
        private var isCancel = false
        /**
         * When true, the second title starts hidden until the line-count check in onResume runs.
         */
        private var isContentTitleAboveTwoLines = false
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

        fun setMainTitle(title: String?): Builder{
            this.contentMainTitle  = title
            return this
        }
        fun setSecondTitle(title: String?): Builder{
            contentSecondTitle = title
            return this
        }
        fun setContentImg(url: String?): Builder{
            imgUrl = url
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
        fun setTitleColor(color: Int): Builder {
            titleColor = color
            return this
        }

        fun setRightColor(color: Int): Builder {
            rightColor = color
            return this
        }

        fun setContentColor(color: Int): Builder{
            contentColor = color
            return this
        }

        fun setCancel(cancel: Boolean) : Builder{
            isCancel = cancel
            return this
        }

        fun setHasTitleAboveTwoLines(isTitleAboveTwoLines: Boolean): Builder{
            isContentTitleAboveTwoLines =isTitleAboveTwoLines
            return this
        }

        /**
         * Texts, colours and flags go into arguments, while the callbacks are set directly on the
         * instance. The returned dialog has already been asked to show.
         */
        fun build() : UnbindCourseFragmentDialog {
            val dialog = newInstance(content,
                title,
                titleColor,
                contentMainTitle,
                contentSecondTitle,
                imgUrl,
                leftBtnText,
                rightBtnText,
                isCancel,
                isContentTitleAboveTwoLines,
                leftColor,
                rightColor,
                contentColor)
            dialog.setLeftCallBack(leftCallBack)
            dialog.setRightCallBack(rightCallBack)
            if(!dialog.isVisible){
                dialog.show(activity.supportFragmentManager, TAG)
            }
            return dialog
        }
    }


    fun dismissDialog() {
        // Dismisses without a state-loss exception, then drops the callbacks so the dialog keeps
        // no references to the caller and any later click does nothing.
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

    companion object {
        /**
         * Used both as the fragment transaction tag in build() and as the log tag in onResume.
         */
        var TAG = "UnbindCourseFragmentDialog"
        private fun newInstance(
            content: String?, title: String?, titleColor:Int,
            contentMainTitle:String?, contentSecondTitle:String?,imgurl:String?,
            leftBtnText: String?, rightBtnText: String?,
            isCancel: Boolean, isTitleAboveTwoLines: Boolean,  leftColor:Int, rightColor:Int, contentColor:Int
        ): UnbindCourseFragmentDialog {
            // The keys written here must match the ones read in setData and initDialog. Unset
            // colours are stored as 0, which those readers treat as "keep the layout colour".
            val args = Bundle()
            val dialog = UnbindCourseFragmentDialog()
            args.putString("content", content)
            args.putString("title", title)
            args.putInt("titleColor",titleColor)
            args.putString("contentMainTitle",contentMainTitle)
            args.putString("contentSecondTitle",contentSecondTitle)
            args.putString("imgUrl",imgurl)
            args.putString("rightBtnText", rightBtnText)
            args.putString("leftBtnText", leftBtnText)
            args.putBoolean("isCancel", isCancel)
            args.putBoolean("isAboveTwoLines", isTitleAboveTwoLines)
            args.putInt("leftColor", leftColor)
            args.putInt("rightColor", rightColor)
            args.putInt("contentColor", contentColor)
            dialog.arguments = args
            return dialog
        }
    }



}
