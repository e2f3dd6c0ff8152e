package com.coder.framework.util

import android.app.Activity
import java.util.Stack

/**
 * Activity 栈管理: BaseActivity 创建时入栈, 销毁时出栈
 */
class ActivityManageUtil private constructor() {

    private val activityStack = Stack<Activity>()

    /** 入栈 */
    fun pushActivity(activity: Activity) {
        activityStack.add(activity)
    }

    /** 移出栈 (不结束) */
    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    /** 结束并移出栈顶的 Activity */
    fun popActivity() {
        if (activityStack.isEmpty()) return
        val activity = activityStack.pop()
        if (!activity.isFinishing) activity.finish()
    }

    companion object {
        private val instance = ActivityManageUtil()

        @JvmStatic
        fun getActivityManager() = instance
    }
}
