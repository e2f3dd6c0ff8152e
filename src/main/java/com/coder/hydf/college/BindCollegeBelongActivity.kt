/*
 * Lets the user pick one of their enterprises and assign an order to it, or go on to create an
 * enterprise. initView asks HomeViewModel for the enterprise list, and the observers set up in
 * updateResponse fill the list and preselect its first entry. Tapping a row moves the selection
 * and updates companyId. The submit button sends companyId with orderId. The join button first
 * looks up the order. If the order already has an enterprise, a dialog closes the flow. Otherwise
 * it routes to the enterprise-creation page and passes the same four extras on.
 */
package com.coder.hydf.college

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.coder.framework.base.BaseActivity
import com.coder.framework.util.ToastUtils
import com.coder.hydf.R
import com.coder.hydf.college.adapter.CompanyListAdapter
import com.coder.hydf.view_model.HomeViewModel
import com.dalbevik.commonlibrary.dialogFragment.AlertFragmentDialog
import com.dalbevik.commonlibrary.event.StudyCenterNewSignEvent
import com.dalbevik.commonlibrary.ext.web
import com.dalbevik.commonlibrary.util.Utils
import com.zero.personal.data.Mine.UserCollegeItemBean
import kotlinx.android.synthetic.main.activity_bind_college_belong.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

class BindCollegeBelongActivity : BaseActivity() {

    private val viewModel: HomeViewModel by viewModel()
    private lateinit var companyListAdapter: CompanyListAdapter
    /**
     * Starts at 0. It becomes the first loaded item's enterpriseId, and later the tapped item's.
     * Submit sends it as "enterpriseId".
     */
    private var companyId: Int = 0
    /**
     * Both maps live as long as the activity, so each click overwrites the same keys. Once
     * "ascriptionFlag" is set, it stays set.
     */
    private var submitHashMap = HashMap<String, Any>()
    private var checkHashMap = HashMap<String, Any>()
    /**
     * These four fields are filled from intent extras by the ARouter injector before use.
     */
    @JvmField
    var resource: String? = ""
    @JvmField
    var finalJumpUrl: String? = ""  // 最终跳转的H5页面地址
    @JvmField
    var orderId: Long = 0
    @JvmField
    var courseName: String? = ""

    override fun layoutId(): Int {
        return R.layout.activity_bind_college_belong
    }

    override fun initView() {
        // Publishes this instance through the companion field.
        bindCollegeBelongActivity = this
        setToolsBarTitle("归属资产")
        tv_buy_title.text = "您的《${courseName}》"
        tv_buy_title.paint.isFakeBoldText = true
        tv_step_tips.paint.isFakeBoldText = true
        tv_bind_join_company.paint.isFakeBoldText = true
        tv_bottom_tips.paint.isFakeBoldText = true
        // The answer arrives in the userCollegeListLiveData observer registered in updateResponse.
        viewModel.loadUserCollegeListData(JSONObject(), this)
    }

