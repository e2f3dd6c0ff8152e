/*
 * Runs a bottom-anchored questionnaire dialog over the post-order questions held in
 * Fields.npsOrderAfterQuestionBean, starting at the first item whose completeStatus is false.
 * Questions before the last one are answered by tapping a face in a five-column grid; the last one
 * shows a text box instead. Each face tap moves currentPagePos forward, refreshes the label and
 * the "n/total" step, and builds a JSON answer for the question just left. It sends that answer
 * through the lazily created view model's npsAnswerSubmit and then records a tracking event.
 * Builder creates the fragment with "isCancel" and "id" arguments and shows it; initDialog reads
 * those arguments in onStart.
 */
package com.coder.hydf.appdialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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

class OrderAfterDialogFragment : LeakDialogFragment() {

    /**
     * Index into questionList of the question on screen; onCreateView sets it to the first
     * incomplete item, and each face tap raises it by one.
     */
    private var currentPagePos: Int = 0
    /**
     * Becomes true only when the scan reaches the final item without finding an incomplete one,
     * meaning every item has completeStatus true.
     */
    internal var isLastQuestion: Boolean = false

    private var orderBeforeFaceActionAdapter: OrderBeforeFaceActionAdapter? = null

    /**
     * 表情数据集合
     */
    private val faceList: ArrayList<FaceActionBean> = ArrayList()
    /**
     * Starts empty and is replaced by the shared bean's item list only when that list is non-null
     * and non-empty.
     */
    internal var questionList: ArrayList<Item> = ArrayList()

    internal var rvFace: RecyclerView? = null
    internal var ivClose: ImageView? = null
    internal var tvKnow: TextView? = null
    internal var tvSubmit: TextView? = null
    internal var etContent: EditText? = null
    internal var tvQuestionContent: TextView? = null
    /**
     * The four JSON holders are created fresh in onCreateView; answerSingleJson is reused for
     * every tap, so each put overwrites the previous formItemId and answer.
     */
    internal var outJson: JSONObject? = null
    internal var answerJson: JSONArray? = null
    internal var businessJson: JSONObject? = null
    internal var answerSingleJson: JSONObject? = null
    internal var tvQuestionStep: TextView? = null
    internal var llEditContent: LinearLayout? = null
    internal var thanksConfirmTips: TextView? = null
    internal var llFinishNpsContent: LinearLayout? = null
    /**
     * Set from the "id" argument in initDialog, which runs in onStart, so it is still "" while
     * onCreateView runs.
     */
    internal var goodsId: String? = ""

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without a dialog, setShowsDialog(false) makes the fragment act as a plain embedded
        // fragment.
        if (dialog == null) {
            setShowsDialog(false)
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The no-title feature must be requested before the dialog's content is set, so this
        // happens before inflation.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val mView = inflater.inflate(R.layout.dialog_order_before_layout, container, false)
        tvQuestionContent = mView.findViewById(R.id.tv_question_content)
        tvQuestionStep = mView.findViewById(R.id.tv_question_step)

        tvQuestionContent!!.paint.setFakeBoldText(true)
        rvFace = mView!!.findViewById(R.id.rv_face)
        ivClose = mView.findViewById(R.id.iv_cancel)
        etContent = mView.findViewById(R.id.etContent)
        tvSubmit = mView.findViewById(R.id.tv_submit)
        llEditContent = mView.findViewById(R.id.ll_edit_content)
        thanksConfirmTips = mView.findViewById(R.id.tv_thanks_confirm_tips)
        llFinishNpsContent = mView.findViewById(R.id.ll_finish_nps_content)
        tvKnow = mView.findViewById(R.id.tv_know)
        etContent?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Submit stays enabled only while the trimmed text has at least one character, so
                // input of "   " disables it.
                tvSubmit?.isEnabled = sequence?.trim()?.length!! > 0
            }

