package com.coder.hydf

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.aliyun.player.IPlayer
import com.aliyun.solution.longvideo.tools.widget.AliyunVodPlayerView
import com.coder.framework.net.HttpConfig
import com.coder.hydf.activitys.IndexActivity
import com.coder.hydf.activitys.TaskStrategySingleVideoActivity
import com.coder.hydf.activitys.TaskStrategyVideoActivity
import com.coder.hydf.activitys.VideoActivity
import com.coder.hydf.college.CreateCollegeInfoActivity
import com.coder.hydf.college.CreateEnterpriseMainActivity
import com.coder.hydf.college.JoinCollegePerfectInfoActivity
import com.coder.hydf.fragment.BuyCourseNewFragment
import com.coder.hydf.homepage.fragment.HomeCourseLiveDetailFragment
import com.coder.hydf.homepage.fragment.HomeCourseLiveListFragment
import com.coder.hydf.homepage.fragment.HomeMainFragment
import com.coder.hydf.reposition.HomeReposition
import com.coder.hydf.testing.JobsTestBase
import com.coder.hydf.testing.TestBackend.await
import com.coder.hydf.testing.TestBackend.idleUntil
import com.coder.hydf.testing.TestBackend.lastCode
import com.coder.hydf.testing.bridge
import com.coder.hydf.testing.buildActivity
import com.coder.hydf.testing.coursewareVideo
import com.coder.hydf.testing.nextStarted
import com.coder.hydf.testing.viewModelOf
import com.coder.hydf.view_model.VideoViewModel
import com.dalbevik.commonlibrary.dialogFragment.CreateAttentionDialogFragment
import com.dalbevik.commonlibrary.ext.requestBody
import com.dalbevik.commonlibrary.web.MainWebviewActivity
import com.google.android.material.tabs.TabLayout
import com.zero.personal.activitys.AboutUniversityActivity
import com.zero.personal.activitys.ChangePhoneNumberActivity
import com.zero.personal.activitys.EditDataActivity
import com.zero.personal.activitys.SettingActivity
import com.zero.personal.reposition.EditDataReposition
import com.zero.personal.reposition.MineReposition
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Jobs on screens that crashed or laid out nothing, as the program reaches them, against the backend stand-in.
 * A text counts as seen when its view is shown and laid out with a size.
 */
@RunWith(RobolectricTestRunner::class)
class ScreenJobsTest : JobsTestBase() {

