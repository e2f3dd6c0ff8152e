/*
 * Shows a bottom-anchored questionnaire dialog that presents the items of Fields.npsQuestionBean
 * one at a time, starting at the first item whose completeStatus is false. onCreateView finds the
 * views, seeds the shared five-entry face list, finds the start position and shows one of three
 * layouts: a score grid for type "15", a face grid for other types, or the free-text area for the
 * final item. Each grid tap moves currentPagePos and questionStepDefault forward, draws the next
 * item, and then builds a JSON payload for the item just answered and sends it through the view
 * model. onStart sizes and places the window, and show and onDismissDialog post mask events 1 and
 * 2.
 */
package com.coder.hydf.appdialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.coder.hydf.R
import com.coder.hydf.appdialog.adapter.NpsOverallScoreAdapter
import com.coder.hydf.appdialog.adapter.OrderBeforeFaceActionAdapter
import com.coder.hydf.data.FaceActionBean
import com.coder.hydf.data.Item
import com.coder.hydf.event.RefreshShowHomeViewMaskEvent
import com.coder.hydf.utils.Fields
import com.coder.hydf.view_model.OffAndOnLineViewModel
import com.dalbevik.commonlibrary.dialogFragment.base.LeakDialogFragment
import com.dalbevik.commonlibrary.ext.itemDecoration
import com.dalbevik.commonlibrary.ext.requestBody
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.dalbevik.commonlibrary.widget.keyBoard.SoftKeyBoardListener
import com.dalbevik.track.HyTrackDataAPI

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 总体评价
 */
class AppNpsOverAllDialogFragment : LeakDialogFragment() {
    internal var rvFace: RecyclerView? = null
    private var rvScore: RecyclerView? = null
    internal var rlOverallScore: RelativeLayout? = null
    internal var ivClose: ImageView? = null
    internal var tvSubmit: TextView? = null
    internal var tvKnow: TextView? = null
    internal var etContent: EditText? = null
    internal var tvQuestionContent: TextView? = null
    internal var tvQuestionStep: TextView? = null
    internal var llEditContent: LinearLayout? = null
    internal var llFinishNpsContent: LinearLayout? = null
    private var orderBeforeFaceActionAdapter: OrderBeforeFaceActionAdapter? = null
    private var npsOverallScoreAdapter: NpsOverallScoreAdapter? = null
    /**
     * Filled with five face entries in onCreateView and published as Fields.faceActionList so
     * other code can read the same entries.
     */
    internal var faceList: ArrayList<FaceActionBean> = ArrayList()
    internal var questionList: ArrayList<Item> = ArrayList()
    /**
     * These four JSON containers are created once in onCreateView and reused for every answer, so
     * each submission mutates the same objects instead of building new ones.
     */
    internal var outJson: JSONObject? = null
    internal var answerJson: JSONArray? = null
    internal var businessJson: JSONObject? = null
    internal var answerSingleJson: JSONObject? = null
    /**
     * Counts the items left from the first incomplete one onward; for example, 6 items with the
     * first incomplete at index 2 gives 6 - 2 = 4.
     */
    private var totalQuestionNum: Int = 0
    /**
     * Index into questionList of the item on screen; each grid tap increases it by one before the
     * payload is built.
     */
    private var currentPagePos: Int = 0
    internal var thanksConfirmTips: TextView? = null
    internal var goodsId: String? = ""
    /**
     * Set only when the scan reaches the last index without meeting completeStatus == false, that
     * is, when no item is marked incomplete.
     */
    internal var isLastQuestion: Boolean = false
    internal val viewModel: OffAndOnLineViewModel by viewModel()
    /**
     * Step number shown before the slash; it starts at 1 whatever the start index, because
     * totalQuestionNum already excludes the completed items.
     */
    private var questionStepDefault: Int = 1
    private var tvSubmitHeight: Int? = 0

