/*
 * Holds one page of CourseDataX items with its page number, page size and total; every field
 * defaults to empty or zero.
 */
package com.zero.personal.data

data class GoodsVoList(
    var list: List<CourseDataX> = emptyList(),
    val pageNum: Int = 0,
    val pageSize: Int = 0,
    val total: Int = 0
)