    /** The texts a user sees under [view]: shown and laid out with a size. */
    private fun seenTexts(view: View): List<String> = when {
        !view.isShown || view.width == 0 || view.height == 0 -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { seenTexts(view.getChildAt(it)) }
        view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** Taps the row or button that shows [text] under [root] (looked up again until it is there). */
    private fun tap(text: String, root: () -> View) {
        var view: View? = null
        idleUntil { view = find(root(), text); view != null }
        while (!view!!.isClickable) view = view!!.parent as View
        tapSeen(view!!)
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Taps [view] once a user sees it: it and its parents are shown with a size. A user's taps are a moment apart (the
     * screens ignore a tap within 800 ms of the last one).
     */
    private fun tapSeen(view: View) {
        val at = System.currentTimeMillis() + 800
        idleUntil { System.currentTimeMillis() >= at && seen(view) }
        view.performClick()
    }

    /** A user sees [view]: it and its parents are shown with a size. */
    private fun seen(view: View) = generateSequence(view) { it.parent as? View }.all { it.isShown && it.width > 0 && it.height > 0 }

    /** The popup window shown last. */
    private fun popup(): View = shadowOf(app).latestPopupWindow!!.contentView

    /** The user's enterprises, as the server lists them. */
    private fun enterprises() = await {
        GlobalContext.get().get<MineReposition>().loadUserCollegeListData(JSONObject().requestBody(), app)
    }.data!!.map { it.enterpriseName }

    /**
     * Brings the main screen [running] back with [intent] as Android does for its launch mode: a single-task activity
     * under other screens takes the intent and comes to the front; a standard one is started a second time.
     */
    private fun deliver(intent: Intent, running: ActivityController<IndexActivity>) {
        val info = app.packageManager.getActivityInfo(intent.component!!, 0)
        if (info.launchMode == ActivityInfo.LAUNCH_MULTIPLE) {
            buildActivity(IndexActivity::class.java, intent).setup()
        } else {
            running.pause().stop().restart().newIntent(intent).resume()
        }
    }

    /** The enterprise form for [name], as the first create screen opens it. */
    private fun createForm(name: String): CreateCollegeInfoActivity {
        val main = buildActivity(CreateEnterpriseMainActivity::class.java).setup().get()
        main.findViewById<EditText>(R.id.et_company_name).setText(name)
        main.findViewById<View>(R.id.iv_create_next).performClick()
        val next = nextStarted(main)
        assertEquals(CreateCollegeInfoActivity::class.java.name, next.component!!.className)
        return buildActivity(CreateCollegeInfoActivity::class.java, next).setup().get()
    }

    /** Picks the form's category, job and address (广东省 / 深圳市 / 南山区) in their pops. */
    private fun pickCategoryJobAndAddress(form: CreateCollegeInfoActivity) {
        tapSeen(form.findViewById(R.id.rl_college_menu))
        tap("餐饮") { popup() }
        tapSeen(form.findViewById(R.id.rl_choose_menu))
        tap("高管") { popup() }
        tapSeen(form.findViewById(R.id.rl_college_address))
        listOf("广东省", "深圳市", "南山区").forEach { place -> tap(place) { popup() } }
    }

    /** Submits the form and confirms the creation; the form closes. */
    private fun submitAndConfirm(form: CreateCollegeInfoActivity) {
        tapSeen(form.findViewById(R.id.bt_submit))
        idleUntil { form.supportFragmentManager.findFragmentByTag(CreateAttentionDialogFragment.TAG)?.view != null }
        tap("确认创建") { form.supportFragmentManager.findFragmentByTag(CreateAttentionDialogFragment.TAG)!!.requireView() }
        idleUntil { form.isFinishing }
    }

    @Test
    fun createsAnEnterpriseFromTheForm() {
        loggedIn("13900100001")
        val form = createForm("表单创建企业")
        assertTrue(seenTexts(form.window.decorView).contains("表单创建企业"))
        form.findViewById<EditText>(R.id.et_real_name).setText("张三")
        assertFalse(form.findViewById<View>(R.id.bt_submit).isEnabled)

        pickCategoryJobAndAddress(form)
        assertTrue(form.findViewById<View>(R.id.bt_submit).isEnabled)
        submitAndConfirm(form)
        assertEquals(listOf("表单创建企业"), enterprises())
    }

    @Test
    fun anAddressPickedAgainAsACityWithoutDistrictsCreatesTheEnterprise() {
        loggedIn("13900100011")
        val form = createForm("改址企业")
        form.findViewById<EditText>(R.id.et_real_name).setText("李四")
        pickCategoryJobAndAddress(form)
        // the picker again: back to the provinces, then a city the server lists no districts for
        tapSeen(form.findViewById(R.id.rl_college_address))
        tapSeen(popup().findViewById(R.id.rl_top_province))
        listOf("浙江省", "宁波市").forEach { place -> tap(place) { popup() } }
        submitAndConfirm(form)
        assertEquals(listOf("改址企业"), enterprises())
    }

    @Test
    fun joiningFromTheEmptyEnterpriseTabComesBackToTheOpenMainScreenOnThatTab() {
        loggedIn("13900100002")
        val intent = Intent(app, IndexActivity::class.java).putExtra("jumpPage", "enterprise")
        val index = buildActivity(IndexActivity::class.java, intent).setup()
        idleUntil { index.get().findViewById<View>(R.id.btn_guide_create_enterprise) != null }
        tapSeen(index.get().findViewById(R.id.btn_guide_create_enterprise))
        val main = buildActivity(CreateEnterpriseMainActivity::class.java, nextStarted(index.get())).setup().get()
        main.findViewById<EditText>(R.id.et_company_name).setText("恒达机械")
        main.findViewById<View>(R.id.iv_create_next).performClick()
        val join = buildActivity(JoinCollegePerfectInfoActivity::class.java, nextStarted(main)).setup().get()
        join.findViewById<EditText>(R.id.et_real_name).setText("李四")
        tapSeen(join.findViewById(R.id.rl_choose_job))
        tap("基层员工") { popup() }
        tapSeen(join.findViewById(R.id.bt_submit))

        deliver(nextStarted(join), index)
        idleUntil { seenTexts(index.get().window.decorView).contains("恒达机械") }
    }

    @Test
    fun theEnterpriseTabShowsTheServersFigures() {
        loggedIn("13900100007")
        val params = hashMapOf<String, Any>("businessCategory" to "1", "enterpriseName" to "数据看板企业", "positionDictValue" to "1",
            "userName" to "王五", "provinceId" to "44", "cityId" to "4403")
        assertEquals(200, await { GlobalContext.get().get<EditDataReposition>().createCollegeInfo(params, app) }.code)
        val intent = Intent(app, IndexActivity::class.java).putExtra("jumpPage", "enterprise")
        val index = buildActivity(IndexActivity::class.java, intent).setup().get()
        idleUntil { seenTexts(index.window.decorView).containsAll(listOf("数据看板企业", "1 ", "*五   139****0007")) }
    }

    @Test
    fun changesThePhoneNumberWithTheSmsCodeSentToTheNewOne() {
        loggedIn("13900100003")
        val extras = Intent(app, EditDataActivity::class.java).putExtra("nickname", "").putExtra("phone", "13900100003")
        val edit = buildActivity(EditDataActivity::class.java, extras).setup().get()
        edit.findViewById<View>(com.zero.personal.R.id.ll_phone_number).performClick()
        val change = buildActivity(ChangePhoneNumberActivity::class.java, nextStarted(edit)).setup().get()
        change.findViewById<EditText>(com.zero.personal.R.id.etPhone).setText("13900100013")
        change.findViewById<View>(com.zero.personal.R.id.tvCode).performClick()
        idleUntil { lastCode("13900100013") != null }
        change.findViewById<EditText>(com.zero.personal.R.id.etVerificationCode).setText(lastCode("13900100013"))
        change.tvToolbarRightTitle!!.performClick()

        idleUntil { change.isFinishing }
        assertEquals("13900100013", await { GlobalContext.get().get<MineReposition>().getUserDetail(app) }.data!!.phone)
    }

    @Test
    fun theHomeFeedShowsTheServersBannersAndCourses() {
        loggedIn("13900100004")
        val index = buildActivity(IndexActivity::class.java).setup().get()
        var banners: ViewPager? = null
        tap("发现") { index.window.decorView }
        idleUntil { banners = index.findViewById(R.id.vpMain); banners?.adapter != null }
        tapSeen((0 until banners!!.childCount).map { banners!!.getChildAt(it) }.first { it.left == banners!!.scrollX })
        assertEquals("战略落地公开课", nextStarted(index).getStringExtra("title"))

        val courses = index.findViewById<RecyclerView>(R.id.rv_top_hor_course)
        idleUntil { courses.childCount == 2 }
        tapSeen(courses.getChildAt(0))
        assertTrue(nextStarted(index).getStringExtra("url")!!.contains("goodsId=1002"))
    }

    @Test
    fun anH5PageFillsTheScreenBelowItsBar() {
        val intent = Intent(app, MainWebviewActivity::class.java).putExtra("url", HttpConfig.getH5Url() + "/goods/1001")
        val page = buildActivity(MainWebviewActivity::class.java, intent).setup().get()
        val content = page.findViewById<View>(android.R.id.content)
        val web = page.findViewById<View>(R.id.webMain)
        idleUntil { web.width == content.width && web.height > content.height / 2 }
    }

    @Test
    fun theVideosFullScreenButtonTurnsTheSameScreenToLandscapeWithThePlayerFillingIt() {
        loggedIn("13900100008")
        val controller = buildActivity(VideoActivity::class.java, coursewareVideo()).setup()
        val video = controller.get()
        val player = video.findViewById<View>(R.id.aliyunVodPlayerView)
        val screen = player.parent as View
        tapSeen(find(player, app.getString(R.string.alivc_full_screen))!!)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.requestedOrientation)

        turn(controller, "+land")
        assertSame(video, controller.get())
        idleUntil { player.width == screen.width && player.height == screen.height - screen.paddingTop }
        turn(controller, "+port")
        idleUntil { player.width == screen.width && player.height == player.width * 9 / 16 }
    }

