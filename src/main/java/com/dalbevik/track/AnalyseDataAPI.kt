/*
 * Sets up a single per-process event tracker. The first init call reads a device ID and
 * device-info map through AnalyseDataManager and registers activity lifecycle callbacks on the
 * Application. track then builds a JSON event and writes it to the log. The event holds the name,
 * the device ID, the device info merged with the caller's properties, and a timestamp. instance
 * stays null until init runs.
 */
package com.dalbevik.track

import android.app.Application
import android.util.Log

import org.json.JSONObject

class AnalyseDataAPI private constructor(application: Application) {

    private val TAG = "AnalyseDataAPI"

    private val mDeviceId: String
    init {
        mDeviceId = AnalyseDataManager.getDeviceID(application.applicationContext)
        // Kept in the companion, so each track call copies it into a new JSONObject instead of
        // changing the shared map.
        mDeviceInfo = AnalyseDataManager.getDeviceInfo(application.applicationContext)
        AnalyseDataManager.registerActivityLifecycleCallbacks(application)
    }


    /**
     * 忽略自动采集某个 Activity
     */
    fun ignoreAutoTrackActivity(activity: Class<*>?) {
        AnalyseDataManager.ignoreAutoTrackActivity(activity)
    }

    fun removeIgnoredActivity(activity: Class<*>?) {
        AnalyseDataManager.removeIgnoredActivity(activity)
    }

    /**
     * 业务事件记录，以日志输出
     */
    fun track(eventName: String, properties: JSONObject?) {
        try {
            val trackEvent = JSONObject()
            trackEvent.put("event", eventName)
            trackEvent.put("device_id", mDeviceId)
            //事件属性
            val sendProperties = JSONObject(mDeviceInfo)

            if (properties != null) {
                AnalyseDataManager.mergeJSONObject(properties, sendProperties)
            }

            trackEvent.put("properties", sendProperties)
            trackEvent.put("time", System.currentTimeMillis())

            Log.i(TAG, AnalyseDataManager.formatJson(trackEvent.toString()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val SDK_VERSION = "1.0.0"
        var instance: AnalyseDataAPI? = null
            private set
        private val mLock = Any()
        private var mDeviceInfo: Map<String, Any> = HashMap()

        fun init(application: Application): AnalyseDataAPI? {
            // The lock makes concurrent first calls build only one instance.
            synchronized(mLock) {
                if (instance == null) {
                    instance = AnalyseDataAPI(application)
                }
                return instance
            }
        }

    }
}
