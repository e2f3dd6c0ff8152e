package com.dalbevik.commonlibrary.util

/**
 * @Description 通用的数据实体类
 *
 */
data class CommonData constructor(
    val code: Int,
    val data: String,
    val msg: String
)
