package com.dalbevik.commonlibrary.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.coder.framework.base.BaseApplication
import java.lang.ref.WeakReference

/**
 * 记录当前处于前台(最近resume)的Activity
 */
class MyActivityManager private constructor() {

    private var currentActivityRef: WeakReference<Activity>? = null

    var currentActivity: Activity?
        get() = currentActivityRef?.get()
        set(value) {
            currentActivityRef = if (value == null) null else WeakReference(value)
        }

    init {
        (BaseApplication.mContext.applicationContext as? Application)
            ?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityResumed(activity: Activity) {
                    currentActivity = activity
                }

                override fun onActivityDestroyed(activity: Activity) {
                    if (currentActivity === activity) currentActivity = null
                }

                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            })
    }

    companion object {
        private val sInstance by lazy { MyActivityManager() }

        @JvmStatic
        fun getInstance(): MyActivityManager = sInstance
    }
}
