/*
 * Collects a member's real name and job position and submits a request to join an enterprise, or
 * to attribute assets to it, then routes the user onward. initView reads the enterprise extras and
 * starts the job-list load, whose LiveData result fills jobDataList in updateResponse. Picking an
 * item in the job popup calls item(), which sets tv_job and jobId. The name watcher and item()
 * both toggle the submit button. The join result observer then finishes earlier wizard screens and
 * navigates. The resource field must be set before initView, because it decides both the title and
 * the extra request keys.
 */
package com.coder.hydf.college

import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.solution.longvideo.common.utils.ToastUtils
import com.coder.framework.base.BaseActivity
import com.coder.framework.net.HttpConfig
import com.coder.framework.util.Fields
import com.coder.hydf.R
import com.coder.hydf.event.HasBindEnterpriseCenterOrderEvent
import com.coder.hydf.view_model.HomeTabViewModel
import com.coder.hydf.view_model.HomeViewModel
import com.dalbevik.commonlibrary.dialogFragment.NoticeDialogFragment
import com.dalbevik.commonlibrary.event.StudyCenterNewSignEvent
import com.dalbevik.commonlibrary.ext.web
import com.dalbevik.commonlibrary.interfaces.ICommonListPosition
import com.dalbevik.commonlibrary.util.Utils
import com.dalbevik.track.HyTrackDataAPI
import com.zero.personal.pop.BusinessCategoryPop
import com.zero.personal.view_model.EditDataViewModel
import kotlinx.android.synthetic.main.activity_join_college_perfect_info.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColorResource
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

class JoinCollegePerfectInfoActivity : BaseActivity(),ICommonListPosition {

    private val viewModel:EditDataViewModel by viewModel()
    private val mHomeViewModel by viewModel<HomeViewModel>()
    private val homeTabViewModel by viewModel<HomeTabViewModel>()
    /**
     * Created once in initView and reused, so each submit overwrites the same keys rather than
     * building a new map.
     */
    private lateinit var requestHashMap: HashMap<String, Any>
    /**
     * Holds only the position labels, in the same order as the job-list response data, so an index
     * here is also an index into that data.
     */
    private val jobDataList = ArrayList<String>()

    //选择职业弹框
    private val jobPop: BusinessCategoryPop by lazy { BusinessCategoryPop(this, this, jobDataList, 1) }
    /**
     * Dictionary value of the chosen position, sent as positionDictValue; it stays empty until a
     * job is picked or restored.
     */
    internal var jobId = ""
    private lateinit var companyName:String
    internal var companyId = 0
    /**
     * These public fields are read by initTitle, submitInfo and the result routing; they are set
     * from outside, since this class never assigns them.
     */
    @JvmField
    var orderId:Long = 0
    @JvmField
    var routerUrl = ""
    @JvmField
    var resource = ""
    @JvmField
    var finalJumpUrl = ""
    @JvmField
    var homeTabName = ""

    override fun layoutId(): Int {
        return R.layout.activity_join_college_perfect_info
    }

    override fun initView() {

        initTitle()

        requestHashMap = HashMap()
        companyName = intent.getStringExtra("companyName")?:""
        companyId = intent.getIntExtra("companyId",0)

        tv_join_company_title.paint.isFakeBoldText = true
        tv_title_two.paint.isFakeBoldText = true
        tv_person_name.paint.isFakeBoldText = true
        tv_person_job_tips.paint.isFakeBoldText = true

        tv_join_company_title.text = companyName

        //职位列表
        viewModel.loadJobList(JSONObject(),this)
    }

    private fun initTitle(){
        // Both asset-attribution sources share the "归属资产" wording, while any other value,
        // including an empty string, shows the join wording.
        if (resource == "resourceStudyCenter" || resource == "resourceEnterprise"){
            setToolsBarTitle("归属资产")
            tv_title_two.text = "即将归属到该企业"
        }else{
            setToolsBarTitle("加入企业")
            tv_title_two.text = "即将加入"
        }
    }

