package com.coder.hydf

import com.coder.framework.base.BaseData
import com.coder.framework.base.BaseRepository
import com.coder.framework.util.Fields
import com.coder.hydf.reposition.HomeReposition
import com.coder.hydf.reposition.OffLineReposition
import com.coder.hydf.test.TestApi
import com.coder.hydf.test.TestBean
import com.coder.hydf.test.TestReposition
import com.coder.hydf.testing.TestBackend.await
import com.coder.hydf.testing.TestBackend.login
import com.coder.hydf.view_model.ActualRecoveryViewModel
import com.coder.hydf.view_model.EnterpriseViewModel
import com.coder.hydf.view_model.HomeTabViewModel
import com.coder.hydf.view_model.HomeViewModel
import com.coder.hydf.view_model.InputCompanyViewModel
import com.coder.hydf.view_model.LoginViewModel
import com.coder.hydf.view_model.OffAndOnLineViewModel
import com.coder.hydf.view_model.StudyCenterViewModel
import com.coder.hydf.view_model.VideoViewModel
import com.dalbevik.commonlibrary.ext.requestBody
import com.dalbevik.commonlibrary.web.CommonWebViewModel
import com.zero.personal.reposition.EditDataReposition
import com.zero.personal.reposition.MineReposition
import com.zero.personal.view_model.EditDataViewModel
import com.zero.personal.view_model.InviteViewModel
import com.zero.personal.view_model.MineViewModel
import com.zero.personal.view_model.SettingViewModel
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Response
import java.io.IOException
import kotlin.reflect.KClass

/**
 * The repositories as the app's Koin modules join them (Retrofit interfaces, HttpConfig's hydf.server), against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() {
        Fields.token = ""
        stopKoin()
    }

    @Test
    fun logsInWithTheSmsCodeTheServerSentAndRefusesAWrongOne() {
        val answer = login("13800000001")
        assertEquals(200, answer.code)
        assertEquals(false, answer.data!!.token.isEmpty())

        val wrong = login("13800000002") { if (it == "000000") "111111" else "000000" }
        assertEquals(400, wrong.code)
        assertEquals("验证码错误", wrong.msg)
        assertNull(wrong.data)
    }

    @Test
    fun aFailedRequestBecomesAnErrorAnswerForTheScreens() {
        val repo = BaseRepository()
        val notFound = runBlocking { repo.safeApiCall({ Response.error<BaseData<String>>(404, "".toResponseBody()) }) }
        assertEquals(404, notFound.code)
        val unreachable = runBlocking { repo.safeApiCall<BaseData<String>>({ throw IOException("unreachable") }) }
        assertEquals(-1, unreachable.code)
        val offline = object : TestApi {
            override fun getArticle(map: Map<String, String>): Deferred<Response<TestBean>> = throw IOException("unreachable")
            override suspend fun getArticle2(map: Map<String, String>): TestBean = throw IOException("unreachable")
        }
        assertEquals(-1, runBlocking { TestReposition(offline).getMovieById(mapOf()) }.errorCode)
    }

    @Test
    fun theProfilesCouponListShowsTheUsersCoupons() {
        Fields.token = login("13800000005").data!!.token
        val params = hashMapOf<String, Any>("pageNum" to 1, "pageSize" to 10, "isValid" to "1")
        val coupons = await { koin.get<EditDataReposition>().requestMyCouponList(params, app) }
        assertEquals(listOf("新人注册券"), coupons.data!!.list.map { it.couponName })
    }

    @Test
    fun listsTheCourses() {
        // the buy-course tab: all courses with the subjects, then one subject's courses
        val repo = koin.get<OffLineReposition>()
        val all = await { repo.getBuyCourseLeftClassification(hashMapOf("pageNum" to 1, "pageSize" to 10), app) }
        assertEquals(200, all.code)
        assertEquals(true, all.data!!.goodsList.list.isNotEmpty())
        val subject = all.data!!.subjectList.first().subjectId
        assertEquals(true, await { repo.getBuyCourseGoodsList(app, subject, 1, 10) }.data!!.list.isNotEmpty())
    }

    @Test
    fun anEnterpriseCreatedShowsInTheUsersListAndAnotherUserJoinsIt() {
        Fields.token = login("13800000003").data!!.token
        val edit = koin.get<EditDataReposition>()
        val category = await { edit.getDictList(hashMapOf("dictType" to "business_category"), app) }.data!!.first().value
        val job = await { edit.loadJobList(JSONObject().requestBody(), app) }.data!!.first().positionValue
        val province = await { edit.getProvinceList(hashMapOf(), app) }.data!!.first().provinceId
        val city = await { edit.getCityList(hashMapOf("provinceId" to province), app) }.data!!.first().cityId
        val params = hashMapOf<String, Any>(
            "businessCategory" to "$category", "enterpriseName" to "测试企业", "positionDictValue" to "$job",
            "userName" to "张三", "provinceId" to "$province", "cityId" to "$city"
        )
        assertEquals(200, await { edit.createCollegeInfo(params, app) }.code)

        val mine = koin.get<MineReposition>()
        val list = await { mine.loadUserCollegeListData(JSONObject().requestBody(), app) }
        assertEquals(listOf("测试企业"), list.data!!.map { it.enterpriseName })

        // another user finds it by name and joins (CreateEnterpriseMainActivity, JoinCollegePerfectInfoActivity)
        Fields.token = login("13800000004").data!!.token
        val state = await { koin.get<HomeReposition>().queryCompanyState(mapOf("enterpriseName" to "测试企业"), app) }
        val join = hashMapOf<String, Any>("enterpriseId" to state.data!!.enterpriseId, "positionDictValue" to "$job", "userName" to "李四")
        assertEquals(200, await { edit.joinUpUserInfoRequest(join, app) }.code)
        val joined = await { mine.loadUserCollegeListData(JSONObject().requestBody(), app) }
        assertEquals(listOf("测试企业"), joined.data!!.map { it.enterpriseName })
    }

    @Test
    fun everyViewModelTheScreensAskForResolves() {
        listOf<KClass<*>>(
            HomeViewModel::class, OffAndOnLineViewModel::class, EditDataViewModel::class, StudyCenterViewModel::class,
            InviteViewModel::class, VideoViewModel::class, LoginViewModel::class, HomeTabViewModel::class,
            CommonWebViewModel::class, SettingViewModel::class, MineViewModel::class, InputCompanyViewModel::class,
            EnterpriseViewModel::class, ActualRecoveryViewModel::class
        ).forEach {
            @Suppress("UNCHECKED_CAST")
            assertNotNull(it.simpleName, koin.get(it as KClass<Any>))
        }
    }
}
