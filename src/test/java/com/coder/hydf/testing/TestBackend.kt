package com.coder.hydf.testing

import android.os.Looper
import com.coder.framework.base.BaseData
import com.coder.hydf.data.Data
import com.coder.hydf.reposition.LoginReposition
import com.dalbevik.commonlibrary.ext.requestBody
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.function.Function

/**
 * The backend stand-in that [BackendListener] started at the address the app's HttpConfig reads (`hydf.server`).
 */
object TestBackend {

    val url: String get() = System.getProperty("hydf.server")

    /** The last SMS code the server issued to [phone] (there is no SMS here). */
    @Suppress("UNCHECKED_CAST")
    fun lastCode(phone: String): String? =
        (System.getProperties()[BackendListener.LAST_CODE] as Function<String, String?>).apply(phone)

    /**
     * Publishes [version] (JSON with the fields of the server's version answer) as the app version the server
     * announces; returns the version it replaced, which a test publishes again when it is done.
     */
    @Suppress("UNCHECKED_CAST")
    fun publishVersion(version: String): String =
        (System.getProperties()[BackendListener.PUBLISH_VERSION] as Function<String, String>).apply(version)

    /**
     * Has the server send [phone] an SMS code, then logs in with it ([code] may change it), through the app's login
     * repository.
     */
    fun login(phone: String, code: (String) -> String = { it }): BaseData<Data> {
        val app = RuntimeEnvironment.getApplication()
        val repo = GlobalContext.get().get<LoginReposition>()
        assertEquals(200, await { repo.getSendPhoneVerifyCode(hashMapOf("phone" to phone), app) }.code)
        val body = JSONObject(mapOf("phone" to phone, "verifyCode" to code(lastCode(phone)!!)))
        return await { repo.getLoginByPhone(body.requestBody(), app) }
    }

    /** Runs [block] off the main thread; Retrofit answers on the main looper, which is idled until [block] is done. */
    fun <T> await(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        idleUntil { result.isCompleted }
        return runBlocking { result.await() }
    }

    /** Idles the main looper until [done] holds (at most 20 s). */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
