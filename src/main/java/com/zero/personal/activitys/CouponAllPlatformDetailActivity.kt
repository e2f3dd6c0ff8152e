/*
 * Shows the details of one coupon and offers a button to go buy courses. initView copies the
 * injected couponId and ocuId into requestMap and asks InviteViewModel to load the detail. The
 * answer comes back through couponDetailLiveData, which initData observes to fill the text views.
 * Both ids must already hold their values when initView runs, since that is the only place they
 * are read.
 */
package com.zero.personal.activitys

import android.os.Build
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.base.BaseActivity
import com.dalbevik.commonlibrary.util.StatusBarUtil
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.zero.personal.R
import com.zero.personal.view_model.InviteViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.HashMap

class CouponAllPlatformDetailActivity: BaseActivity() {
    @JvmField
    var couponId = 0

    @JvmField
    var ocuId: Long = 0
    /**
     * Resolved lazily through Koin, on first access in initView.
     */
    private val viewModel by viewModel<InviteViewModel>()
    private val requestMap = HashMap<String, Any>()

    override fun layoutId(): Int = R.layout.activity_coupon_all_platform_detail_layout

    override fun initWindow() {
        super.initWindow()
        // Turns off the base class's immersion bar so the transparent status bar set next takes
        // effect.
        setUseImmersionBar(false)
        StatusBarUtil.setStatusBarTransparent(this)
    }

    override fun initView() {
        requestMap["couponId"] = couponId
        requestMap["ocuId"] = ocuId
        // No result is returned here; it arrives through couponDetailLiveData, observed in
        // initData.
        viewModel.requestCouponDetail(requestMap, this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.bt_go_buy).setOnClickListener {
            // Opens the index route and then broadcasts judge_buy_course, but this activity stays
            // open.
            ARouter.getInstance().build("/app/IndexActivity").navigation(this)
            sendLocalBroadCast("judge_buy_course")
        }
    }

    override fun initData() {
        viewModel.couponDetailLiveData.observe(this, Observer {
            //隐藏加载框
            hideProcessDialog()
            when {
                // A null response or null data shows nothing, and the views keep their layout
                // defaults.
                it?.data == null -> {
                }
                // Any code other than 200 is ignored in the same way.
                it.code==200 -> {
                    it.data?.let { data ->
                        findViewById<TextView>(R.id.tv_coupon_money).text = data.price.toString()
                        findViewById<TextView>(R.id.tv_coupon_title).text = data.couponName
                        findViewById<TextView>(R.id.tv_coupon_time).text = "${data.validityStart} - ${data.validityEnd}"
                        findViewById<TextView>(R.id.tv_over_money).text = "单笔订单满 ${data.threshold}"
                        // A discountTips of 0 means all platform courses; any other value means
                        // some specified courses.
                        findViewById<TextView>(R.id.tv_range_coupon).text = if(data.discountTips == 0) "全平台课程" else "部分指定课程"
                        findViewById<TextView>(R.id.tv_get_path).text = it.data?.accessMethodDetailStr ?: ""
                        if (data.remainTimeStr != null){
                            findViewById<TextView>(R.id.tv_less_than_day).makeVisible()
                            // digits from the fifth one on are padded with spaces in the shown text
                            val numberStr = data.remainTimeStr?.replace("[^0-9]".toRegex(), "")?.trim()
                            val chars = numberStr?.toCharArray()
                            var number = ""
                            if (chars != null) {
                                // With four digits or fewer the loop never runs, number stays
                                // empty and the text is shown unchanged.
                                for (i in 4 until chars.size) {
                                    number += chars[i]
                                }
                            }
                            val remainTimeStr = if (number.isEmpty()) data.remainTimeStr!!
                            else data.remainTimeStr!!.replace(number,  " ${number} ")
                            // The text is parsed as HTML. API 24 and later need the mode flag, and
                            // older versions use the one-argument form.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                findViewById<TextView>(R.id.tv_less_than_day).text = Html.fromHtml(remainTimeStr, Html.FROM_HTML_MODE_LEGACY)
                            } else {
                                findViewById<TextView>(R.id.tv_less_than_day).text = Html.fromHtml(remainTimeStr)
                            }
                        }else{
                            // Hidden when the server sends no remaining-time text.
                            findViewById<TextView>(R.id.tv_less_than_day).makeGone()
                        }

                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