    override fun initData() {
        val layoutManager = LinearLayoutManager(this)
        // 设置布局管理器
        layoutManager.orientation = RecyclerView.VERTICAL
        rv_company.layoutManager = layoutManager
        // 设置适配器
        companyListAdapter = CompanyListAdapter(R.layout.item_company_layout, null)
        rv_company.adapter = companyListAdapter
        companyListAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val userCollegeItemBean: UserCollegeItemBean = adapter.data[position] as UserCollegeItemBean
                // Single selection: every flag is cleared before the tapped row is flagged.
                // Tapping row 2 of three leaves only row 2 selected.
                for (index in adapter.data.indices) {
                    val bean = adapter.data[index] as UserCollegeItemBean
                    bean.btnSelect = false
                }
                // The `!!` throws if the tapped item has no enterpriseId.
                companyId = userCollegeItemBean.enterpriseId!!
                userCollegeItemBean.btnSelect = true
                companyListAdapter.notifyDataSetChanged()
            }
        })
        tv_bind_join_company.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }

            // This only asks about the order. The choice between the dialog and creating an
            // enterprise happens in the userOrderDetailLiveData observer.
            checkHashMap["orderId"] = orderId
            viewModel.queryUserOrderInfo(checkHashMap, this)
        }
        bt_submit.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            submitHashMap["enterpriseId"] = companyId
            submitHashMap["orderId"] = orderId
            // "ascriptionFlag" = 1 is added only when the page was opened with resource
            // "resourceEnterprise".
            if (resource == "resourceEnterprise") {
                submitHashMap["ascriptionFlag"] = 1
            }
            viewModel.userBindCollege(submitHashMap, this)
        }
    }

    override fun updateResponse() {
        viewModel.userCollegeListLiveData.observe(
            this
        ) {
            // The first entry is preselected so that submit has a valid companyId even if the user
            // never taps a row. An empty or failed response leaves companyId at 0.
            if (it != null && it.code == 200 && it.data != null) {
                val list =
                    it.data!!
                if (list.isNotEmpty()) {
                    list[0].btnSelect = true
                    companyListAdapter.setNewData(list)
                    // A null enterpriseId falls back to 0.
                    companyId = list[0].enterpriseId ?: 0
                }
            }
        }

        viewModel.userBindCollegeLiveData.observe(
            this
        ) {
            if (it != null && it.code == 200 && it.data != null) {
                ToastUtils.showInCenter(this, "归属成功")
                // With "resourceEnterprise" the page just closes. Any other source opens the final
                // web page and posts StudyCenterNewSignEvent(1) before closing.
                if (resource == "resourceEnterprise") {
                    finish()
                } else {
                    //跳转回h5页面，刷新h5页面
                    belongSuccessFinallyWebView()
                    //刷新课程列表
                    EventBus.getDefault().post(StudyCenterNewSignEvent(1))
                    finish()
                }
            } else if (it.code == 5018) {
                AlertFragmentDialog.Builder(this)
                    .setContent("该订单的“归属企业”已由其他人处理！")
                    .setRightBtnText("确定")
                    .setRightCallBack {
                        belongSuccessFinallyWebView()
                        //刷新课程列表
                        EventBus.getDefault().post(StudyCenterNewSignEvent(1))
                        finish()
                    }
                    .setCancel(false)
                    .build()
            }
        }

        viewModel.userOrderDetailLiveData.observe(
            this
        ) {
            if (it != null && it.code == 200 && it.data != null) {
                // A non-null enterpriseId means the order is already assigned. A null one sends
                // the user to CreateEnterpriseMainActivity with resource, orderId, courseName and
                // finalJumpUrl forwarded.
                if (it.data?.enterpriseId != null) {
                    AlertFragmentDialog.Builder(this)
                        .setContent("该订单的“归属企业”已由其他人处理！")
                        .setRightBtnText("确定")
                        .setRightCallBack {
                            belongSuccessFinallyWebView()
                            //刷新课程列表
                            EventBus.getDefault().post(StudyCenterNewSignEvent(1))
                            finish()
                        }
                        .setCancel(false)
                        .build()
                } else {
                    ARouter.getInstance()
                        .build("/college/CreateEnterpriseMainActivity")
                        .withString("resource", resource)
                        .withLong("orderId", orderId)
                        .withString("courseName", courseName)
                        .withString("finalJumpUrl", finalJumpUrl)
                        .navigation()
                }
            }
        }
    }

    /**
     * With no finalJumpUrl the activity finishes. Otherwise the URL is opened through the web
     * extension. Callers still call finish() afterwards.
     */
    fun belongSuccessFinallyWebView() {
        if (finalJumpUrl.isNullOrEmpty()) {
            finish()
        } else {
            finalJumpUrl?.web(this)
        }
    }

    /**
     * 伴生对象持有当前类的引用
     */
    companion object {

        /**
         * Holds the most recent instance that ran initView.
         */
        var bindCollegeBelongActivity: BindCollegeBelongActivity? = null
    }
}
