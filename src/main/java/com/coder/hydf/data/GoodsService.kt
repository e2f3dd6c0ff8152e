package com.coder.hydf.data

/**
 * 道具功能实体类
 * */
data class GoodsService(val name: String, val value: String)
