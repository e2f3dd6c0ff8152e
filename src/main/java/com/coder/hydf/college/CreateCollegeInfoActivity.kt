/*
 * Collects the details for creating or claiming an enterprise: business category, job position,
 * contact name and a province/city/county address. It then submits them through EditDataViewModel.
 * initView requests the category and job lists, initData wires the click handlers, and
 * updateResponse observes the view model's LiveData, so each list and popup is filled only when
 * its response arrives. Address picking is a three-step chain inside a bottom popup: a tap on one
 * level requests the next level, and that level's observer swaps which RecyclerView is visible.
 * The submit button is enabled only while the name is non-empty and no picker label still contains
 * the 请选择 placeholder, a check repeated wherever a value changes.
 */
package com.coder.hydf.college

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.coder.framework.base.BaseActivity
import com.coder.framework.util.ToastUtils
import com.coder.hydf.R
import com.coder.hydf.college.adapter.CityItemAdapter
import com.coder.hydf.college.adapter.CountyItemAdapter
import com.coder.hydf.college.adapter.ProvinceItemAdapter
import com.coder.hydf.view_model.HomeTabViewModel
import com.coder.hydf.view_model.HomeViewModel
import com.dalbevik.commonlibrary.event.StudyCenterNewSignEvent
import com.dalbevik.commonlibrary.ext.web
import com.dalbevik.commonlibrary.interfaces.ICommonListPosition
import com.dalbevik.commonlibrary.util.ScreenUtils
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.zero.personal.data.CityBean
import com.zero.personal.data.CountyBean
import com.zero.personal.data.ProvinceBean
import com.zero.personal.pop.BusinessCategoryPop
import com.zero.personal.view_model.EditDataViewModel
import kotlinx.android.synthetic.main.activity_create_college_info.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColorResource
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * @Description: 创建企业/资产
 */
class CreateCollegeInfoActivity : BaseActivity(), ICommonListPosition {
    /**
     * Shown in the header by initView and sent as enterpriseName on submit; nothing on this screen
     * edits it.
     */
    @JvmField
    var companyName: String = "" // 企业/资产名称

    @JvmField
    var routerUrl: String = ""

    /**
     * "resourceStudyCenter" and "resourceEnterprise" switch the title to claim wording and add
     * orderId on submit. Only the enterprise value adds ascriptionFlag, and only the study-center
     * value posts StudyCenterNewSignEvent after the web jump.
     */
    @JvmField
    var resource: String = ""

    /**
     * Sent only when resource is one of the two claim values above.
     */
    @JvmField
    var orderId: Long = 0

    /**
     * Empty means checkCreateSuccessFinallyWebView goes to the index route instead of opening a
     * web page.
     */
    @JvmField
    var finalJumpUrl: String = ""

