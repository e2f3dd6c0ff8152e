/*
 * Sends the user back to LoginActivity. exitToLogin starts it with NEW_TASK and CLEAR_TASK, which
 * finishes the current task's activities and leaves login as the task root. init does nothing.
 */
package com.coder.hydf.providerImp

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.coder.hydf.activitys.LoginActivity
import com.dalbevik.commonlibrary.iprovider.ILoginProviderService

class LoginProviderService : ILoginProviderService {

    override fun init(context: Context?) {

    }

    /**
     * 退出到登录页面
     */
    override fun exitToLogin(activity: AppCompatActivity) {
        val intent = Intent(activity, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
    }


}