    /**
     * With showsDialog set to false and no Dialog created, DialogFragment treats the fragment as a
     * plain embedded one and does not try to attach its view to a dialog.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (dialog == null) {
            showsDialog = false
        }
    }

    @SuppressLint("CheckResult")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The title feature has to be removed before content is attached, and the dialog must
        // already exist at this point.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val view = inflater.inflate(
            R.layout.dialog_app_overall_nps_layout, container, false
        )
        tvQuestionContent = view.findViewById(R.id.tv_question_content)
        tvQuestionStep = view.findViewById(R.id.tv_question_step)
        tvQuestionContent!!.paint.isFakeBoldText = true
        rvFace = view.findViewById(R.id.rv_face)
        rvScore = view.findViewById(R.id.rv_score)
        ivClose = view.findViewById(R.id.iv_cancel)
        etContent = view.findViewById(R.id.etContent)
        tvSubmit = view.findViewById(R.id.tv_submit)
        llEditContent = view.findViewById(R.id.ll_edit_content)
        rlOverallScore = view.findViewById(R.id.rl_overall_score)
        thanksConfirmTips = view.findViewById(R.id.tv_thanks_confirm_tips)
        llFinishNpsContent = view.findViewById(R.id.ll_finish_nps_content)
        tvKnow = view.findViewById(R.id.tv_know)
        // Submit is enabled only while the trimmed text is non-empty; for example, "  " disables
        // it and " ok" enables it.
        etContent?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                tvSubmit?.apply {
                    isEnabled = s?.trim()?.length!! > 0
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // Registers the soft keyboard listener before any question layout is chosen.
        onKeyBoardListener()
        // Five faces ordered from very dissatisfied to very satisfied; the face grid uses five
        // columns to match.
        faceList.add(FaceActionBean(
            R.drawable.icon_face_very_dissatisfied,
            "非常不满意"
        ))
        faceList.add(FaceActionBean(
            R.drawable.icon_face_dissatisfied, "不满意"
        ))
        faceList.add(FaceActionBean(
            R.drawable.icon_face_normal, "一般"
        ))
        faceList.add(FaceActionBean(
            R.drawable.icon_face_approving, "满意"
        ))
        faceList.add(FaceActionBean(
            R.drawable.icon_face_very_approving, "非常满意"
        ))
        Fields.faceActionList = faceList
        // Fresh containers for this view; the grid listeners later fill them with each answer.
        outJson = JSONObject()
        answerJson = JSONArray()
        answerSingleJson = JSONObject()
        businessJson = JSONObject()
        // questionList is replaced only when the bean has items; otherwise the empty list set at
        // construction remains.
        if (!Fields.npsQuestionBean?.item.isNullOrEmpty()) {
            questionList = Fields.npsQuestionBean?.item as ArrayList<Item>
            totalQuestionNum = questionList.size
        }
        // The labelled run lets return@breaking stop forEachIndexed at the first item with
        // completeStatus false. For statuses [true, true, false, null] this gives currentPagePos 2
        // and totalQuestionNum 4 - 2 = 2. A null status does not equal false, so it is treated
        // like a completed item.
        run breaking@{
            questionList.forEachIndexed { index, item ->
                if (item.completeStatus == false) {
                    currentPagePos = index
                    totalQuestionNum -= currentPagePos
                    return@breaking
                } else {
                    if (index == questionList.size - 1) {
                        isLastQuestion = true
                    }
                }
            }
        }
        // Any index before the last shows a grid: the score grid for type "15" and the face grid
        // otherwise. The last index shows only the free-text area with its submit button.
        if (currentPagePos < questionList.size - 1) {
            if (questionList[currentPagePos].type.equals("15")) {
                rlOverallScore?.makeVisible()
                rvFace?.makeGone()
                showOverallScoreLayoutView()
            } else {
                rvFace?.makeVisible()
                llEditContent?.makeGone()
                showFaceActionQuestion()
            }
        } else if (currentPagePos == questionList.size - 1) {
            llEditContent?.makeVisible()
            rvFace?.makeGone()
            rlOverallScore?.makeGone()
        }
        tvQuestionContent?.text = (questionList[currentPagePos].label)
        // Builds text such as "1/4". The span covers only character 0 to 1, so just the first
        // character takes color_333333; in "10/12" only the leading "1" is coloured.
        val questionStepStr = "${questionStepDefault}/${totalQuestionNum}"
        val spannableString = SpannableStringBuilder(questionStepStr)
        val colorSpan =
            ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_333333))
        spannableString.setSpan(
            colorSpan,
            0,
            1,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        tvQuestionStep?.text = spannableString
        // Each click handler is a separate class that is handed this fragment.
        ivClose?.setOnClickListener(AppNpsOverAllDialogFragmentSetDataClosure(this))
        tvSubmit?.setOnClickListener(AppNpsOverAllDialogFragmentSetDataClosure2(this))
        tvKnow?.setOnClickListener(AppNpsOverAllDialogFragmentSetDataClosure3(this))
        return view
    }

    /**
     * Runs from onStart, so it re-reads the "id" and "isCancel" arguments each time the fragment
     * starts. arguments!! expects the bundle that newInstance sets.
     */
    private fun initDialog() {
        // Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog undimmed, and the
        // transparent background set below lets the layout's own shape show.
        dialog!!.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        goodsId = arguments?.getString("id")
        dialog!!.setCancelable(arguments!!.getBoolean("isCancel"))
        dialog!!.window?.setGravity(Gravity.BOTTOM)
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val dm = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(dm)
        // Width is the full display width, while height keeps whatever the window attributes
        // already hold.
        dialog!!.window?.setLayout(
            dm.widthPixels * 1,
            dialog?.window?.attributes?.height!!
        )
    }

