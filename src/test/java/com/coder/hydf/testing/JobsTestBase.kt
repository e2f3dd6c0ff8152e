package com.coder.hydf.testing

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.util.Fields
import com.coder.framework.util.SharedPrefsManager
import com.coder.hydf.activitys.saveLogin
import com.coder.hydf.testing.TestBackend.login
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment

/** What the job tests share: the test's application, ARouter routing from it, a kept login, and a clean end. */
abstract class JobsTestBase {

    protected val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun routeFromThisTestsApplication() {
        // ARouter starts context-less navigations from the application it was first given (once per JVM)
        ARouter.openDebug()
        ARouter.getInstance().destroy()
        ARouter.init(app)
    }

    @After
    fun tearDown() {
        closeScreens()
        Fields.token = ""
        stopKoin()
    }

    /** Logs [phone] in and keeps the login as the login screen does. */
    protected fun loggedIn(phone: String) = SharedPrefsManager(app).saveLogin(login(phone).data!!, phone)
}
