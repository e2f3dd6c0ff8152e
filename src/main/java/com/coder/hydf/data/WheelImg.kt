package com.coder.hydf.data

/**
 * 轮播图
 * type  轮播图类型
 * fileName  轮播图文件名
 * filePath  轮播图访问路径
 */
data class WheelImg(
    val type: String,
    val fileName: String,
    val filePath: String
)