    @SuppressLint("CheckResult")
    private fun setData() {
        faceList.add(FaceActionBean(
            R.drawable.icon_face_very_dissatisfied,
            "非常不满意"
        ))
        faceList.add(FaceActionBean(
            R.drawable.icon_face_dissatisfied, "不满意"
        ))
        faceList.add(FaceActionBean(
            R.drawable.icon_face_normal, "一般"
        ))
        faceList.add(FaceActionBean(
            R.drawable.icon_face_approving, "满意"
        ))
        faceList.add(FaceActionBean(
            R.drawable.icon_face_very_approving, "非常满意"
        ))
        Fields.faceActionList = faceList
        outJson = JSONObject()
        answerJson = JSONArray()
        answerSingleJson = JSONObject()
        businessJson = JSONObject()
        if (!Fields.npsQuestionBean?.item.isNullOrEmpty()) {
            questionList = Fields.npsQuestionBean?.item as ArrayList<Item>
            totalQuestionNum = questionList.size
        }
        run breaking@{
            questionList.forEachIndexed { index, item ->
                if (item.completeStatus == false) {
                    currentPagePos = index
                    totalQuestionNum -= currentPagePos
                    return@breaking
                } else {
                    if (index == questionList.size - 1) {
                        isLastQuestion = true
                    }
                }
            }
        }
        if (currentPagePos < questionList.size - 1) {
            if (questionList[currentPagePos].type.equals("15")) {
                rlOverallScore?.makeVisible()
                rvFace?.makeGone()
                showOverallScoreLayoutView()
            } else {
                rvFace?.makeVisible()
                llEditContent?.makeGone()
                showFaceActionQuestion()
            }
        } else if (currentPagePos == questionList.size - 1) {
            llEditContent?.makeVisible()
            rvFace?.makeGone()
            rlOverallScore?.makeGone()
        }
        tvQuestionContent?.text = (questionList[currentPagePos].label)
        val questionStepStr = "${questionStepDefault}/${totalQuestionNum}"
        val spannableString = SpannableStringBuilder(questionStepStr)
        val colorSpan =
            ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_333333))
        spannableString.setSpan(
            colorSpan,
            0,
            1,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        tvQuestionStep?.text = spannableString
        ivClose?.setOnClickListener(AppNpsOverAllDialogFragmentSetDataClosure(this))
        tvSubmit?.setOnClickListener(AppNpsOverAllDialogFragmentSetDataClosure2(this))
        tvKnow?.setOnClickListener(AppNpsOverAllDialogFragmentSetDataClosure3(this))
    }


    @SuppressLint("LogNotTimber")
    private fun onKeyBoardListener() {
        // Hands the keyboard listener to SoftKeyBoardListener, bound to mActivity and not to the
        // dialog window.
        SoftKeyBoardListener.setListener(mActivity, AppNpsOverAllDialogFragmentOnKeyBoardListenerClosure())
    }

    @SuppressLint("LogNotTimber")
    private fun showOverallScoreLayoutView() {
        // Eleven spans per row, so score options wrap after every eleventh entry.
        val gridLayoutManager = GridLayoutManager(mContext, 11)
        rvScore?.layoutManager = gridLayoutManager
        rvScore?.itemDecoration(0, 0, 4)
        // Creates a new adapter for the current item's options each time a score question is
        // shown.
        npsOverallScoreAdapter =
            NpsOverallScoreAdapter(R.layout.item_nps_score, questionList[currentPagePos].options)
        rvScore?.adapter = npsOverallScoreAdapter
        // The position moves forward first, so the answered item is read back as currentPagePos -
        // 1. For example, a tap while index 2 is showing moves to 3, then sends formItemId and
        // options[position].value from index 2.
        npsOverallScoreAdapter?.setOnItemClickListener { adapter, view, position ->
            currentPagePos += 1
            questionStepDefault++
            if (currentPagePos < questionList.size - 1) {
                if (questionList[currentPagePos].type.equals("15")) {
                    rlOverallScore?.makeVisible()
                    rvFace?.makeGone()
                    // Consecutive type "15" items re-enter this method, which installs a new
                    // adapter and listener for the next item.
                    showOverallScoreLayoutView()
                } else {
                    rvFace?.makeVisible()
                    rlOverallScore?.makeGone()
                    llEditContent?.makeGone()
                    showFaceActionQuestion()
                }
            } else if (currentPagePos == questionList.size - 1) {
                llEditContent?.makeVisible()
                rvFace?.makeGone()
                rlOverallScore?.makeGone()
            }
            tvQuestionContent?.text = (questionList[currentPagePos].label)
            val questionStepStr = "${questionStepDefault}/${totalQuestionNum}"
            val spannableString = SpannableStringBuilder(questionStepStr)
            val colorSpan =
                ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_333333))
            spannableString.setSpan(
                colorSpan,
                0,
                1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            tvQuestionStep?.text = spannableString
            // goodsId comes from the "id" argument that initDialog reads.
            businessJson?.put("goodsId", goodsId)
            answerSingleJson?.put("formItemId", questionList[currentPagePos - 1].formItemId)
            answerSingleJson?.put("answer", questionList[currentPagePos - 1].options[position].value)
            // put(0, ...) replaces the first slot each time, so the array always holds one entry,
            // the answer just given.
            answerJson?.put(0, answerSingleJson)
            outJson?.put("projectKey", Fields.npsQuestionBean?.questionnaireId)
            outJson?.put("item", answerJson)
            outJson?.put("business", businessJson)
            val commonJson = JSONObject()
            commonJson.put("openId", "")
            outJson?.put("common", commonJson)
            // Each tap sends a request at once; answers are not held back and batched.
            viewModel.npsAnswerSubmit(outJson?.requestBody()!!, mContext)
            // Any exception from tracking is swallowed, so a tracking failure does not interrupt
            // the move to the next question.
            try {
                HyTrackDataAPI.getInstance().trackActionWhenNpsQuestionSource(
                    "SUBMIT",
                    "questionnaire",
                    Fields.npsQuestionBean?.questionnaireId,
                    questionList[currentPagePos - 1].formItemId.toString(),
                    Fields.npsQuestionBean?.groupId,
                    ""
                )
            } catch (e: Exception) {
            }
        }
    }

    @SuppressLint("LogNotTimber", "CheckResult")
    private fun showFaceActionQuestion() {
        // Five columns, one per face entry. Options are read from the bean's item list at
        // currentPagePos, the same list questionList was taken from.
        rvFace?.layoutManager = GridLayoutManager(mContext, 5)
        orderBeforeFaceActionAdapter = OrderBeforeFaceActionAdapter(
            R.layout.item_face_action,
            Fields.npsQuestionBean?.item?.get(currentPagePos)?.options
        )
        rvFace?.adapter = orderBeforeFaceActionAdapter
        // Same flow as the score listener: advance, redraw, then submit the answer for index
        // currentPagePos - 1 and track it.
        orderBeforeFaceActionAdapter?.setOnItemClickListener { adapter, view, position ->
            currentPagePos += 1
            questionStepDefault++
            if (currentPagePos < questionList.size - 1) {
                if (questionList[currentPagePos].type.equals("15")) {
                    rlOverallScore?.makeVisible()
                    rvFace?.makeGone()
                    showOverallScoreLayoutView()
                } else {
                    rvFace?.makeVisible()
                    llEditContent?.makeGone()
                    showFaceActionQuestion()
                }
            } else if (currentPagePos == questionList.size - 1) {
                llEditContent?.makeVisible()
                rvFace?.makeGone()
                rlOverallScore?.makeGone()
            }
            tvQuestionContent?.text = (questionList[currentPagePos].label)
            val questionStepStr = "${questionStepDefault}/${totalQuestionNum}"
            val spannableString = SpannableStringBuilder(questionStepStr)
            val colorSpan =
                ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_333333))
            spannableString.setSpan(
                colorSpan,
                0,
                1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            tvQuestionStep?.text = spannableString
            businessJson?.put("goodsId", goodsId)
            answerSingleJson?.put("formItemId", questionList[currentPagePos - 1].formItemId)
            answerSingleJson?.put("answer", questionList[currentPagePos - 1].options[position].value)
            answerJson?.put(0, answerSingleJson)
            outJson?.put("projectKey", Fields.npsQuestionBean?.questionnaireId)
            outJson?.put("item", answerJson)
            outJson?.put("business", businessJson)
            val commonJson = JSONObject()
            commonJson.put("openId", "")
            outJson?.put("common", commonJson)
            viewModel.npsAnswerSubmit(outJson?.requestBody()!!, mContext)
            try {
                HyTrackDataAPI.getInstance().trackActionWhenNpsQuestionSource(
                    "SUBMIT",
                    "questionnaire",
                    Fields.npsQuestionBean?.questionnaireId,
                    questionList[currentPagePos - 1].formItemId.toString(),
                    Fields.npsQuestionBean?.groupId,
                    ""
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Window setup runs here because the dialog and its window exist by the time the fragment
     * starts.
     */
    override fun onStart() {
        super.onStart()
        initDialog()
    }

    companion object {
        /**
         * Used by Builder as the transaction tag when the dialog is shown.
         */
        var TAG = "AppNpsOverAllDialogFragment"
        /**
         * Puts the two values initDialog reads into the arguments bundle: "isCancel" for
         * setCancelable and "id" for goodsId.
         */
        private fun newInstance(
            isCancel: Boolean,
            id: String
        ): AppNpsOverAllDialogFragment {
            val fragment = AppNpsOverAllDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putString("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    interface LeftClickCallBack {
        fun dialogLeftBtnClick()
    }

    interface RightClickCallBack {
        fun dialogRightBtnClick()
    }

    /**
     * Gathers the cancel flag (default false) and the current id (default empty), then build
     * creates the fragment and shows it on the activity's support fragment manager.
     */
    class Builder(private val activity: AppCompatActivity) {
        private var isCancel = false
        private var mCurrentId = ""
        fun setCancel(cancel: Boolean): Builder {
            isCancel = cancel
            return this
        }

        fun setCurrentId(currentId: String): Builder {
            mCurrentId = currentId
            return this
        }

        fun build(): AppNpsOverAllDialogFragment {
            val fragment = newInstance(isCancel, mCurrentId)
            // A newly created fragment has not been added yet, so isVisible is false here and show
            // runs.
            if (!fragment.isVisible) {
                val fragmentManager = activity.supportFragmentManager
                fragment.show(fragmentManager, TAG)
            }
            return fragment
        }
    }

    /**
     * Adds the fragment in its own transaction, committed with commitAllowingStateLoss so that no
     * exception is thrown after the activity's state is saved, then posts mask event 1.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
        EventBus.getDefault().post(RefreshShowHomeViewMaskEvent(1))
    }

    /**
     * Reports false when no Dialog exists; otherwise it reflects the dialog's isShowing.
     */
    val isShow: Boolean
        get() = if (dialog != null) {
            (dialog as Dialog?)!!.isShowing
        } else false

    /**
     * Allows state loss so dismissal still goes ahead after the host has saved its state.
     */
    fun dismissDialog() {
        dismissAllowingStateLoss()
    }

    /**
     * Posts mask event 2, which pairs with the event 1 posted in show.
     */
    override fun onDismissDialog(dialog: DialogInterface) {
        super.onDismissDialog(dialog)
        EventBus.getDefault().post(RefreshShowHomeViewMaskEvent(2))
    }
}