    /** Turns the device to [orientation] ("+land" or "+port"), as Android reports it to the running [screen]. */
    private fun turn(screen: ActivityController<*>, orientation: String) {
        RuntimeEnvironment.setQualifiers(orientation)
        screen.configurationChange(Configuration(app.resources.configuration))
    }

    @Test
    fun aUserWithAnEnterpriseTaskSeesTheTaskPopOnHome() {
        loggedIn("13900100009")
        val gift = await { GlobalContext.get().get<HomeReposition>().userOrderRequest(app) }.data!!.orderId!!
        val params = hashMapOf<String, Any>("businessCategory" to "1", "enterpriseName" to "项目任务企业", "positionDictValue" to "1",
            "userName" to "赵六", "provinceId" to "44", "cityId" to "4403", "orderId" to gift)
        assertEquals(200, await { GlobalContext.get().get<EditDataReposition>().createCollegeInfo(params, app) }.code)
        val index = buildActivity(IndexActivity::class.java).setup().get()
        tap("发现") { index.window.decorView }
        idleUntil { seenTexts(index.window.decorView).containsAll(listOf("绩效体系搭建项目", "任务一：梳理岗位职责", "继续任务")) }
    }

    /** The screen the enterprise task [taskId]'s H5 page opens through the bridge's `enterpriseTaskId`. */
    private fun taskOpenedFromItsH5Page(taskId: String): Intent {
        val intent = Intent(app, MainWebviewActivity::class.java)
            .putExtra("url", HttpConfig.getH5Url() + "/enterpriseh5/task?taskId=" + taskId)
        val page = buildActivity(MainWebviewActivity::class.java, intent).setup().get()
        bridge(page, "enterpriseTaskId", JSONObject(mapOf("id" to taskId)).toString())
        return nextStarted(page)
    }

