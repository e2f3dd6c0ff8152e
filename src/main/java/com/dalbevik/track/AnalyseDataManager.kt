package com.dalbevik.track

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import com.coder.framework.util.JsonUtil
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale

/**
 * 埋点的设备信息、页面自动采集及JSON处理
 */
object AnalyseDataManager {

    private val mIgnoredActivities = HashSet<String>()
    private val mDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA)

    /**
     * 设备ID(ANDROID_ID)
     */
    @SuppressLint("HardwareIds")
    fun getDeviceID(context: Context?): String {
        if (context == null) return ""
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    /**
     * 设备及应用的公共属性
     */
    fun getDeviceInfo(context: Context): Map<String, Any> {
        val info = HashMap<String, Any>()
        info["\$lib"] = "Android"
        info["\$lib_version"] = AnalyseDataAPI.SDK_VERSION
        info["\$os"] = "Android"
        info["\$os_version"] = Build.VERSION.RELEASE ?: "UNKNOWN"
        info["\$manufacturer"] = Build.MANUFACTURER ?: "UNKNOWN"
        info["\$model"] = Build.MODEL?.trim().takeUnless { it.isNullOrEmpty() } ?: "UNKNOWN"
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            info["\$app_version"] = packageInfo.versionName ?: ""
            info["\$app_name"] = context.applicationInfo.loadLabel(context.packageManager).toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val metrics = context.resources.displayMetrics
        info["\$screen_height"] = metrics.heightPixels
        info["\$screen_width"] = metrics.widthPixels
        return Collections.unmodifiableMap(info)
    }

    /**
     * 页面resume时自动记录 $AppViewScreen 事件
     */
    fun registerActivityLifecycleCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                trackAppViewScreen(activity)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    private fun trackAppViewScreen(activity: Activity) {
        if (mIgnoredActivities.contains(activity.javaClass.name)) return
        try {
            val properties = JSONObject()
            properties.put("\$activity", activity.javaClass.canonicalName)
            properties.put("title", activity.title?.toString() ?: "")
            AnalyseDataAPI.instance?.track("\$AppViewScreen", properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun ignoreAutoTrackActivity(activity: Class<*>?) {
        activity?.let { mIgnoredActivities.add(it.name) }
    }

    fun removeIgnoredActivity(activity: Class<*>?) {
        activity?.let { mIgnoredActivities.remove(it.name) }
    }

    /**
     * 把source的属性合并到dest, Date按时间字符串写入
     */
    fun mergeJSONObject(source: JSONObject, dest: JSONObject) {
        val keys = source.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = source.get(key)
            if (value is Date) {
                synchronized(mDateFormat) { dest.put(key, mDateFormat.format(value)) }
            } else {
                dest.put(key, value)
            }
        }
    }

    /**
     * 缩进格式化JSON字符串, 用于日志输出
     */
    fun formatJson(jsonStr: String?): String = JsonUtil.formatJson(jsonStr)
}
