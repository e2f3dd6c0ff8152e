package com.coder.hydf.testing

import com.coder.hydf.server.StubServer
import org.junit.runner.Description
import org.junit.runner.notification.RunListener
import java.net.URI
import java.util.function.Function

/**
 * Starts the backend stand-in (stubs/server) once for the test run, on the port that the build's setting `hydf.server`
 * names. It runs here, outside Robolectric's sandbox, on the JVM's own org.json (the sandbox has Android's); the
 * sandboxed tests read the SMS codes it issued through [TestBackend.lastCode] and publish app versions through
 * [TestBackend.publishVersion].
 */
class BackendListener : RunListener() {
    override fun testRunStarted(description: Description?) {
        val server = StubServer()
        server.start(URI(System.getProperty("hydf.server")).port)
        System.getProperties()[LAST_CODE] = Function<String, String?> { server.lastCode(it) }
        System.getProperties()[PUBLISH_VERSION] = Function<String, String> { server.publishVersion(it) }
    }

    companion object {
        const val LAST_CODE = "hydf.server.lastCode"
        const val PUBLISH_VERSION = "hydf.server.publishVersion"
    }
}
