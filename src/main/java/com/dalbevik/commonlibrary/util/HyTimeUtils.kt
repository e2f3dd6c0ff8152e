package com.dalbevik.commonlibrary.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 时间格式转换
 */
object HyTimeUtils {

    private const val PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss"
    private const val PATTERN_DATE = "yyyy-MM-dd"

    /**
     * 当前时间, 格式 yyyy-MM-dd HH:mm:ss
     */
    fun getCurrentTimeInString(): String = dateToString(Date(), PATTERN_DATE_TIME)

    /**
     * 日期字符串(yyyy-MM-dd, 可带时间)转Date
     */
    fun strToDate(s: String?): Date? = parse(s, PATTERN_DATE)

    /**
     * 时间字符串(yyyy-MM-dd HH:mm:ss)转Date
     */
    fun strToDate2(s: String?): Date? = parse(s, PATTERN_DATE_TIME) ?: parse(s, PATTERN_DATE)

    /**
     * Date转毫秒时间戳, 空时为0
     */
    fun dateToLong(d: Date?): Long = d?.time ?: 0L

    /**
     * Date按pattern格式化, 空时为""
     */
    fun dateToString(d: Date?, pattern: String): String =
        if (d == null) "" else SimpleDateFormat(pattern, Locale.CHINA).format(d)

    private fun parse(s: String?, pattern: String): Date? {
        val text = s?.trim()
        if (text.isNullOrEmpty()) return null
        // 纯数字按时间戳处理(10位为秒)
        if (text.all { it.isDigit() }) {
            val value = text.toLongOrNull() ?: return null
            return Date(if (text.length <= 10) value * 1000 else value)
        }
        return try {
            SimpleDateFormat(pattern, Locale.CHINA).parse(text)
        } catch (e: ParseException) {
            null
        }
    }
}
