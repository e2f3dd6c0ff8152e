package com.dalbevik.commonlibrary.util.netSpeed

import android.content.Context
import android.os.Handler
import java.util.Timer
import java.util.TimerTask

/**
 * 定时采样网速, 以 Message(what=NET_SPEED_TIMER_DEFAULT, obj=网速文字) 发给handler
 */
class NetSpeedTimer(context: Context, private val netSpeed: NetSpeed, private val handler: Handler) {

    private val uid = context.applicationInfo.uid
    private var delayTime = 1000L
    private var periodTime = 1000L
    private var timer: Timer? = null

    fun setDelayTime(delay: Long): NetSpeedTimer {
        delayTime = delay
        return this
    }

    fun setPeriodTime(period: Long): NetSpeedTimer {
        periodTime = period
        return this
    }

    fun startSpeedTimer() {
        stopSpeedTimer()
        timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    val msg = handler.obtainMessage()
                    msg.what = NET_SPEED_TIMER_DEFAULT
                    msg.obj = netSpeed.getNetSpeed(uid)
                    handler.sendMessage(msg)
                }
            }, delayTime, periodTime)
        }
    }

    fun stopSpeedTimer() {
        timer?.cancel()
        timer = null
    }

    companion object {
        const val NET_SPEED_TIMER_DEFAULT = 101010
    }
}
