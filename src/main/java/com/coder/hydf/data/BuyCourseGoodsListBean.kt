/*
 * Holds one page of CourseGoodsBean items with its page number, page size and total count, all
 * empty or zero by default.
 */
package com.coder.hydf.data

data class BuyCourseGoodsListBean(
    var list: List<CourseGoodsBean> = listOf(),
    var pageNum: Int = 0,
    var pageSize: Int = 0,
    var total: Int = 0
)
