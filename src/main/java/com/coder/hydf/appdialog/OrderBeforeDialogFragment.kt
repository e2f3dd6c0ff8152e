/*
 * Shows a bottom-anchored questionnaire dialog for the questions in
 * Fields.npsOrderBeforeQuestionBean, starting at the first question whose completeStatus is false.
 * Each question before the last is answered by tapping one of five face options in a grid. The
 * last question shows a text box whose submit button is enabled only for non-blank input. A face
 * tap advances currentPagePos and questionStepDefault, refreshes the label and the "step/total"
 * counter, then posts the previous question's answer through the view model and a tracking call.
 * Instances come from Builder, which stores the cancel flag and goods id as arguments that
 * initDialog reads back in onStart.
 */
package com.coder.hydf.appdialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toDrawable
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.coder.hydf.R
import com.coder.hydf.appdialog.adapter.OrderBeforeFaceActionAdapter
import com.coder.hydf.data.FaceActionBean
import com.coder.hydf.data.Item
import com.coder.hydf.utils.Fields
import com.coder.hydf.view_model.OffAndOnLineViewModel
import com.dalbevik.commonlibrary.dialogFragment.base.LeakDialogFragment
import com.dalbevik.commonlibrary.ext.requestBody
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.dalbevik.track.HyTrackDataAPI

import org.json.JSONArray
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

@SuppressLint("CheckResult", "SetTextI18n")
class OrderBeforeDialogFragment : LeakDialogFragment() {
    /**
     * Face-option grid, visible while the current question is not the last one in questionList.
     */
    internal var rvFace: RecyclerView?=null
    private var orderBeforeFaceActionAdapter: OrderBeforeFaceActionAdapter? = null
    /**
     * Filled with the five face entries in showFaceActionQuestion and then published as
     * Fields.faceActionList.
     */
    private var faceList = ArrayList<FaceActionBean>()
    internal var questionList = ArrayList<Item>()   //  问题列表
    /**
     * After a face tap this is incremented first, so the answered question is read at
     * currentPagePos - 1.
     */
    private var currentPagePos: Int = 0  //  当前答题第几题
    internal var tvQuestionContent: TextView?=null
    internal var tvQuestionStep: TextView?=null
    internal var ivClose: ImageView?=null
    internal var tvSubmit: TextView?=null
    internal var etContent: EditText?=null
    /**
     * Starts as the list size and then has the first unanswered index subtracted, so it counts
     * only the remaining questions; with 4 questions and the first two complete it becomes 4 - 2 =
     * 2 and the counter reads "1/2".
     */
    private var totalQuestionNum = 0   //当前总问题数量
    internal var goodsId:String? = ""  // 商品id
    internal var llEditContent: LinearLayout?=null
    internal var llFinishNpsContent: LinearLayout?=null
    internal var thanksConfirmTips: TextView?=null
    internal var tvKnow: TextView?=null


    /**
     * These four buffers are recreated in onCreateView and reused for every submission, so each
     * request carries only the latest answer.
     */
    internal var outJson: JSONObject? = null // nps答案总提交
    internal var answerSingleJson: JSONObject? = null  // 单个答案问题
    internal var businessJson: JSONObject? = null  // 行为数据
    internal var answerJson: JSONArray? = null  // 答案问题list

    /**
     * Numerator of the step counter; it starts at 1 and grows by one per face tap.
     */
    private var questionStepDefault = 1

    /**
     * Koin resolves this lazily on first access, which happens in the face click handler.
     */
    internal val viewModel: OffAndOnLineViewModel by viewModel()

