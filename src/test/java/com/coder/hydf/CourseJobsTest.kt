package com.coder.hydf

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.coder.framework.net.HttpConfig
import com.coder.hydf.activitys.ActualRecoveryActivity
import com.coder.hydf.activitys.IndexActivity
import com.coder.hydf.college.BindCollegeBelongActivity
import com.coder.hydf.fragment.BuyCourseNewFragment
import com.coder.hydf.homepage.fragment.HomeMainFragment
import com.coder.hydf.testing.JobsTestBase
import com.coder.hydf.testing.TestBackend.await
import com.coder.hydf.testing.TestBackend.idleUntil
import com.coder.hydf.testing.bridge
import com.coder.hydf.testing.buildActivity
import com.coder.hydf.testing.nextStarted
import com.coder.hydf.testing.tap
import com.coder.hydf.testing.userPause
import com.coder.hydf.testing.visibleTexts
import com.coder.hydf.testing.webView
import com.dalbevik.commonlibrary.CommonWeb3Activity
import com.dalbevik.commonlibrary.dialogFragment.HyCustomFragmentDialog
import com.dalbevik.commonlibrary.web.MainWebviewActivity
import com.google.android.material.tabs.TabLayout
import com.google.zxing.client.android.Intents
import com.zero.personal.activitys.CouponDetailActivity
import com.zero.personal.reposition.EditDataReposition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The user's jobs around courses (buying, studying, enterprises, H5 pages, live and replays) on their screens, as the
 * program joins them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class CourseJobsTest : JobsTestBase() {

    /** Joins the catalogue's enterprise [id] (as JoinCollegePerfectInfoActivity does). */
    private fun join(id: Int) {
        val info = hashMapOf<String, Any>("enterpriseId" to id, "positionDictValue" to "2", "userName" to "张三")
        assertEquals(200, await { GlobalContext.get().get<EditDataReposition>().joinUpUserInfoRequest(info, app) }.code)
    }

    private fun texts(activity: Activity) = visibleTexts(activity.window.decorView)

    private fun mainScreen(pushUrl: String? = null) =
        buildActivity(IndexActivity::class.java, Intent(app, IndexActivity::class.java).putExtra("pushUrl", pushUrl))

    @Test
    fun aSubjectOnTheBuyCourseTabListsItsCourses() {
        loggedIn("13800000201")
        val index = mainScreen().setup().get()
        index.findViewById<View>(R.id.tv_tab_buy_course).performClick()
        val pager = { GlobalContext.get().get<BuyCourseNewFragment>().view?.findViewById<ViewPager2>(R.id.vp2) }
        idleUntil { (pager()?.adapter?.itemCount ?: 0) > 3 }
        // the subjects in the left list show cover images, which load nothing here: swipe to the 4th, 私域增长
        pager()!!.currentItem = 3
        val page = { (pager()!!.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(3)?.itemView }
        idleUntil { page()?.let { visibleTexts(it).contains("私域增长训练营") } == true }
        assertFalse(visibleTexts(page()!!).contains("企业战略落地12讲"))
    }

    @Test
    fun aCourseAssignedToAnEnterpriseShowsUnderItOnTheStudyTab() {
        loggedIn("13800000202")
        join(9001)
        val index = mainScreen("navigator://tab/study").setup()
        idleUntil { texts(index.get()).contains("绩效激励实战课") }
        userPause()
        tap(index.get().window.decorView, "绩效激励实战课")
        val fragments = index.get().supportFragmentManager
        idleUntil { fragments.findFragmentByTag(HyCustomFragmentDialog.TAG)?.view != null }
        tap(fragments.findFragmentByTag(HyCustomFragmentDialog.TAG)!!.requireView(), "归属企业")

        val bind = buildActivity(BindCollegeBelongActivity::class.java, nextStarted(index.get())).setup().get()
        idleUntil { texts(bind).contains("鑫源餐饮") }
        userPause()
        bind.findViewById<View>(R.id.bt_submit).performClick()
        idleUntil { bind.isFinishing }
        index.pause().resume()
        idleUntil { texts(index.get()).contains("鑫源餐饮") }
    }

    @Test
    fun theEnterpriseTabSwitchesToAnotherOfTheUsersEnterprises() {
        loggedIn("13800000203")
        join(9001)
        join(9002)
        val index = mainScreen("navigator://tab/enterpriseArea").setup().get()
        idleUntil { texts(index).containsAll(listOf("恒达机械", "未开通企业大学")) }
        index.findViewById<View>(R.id.rl_enterprise_title).performClick()
        val list = shadowOf(app).latestPopupWindow.contentView
        idleUntil { visibleTexts(list).contains("鑫源餐饮") }
        tap(list, "鑫源餐饮")
        idleUntil { texts(index).containsAll(listOf("鑫源餐饮", "已开通企业大学")) }
    }

    @Test
    fun theH5BridgeOpensCouponDetailsAndScans() {
        loggedIn("13800000204")
        val intent = Intent(app, MainWebviewActivity::class.java).putExtra("url", HttpConfig.getH5Url() + "/enterpriseh5/task?taskId=8003")
        val page = buildActivity(MainWebviewActivity::class.java, intent).setup().get()

        bridge(page, "toPageDetail", """{"type":"couponDetail","couponId":1,"ocuId":70001,"discountTips":1}""")
        val coupon = nextStarted(page)
        assertEquals(CouponDetailActivity::class.java.name, coupon.component!!.className)
        assertEquals(1 to 70001L, coupon.getIntExtra("couponId", 0) to coupon.getLongExtra("ocuId", 0))

        bridge(page, "scanH5Code", "{}")
        shadowOf(page).receiveResult(nextStarted(page), Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "sign-in-42"))
        idleUntil { shadowOf(webView(page)).lastLoadedUrl?.contains("\"scanSuccessData\",\"sign-in-42\"") == true }
    }

    @Test
    fun h5PagesReadNoLocalFilesOutliveAPayLinkWithoutWeChatAndShowImagesOnceLoaded() {
        shadowOf(app).checkActivities(true)
        val url = HttpConfig.getH5Url() + "/goods/1001"
        val page = buildActivity(MainWebviewActivity::class.java, Intent(app, MainWebviewActivity::class.java).putExtra("url", url)).setup().get()
        assertFalse(webView(page).settings.allowFileAccess)
        assertTrue(shadowOf(webView(page)).webViewClient.shouldOverrideUrlLoading(webView(page), "weixin://wap/pay?prepayid=1"))

        val common = buildActivity(CommonWeb3Activity::class.java, Intent(app, CommonWeb3Activity::class.java).putExtra("url", url)).setup().get()
        val web = webView(common)
        assertFalse(web.settings.allowFileAccess)
        shadowOf(web).webViewClient.onPageFinished(web, url)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertFalse(web.settings.blockNetworkImage)
    }

    @Test
    fun practiceReplaysListTheServersCases() {
        val cases = buildActivity(ActualRecoveryActivity::class.java).setup().get()
        idleUntil { texts(cases).containsAll(listOf("门店业绩三个月翻倍复盘", "绩效改革落地实录", "年度战略会怎么开")) }
    }

    @Test
    fun theHomeLiveTabListsTheServersLiveCoursesAndATapOpensOne() {
        loggedIn("13800000205")
        val index = mainScreen().setup().get()
        val tabs = { GlobalContext.get().get<HomeMainFragment>().view?.findViewById<TabLayout>(R.id.tab_layout) }
        idleUntil { tabs()?.tabCount == 4 }
        tabs()!!.getTabAt(2)!!.view.performClick()
        idleUntil { texts(index).containsAll(listOf("老板如何带出高绩效团队", "2024 私域增长新打法")) }
        tap(index.window.decorView, "老板如何带出高绩效团队")
        assertEquals(HttpConfig.h5Url + "/live/detail?id=1", nextStarted(index).getStringExtra("url"))
    }
}
