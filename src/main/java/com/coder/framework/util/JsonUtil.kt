package com.coder.framework.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.util.WeakHashMap

/**
 * describe:存放json操作方法；可统一导入JsonUtils引入
 */
object JsonUtil {
    /**
     * 格式化json字符串
     * @param jsonStr 需要格式化的json字符串
     * @return 格式化后的json字符串
     */
    fun formatJson(jsonStr: String?): String {
        var jsonStr = jsonStr
        if (jsonStr == null || "" == jsonStr) return ""
        val sb = StringBuilder()
        var last: Char = 0.toChar()
        var current: Char = 0.toChar()
        var indent = 0
        // Works on characters without parsing. Each opening brace or bracket is followed by a
        // newline and one more tab of indent. Each closing one gets a newline and one less tab
        // before it. Each comma ends a line. For example, {"a":[1]} becomes {, then tab "a":[,
        // then two tabs 1, then tab ], then }.
        for (i in 0 until jsonStr.length) {
            last = current
            current = jsonStr[i]
            when (current) {
                '{', '[' -> {
                    sb.append(current)
                    sb.append('\n')
                    indent++
                    addIndentBlank(sb, indent)
                }
                '}', ']' -> {
                    sb.append('\n')
                    indent--
                    addIndentBlank(sb, indent)
                    sb.append(current)
                }
                ',' -> {
                    sb.append(current)
                    // A comma directly after a backslash stays on the same line, so an escaped
                    // comma does not start a new line.
                    if (last != '\\') {
                        sb.append('\n')
                        addIndentBlank(sb, indent)
                    }
                }
                else -> sb.append(current)
            }
        }
        jsonStr = sb.toString()
        return jsonStr
    }

    private fun addIndentBlank(sb: StringBuilder, indent: Int) {
        for (i in 0 until indent) {
            sb.append('\t')
        }
    }

    fun decodeUnicode(theString: String): String {
        var aChar: Char
        val len = theString.length
        val outBuffer = StringBuffer(len)
        var x = 0
        while (x < len) {
            aChar = theString[x++]
            if (aChar == '\\') {
                aChar = theString[x++]
                if (aChar == 'u') {
                    // Read the xxxx
                    var value = 0
                    var i = 0
                    while (i <= 3) {
                        aChar = theString[x++]
                        value =
                            when (aChar) {
                                in '0'..'9' -> {
                                    (value shl 4) + aChar.code - '0'.code
                                }
                                in 'a'..'f' -> {
                                    (value shl 4) + 10 + aChar.code - 'a'.code
                                }
                                in 'A'..'F' -> {
                                    (value shl 4) + 10 + aChar.code - 'A'.code
                                }
                                else -> {
                                    // Any non-hex character among the four digits aborts the whole
                                    // decode rather than being copied through.
                                    throw IllegalArgumentException(
                                        "Malformed   \\uxxxx   encoding."
                                    )
                                }
                            }
                        i++
                    }
                    outBuffer.append(value.toChar())
                } else {
                    // Only t, r, n and f become control characters. Any other escaped character,
                    // such as a quote or a second backslash, is kept as itself with its backslash
                    // dropped.
                    if (aChar == 't') aChar = '\t'
                    else if (aChar == 'r') aChar = '\r'
                    else if (aChar == 'n') aChar = '\n'
                    else if (aChar == 'f') aChar = '\u000c'
                    outBuffer.append(aChar)
                }
            } else outBuffer.append(aChar)
        }
        return outBuffer.toString()
    }

    fun objToMap(obj: Any): Map<String, Any?> {
        val map: MutableMap<String, Any> = WeakHashMap()
        // declaredFields covers only fields declared on the object's own class, not inherited
        // ones. Each field is made accessible so that private fields are read too.
        val declaredFields = obj.javaClass.declaredFields
        try {
            for (field in declaredFields) {
                field.isAccessible = true
                val value = field[obj]
                val fieldName = field.name
                map[fieldName] = value
            }
        } catch (e: java.lang.Exception) {
            // A failure while reading stops the loop, and the fields collected before it are still
            // returned.
            e.printStackTrace()
        }
        return map
    }

    fun objToString(obj: Any?): String {
        return Gson().toJson(obj)
    }

    /**
     * map转bean
     */
    fun <T> mapToBean(map: Map<String, Any>, tClass: Class<T>): T {
        val gson: Gson = GsonBuilder()
            .enableComplexMapKeySerialization()
            .create()
        val jsonString = gson.toJson(map)
        return gson.fromJson(jsonString, tClass)
    }
}