    companion object {
        var TAG: String = "OrderBeforeDialogFragment"

        // The keys "isCancel" and "id" must match the ones initDialog reads; this is private, so
        // Builder.build is the only caller.
        private fun newInstance(mCancel: Boolean, mGoodsId: String): OrderBeforeDialogFragment {
            val fragment = OrderBeforeDialogFragment()
            val args = Bundle()
            args.putBoolean("isCancel", mCancel)
            args.putString("id", mGoodsId)
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Window layout is applied here because the dialog window only exists once the dialog has been
     * created for this start.
     */
    override fun onStart() {
        super.onStart()
        initDialog()
    }

    /**
     * Takes goodsId from the arguments, applies the cancel flag, and pins the window to the bottom
     * with a transparent background at full screen width, keeping the window's current height
     * value.
     */
    private fun initDialog() {
        goodsId = arguments?.getString("id")
        dialog!!.setCancelable(arguments!!.getBoolean("isCancel"))
        dialog!!.window?.setGravity(Gravity.BOTTOM)// 设置dialog弹出位置。
        //使背景透明
        dialog!!.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
        //动态获取窗口大小
        val displayMetrics = DisplayMetrics()
        //在 Activity 中可以通过 getWindowManager() 得到一个WindowManager
        val windowManager = activity!!.windowManager
        //获取当前屏幕的宽和高
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        dialog!!.window?.run {
            setLayout((displayMetrics.widthPixels * 1).toInt(), dialog?.window?.attributes?.height!!)//设置宽高
        }

    }

    /**
     * Without a dialog, clearing showsDialog makes the fragment behave as a plain fragment instead
     * of trying to place its view into a dialog.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (dialog == null) {
            showsDialog = false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // dialog!! assumes the dialog already exists when the view is inflated, which holds while
        // showsDialog is true.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)// 去掉dialog的标题，需要在setContentView()之前。
        val view = inflater.inflate(R.layout.dialog_order_before_layout, container, false)
        tvQuestionContent = view?.findViewById(R.id.tv_question_content)
        tvQuestionStep = view?.findViewById(R.id.tv_question_step)
        tvQuestionContent!!.paint.isFakeBoldText = true
        rvFace = view?.findViewById(R.id.rv_face)
        ivClose = view?.findViewById(R.id.iv_cancel)
        etContent = view?.findViewById(R.id.etContent)
        tvSubmit = view?.findViewById(R.id.tv_submit)
        llEditContent = view?.findViewById(R.id.ll_edit_content)
        thanksConfirmTips = view?.findViewById(R.id.tv_thanks_confirm_tips)
        llFinishNpsContent = view?.findViewById(R.id.ll_finish_nps_content)
        tvKnow = view?.findViewById(R.id.tv_know)

        etContent?.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Trimming means whitespace-only input such as "  " leaves submit disabled.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                tvSubmit?.isEnabled = s?.trim()?.length!! > 0
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        outJson = JSONObject()
        answerJson = JSONArray()
        answerSingleJson = JSONObject()
        businessJson = JSONObject()
        // The bean's list replaces questionList only when it has items; otherwise the empty
        // default stays.
        if (!Fields.npsOrderBeforeQuestionBean?.item.isNullOrEmpty()) {
            questionList = Fields.npsOrderBeforeQuestionBean?.item as ArrayList<Item>
            totalQuestionNum = questionList.size
        }
        // Finds the first incomplete question; for completeStatus [true, true, false, false] it
        // stops at index 2, so currentPagePos is 2 and totalQuestionNum becomes 2. If every
        // question is complete the loop never breaks and position and total keep their earlier
        // values.
        for (i in questionList.indices) {
            if (!questionList[i].completeStatus) {  //  如果没有答
                currentPagePos = i
                totalQuestionNum -= currentPagePos
                break
            }
            if (i == questionList.size - 1) {  //  如果全答了则从第一题开始
                currentPagePos
            }
        }
        // With 4 questions, positions 0 to 2 show the face grid and position 3 shows the text box.
        if (currentPagePos < questionList.size - 1) {
            rvFace.makeVisible()
            llEditContent.makeGone()
            showFaceActionQuestion()
        } else if (currentPagePos == (questionList.size - 1)) {
            llEditContent.makeVisible()
            rvFace.makeGone()
        }
        tvQuestionContent?.text = questionList[currentPagePos].label
        // The span covers only index 0 to 1, so just the first character of the counter, the
        // current step, gets the darker color.
        val spannableStringBuilder = SpannableStringBuilder("$questionStepDefault/$totalQuestionNum")
        val colorSpan =
            ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_333333))
        spannableStringBuilder.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        tvQuestionStep?.text = spannableStringBuilder
        // Each of the three buttons gets a listener object that wraps this fragment.
        ivClose?.setOnClickListener(OrderBeforeDialogFragmentSetDataClosure(this))
        tvSubmit?.setOnClickListener(OrderBeforeDialogFragmentSetDataClosure2(this))
        tvKnow?.setOnClickListener(OrderBeforeDialogFragmentSetDataClosure3(this))

        return view
    }


    /**
     * Repeats the state setup from onCreateView without inflating anything, so it depends on the
     * view fields already being bound.
     */
    private fun setData() {
        outJson = JSONObject()
        answerJson = JSONArray()
        answerSingleJson = JSONObject()
        businessJson = JSONObject()
        if (!Fields.npsOrderBeforeQuestionBean?.item.isNullOrEmpty()) {
            questionList = Fields.npsOrderBeforeQuestionBean?.item as ArrayList<Item>
            totalQuestionNum = questionList.size
        }
        for (i in questionList.indices) {
            if (!questionList[i].completeStatus) {  //  如果没有答
                currentPagePos = i
                totalQuestionNum -= currentPagePos
                break
            }
            if (i == questionList.size - 1) {  //  如果全答了则从第一题开始
                currentPagePos
            }
        }
        if (currentPagePos < questionList.size - 1) {
            rvFace.makeVisible()
            llEditContent.makeGone()
            showFaceActionQuestion()
        } else if (currentPagePos == (questionList.size - 1)) {
            llEditContent.makeVisible()
            rvFace.makeGone()
        }
        tvQuestionContent?.text = questionList[currentPagePos].label
        val spannableStringBuilder = SpannableStringBuilder("$questionStepDefault/$totalQuestionNum")
        val colorSpan =
            ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_333333))
        spannableStringBuilder.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        tvQuestionStep?.text = spannableStringBuilder
        ivClose?.setOnClickListener(OrderBeforeDialogFragmentSetDataClosure(this))
        tvSubmit?.setOnClickListener(OrderBeforeDialogFragmentSetDataClosure2(this))
        tvKnow?.setOnClickListener(OrderBeforeDialogFragmentSetDataClosure3(this))
    }


