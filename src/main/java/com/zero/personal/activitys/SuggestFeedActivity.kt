package com.zero.personal.activitys

import android.graphics.BitmapFactory
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.coder.framework.base.BaseActivity
import com.zero.personal.R
import com.zero.personal.adapter.FeedbackSelectAdapter
import com.zero.personal.data.Mine
import com.zero.personal.view_model.EditDataViewModel
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

/**
 * 意见反馈: 选择问题类型、填写内容, 有截图 (bitmap 为截图文件路径) 时一并上传
 */
class SuggestFeedActivity : BaseActivity() {

    @Autowired
    @JvmField
    var bitmap: String? = null

    private val viewModel: EditDataViewModel by lazy(SuggestFeedActivitySpecialInlinedViewModelClosure(this, null, null))
    private val typeList = ArrayList<Mine.FeedbackBean>()
    private lateinit var typeAdapter: FeedbackSelectAdapter
    private val etContent by lazy { findViewById<EditText>(R.id.et_feedback_content) }

    override fun layoutId(): Int = R.layout.activity_suggest_feed

    override fun initView() {
        setToolsBarTitle("意见反馈")
        resources.getStringArray(R.array.personal_feedback_types).forEach { typeList.add(Mine.FeedbackBean(it, false)) }
        typeAdapter = FeedbackSelectAdapter(R.layout.item_feedback_select, typeList)
        typeAdapter.setOnItemClickListener { _, _, position ->
            typeList.forEachIndexed { index, bean -> bean.isChoose = index == position }
            typeAdapter.notifyDataSetChanged()
        }
        findViewById<RecyclerView>(R.id.rv_feedback_type).apply {
            layoutManager = GridLayoutManager(this@SuggestFeedActivity, 3)
            adapter = typeAdapter
        }
        val tvCount = findViewById<TextView>(R.id.tv_feedback_count)
        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                tvCount.text = getString(R.string.personal_feedback_count, s?.length ?: 0)
            }
        })
        val ivImage = findViewById<ImageView>(R.id.iv_feedback_image)
        val screenshot = screenshotFile()
        if (screenshot != null) {
            ivImage.setImageBitmap(BitmapFactory.decodeFile(screenshot.absolutePath))
            ivImage.visibility = View.VISIBLE
        } else {
            ivImage.visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_feedback_submit).setOnClickListener { submit() }
    }

    override fun initData() {
        viewModel.feedbackResLiveData.observe(this, SuggestFeedActivityInitDataClosure(this))
    }

    private fun screenshotFile(): File? = bitmap?.takeIf { it.isNotEmpty() }?.let { File(it) }?.takeIf { it.exists() }

    private fun submit() {
        val type = typeList.firstOrNull { it.isChoose == true }?.content
        val content = etContent.text.toString().trim()
        if (type == null) {
            toast("请选择问题类型")
            return
        }
        if (content.isEmpty()) {
            toast("请填写反馈内容")
            return
        }
        showProcessDialog()
        val screenshot = screenshotFile()
        if (screenshot != null) {
            val textType = "text/plain".toMediaTypeOrNull()
            val map = HashMap<String, RequestBody>()
            map["type"] = type.toRequestBody(textType)
            map["content"] = content.toRequestBody(textType)
            val part = MultipartBody.Part.createFormData(
                "file", screenshot.name, screenshot.asRequestBody("image/*".toMediaTypeOrNull())
            )
            viewModel.submitFeedbackRequest(map, part, this)
        } else {
            val map = HashMap<String, Any>()
            map["type"] = type
            map["content"] = content
            viewModel.submitFeedbackRequest(map, this)
        }
    }
}
