/*
 * Extension helpers for formatting numbers, phone numbers and Unix timestamps, reporting analytics
 * through MobclickAgent, building JSON request bodies and opening web pages. The time helpers take
 * seconds, except times, which takes milliseconds. The web helpers open MainWebviewActivity or
 * BaseCommonWeb2Activity with Anko startActivity and pass the url and optional fields as intent
 * extras. None of these functions keep state between calls.
 */
package com.dalbevik.commonlibrary.ext

import android.content.Context
import com.coder.framework.net.HttpConfig
import com.coder.framework.util.DisplayUtil
import com.dalbevik.commonlibrary.web.BaseCommonWeb2Activity
import com.dalbevik.commonlibrary.web.MainWebviewActivity
import com.umeng.analytics.MobclickAgent
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.absoluteValue
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.jetbrains.anko.startActivity
import org.json.JSONObject

//转为百分比
fun Double.percent(): String {
    return commonPercent(this)
}

fun Int.percent(): String {

    return commonPercent(this)
}

/**
 * Formats with the default locale's NumberFormat and does not multiply by 100, so 12.345 gives
 * "12.3%" and 1234.5 gives "1,234.5%" in an English locale; at most one fraction digit is kept.
 */
fun commonPercent(any: Any): String {
    val numberFormat: NumberFormat = NumberFormat.getNumberInstance()
    numberFormat.maximumFractionDigits = 1
    return numberFormat.format(any) + "%"
}

/**
 * 判断手机号码
 */
fun String.checkMobileNumber(): Boolean {
    // Checks only the length, not the digits, so any 11-character string passes.
    return this.length == 11
}

/**
 * 将手机号码中间隐藏
 */
fun String.showPhoneNumber(): String {
    // Returns "" for any string that fails checkMobileNumber; for "12345678901" the result is
    // "123****8901".
    var newNumber = ""
    if (this.checkMobileNumber()) {
        val prefix = this.substring(0, 3)
        val suffix = this.substring(this.length - 4, this.length)
        newNumber = "$prefix****$suffix"
    }
    return newNumber
}


fun String.mobclickEvent(context: Context) {
    MobclickAgent.onEvent(context, this)
}

fun String.mobclickEvent(context: Context, map: Map<String, String>) {
    MobclickAgent.onEvent(context, this, map)
}

// 页面在pageName中，页面的唯一标识符
fun String.mobclickPageStart(context: Context) {
    // Also records an event whose id is the page name, so each page start is counted twice: once
    // as a page and once as an event.
    MobclickAgent.onPageStart(this)
    mobclickEvent(context)

}

// 结束计数页面,和onPageStart方法必须成对调用,不能只单独调用一个
fun String.mobclickPageEnd() {
    MobclickAgent.onPageEnd(this)
}

/**
 * 处理日期
 */
fun Long.handleDate(isShowYMDHM: Boolean = false): String {

    // Both dates go through format then parse, which truncates them to midnight in the default
    // time zone, so day counts calendar days rather than elapsed 24-hour periods.
    val fToday = SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE)
    val fm = SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE)
    val date = Date()
    // The receiver is in seconds and is converted to milliseconds here.
    date.time = this * 1000
    val oldTime = fToday.format(date)
    val oldTimeD = fm.parse(oldTime)
    val today = Date()
    val newTime = fToday.format(today)
    val newTimeD = fm.parse(newTime)
    val oldTime1 = oldTimeD.time
    val newTime1 = newTimeD.time
    val day = (newTime1 - oldTime1) / (24 * 60 * 60 * 1000)
    return if (isShowYMDHM) {
        val f = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINESE)
        f.format(date)
    } else if (day < 1) {//判断是否同天
        val f = SimpleDateFormat("HH:mm:ss", Locale.CHINESE)
        f.format(date)
    } else {
        val f = SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE)
        f.format(date)
    }

}

/**
 * 处理时间
 */
fun Long.getStandardDate(): String {
    try {
        val longTime = System.currentTimeMillis()
        // The absolute value makes past and future timestamps format alike, and the result is the
        // distance from now in seconds.
        var timeL = ((this * 1000 - longTime) / 1000).absoluteValue
        val month = timeL / (60 * 60 * 24 * 30)
        val day = timeL / (60 * 60 * 24)
        if (day > 0) {
            timeL -= 24 * 60 * 60 * day
        }
        val hour = timeL / (60 * 60)
        // Worked example for a distance of 3725 seconds: hour is 1, timeL becomes 125, second is 2
        // and millisecond is 5, which gives "01:02:05".
        timeL -= 60 * 60 * hour
        val second = timeL / 60
        val millisecond = timeL % 60
        val cHour: String =
            if (hour < 10) {
                "0$hour"
            } else {
                "$hour"
            }
        val cMinute: String =
            if (second < 10) {
                "0$second"
            } else {
                "$second"
            }
        val cSecond: String =
            if (millisecond < 10) {
                "0$millisecond"
            } else "$millisecond"

        // Once at least one full day remains, only days and unpadded hours are shown, for example
        // 90000 seconds gives "1天1时".
        return if (day > 0) {
            "$day" + "天" + "$hour" + "时"
        } else {
            "$cHour:$cMinute:$cSecond"
        }


    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}

/**
 * Long类型(秒)转为日期String
 */
fun Long.transToString(): String {
    return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE).format(this * 1000)
}