    /**
     * Five columns put all faces in one row. The adapter receives the options of the question at
     * currentPagePos when this runs.
     */
    private fun showFaceActionQuestion() {
        faceList.add(FaceActionBean(R.drawable.icon_face_very_dissatisfied, "非常不满意"))
        faceList.add(FaceActionBean(R.drawable.icon_face_dissatisfied, "不满意"))
        faceList.add(FaceActionBean(R.drawable.icon_face_normal, "一般"))
        faceList.add(FaceActionBean(R.drawable.icon_face_approving, "满意"))
        faceList.add(FaceActionBean(R.drawable.icon_face_very_approving, "非常满意"))

        Fields.faceActionList = faceList
        rvFace?.layoutManager = GridLayoutManager(mContext, 5)
        orderBeforeFaceActionAdapter =
            OrderBeforeFaceActionAdapter(R.layout.item_face_action, Fields.npsOrderBeforeQuestionBean?.item?.get(currentPagePos)?.options)
        rvFace?.adapter = orderBeforeFaceActionAdapter
        // The order matters. The position and UI advance first, and then the answer for
        // currentPagePos - 1 is built from the tapped index. For example, tapping position 3 on
        // question 2 moves to question 3 and submits questionList[2].options[3].value.
        orderBeforeFaceActionAdapter?.setOnItemClickListener { _, _, position ->
            questionStepDefault += 1
            currentPagePos += 1
            // When the new position is the last question, the grid is hidden and the free-text box
            // takes over.
            if (currentPagePos < questionList.size - 1) {
                rvFace.makeVisible()
                llEditContent.makeGone()
            } else if (currentPagePos == (questionList.size - 1)) {
                llEditContent.makeVisible()
                rvFace.makeGone()
            }
            tvQuestionContent?.text = questionList[currentPagePos].label
            val spannableStringBuilder = SpannableStringBuilder("$questionStepDefault/$totalQuestionNum")
            val colorSpan =
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        mContext,
                        R.color.color_333333
                    )
                )
            spannableStringBuilder.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            tvQuestionStep?.text = spannableStringBuilder

