/*
 * Course, goods and unit ids as strings; only coursewareId is nullable and may be omitted.
 */
package com.coder.hydf.data

data class VideoNextData(
    val courseId: String,
    val coursewareId: String?= "",
    val coursewareType: String,
    val goodsId: String,
    val productId: String,
    val unitId: String,
    val userOperateFlg: String
)
