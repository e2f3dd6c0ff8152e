/*
 * Wraps android.util.Log with level-named shortcuts that all route through debugLog. debugLog
 * drops every message while debug is false and prefixes each printed line with the current time. A
 * message whose UTF-8 form exceeds CHUNK_SIZE bytes is split into chunks, each marked with
 * LEFT_BORDER and printed between a START_BORDER line and an END_BORDER line. The one-argument
 * overloads use the fixed TAG. print maps the level constant to the matching Log call.
 */
package com.coder.framework.util

import android.util.Log

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Logger {
    const val TAG = "Hydf_Android"
    /**
     * Measured in UTF-8 bytes, not characters. A message at or below this length is logged as one
     * line without borders.
     */
    private const val CHUNK_SIZE = 3600 // 每个 Chunk 的大小

    private val START_BORDER = "=================================================================================================================="
    private val END_BORDER = "=================================================================================================================="
    private val LEFT_BORDER = "||"
    /**
     * Read on every call, so setting it to false silences all five levels at once.
     */
    var debug = true
    private var savesd = false

    @JvmStatic
    fun v(tag: String, msg: String) {
        debugLog(debug, tag, msg, Log.VERBOSE)
    }

    @JvmStatic
    fun v(msg: String) {
        debugLog(debug, TAG, msg, Log.VERBOSE)
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        debugLog(debug, tag, msg, Log.DEBUG)
    }

    @JvmStatic
    fun d(msg: String) {
        debugLog(debug, TAG, msg, Log.DEBUG)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        debugLog(debug, tag, msg, Log.INFO)
    }

    @JvmStatic
    fun i(msg: String) {
        debugLog(debug, TAG, msg, Log.INFO)
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        debugLog(debug, tag, msg, Log.WARN)
    }

    @JvmStatic
    fun w(msg: String) {
        debugLog(debug, TAG, msg, Log.WARN)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        debugLog(debug, tag, msg, Log.ERROR)
    }

    @JvmStatic
    fun e(msg: String) {
        debugLog(debug, TAG, msg, Log.ERROR)
    }

    private fun debugLog(isDebug: Boolean, tag: String, msg: String, type: Int) {
        if (!isDebug) return
        // Length is counted in bytes, so 2000 Chinese characters (3 bytes each, 6000 bytes) are
        // chunked into 3600 and 2400 bytes even though they are fewer than 3600 characters.
        val bytes: ByteArray = msg.toByteArray(charset("UTF-8"))
        val len: Int = bytes.size
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        if (len > CHUNK_SIZE) {
            print(type, tag, "${sdf.format(Date())} ${START_BORDER}")
            var startPos = 0
            var newStr = ""
            while (startPos < len) {
                val remaining = len - startPos
                // The last chunk takes only the remainder. For 8000 bytes the chunks are 3600,
                // 3600 and 800.
                val chunkSize = if (remaining > CHUNK_SIZE) CHUNK_SIZE else remaining
                val chunk: String = String(bytes, startPos, chunkSize, Charsets.UTF_8)
                print(type, tag, "${sdf.format(Date())} $LEFT_BORDER $chunk")
                newStr += chunk
                startPos += CHUNK_SIZE
            }
            print(type, tag, "${sdf.format(Date())} ${END_BORDER}")
        } else {
            print(type, tag, "${sdf.format(Date())} $msg")
        }
    }

    private fun print(type: Int, tag: String, tempStr: String) {
        // A level constant outside these five produces no output.
        when (type) {
            Log.VERBOSE -> Log.v(tag, tempStr)
            Log.DEBUG -> Log.d(tag, tempStr)
            Log.INFO -> Log.i(tag, tempStr)
            Log.WARN -> Log.w(tag, tempStr)
            Log.ERROR -> Log.e(tag, tempStr)
        }
    }
}