            businessJson?.put("goodsId", goodsId)
            answerSingleJson?.put("formItemId", questionList[currentPagePos - 1].formItemId)
            answerSingleJson?.put("answer", questionList[currentPagePos - 1].options!![position].value)
            // Writing to index 0 replaces the single entry, so the array never holds more than one
            // answer.
            answerJson?.put(0, answerSingleJson)
            // projectKey comes from the shared bean's questionnaireId rather than from this
            // fragment's arguments.
            outJson?.put("projectKey", Fields.npsOrderBeforeQuestionBean?.questionnaireId)
            outJson?.put("item", answerJson)
            outJson?.put("business", businessJson)

            val common = JSONObject()
            common.put("openId", "")
            outJson?.put("common", common)

            // outJson was created in onCreateView, so the non-null assertion holds once the view
            // has been built.
            viewModel.npsAnswerSubmit(outJson?.requestBody()!!, mContext)

            // Any exception from the tracking call is swallowed, so a tracking failure cannot
            // interrupt the answer flow that already ran.
            try {
                HyTrackDataAPI.getInstance().trackActionWhenNpsQuestionSource(
                    "SUBMIT",
                    "questionnaire",
                    Fields.npsOrderBeforeQuestionBean?.questionnaireId,
                    questionList[currentPagePos - 1].formItemId.toString(),
                    Fields.npsOrderBeforeQuestionBean?.groupId,
                    goodsId
                )
            } catch (ignored: Exception) {
            }
        }

    }

    /**
     * The fragment is added in its own transaction committed with state loss allowed, so showing
     * after onSaveInstanceState does not throw, but the add may be lost on restore.
     */
    override fun show(manager: FragmentManager,tag:String?) {
        val transaction = manager.beginTransaction()
        transaction.add(this, tag)
        transaction.commitAllowingStateLoss()
    }


    /**
     * Returns false when the dialog has not been created yet, instead of throwing.
     */
    fun isShow(): Boolean {
        return dialog?.isShowing?:false
    }

    /**
     * Dismisses with state loss allowed, matching show, so it can be called after the host has
     * saved its state.
     */
    fun dismissDialog() {
        dismissAllowingStateLoss()
    }

    /**
     * Collects the cancel flag and goods id. build() both creates and shows the dialog, so callers
     * get an instance that is already being added.
     */
    class Builder(private val activity: AppCompatActivity) {

        /**
         * Stays empty unless setCurrentId is called, and is passed as the "id" argument.
         */
        private var mCurrentId: String = ""
        private var isCancel: Boolean = false

        init {
            mCurrentId = ""
        }

        fun setCancel(cancel: Boolean): Builder {
            this.isCancel = cancel
            return this
        }

        fun setCurrentId(currentId: String): Builder {
            this.mCurrentId = currentId
            return this
        }

        fun build(): OrderBeforeDialogFragment {
            val dialogFragment = newInstance(isCancel, mCurrentId)
            // A newly created instance is not added yet, so isVisible is false and show runs with
            // TAG.
            if (!dialogFragment.isVisible) {
                val fragmentManager = activity.supportFragmentManager
                dialogFragment.show(fragmentManager,TAG)
            }
            return dialogFragment
        }
    }

    interface RightClickCallBack {
        fun dialogRightBtnClick()
    }

    interface LeftClickCallBack {
        fun dialogLeftBtnClick()
    }
}