            override fun afterTextChanged(editable: Editable?) {}

        })

        outJson = JSONObject()

        answerJson = JSONArray()

        businessJson = JSONObject()

        answerSingleJson = JSONObject()

        if (!Fields.npsOrderAfterQuestionBean?.item.isNullOrEmpty()) {
            questionList = Fields.npsOrderAfterQuestionBean?.item as ArrayList<Item>
        }
        // Picks the first incomplete question. For example, statuses [true, false, false] give
        // position 1, while [true, true] leave position 0 and set isLastQuestion.
        for (i in questionList.indices) {
            if (!questionList[i].completeStatus) {
                currentPagePos = i
                break
            }
            if (i == questionList.size - 1) {
                isLastQuestion = true
            }
        }
        // With three questions, positions 0 and 1 show the face grid and position 2 shows the text
        // box, because the last question takes free text.
        if (currentPagePos < questionList.size - 1) {
            rvFace.makeVisible()
            llEditContent.makeGone()
            showFaceActionQuestion()
        } else if (currentPagePos == questionList.size - 1) {
            llEditContent.makeVisible()
            rvFace.makeGone()
        }
        tvQuestionContent?.setText(questionList[currentPagePos].label)
        // Produces a step text such as "2/5". The span covers only index 0 to 1, so in "10/12"
        // only the leading "1" gets the color.
        val builder = SpannableStringBuilder("${currentPagePos + 1}/${questionList.size}")
        val colorSpan =  ForegroundColorSpan(ContextCompat.getColor(getMContext(), R.color.color_333333))
        builder.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        tvQuestionStep?.setText(builder)
        // Each click handler is a separate closure object that holds this fragment.
        ivClose?.setOnClickListener(OrderAfterDialogFragmentSetDataClosure(this))
        tvSubmit?.setOnClickListener(OrderAfterDialogFragmentSetDataClosure2(this))
        tvKnow?.setOnClickListener(OrderAfterDialogFragmentSetDataClosure3(this))
        return mView
    }

    /**
     * 设置dialog的取消方式、位置、背景和宽高
     *
     */

    private fun initDialog() {
        goodsId = arguments?.getString("id")
        val displayMetrics = DisplayMetrics()
        // Whether back presses or outside taps can dismiss the dialog comes from the "isCancel"
        // argument that newInstance stored.
        dialog!!.setCancelable(arguments!!.getBoolean("isCancel"))
        dialog!!.window?.setGravity(Gravity.BOTTOM)
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        if (dialog?.window != null) {
            // The width is the full screen width from the display metrics, and the height keeps
            // whatever the window attributes already hold.
            dialog!!.window!!.setLayout(
                (displayMetrics.widthPixels * 1),
                dialog?.window!!.attributes.height
            )
        }
    }


    /**
     * Repeats onCreateView's setup: it rebuilds the JSON holders, finds the current question again
     * from the shared bean, and rebinds the views and listeners.
     */
    private fun setData() {
        outJson = JSONObject()

        answerJson = JSONArray()

        businessJson = JSONObject()

        answerSingleJson = JSONObject()

        if (!Fields.npsOrderAfterQuestionBean?.item.isNullOrEmpty()) {
            questionList = Fields.npsOrderAfterQuestionBean?.item as ArrayList<Item>
        }
        for (i in questionList.indices) {
            if (!questionList[i].completeStatus) {
                currentPagePos = i
                break
            }
            if (i == questionList.size - 1) {
                isLastQuestion = true
            }
        }
        if (currentPagePos < questionList.size - 1) {
            rvFace.makeVisible()
            llEditContent.makeGone()
            showFaceActionQuestion()
        } else if (currentPagePos == questionList.size - 1) {
            llEditContent.makeVisible()
            rvFace.makeGone()
        }
        tvQuestionContent?.setText(questionList[currentPagePos].label)
        val builder = SpannableStringBuilder("${currentPagePos + 1}/${questionList.size}")
        val colorSpan =  ForegroundColorSpan(ContextCompat.getColor(getMContext(), R.color.color_333333))
        builder.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        tvQuestionStep?.setText(builder)
        ivClose?.setOnClickListener(OrderAfterDialogFragmentSetDataClosure(this))
        tvSubmit?.setOnClickListener(OrderAfterDialogFragmentSetDataClosure2(this))
        tvKnow?.setOnClickListener(OrderAfterDialogFragmentSetDataClosure3(this))

    }
    private fun showFaceActionQuestion() {

        // The five faces run from very dissatisfied to very satisfied, and the list is also
        // published to Fields.faceActionList for shared use.
        faceList.add(FaceActionBean(R.drawable.icon_face_very_dissatisfied, "非常不满意"))
        faceList.add(FaceActionBean(R.drawable.icon_face_dissatisfied, "不满意"))
        faceList.add(FaceActionBean(R.drawable.icon_face_normal, "一般"))
        faceList.add(FaceActionBean(R.drawable.icon_face_approving, "满意"))
        faceList.add(FaceActionBean(R.drawable.icon_face_very_approving, "非常满意"))
        Fields.faceActionList=faceList
        // Five columns put all five faces in a single row.
        rvFace?.setLayoutManager(GridLayoutManager(getMContext(), 5))
        // The adapter shows the options of the current question taken from the bean, not the
        // entries in faceList.
        orderBeforeFaceActionAdapter = OrderBeforeFaceActionAdapter(
                R.layout.item_face_action,
                Fields.npsOrderAfterQuestionBean?.item?.get(currentPagePos)?.options
        )
        rvFace?.setAdapter(orderBeforeFaceActionAdapter)
        // currentPagePos is raised before the answer is built, so the question being answered is
        // at currentPagePos - 1. For example, tapping the third option on question 0 moves to
        // position 1 and sends item 0's formItemId with options[2].value.
        orderBeforeFaceActionAdapter?.setOnItemClickListener { adapter, view, position ->
            currentPagePos += 1
            // After the increment, reaching the last index swaps the face grid for the text box.
            if (currentPagePos < questionList.size - 1) {
                rvFace.makeVisible()
                llEditContent.makeGone()
            } else if (currentPagePos == questionList.size - 1) {
                llEditContent.makeVisible()
                rvFace.makeGone()
            }
            tvQuestionContent?.setText(questionList[currentPagePos].label)
            val builder = SpannableStringBuilder("${currentPagePos + 1}/${questionList.size}")
            val colorSpan =  ForegroundColorSpan(ContextCompat.getColor(getMContext(), R.color.color_333333))
            builder.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            tvQuestionStep?.setText(builder)
            businessJson?.put("goodsId", goodsId)
            answerSingleJson?.put("formItemId", questionList[currentPagePos - 1].formItemId)
            answerSingleJson?.put("answer", questionList[currentPagePos - 1].options!![position].value)
            // Writing at index 0 replaces the earlier entry, so each request carries exactly one
            // answer.
            answerJson?.put(0, answerSingleJson)
            // The request body has projectKey set to the questionnaire id, item set to the answer
            // array, business holding goodsId, and common holding an empty openId.
            outJson?.put("projectKey", Fields.npsOrderAfterQuestionBean?.questionnaireId)
            outJson?.put("item", answerJson)
            outJson?.put("business", businessJson)
            val openIdObj: JSONObject? = JSONObject()
            openIdObj?.put("openId", "")
            outJson?.put("common", openIdObj)
            // The JSON is turned into a request body by the requestBody extension and submitted
            // through the view model, which is created on first use.
            val toLocationReq = outJson?.requestBody()
            getViewModel().npsAnswerSubmit(toLocationReq!!, getMContext())
            // Any exception from the tracking call is caught and dropped, so the submit above is
            // unaffected.
            try {
                HyTrackDataAPI.getInstance().trackActionWhenNpsQuestionSource("SUBMIT",
                    "questionnaire",
                    Fields.npsOrderAfterQuestionBean?.questionnaireId,
                    questionList[currentPagePos - 1].formItemId.toString(),
                    if (Fields.npsOrderAfterQuestionBean?.groupId ?: null != null) Fields.npsOrderAfterQuestionBean?.groupId ?: null else null,
                    goodsId
                )
            } catch (e: Exception) {
            }



        }

    }

    override fun onStart() {
        super.onStart()
        // Window setup runs here rather than in onCreateView because the dialog window is only
        // ready once the fragment starts.
        initDialog()

    }
    interface LeftClickCallBack {
        fun dialogLeftBtnClick()
    }
    interface RightClickCallBack {
        fun dialogRightBtnClick()
    }

    /**
     * Adds the fragment with commitAllowingStateLoss, so showing it after the activity has saved
     * its state does not throw, though the transaction may be lost on restore.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }
    /**
     * Collects the cancel flag and id; build() creates the fragment and shows it at once.
     */
    class Builder(private val activity: AppCompatActivity) {

        private var isCancel = false
        private var mCurrentId = ""
        fun setCancel(cancel:Boolean):Builder{
            this.isCancel = cancel
            return this
        }
        fun setCurrentId(currentId: String):Builder{
            this.mCurrentId=currentId
            return this
        }
        /**
         * A freshly created fragment has not been added, so isVisible is false and show runs on
         * every build call.
         */
        fun build(): OrderAfterDialogFragment {
            val fragmentDialog =
                newInstance(isCancel, mCurrentId)
            /**
             * 检测该弹层是否显示
             */
            if (!fragmentDialog.isVisible) {
                fragmentDialog.show(activity.supportFragmentManager, TAG)
            }
            return fragmentDialog
        }
    }

    /**
     * dialog是否显示
     *
     * @return 是否显示
     */
    val isShow: Boolean
        get() = dialog?.isShowing?:false

    /**
     * Dismisses with state loss allowed, matching the way show commits.
     */
    fun dismissDialog() {
        dismissAllowingStateLoss()
    }

    /**
     * The closure builds the OffAndOnLineViewModel the first time getViewModel is called, and
     * later calls reuse that instance.
     */
    private val viewModelLazy: Lazy<OffAndOnLineViewModel> =
        lazy(OrderAfterDialogFragmentSpecialInlinedViewModelClosure(this, null, null))

    internal fun getViewModel():OffAndOnLineViewModel = viewModelLazy.value

    companion object {
        /**
         * This tag is the one Builder passes to show when it adds the fragment.
         */
        var TAG: String = "OrderAfterDialogFragment"

        /**
         * Stores the arguments that initDialog later reads back under the keys "isCancel" and
         * "id".
         */
        private fun newInstance(isCancel: Boolean, id: String): OrderAfterDialogFragment {
            val args = Bundle()

            args.putBoolean("isCancel", isCancel)
            args.putString("id", id)
            val fragment = OrderAfterDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }


}
