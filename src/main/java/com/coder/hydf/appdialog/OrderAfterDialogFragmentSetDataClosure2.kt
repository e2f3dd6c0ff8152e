/*
 * Submit-click handler for the after-order NPS dialog. It closes the keyboard, shows the finish
 * views and hides the question and input views. It then assembles projectKey, item, business and
 * common into outJson, which the view model obtained from getViewModel() posts. The questionnaire
 * id and group id come from the shared Fields.npsOrderAfterQuestionBean, so they are null if that
 * bean has not been set.
 */
package com.coder.hydf.appdialog

import android.view.View
import com.coder.hydf.utils.Fields
import com.dalbevik.commonlibrary.ext.requestBody
import com.dalbevik.commonlibrary.util.KeyboardUtils
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.dalbevik.track.HyTrackDataAPI
import org.json.JSONObject

class OrderAfterDialogFragmentSetDataClosure2(val fragment: OrderAfterDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        KeyboardUtils.closeKeyboard(fragment.mContext, fragment.etContent)
        fragment.llFinishNpsContent.makeVisible()
        fragment.thanksConfirmTips.makeVisible()
        fragment.llEditContent.makeGone()
        fragment.tvQuestionContent.makeGone()
        fragment.tvQuestionStep.makeGone()

        fragment.businessJson?.put("goodsId", fragment.goodsId)
        // The form item id is read from the final element of questionList, so an empty list throws
        // IndexOutOfBoundsException before anything is sent.
        fragment.answerSingleJson?.put(
            "formItemId",
            fragment.questionList[fragment.questionList.size -1].formItemId
        )

        fragment.answerSingleJson?.put("answer", fragment.etContent?.text?.toString().orEmpty())
        // Writing to slot 0 overwrites rather than appends, so answerJson carries one answer
        // however many times submit is pressed.
        fragment.answerJson?.put(0, fragment.answerSingleJson)
        fragment.outJson?.put("projectKey", Fields.npsOrderAfterQuestionBean?.questionnaireId)
        fragment.outJson?.put("item", fragment.answerJson)
        fragment.outJson?.put("business", fragment.businessJson)
        val common = JSONObject() // Create JSON object for common.

        common.put("openId", "") // Put the openId value
        fragment.outJson?.put("common", common)

        // The !! fails with a NullPointerException when outJson is null, and in that case no
        // request goes out.
        fragment.getViewModel().npsAnswerSubmit(fragment.outJson?.requestBody()!!, fragment.mContext)
        // Unlike the overall NPS handler, goodsId is passed as the last tracking argument, and any
        // exception from tracking is ignored.
        try {
            HyTrackDataAPI.getInstance().trackActionWhenNpsQuestionSource(
                "SUBMIT",
                "questionnaire",
                Fields.npsOrderAfterQuestionBean?.questionnaireId,
                fragment.questionList[fragment.questionList.size - 1].formItemId.toString(),
                Fields.npsOrderAfterQuestionBean?.groupId,
                fragment.goodsId
            )
        } catch (e: Exception) {

        }

    }


}