    @Test
    fun aTaskWithSeveralVideosListsThem() {
        loggedIn("13900100005")
        val videos = buildActivity(TaskStrategyVideoActivity::class.java, taskOpenedFromItsH5Page("8001")).setup().get()
        idleUntil { seenTexts(videos.window.decorView).contains("岗位说明书示范") }
    }

    @Test
    fun aTaskWithOneVideoPlaysItFullScreen() {
        loggedIn("13900100006")
        val task = taskOpenedFromItsH5Page("8003")
        assertEquals(listOf("vod-task-8003", "任务三：绩效面谈", "8003"), listOf("vid", "taskName", "taskId").map { task.getStringExtra(it) })
        val video = buildActivity(TaskStrategySingleVideoActivity::class.java, task).setup().get()
        val player = video.findViewById<View>(R.id.aliyunVodPlayerView)
        idleUntil { player.height > 0 && player.height == (player.parent as View).height }
    }

    @Test
    fun aTaskVideoPlayedToItsEndSavesItsStudyTime() {
        loggedIn("13900100013")
        val video = buildActivity(TaskStrategySingleVideoActivity::class.java, taskOpenedFromItsH5Page("8003")).setup().get()
        // what the player does at the video's end
        val player = video.findViewById<AliyunVodPlayerView>(R.id.aliyunVodPlayerView)
        val end = AliyunVodPlayerView::class.java.getDeclaredField("mOutCompletionListener").apply { isAccessible = true }
        (end.get(player) as IPlayer.OnCompletionListener).onCompletion()

        assertTrue(video.isFinishing)
        idleUntil { viewModelOf<VideoViewModel>(video).learningStrategyDataSaveData.value?.code == 200 }
    }

    // Content with room: a screen's main content takes the room its screen gives it, list rows span their list

    private fun homeTabs() = GlobalContext.get().get<HomeMainFragment>().view?.findViewById<TabLayout>(R.id.tab_layout)

    @Test
    fun aHomeH5TabFillsTheRoomBelowItsTabs() {
        loggedIn("13900180001")
        val index = buildActivity(IndexActivity::class.java).setup().get()
        idleUntil { homeTabs()?.tabCount == 4 }
        tapSeen(homeTabs()!!.getTabAt(1)!!.view)
        val pager = index.findViewById<View>(R.id.vp_home)
        val pages = { index.supportFragmentManager.fragments.filterIsInstance<HomeCourseLiveDetailFragment>().map { it.view?.findViewById<View>(R.id.detail_webview) } }
        idleUntil { pages().size == 2 && pages().all { it != null && it.isShown && it.width == pager.width && it.height == pager.height } }
    }

