package com.dalbevik.commonlibrary.util.netSpeed

import android.net.TrafficStats

/**
 * 根据两次采样间的下行流量计算网速
 */
class NetSpeed {

    private var lastTotalRxBytes = 0L
    private var lastTimeStamp = 0L

    /**
     * 距上次调用的平均下行网速, 如 "128 kb/s"
     */
    fun getNetSpeed(uid: Int): String {
        val nowTotalRxBytes = getTotalRxBytes(uid)
        val nowTimeStamp = System.currentTimeMillis()
        val interval = nowTimeStamp - lastTimeStamp
        val speed = if (lastTimeStamp == 0L || interval <= 0) 0L
        else (nowTotalRxBytes - lastTotalRxBytes) * 1000 / interval
        lastTimeStamp = nowTimeStamp
        lastTotalRxBytes = nowTotalRxBytes
        return "$speed kb/s"
    }

    /**
     * 应用累计接收流量(KB), 不支持时按设备总流量
     */
    private fun getTotalRxBytes(uid: Int): Long {
        val uidBytes = TrafficStats.getUidRxBytes(uid)
        val bytes = if (uidBytes == TrafficStats.UNSUPPORTED.toLong()) TrafficStats.getTotalRxBytes() else uidBytes
        return if (bytes == TrafficStats.UNSUPPORTED.toLong()) 0 else bytes / 1024
    }
}
