/*
 * Routes a tapped push notification to a screen. onMessage reads the "body" extra as JSON, takes
 * its "extra" value, parses that again and reads "url". When IndexActivity is the root of one of
 * the recent running tasks, tab routes reopen IndexActivity with the url, a coupon route goes
 * through ARouter, the literal "miniProgram" launches a WeChat mini program, and any other url
 * goes to dealMsg, which opens a web view screen. Otherwise the url is handed to SplashActivity as
 * "offlinePush" and the shared Fields.isPush flag is set. Each routed branch finishes this
 * activity afterwards.
 */
package com.coder.hydf

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.util.Fields
import com.coder.hydf.activitys.IndexActivity
import com.coder.hydf.activitys.SplashActivity
import com.dalbevik.commonlibrary.enums.HyUrlCheckConfig
import com.dalbevik.commonlibrary.util.HttpUtil
import com.dalbevik.commonlibrary.web.BaseCommonWeb2Activity
import com.dalbevik.commonlibrary.web.MainWebviewActivity
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.message.UmengNotifyClickActivity
import org.json.JSONObject

class MiPushActivity : UmengNotifyClickActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    override fun onMessage(intent: Intent?) {
        super.onMessage(intent)
        val body = intent?.getStringExtra("body") ?: ""
        // An empty or missing "extra" returns here without routing and without calling finish.
        val ex = JSONObject(body).optString("extra") ?: ""
        if (ex.isEmpty()) {
            return
        }
        // optString yields the JSON text of "extra" whether it is a nested object or a string, so
        // it is parsed a second time; a missing "url" gives an empty string.
        val url = JSONObject(ex).optString("url") ?: ""
        if (isExistMainActivity(IndexActivity::class.java)) {
            // Matching uses contains, so text around the route, such as query parameters, still
            // matches. The enterpriseArea and study branches do the same thing.
            if (url.contains("navigator://tab/enterpriseArea")) {
                val intent = Intent()
                intent.setClass(this, IndexActivity::class.java)
                // CLEAR_TOP brings the existing IndexActivity forward and removes activities above
                // it instead of stacking a new one. The route is passed on as "pushUrl".
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.putExtra("pushUrl", url)
                startActivity(intent)
                finish()
            } else if (url.contains("navigator://tab/study")) {
                val intent = Intent()
                intent.setClass(this, IndexActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.putExtra("pushUrl", url)
                startActivity(intent)
                finish()
            } else if (url.contains("navigator://tab/myCouponList")) {
                ARouter.getInstance()
                    .build("/personalLibrary/MyCouponActivity")
                    .navigation()
                finish()
            } else if (url == "miniProgram") {
                val api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
                val req = WXLaunchMiniProgram.Req()
                req.userName = "YOUR_MINI_PROGRAM_ID" // 填小程序原始id
                req.path = ""  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE// 可选打开 开发版，体验版和正式版
                api.sendReq(req)
                finish()
            } else {
                dealMsg(this, url)
                finish()
            }
        } else {
            // IndexActivity is not a task root here, so the url goes to the splash screen.
            // NEW_TASK starts it in its own task.
            val intentSplash = Intent(this, SplashActivity::class.java)
            intentSplash.putExtra("offlinePush", url)
            intentSplash.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intentSplash)
            // Sets the shared flag that other code can read to know the start came from a push.
            Fields.isPush = true
            finish()
        }
    }


    /**
     * Picks the web screen by URL prefix: mp.weixin links over http or https open
     * BaseCommonWeb2Activity, and all others open MainWebviewActivity.
     */
    private fun dealMsg(context: Context, message: String) {
        val intent = Intent()
        if (message.startsWith("https://mp.weixin") || message.startsWith("http://mp.weixin")) {
            intent.setClass(context, BaseCommonWeb2Activity::class.java)
        } else {
            intent.setClass(context, MainWebviewActivity::class.java)
        }
        val paramMap = HttpUtil.getParameters(message) as HashMap<String?, String?>
        // The id is taken only when both "pageName=" and "id=" appear, and only then is
        // checkWebViewType run. For example, "...?pageName=x&id=5" gives id "5", while a url
        // without pageName gives "".
        val id = if (message.contains("pageName=") && message.contains("id=")) {
            val pageId = paramMap["id"]
            HyUrlCheckConfig.checkWebViewType(message)
            pageId
        } else ""

        intent.putExtra("url", message)
        intent.putExtra("id", id)
        // Passes HyUrlCheckConfig.type as it stands after the optional check above.
        intent.putExtra("type", HyUrlCheckConfig.type)
        context.startActivity(intent)
    }

    /**
     * Returns true only when a running process named after this app's package reports foreground
     * importance. A null process list counts as not foreground.
     */
    fun isRunForeground(): Boolean {
        // 获取activty管理者
        val activityManager = applicationContext
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        //获取当前程序的包名
        val packageName = applicationContext.packageName
        // 获取正在运行的应用程序
        val appProcesses = activityManager.runningAppProcesses
            ?: return false
        // 遍历进程的集合,获取进程信息
        for (process in appProcesses) {
            // 获取进程中的任务  包名 == 进程.processName &&
            //  进程.前台
            // RunningAppProcessInfo.IMPORTANCE_FOREGROUND:100
            if (process.processName == packageName && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true
            }
        }
        return false
    }

    //判断app 是否存在此activity
    fun isExistMainActivity(activity: Class<*>): Boolean {
        // Resolving the intent first confirms the class is a declared activity; an unresolvable
        // class returns false.
        val intent = Intent(this, activity)
        //resolveActivity会返回一个ComponentName对象，他就对应于一个Activity，
        //若检测到系统中不存在与这个Intent相匹配的Activity，返回空。
        val cmpName = intent.resolveActivity(packageManager)
        if (cmpName != null) {
            val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager // 获取ActivityManager
            // Only the 10 most recent tasks are scanned.
            val taskInfoList = am.getRunningTasks(10)
            val topTask = taskInfoList[0]
            val numActivity = taskInfoList[0].numActivities
            // 判断class名为“activityName”的类是否存在任务堆栈中
            // 注：因为系统中同一个Activity可能有多个实例，它们拥有同一个class名
            for (taskInfo in taskInfoList) {
                // Only each task's root activity is compared, so an instance sitting higher in a
                // task is not found.
                val component = taskInfo.baseActivity
                if (component == cmpName) {
                    return true
                }
            }
        }
        return false
    }

}
