package com.coder.hydf.data

/**
 * 道具列表实体类
 * */
data class GoodsList(
    var list: List<ItemBean> = emptyList(),
    var pageNum: Long = 0,
    var pageSize: Long = 0,
    var total: Int = 0     
)
