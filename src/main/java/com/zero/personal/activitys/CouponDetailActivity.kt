package com.zero.personal.activitys

import android.os.Build
import android.text.Html
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.coder.framework.base.BaseActivity
import com.dalbevik.commonlibrary.ext.linearLayoutManager
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.zero.personal.R
import com.zero.personal.adapter.CouponWithCourseAdapter
import com.zero.personal.view_model.InviteViewModel

/**
 * 单品优惠券详情: 优惠券信息和可使用的课程
 */
class CouponDetailActivity : BaseActivity() {
    @JvmField
    var couponId = 0

    @JvmField
    var ocuId: Long = 0

    private val viewModel by lazy { CouponDetailActivitySpecialInlinedViewModelClosure(this, null, null).invoke() as InviteViewModel }
    private val requestMap = HashMap<String, Any>()

    override fun layoutId(): Int = R.layout.activity_coupon_detail_layout

    override fun initView() {
        setToolsBarTitle("优惠券详情")
        findViewById<RecyclerView>(R.id.rv_coupon_course).linearLayoutManager()
        requestMap["couponId"] = couponId
        requestMap["ocuId"] = ocuId
        showProcessDialog()
        viewModel.requestCouponDetail(requestMap, this)
    }

    override fun initData() {
        viewModel.couponDetailLiveData.observe(this, Observer {
            hideProcessDialog()
            val data = it?.data
            if (it?.code != 200 || data == null) return@Observer
            findViewById<TextView>(R.id.tv_coupon_money).text = data.price.toString()
            findViewById<TextView>(R.id.tv_coupon_title).text = data.couponName
            findViewById<TextView>(R.id.tv_coupon_time).text = "${data.validityStart} - ${data.validityEnd}"
            findViewById<TextView>(R.id.tv_over_money).text = "单笔订单满 ${data.threshold}"
            findViewById<TextView>(R.id.tv_range_coupon).text = if (data.discountTips == 0) "全平台课程" else "部分指定课程"
            findViewById<TextView>(R.id.tv_get_path).text = data.accessMethodDetailStr
            val lessThanDay = findViewById<TextView>(R.id.tv_less_than_day)
            if (data.remainTimeStr.isNotEmpty()) {
                lessThanDay.makeVisible()
                lessThanDay.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(data.remainTimeStr, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    Html.fromHtml(data.remainTimeStr)
                }
            } else {
                lessThanDay.makeGone()
            }
            val courses = data.goodsVoList.list
            if (courses.isEmpty()) {
                findViewById<TextView>(R.id.tv_coupon_course_title).makeGone()
            } else {
                findViewById<TextView>(R.id.tv_coupon_course_title).makeVisible()
            }
            findViewById<RecyclerView>(R.id.rv_coupon_course).adapter = CouponWithCourseAdapter(this, courses)
        })
    }
}
