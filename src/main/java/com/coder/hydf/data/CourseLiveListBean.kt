/*
 * Holds rows and a separate total count; defaults are an empty list and zero.
 */
package com.coder.hydf.data

data class CourseLiveListBean(
    var rows: List<Row> = emptyList(),
    var total: Int = 0
)
