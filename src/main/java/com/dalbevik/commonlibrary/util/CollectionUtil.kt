package com.dalbevik.commonlibrary.util

/**
 * 集合比较
 */
object CollectionUtil {

    /**
     * 两个列表元素及顺序是否一致
     */
    fun isListEqual(a: List<*>?, b: List<*>?): Boolean {
        if (a === b) return true
        if (a == null || b == null || a.size != b.size) return false
        for (i in a.indices) {
            if (a[i] != b[i]) return false
        }
        return true
    }
}