fun String.transToStringMD(): String {
    // toLong throws NumberFormatException for non-numeric text.
    return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE).format(this.toLong() * 1000)
}

/**
 * String类型转String
 */
fun String?.getDateToString(): String {

    // A null receiver yields "", while a non-numeric one throws from toLong.
    val d: Date? = if (this != null) {
        Date(this.toLong() * 1000)
    } else {
        null
    }
    if (d == null) return ""
    return SimpleDateFormat("MM.dd", Locale.CHINESE).format(d)
}

/**
 * The receiver is in milliseconds. 3725000 gives "01:02:05" and 125000 gives "02:05", because the
 * hour part is dropped when it is zero. Hours are not capped at 24.
 */
fun Long.times(): String {

    val second = (this / 1000) % 60
    var s = second.toString()
    if (second < 10) {
        s = "0$second"
    }
    val minute = (this / 1000) % 3600 / 60
    var m = minute.toString()
    if (minute < 10) {
        m = "0$minute"
    }
    val hour = (this / 1000) / 60 / 60
    var h = hour.toString()
    if (hour < 10) {
        h = "0$hour"
    }

    return if (h != "00") {

        "$h:$m:$s"
    } else "$m:$s"
}

fun Long.videoTime() {


}


/**
 * JSONObject转RequestBody
 */
fun org.json.JSONObject.requestBody(): RequestBody {
    // Serialises the object and sends it as a JSON body declared as UTF-8.
    return this.toString().toRequestBody(
        "application/json; charset=utf-8".toMediaTypeOrNull()
    )
}

/**
 * 解析JSON中的url并跳转至网页
 */
fun String.getUrl(context: Context) {

    // optString with a null fallback returns null when "url" is absent, so no activity starts
    // then; invalid JSON makes the JSONObject constructor throw.
    val url: String? = org.json.JSONObject(this).optString("url", null)
    if (url != null) {
        context.startActivity<MainWebviewActivity>(
            "url" to url
        )
    }

}

/**
 * 解析JSON中的url并跳转至网页
 */
fun String.getCompanyUrl(context: Context) {

    val url: String? = org.json.JSONObject(this).optString("url", null)
    if (url != null) {
        context.startActivity<MainWebviewActivity>(
            "url" to url
        )
    }
}

/**
 * 直接跳转至网页
 */
fun String.web(
    context: Context,
    title: String? = null,
    id: String? = null,
    resourceType: Int? = null
) {
    // Routing depends on the URL rather than the title. Addresses on the mp.weixin host open
    // BaseCommonWeb2Activity with only the url. Other absolute http addresses open
    // MainWebviewActivity, with id and resourceType added when id is given. Relative paths are
    // prefixed with HttpConfig.h5Url and "/". The title branch repeats this routing and only adds
    // the "title" extra.
    if (title == null) {
        if (this.startsWith("http")) {
            if (this.startsWith("https://mp.weixin") || this.startsWith("http://mp.weixin")) {

                context.startActivity<BaseCommonWeb2Activity>(
                    "url" to this

                )
            } else {
                if (id != null) {

                    context.startActivity<MainWebviewActivity>(
                        "url" to this, "id" to id, "resourceType" to resourceType
                    )
                } else {
                    context.startActivity<MainWebviewActivity>(
                        "url" to this
                    )
                }
            }

        } else {
            context.startActivity<MainWebviewActivity>(
                "url" to HttpConfig.h5Url + "/" + this
            )
        }
    } else {
        if (this.startsWith("http")) {
            if (this.startsWith("https://mp.weixin") || this.startsWith("http://mp.weixin")) {

                context.startActivity<BaseCommonWeb2Activity>(
                    "url" to this

                )
            } else {
                if (id != null) {

                    context.startActivity<MainWebviewActivity>(
                        "url" to this, "title" to title, "id" to id, "resourceType" to resourceType
                    )
                } else {
                    context.startActivity<MainWebviewActivity>(
                        "url" to this, "title" to title
                    )
                }
            }

        } else {
            context.startActivity<MainWebviewActivity>(
                "url" to HttpConfig.h5Url + "/" + this,
                "title" to title
            )
        }
    }


}

fun String.deleteZero(): String {
    // "12.0" becomes "12", "3.00" becomes "3", and "3.50" is returned unchanged.
    return if (this.endsWith(".0")) {
        this.substring(0, this.length - 2)
    } else if (this.endsWith(".00")) {
        return this.substring(0, this.length - 3)
    } else {
        this
    }
}


//DP转化为PX

fun Context.dip2px(dp: Float): Int {
    return DisplayUtil.dip2px(this, dp)
}

//url参数(a=1&b=2)转成json字符串
fun String.queryToJson(): String = JSONObject().apply {
    // limit = 2 keeps any further '=' in the value, so "c=x=y" maps c to "x=y". A pair with no '='
    // gets an empty value, and a repeated key keeps its last value, so "a=1&b&a=2" gives
    // {"a":"2","b":""}.
    split("&").forEach {
        val kv = it.split("=", limit = 2)
        put(kv[0], kv.getOrElse(1) { "" })
    }
}.toString()
