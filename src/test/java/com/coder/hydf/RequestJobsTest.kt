package com.coder.hydf

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coder.hydf.activitys.IndexActivity
import com.coder.hydf.activitys.VideoActivity
import com.coder.hydf.fragment.StudyCenterItemFragment
import com.coder.hydf.fragment.StudyCenterNewFragment
import com.coder.hydf.homepage.fragment.HomeMainFragment
import com.coder.hydf.reposition.HomeReposition
import com.coder.hydf.testing.JobsTestBase
import com.coder.hydf.testing.TestBackend
import com.coder.hydf.testing.TestBackend.await
import com.coder.hydf.testing.TestBackend.idleUntil
import com.coder.hydf.testing.buildActivity
import com.coder.hydf.testing.coursewareVideo
import com.coder.hydf.testing.nextStarted
import com.coder.hydf.testing.userPause
import com.coder.hydf.testing.viewModelOf
import com.coder.hydf.testing.visibleTexts
import com.dalbevik.commonlibrary.util.FieldsUtil
import com.dalbevik.commonlibrary.web.MainWebviewActivity
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zero.personal.activitys.InviteFriendActivity
import com.zero.personal.activitys.InviteFriendRecordActivity
import com.zero.personal.fragments.MineFragment
import com.zero.personal.view_model.InviteViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * Jobs whose requests must reach the backend stand-in and show their results: study records, invite posters,
 * the H5 page addresses and recommended courses on Home, the study list.
 */
@RunWith(RobolectricTestRunner::class)
class RequestJobsTest : JobsTestBase() {

    /** The main screen with Home's first tab (发现) tapped. */
    private fun discoverPage(): IndexActivity {
        val index = buildActivity(IndexActivity::class.java).setup().get()
        val main = GlobalContext.get().get<HomeMainFragment>()
        idleUntil { (main.view?.findViewById<TabLayout>(R.id.tab_layout)?.tabCount ?: 0) > 0 }
        main.requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(0)!!.view.performClick()
        return index
    }

    @Test
    fun aWatchedCoursewareIsRecordedAndHomeOffersToContinueIt() {
        loggedIn("13811000001")
        buildActivity(VideoActivity::class.java, coursewareVideo()).setup()
        val home = GlobalContext.get().get<HomeReposition>()
        idleUntil { await { home.queryEnterpriseCurrentCourse(app) }.data?.coursewareId == "5001" }

        val index = discoverPage()
        idleUntil { visibleTexts(index.window.decorView).contains("1.1 什么是好战略") }
    }

    @Test
    fun theInviteEntryInMineShowsThePosterWithTheUsersName() {
        loggedIn("13811000002")
        val index = buildActivity(IndexActivity::class.java).setup().get()
        index.findViewById<View>(R.id.tv_tab_mine).performClick()
        val entry = { GlobalContext.get().get<MineFragment>().view?.findViewById<View>(com.zero.personal.R.id.ll_mine_invite_friend) }
        idleUntil { entry()?.isShown == true }
        userPause()
        entry()!!.performClick()

        val next = nextStarted(index)
        assertEquals(InviteFriendActivity::class.java.name, next.component!!.className)
        val invite = buildActivity(InviteFriendActivity::class.java, next).setup().get()
        idleUntil { visibleTexts(invite.window.decorView).contains("学员0002") }
    }

    @Test
    fun pullingTheFriendRecordsRequestsThemAgain() {
        loggedIn("13811000005")
        val records = buildActivity(InviteFriendRecordActivity::class.java).setup().get()
        val friends = viewModelOf<InviteViewModel>(records).inviteFriendRecordListLiveData
        idleUntil { friends.value != null }
        val shown = friends.value
        // what the user's pull does
        records.findViewById<SmartRefreshLayout>(com.zero.personal.R.id.refresh).autoRefresh(0, 0, 1f, false)
        idleUntil { friends.value !== shown }
    }

    @Test
    fun aRecommendedCourseOnHomeOpensItsGoodsPageWithItsId() {
        loggedIn("13811000003")
        val index = discoverPage()
        val row = {
            val list = index.findViewById<RecyclerView?>(R.id.rv_research)
            (0 until (list?.childCount ?: 0)).map { list!!.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.tvName).text == "绩效激励实战课" }
        }
        idleUntil { FieldsUtil.buyGoodsDetailUrl.isNotEmpty() && row()?.isShown == true }
        userPause()
        row()!!.findViewById<View>(R.id.rlCourse).performClick()

        val page = nextStarted(index)
        assertEquals(MainWebviewActivity::class.java.name, page.component!!.className)
        assertEquals("1002", page.getStringExtra("id"))
        assertTrue(page.getStringExtra("url")!!.startsWith(TestBackend.url + "/h5/buyGoodsDetail/1002?"))
    }

    @Test
    fun theStudyListKeepsOneRowPerCourseAfterSwitchingTabs() {
        loggedIn("13811000004")
        val intent = Intent(app, IndexActivity::class.java).putExtra("pushUrl", "navigator://tab/study")
        buildActivity(IndexActivity::class.java, intent).setup()
        val study = GlobalContext.get().get<StudyCenterNewFragment>()
        val all = { study.childFragmentManager.fragments.first { it.arguments?.getInt("tagId") == 0 } as StudyCenterItemFragment }
        idleUntil { study.view != null && visibleTexts(study.requireView()).contains("绩效激励实战课") }

        val tabs = study.requireView().findViewById<TabLayout>(R.id.tab_layout)
        tabs.getTabAt(2)!!.view.performClick()
        idleUntil { !all().isResumed }
        tabs.getTabAt(0)!!.view.performClick()
        idleUntil { all().isResumed }
        val list = all().requireView().findViewById<RecyclerView>(R.id.rvCommonList)
        idleUntil { !list.isLayoutRequested && !list.hasPendingAdapterUpdates() }
        assertEquals(1, visibleTexts(all().requireView()).count { it == "绩效激励实战课" })
    }
}
