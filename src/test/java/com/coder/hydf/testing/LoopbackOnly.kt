package com.coder.hydf.testing

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

/**
 * Keeps the test run's connections on this machine. The SDKs the app starts (Umeng push, with Alibaba's HTTPDNS) call
 * their servers; any address but loopback is sent to a closed loopback port (as an HTTP or SOCKS proxy), so the
 * connection fails there.
 */
object LoopbackOnly : ProxySelector() {
    private val closed = InetSocketAddress(InetAddress.getLoopbackAddress(), 9)

    override fun select(uri: URI): List<Proxy> = when {
        uri.host.let { it == null || it == "localhost" || it.startsWith("127.") || it.trim('[', ']') == "::1" } ->
            listOf(Proxy.NO_PROXY)
        uri.scheme.startsWith("http") -> listOf(Proxy(Proxy.Type.HTTP, closed))
        else -> listOf(Proxy(Proxy.Type.SOCKS, closed))
    }

    override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
}