    /**
     * Sent as businessName only when non-empty.
     */
    @JvmField
    var homeTabName: String = ""
    private lateinit var rvProvince: RecyclerView
    private lateinit var rvCity: RecyclerView
    private lateinit var rvCounty: RecyclerView
    private lateinit var tvTopProvince: TextView
    private lateinit var tvTopCity: TextView
    private lateinit var tvTopCounty: TextView
    private lateinit var rlTopProvince: RelativeLayout
    private lateinit var rlTopCity: RelativeLayout
    private lateinit var rlTopCounty: RelativeLayout
    private lateinit var viewLinePro: View
    private lateinit var viewLineCity: View
    private lateinit var viewLineArea: View
    private lateinit var popContentView: View
    private lateinit var mProvinceSelectAdapter: ProvinceItemAdapter
    private lateinit var mCitySelectAdapter: CityItemAdapter
    private lateinit var mCountySelectAdapter: CountyItemAdapter
    private lateinit var mPopWindowLayout: PopupWindow
    private val viewModel: EditDataViewModel by viewModel()
    val mHomeViewModel: HomeViewModel by viewModel()
    val homeTabViewModel: HomeTabViewModel by viewModel()
    /**
     * Category names in the same order as dictListData's data, so a position in this list is also
     * a position in that response; item(position) and the dictListData observer depend on this.
     */
    private val menuDataList = ArrayList<String>()
    /**
     * Job labels in the same order as jobListLiveData's data, so positions match; item(position,
     * type) depends on this.
     */
    private val jobDataList = ArrayList<String>()
    /**
     * Built on first show. The activity is passed both as context and as the ICommonListPosition
     * listener whose item callbacks receive the picked position.
     */
    private val popBusiness: BusinessCategoryPop by lazy { BusinessCategoryPop(this, this, menuDataList, 1) }
    private val jobPop: BusinessCategoryPop by lazy { BusinessCategoryPop(this, this, jobDataList, 2) }
    /**
     * Empty until a category is chosen or re-derived from the current label; it is sent as is.
     */
    private var businessCategoryId = "" // 业务品类id
    private var jobId = "" // 岗位id
    /**
     * The province request is always sent with this empty map. The city and county maps are
     * reused, and each tap overwrites their single key.
     */
    private var requestProvinceMap = HashMap<String, Int>()
    private var requestCityMap = HashMap<String, Int>()
    private var requestCountyMap = HashMap<String, Int>()
    /**
     * Each response replaces these lists, and the isSelect flags on their beans mark the
     * highlighted row.
     */
    private var provinceList = ArrayList<ProvinceBean>()
    private var cityList = ArrayList<CityBean>()
    private var countyList = ArrayList<CountyBean>()
    /**
     * Zero until a province is tapped.
     */
    private var mProvinceId: Int? = 0
    private var mCityId: Int? = 0
    /**
     * Zero means "no county chosen": submit then omits areaId, and a city tap resets it so a
     * county from an earlier city is not sent.
     */
    private var mCountyId: Int? = 0
    override fun layoutId(): Int {
        return R.layout.activity_create_college_info
    }

    /**
     * initAddressPopWindow assigns the lateinit popup views and adapters that initData's listeners
     * and updateResponse's observers touch, so it must have run before them.
     */
    override fun initView() {
        initTitle()
        tv_create_title.paint.isFakeBoldText = true
        tv_college_menu.paint.isFakeBoldText = true
        tv_person_name.paint.isFakeBoldText = true
        tv_college_address.paint.isFakeBoldText = true
        tv_person_job_tips.paint.isFakeBoldText = true
        tv_title_company.paint.isFakeBoldText = true
        initAddressPopWindow()
        val params: HashMap<String, Any> = HashMap()
        params["dictType"] = "business_category"
        // The result is handled by the dictListData observer, which fills menuDataList.
        viewModel.dictList(params, this)
        // 获取岗位列表
        viewModel.loadJobList(JSONObject(), this)
        tv_title_company.text = companyName
    }

    private fun initTitle() {
        // Both claim values share the claim wording; any other value, including empty, gets the
        // create wording.
        if (resource == "resourceStudyCenter" || resource == "resourceEnterprise") {
            setToolsBarTitle("归属资产")
            tv_create_title.text = "补充企业详细信息后，即可归属"
        } else {
            setToolsBarTitle("创建企业")
            tv_create_title.text = "补充企业详细信息后，即可创建"
        }
    }