    @Test
    fun theLiveRowsAndTheFeedsCategoriesSpanTheScreen() {
        loggedIn("13900180002")
        val index = buildActivity(IndexActivity::class.java).setup().get()
        tap("发现") { index.window.decorView }
        val categories = { index.findViewById<RecyclerView>(R.id.rv_top_horizontal) }
        idleUntil { (categories()?.childCount ?: 0) == 3 }
        idleUntil { seenTexts(categories()).containsAll(listOf("经营管理", "营销增长", "线下大课")) }
        assertEquals(index.window.decorView.width, categories().width)

        tapSeen(homeTabs()!!.getTabAt(2)!!.view)
        val live = { index.supportFragmentManager.fragments.filterIsInstance<HomeCourseLiveListFragment>().single().view?.findViewById<RecyclerView>(R.id.rv_buy_course_main) }
        idleUntil { (live()?.childCount ?: 0) == 3 }
        val list = live()!!
        assertEquals(index.window.decorView.width, list.width)
        (0 until 3).forEach { assertEquals(list.width, list.getChildAt(it).width) }
    }

    @Test
    fun aSubjectTappedInTheBuyCourseColumnShowsItsCourses() {
        loggedIn("13900180003")
        val index = buildActivity(IndexActivity::class.java).setup().get()
        tapSeen(index.findViewById(R.id.tv_tab_buy_course))
        val fragment = GlobalContext.get().get<BuyCourseNewFragment>()
        val subject = { fragment.view?.findViewById<RecyclerView>(R.id.rv_left_classification)?.findViewHolderForAdapterPosition(3)?.itemView }
        idleUntil { subject() != null }
        val pager = fragment.requireView().findViewById<ViewPager2>(R.id.vp2)
        tapSeen(subject()!!)  // 私域增长: its cover names it
        idleUntil { pager.currentItem == 3 }
        val page = { (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(3)?.itemView }
        idleUntil { page()?.let { seenTexts(it).contains("私域增长训练营") } == true }
    }

    @Test
    fun theEmptyEnterpriseGuidesButtonReadsItsLabel() {
        loggedIn("13900180004")
        val intent = Intent(app, IndexActivity::class.java).putExtra("jumpPage", "enterprise")
        val index = buildActivity(IndexActivity::class.java, intent).setup().get()
        idleUntil { index.findViewById<View>(R.id.btn_guide_create_enterprise) != null }
        val button = index.findViewById<TextView>(R.id.btn_guide_create_enterprise)
        val title = index.findViewById<TextView>(R.id.tv_empty_title_content)
        idleUntil { seenTexts(button) == listOf("创建或加入企业") && seenTexts(title).isNotEmpty() }
    }

    @Test
    fun settingsAndProfileRowsHaveRoomAndATappedRowOpensItsScreen() {
        loggedIn("13900180005")
        val settings = buildActivity(SettingActivity::class.java).setup().get()
        val settingRows = listOf(R.id.rlVersion, R.id.rl_about_university, R.id.rl_relation, R.id.rvCache, R.id.tv_cache)
        idleUntil { settingRows.all { seen(settings.findViewById(it)) } }
        tapSeen(settings.findViewById(R.id.rl_about_university))
        assertEquals(AboutUniversityActivity::class.java.name, nextStarted(settings).component!!.className)

        val extras = Intent(app, EditDataActivity::class.java).putExtra("nickname", "").putExtra("phone", "13900180005")
        val edit = buildActivity(EditDataActivity::class.java, extras).setup().get()
        val profileRows = listOf(R.id.ivPersonHeadTemp, R.id.ll_name, R.id.ll_nickname, R.id.ll_phone_number, R.id.ll_we_chat, R.id.rl_sex)
        idleUntil { profileRows.all { seen(edit.findViewById(it)) } }
        tapSeen(edit.findViewById(R.id.ll_phone_number))
        assertEquals(ChangePhoneNumberActivity::class.java.name, nextStarted(edit).component!!.className)
    }

    @Test
    fun theQuestionnaireAtAVideosEndShowsItsSubmitAndClose() {
        loggedIn("13900180006")
        val video = buildActivity(VideoActivity::class.java, coursewareVideo()).setup().get()
        // what the video's end asks for
        video.offAndOnLineViewModel.getNpsQuestionList(video, 2, JSONObject().put("openId", "").requestBody())
        idleUntil { video.orderAfterDialogFragment?.view != null }
        val questionnaire = video.orderAfterDialogFragment!!
        val submit = questionnaire.requireView().findViewById<TextView>(R.id.tv_submit)
        idleUntil { seen(submit) }
        assertEquals("提交", submit.text.toString())
        tapSeen(questionnaire.requireView().findViewById(R.id.iv_cancel))
        idleUntil { questionnaire.dialog == null }
    }
}