    override fun initData() {
        rl_choose_job.setOnClickListener {
            // The popup opens only after the job list has loaded. If tv_job already shows a listed
            // label, that row is highlighted.
            if (jobDataList.size > 0) {
                jobPop.show()
                if (jobDataList.contains(tv_job.text)) {
                    jobPop.textPositionColor(jobDataList.lastIndexOf(tv_job.text))
                }
            }
        }
        tv_back.setOnClickListener {
            finish()
        }
        bt_submit.setOnClickListener {
            // Ignores rapid repeat taps so that one tap sends only one join request.
            if (Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            submitInfo()
        }
        textEditListener()
        tv_rule_pop.setOnClickListener{
            NoticeDialogFragment.Builder(this)
                .setTitle("答疑")
                .setContent("1.您输入的姓名和职位，作为企业成员加入审核时验证信息，请如实填写；\n\n2.仅企业负责人或管理员同意您的申请后，才能进入企业。同意之前，您可以在“企业专区”看到企业管理员，在您的实际企业中可联系他快速同意您的加入申请；\n\n3.如果您在这一步发现：即将加入的企业是非您公司的人创建的，即您的企业被别人注册了而现在您只能加入，请联系您的专属课程顾问或拨打电话（021）55501234，我们将通过审核营业执照的方式帮您处理。")
                .setRightBtnText("确定").setCancel(false)
                .build()
        }

    }

    private fun submitInfo() {
        requestHashMap["enterpriseId"] = companyId
        requestHashMap["positionDictValue"] = jobId
        requestHashMap["userName"] = et_real_name.text.toString().trim()
        // Only the two asset sources send orderId, and only resourceEnterprise adds ascriptionFlag
        // = 1. A plain join sends just the enterprise, position and name.
        if (resource == "resourceStudyCenter") {
            requestHashMap["orderId"] = orderId
        }
        if (resource == "resourceEnterprise") {
            requestHashMap["orderId"] = orderId
            requestHashMap["ascriptionFlag"] = 1
        }
        // The dialog is hidden in the joinUpUserInfoLiveData observer, whatever the outcome.
        showProcessDialog("请稍后...")
        viewModel.joinUpUserInfoRequest(requestHashMap, this)
    }

    override fun updateResponse() {
        viewModel.jobListLiveData.observe(this) {
            if (it != null && it.code == 200 && it.data != null) {
                jobDataList.clear()
                val dataList = it.data
                if (dataList != null) {
                    dataList.forEach {jobBean->
                        jobDataList.add(jobBean.positionLabel)
                    }
                }
                // When the list reloads while tv_job already shows a label, jobId is re-derived
                // from that label's index so it still matches the new data.
                if (jobDataList.lastIndexOf(tv_job.text) > -1) {
                    jobId = dataList?.get(jobDataList.lastIndexOf(tv_job.text))?.positionValue.toString()
                }

            }
        }

        viewModel.joinUpUserInfoLiveData.observe(this) {
            hideProcessDialog()
            if (it != null && it.code == 200 && it.data != null) {

                try {
                    HyTrackDataAPI.getInstance().trackActionWithBusinessSource("oldEnterprise_join", "oldEnterprise_join", companyId.toString())
                } catch (_: Exception) {
                }

                // Set before any navigation so that later screens see the user as belonging to an
                // enterprise.
                Fields.isHasEnterprise = true
                if (homeTabName.isNotEmpty()){
                    homeTabViewModel.submitConsultSource(this,homeTabName,companyId.toString(),"JOIN")
                }
                // Routing priority: an explicit routerUrl wins. Next, createEntranceSource == 1
                // goes to the index's enterprise page. Next, resourceEnterprise posts an event.
                // Example: empty routerUrl, source not 1, resource "resourceStudyCenter" and empty
                // homeTabName lead to checkCreateSuccessFinallyWebView.
                if (routerUrl.isEmpty()) {
                    if (Fields.createEntranceSource == 1) {
                        ARouter.getInstance().build("/app/IndexActivity").withString("jumpPage", "enterprise").navigation()
                    } else {
                        if (resource == "resourceEnterprise"){
                            EventBus.getDefault().post(HasBindEnterpriseCenterOrderEvent(2))
                        }else{
                            if (homeTabName.isNotEmpty()) {
                                (HttpConfig.h5Url + "/aboutUs?enterpriseId=$companyId&&businessType=10").web(this)
                            }else{
                                checkCreateSuccessFinallyWebView()
                            }
                        }
                    }
                } else {
                    ARouter.getInstance().build(routerUrl).navigation()
                }
                // Runs after the navigation is started, so the earlier create/bind screens are
                // closed and back does not return into the wizard.
                clearCreateCollegeInfoActivity()
                finish()
            } else {
                ToastUtils.show(this, "服务出错")
            }
        }
        mHomeViewModel.userOrderBindLiveData.observe(this, JoinCollegePerfectInfoActivityUpdateResponseClosure3)
    }

    private fun checkCreateSuccessFinallyWebView(){
        // With no final URL the app returns to the index screen. Otherwise the URL opens as a web
        // page, and the study-center source also posts StudyCenterNewSignEvent(1).
        if (finalJumpUrl.isEmpty()){
            ARouter.getInstance().build("/app/IndexActivity").navigation()
        }else{
            finalJumpUrl.web(this)
            if (resource == "resourceStudyCenter"){
                EventBus.getDefault().post(StudyCenterNewSignEvent(1))
            }
        }
    }

    private fun clearCreateCollegeInfoActivity(){
        // These static instance references are filled by those activities; null means that screen
        // is not open.
        if (CreateEnterpriseMainActivity.createEnterpriseMainActivity != null) {
            CreateEnterpriseMainActivity.createEnterpriseMainActivity?.finish()
        }
        if (BindCollegeBelongActivity.bindCollegeBelongActivity != null) {
            BindCollegeBelongActivity.bindCollegeBelongActivity?.finish()
        }
    }

    private fun textEditListener() {
        et_real_name.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The button is enabled only when the name has at least one character and tv_job
                // no longer shows its "请选择" placeholder. Both conditions are rechecked in item()
                // when a job is picked.
                btnSet(s?.length!! > 0 && !tv_job.text.contains("请选择"))
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

    }

    /**
     * The style and the enabled state always change together, so a dimmed button can never be
     * tapped.
     */
    private fun btnSet(hasText: Boolean) {

        if (hasText) {
            bt_submit.textColorResource = R.color.color_EFCE90
            bt_submit.backgroundResource = R.drawable.shape_button_circular_corner_bg
            bt_submit.isEnabled = true
        } else {
            bt_submit.textColorResource = R.color.color_alpha_50_EFCE90
            bt_submit.backgroundResource = R.drawable.shape_button_circular_corner_translucent_gray_bg
            bt_submit.isEnabled = false
        }
    }

    /**
     * Called back from the job popup with the chosen row. Selecting the label already shown
     * changes nothing. A new label takes the dark text colour, and jobId is read from the same
     * index in the loaded response.
     */
    override fun item(position: Int) {
        if (jobDataList[position] != tv_job.text) {
            tv_job.text = jobDataList[position]
            tv_job.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
            jobId = viewModel.jobListLiveData.value!!.data?.get(position)?.positionValue.toString()
            btnSet(et_real_name.text.isNotEmpty() && !tv_job.text.contains("请选择"))
        }
    }

    /**
     * Two-level selection is not used by this screen and just defers to the interface default.
     */
    override fun item(position: Int, subPosition: Int) {
        super.item(position, subPosition)
    }
}