    override fun initData() {
        rl_college_menu.setOnClickListener {
            // The popup opens only after the list has loaded. If the current label matches an
            // entry, that row is highlighted; while the label is still the placeholder, nothing is
            // highlighted.
            if (menuDataList.size > 0) {
                popBusiness.show()
                if (menuDataList.contains(tv_menu_choose.text)) {
                    popBusiness.textPositionColor(menuDataList.lastIndexOf(tv_menu_choose.text))
                }
            }
        }
        rl_choose_menu.setOnClickListener {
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
        bt_submit.setOnClickListener(CreateCollegeInfoActivityInitDataClosure4(this))//提交
        textEditListener()
        rl_college_address.setOnClickListener {
            // Each opening refetches provinces. The popup itself is shown by the provinceLiveData
            // observer, which also hides this dialog, so a failed response hides the dialog
            // without showing the popup.
            viewModel.getProvinceList(requestProvinceMap, this)
            showProcessDialog()
        }
        /*****  省市区选择*/  //市——选择
        rlTopCity.setOnClickListener {
            // The city header returns to the city step: the county level is hidden, both lower
            // labels go back to the placeholder, and all cities are unselected so the list redraws
            // with no highlight.
            rlTopCounty.makeGone()
            rvCounty.makeGone()
            rvCity.makeVisible()
            viewLinePro.makeGone()
            viewLineArea.makeGone()
            viewLineCity.makeVisible()
            tvTopCity.text = "请选择"
            tvTopCounty.text = "请选择"
            for (i in cityList.indices) {
                cityList[i].isSelect = false
            }
            mCitySelectAdapter.setNewData(cityList)
        }
        //区——选择
        rlTopCounty.setOnClickListener {
            // Only the underline moves; the county list stays as it was.
            viewLinePro.makeGone()
            viewLineArea.makeVisible()
            viewLineCity.makeGone()
        }
        //省——选择
        rlTopProvince.setOnClickListener {
            // The province header resets the picker to its first step, hiding both lower levels
            // and clearing all three labels and the province highlight.
            viewLinePro.makeVisible()
            viewLineArea.makeGone()
            viewLineCity.makeGone()
            rlTopCounty.makeGone()
            rlTopCity.makeGone()
            rvCounty.makeGone()
            rvCity.makeGone()
            rvProvince.makeVisible()
            tvTopCity.text = "请选择"
            tvTopCounty.text = "请选择"
            tvTopProvince.text = "请选择企业所在地"
            //选择地址时，未选择的项置为假
            for (i in provinceList.indices) {
                provinceList[i].isSelect = false
            }
            mProvinceSelectAdapter.setNewData(provinceList)
        }
        //popWindow监听
        mPopWindowLayout.setOnDismissListener { view_create_mask.makeGone() }
    }

    /**
     * Reads the ids kept by the pickers and the name field. Example: province 11, city 1101, no
     * county leaves provinceId "11", cityId "1101" and no areaId key. The result arrives through
     * createCollegeInfoLiveData.
     */
    fun submitRequestInfo() {
        val params: HashMap<String, Any> = HashMap()
        params["businessCategory"] = businessCategoryId
        params["enterpriseName"] = companyName
        params["positionDictValue"] = jobId
        params["userName"] = et_real_name.text.toString().trim()
        params["provinceId"] = mProvinceId.toString()
        params["cityId"] = mCityId.toString()
        // 未选择区级时不传区id
        if (mCountyId != 0) {
            params["areaId"] = mCountyId.toString()
        }
        // Both claim values send orderId; only the enterprise one adds ascriptionFlag below.
        if (resource == "resourceStudyCenter") {
            params["orderId"] = orderId
        }
        val isEnterprise = resource == "resourceEnterprise"
        if (isEnterprise) {
            params["orderId"] = orderId
            params["ascriptionFlag"] = 1
        }
        if (homeTabName.isNotEmpty()) {
            params["businessName"] = homeTabName
        }
        viewModel.createCollegeInfo(params, this)
    }

    /**
     * Every picker list and popup step here is driven by these observers, not by the calls that
     * start the requests.
     */
    override fun updateResponse() {
        // 获取品类列表接口返回值
        viewModel.dictListData.observe(this, Observer {
            if (it != null && it.code == 200) {
                menuDataList.clear()
                it.data?.let { resultList ->
                    for (listBean in resultList) {
                        menuDataList.add(listBean.name)
                    }
                }
                // Re-derives the id when the visible label matches a loaded name, using the same
                // index into the response data.
                if (menuDataList.lastIndexOf(tv_menu_choose.text) > -1) {
                    businessCategoryId = it.data?.get(menuDataList.lastIndexOf(tv_menu_choose.text))?.value.toString()
                }
            }
        })
        // 获取岗位列表接口返回值
        viewModel.jobListLiveData.observe(this, Observer {
            if (it != null && it.code == 200) {
                jobDataList.clear()
                val data = it.data
                if (data != null) {
                    for (bean in data) {
                        jobDataList.add(bean.positionLabel)
                    }
                }
                // Same re-derivation for the job id, using positionValue at the matching index.
                if (jobDataList.lastIndexOf(tv_job.text) > -1) {
                    jobId = it.data?.get(jobDataList.lastIndexOf(tv_job.text))?.positionValue.toString()
                }
            }
        })
        // 获取企业列表接口返回值
        mHomeViewModel.userCollegeListLiveData.observe(this, Observer {
            // A successful non-empty enterprise list routes to the index screen before finishing;
            // an empty one just finishes; a failed response or a null list shows a toast and keeps
            // the screen open.
            val tDataCollege = it?.data
            if (it != null && it.code == 200 && tDataCollege != null) {
                if (tDataCollege.isNotEmpty()) {
                    ARouter.getInstance().build("/app/IndexActivity").navigation()
                    finish()
                } else {
                    finish()
                }
            } else {
                ToastUtils.showInCenter(this, "服务异常")
            }
        })
        // 创建/归属企业回调
        viewModel.createCollegeInfoLiveData.observe(this, CreateCollegeInfoActivityUpdateResponseClosure4(this))
        // The only place the address popup is shown: the mask is made visible first and is hidden
        // again by the dismiss listener.
        viewModel.provinceLiveData.observe(this, Observer {
            hideProcessDialog()
            if (it != null && it.code == 200) {
                if (it.data != null) {
                    provinceList = it.data as ArrayList<ProvinceBean>
                    mProvinceSelectAdapter.setNewData(provinceList)
                    view_create_mask.makeVisible()
                    mPopWindowLayout.showAtLocation(popContentView, Gravity.BOTTOM, 0, 0)
                }
            }
        })
        // Moves the picker to the city step by hiding the province list and showing the city list
        // and its header tab.
        viewModel.cityLiveData.observe(this, Observer {
            if (it != null && it.code == 200) {
                if (it.data != null) {
                    cityList = it.data as ArrayList<CityBean>
                    mCitySelectAdapter.setNewData(cityList)
                    rvProvince.makeGone()
                    rvCity.makeVisible()
                    rlTopCity.makeVisible()
                }
            }
        })
        viewModel.countyLiveData.observe(this, Observer {
            if (it != null && it.code == 200) {
                if (it.data != null) {
                    countyList = it.data as ArrayList<CountyBean>
                    // With no counties, the address ends at two levels, e.g. "ProvinceA/CityB".
                    // mCountyId is still 0 from the city tap, so areaId is not sent.
                    if (countyList.size == 0) {
                        tv_menu_address.text = tvTopProvince.text.toString() + "/" + tvTopCity.text.toString()
                        tv_menu_address.setTextColor(ContextCompat.getColor(this@CreateCollegeInfoActivity, R.color.color_333333))
                        // Same enable rule as the other call sites; because the address label has
                        // just been set, only the name, category and job decide it.
                        btnSet(et_real_name.text.isNotEmpty() && !tv_menu_choose.text.contains("请选择") && !tv_job.text.contains("请选择") && !tv_menu_address.text.contains("请选择"))
                        mPopWindowLayout.dismiss()
                    } else {
                        mCountySelectAdapter.setNewData(countyList)
                        rvCity.makeGone()
                        rvCounty.makeVisible()
                        rlTopCounty.makeVisible()
                        viewLinePro.makeGone()
                        viewLineArea.makeVisible()
                        viewLineCity.makeGone()
                    }
                }
            }
        })

    }

    /**
     * Called after a successful create or claim: it goes to the index route when no return URL was
     * given, otherwise it opens the URL.
     */
    fun checkCreateSuccessFinallyWebView() {
        if (finalJumpUrl.isEmpty()) { // 如果没有传递回跳的路径，则跳首页
            ARouter.getInstance().build("/app/IndexActivity").navigation()
        } else {
            finalJumpUrl.web(this)
            if (resource == "resourceStudyCenter") {
                EventBus.getDefault().post(
                    StudyCenterNewSignEvent(1)
                )
            }
        }
    }

    /**
     * Finishes the other flow activities through their static references, when those are set.
     */
    fun clearCreateCollegeInfoActivity() {
        //关闭创建企业首页
        if (CreateEnterpriseMainActivity.createEnterpriseMainActivity != null) {
            CreateEnterpriseMainActivity.createEnterpriseMainActivity?.finish()
        }
        //关闭绑定企业归属页面
        if (BindCollegeBelongActivity.bindCollegeBelongActivity != null) {
            BindCollegeBelongActivity.bindCollegeBelongActivity?.finish()
        }
    }

    /**
     * @Description: 监听输入框文本状态
     */
    private fun textEditListener() {
        et_real_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This and the four other enable checks must stay identical, or the button state
                // would depend on which field changed last.
                btnSet(s?.length!! > 0 && !tv_menu_choose.text.contains("请选择") && !tv_job.text.contains("请选择") && !tv_menu_address.text.contains("请选择"))
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * @param isSet 可以点击为true
     */
    fun btnSet(isSet: Boolean) {
        // Color, background and isEnabled always change together, so a greyed button never accepts
        // clicks.
        if (isSet) {
            bt_submit.textColorResource = R.color.color_EFCE90
            bt_submit.backgroundResource = R.drawable.shape_button_circular_corner_bg
            bt_submit.isEnabled = true
        } else {
            bt_submit.textColorResource = R.color.color_alpha_50_EFCE90
            bt_submit.backgroundResource = R.drawable.shape_button_circular_corner_translucent_gray_bg
            bt_submit.isEnabled = false
        }
    }

    /*****************************地址选择库***********************************/
    private fun initAddressPopWindow() {
        popContentView = LayoutInflater.from(this).inflate(R.layout.pop_window_address, null)
        // The popup is full width and half the screen tall. Focusable means it takes touch and
        // back presses while shown.
        mPopWindowLayout = PopupWindow(popContentView, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(this) / 2, true)
        mPopWindowLayout.animationStyle = R.style.popwindow_anim_bottom_in_out
        rvProvince = popContentView.findViewById<View>(R.id.rv_province) as RecyclerView
        rvCity = popContentView.findViewById<View>(R.id.rv_city) as RecyclerView
        rvCounty = popContentView.findViewById<View>(R.id.rv_county) as RecyclerView
        tvTopProvince = popContentView.findViewById<View>(R.id.tv_top_province) as TextView
        tvTopCity = popContentView.findViewById<View>(R.id.tv_top_city) as TextView
        tvTopCounty = popContentView.findViewById<View>(R.id.tv_top_county) as TextView
        rlTopProvince = popContentView.findViewById<View>(R.id.rl_top_province) as RelativeLayout
        rlTopCity = popContentView.findViewById<View>(R.id.rl_city_top) as RelativeLayout
        rlTopCounty = popContentView.findViewById<View>(R.id.rl_county_top) as RelativeLayout
        viewLinePro = popContentView.findViewById<View>(R.id.view_line_pro)
        viewLineCity = popContentView.findViewById<View>(R.id.view_line_city)
        viewLineArea = popContentView.findViewById<View>(R.id.view_line_area)
        //选中加粗
        tvTopProvince.paint.isFakeBoldText = true
        tvTopCity.paint.isFakeBoldText = true
        tvTopCounty.paint.isFakeBoldText = true
        rvProvince.layoutManager = LinearLayoutManager(this)
        rvCity.layoutManager = LinearLayoutManager(this)
        rvCounty.layoutManager = LinearLayoutManager(this)
        mPopWindowLayout.isFocusable = true
        // A touch outside dismisses the popup, which runs the dismiss listener that hides the
        // mask.
        mPopWindowLayout.isOutsideTouchable = true
        // The adapters start empty; the three observers give them data.
        mProvinceSelectAdapter = ProvinceItemAdapter(R.layout.item_province_layout, null)
        rvProvince.adapter = mProvinceSelectAdapter
        mCitySelectAdapter = CityItemAdapter(R.layout.item_province_layout, null)
        rvCity.adapter = mCitySelectAdapter
        mCountySelectAdapter = CountyItemAdapter(R.layout.item_province_layout, null)
        rvCounty.adapter = mCountySelectAdapter
        mProvinceSelectAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->

            //获取被点击的数据项
            val provinceSelect = mProvinceSelectAdapter.data[position]
            // Requests this province's cities; the cityLiveData observer then switches the picker
            // to the city step.
            requestCityMap["provinceId"] = provinceSelect.provinceId
            viewModel.getCityList(requestCityMap, this)
            //地址点击选择时，未选择的项置为假
            for (i in mProvinceSelectAdapter.data.indices) {
                mProvinceSelectAdapter.data[i].isSelect = false
            }
            // Only the tapped row stays selected, because all rows were cleared just above.
            provinceSelect.isSelect = true
            viewLinePro.makeGone()
            viewLineArea.makeGone()
            viewLineCity.makeVisible()
            //刷新数据
            mProvinceSelectAdapter.notifyDataSetChanged()
            //修改头信息
            tvTopProvince.text = provinceSelect.provinceName
            // Stored immediately, before any city is chosen, so closing the popup now keeps the
            // new province id with the previous city id.
            mProvinceId = provinceSelect.provinceId
        }
        mCitySelectAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->

            //获取被点击的数据项
            val citySelect = mCitySelectAdapter.data[position]
            // Requests this city's counties; the countyLiveData observer either finishes the
            // address or shows the county step.
            requestCountyMap["cityId"] = citySelect.cityId
            viewModel.getCountyList(requestCountyMap, this)
            //地址点击选择时，未选择的项置为假
            for (i in mCitySelectAdapter.data.indices) {
                mCitySelectAdapter.data[i].isSelect = false
            }
            citySelect.isSelect = true
            //刷新数据
            mCitySelectAdapter.notifyDataSetChanged()
            //修改头信息
            tvTopCity.text = citySelect.cityName
            mCityId = citySelect.cityId
            // Cleared so that a city with no counties submits without areaId.
            mCountyId = 0
        }
        mCountySelectAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->

            //地址点击选择时，未选择的项置为假
            for (i in mCountySelectAdapter.data.indices) {
                mCountySelectAdapter.data[i].isSelect = false
            }
            mCountySelectAdapter.data[position].isSelect = true
            //刷新数据
            mCountySelectAdapter.notifyDataSetChanged()
            //修改头信息
            tvTopCounty.text = mCountySelectAdapter.data[position].districtName
            // Builds the three-level label, e.g. "ProvinceA/CityB/CountyC"; with it set, the
            // placeholder check on the address passes.
            tv_menu_address.text = tvTopProvince.text.toString() + "/" + tvTopCity.text.toString() + "/" + tvTopCounty.text.toString()
            tv_menu_address.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
            btnSet(et_real_name.text.isNotEmpty() && !tv_menu_choose.text.contains("请选择") && !tv_job.text.contains("请选择") && !tv_menu_address.text.contains("请选择"))
            // Stored before dismissing; the dismiss listener only hides the mask, so all chosen
            // ids stay as they are.
            mCountyId = mCountySelectAdapter.data[position].districtId
            mPopWindowLayout.dismiss()
        }
    }

    /**
     * Handles a pick from the category list, because it indexes menuDataList; picking the label
     * already shown does nothing.
     */
    override fun item(position: Int) {
        // 用户选择业务品类回调
        if (menuDataList[position] != tv_menu_choose.text) {
            tv_menu_choose.text = menuDataList[position]
            tv_menu_choose.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
            // dictListData must already hold a value, and the `!!` throws if it does not. The
            // popup only opens after menuDataList was filled from that value, and the shared index
            // selects the matching id.
            businessCategoryId = viewModel.dictListData.value!!.data?.get(position)?.value.toString()
            btnSet(et_real_name.text.isNotEmpty() && !tv_menu_choose.text.contains("请选择") && !tv_job.text.contains("请选择") && !tv_menu_address.text.contains("请选择"))
        }
    }

    /**
     * Handles a pick from the job list, because it indexes jobDataList; the type argument is not
     * read.
     */
    override fun item(position: Int, type: Int) {
        // 用户选择岗位回调
        if (jobDataList[position] != tv_job.text) {
            tv_job.text = jobDataList[position]
            tv_job.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
            // Same index alignment as above: the position in jobDataList selects positionValue
            // from the job response.
            jobId = viewModel.jobListLiveData.value!!.data?.get(position)?.positionValue.toString()
            btnSet(et_real_name.text.isNotEmpty() && !tv_menu_choose.text.contains("请选择") && !tv_job.text.contains("请选择") && !tv_menu_address.text.contains("请选择"))
        }
    }
}
