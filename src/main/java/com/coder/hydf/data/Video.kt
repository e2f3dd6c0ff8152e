/*
 * One video record as an immutable value; all fields are non-null Strings, numbers and times
 * included, except params, which is a nested Params.
 */
package com.coder.hydf.data

data class Video(
    val businessId: String,
    val cateOneVal: String,
    val cateThreeVal: String,
    val cateTwoVal: String,
    val createBy: String,
    val createTime: String,
    val dataScope: String,
    val id: String,
    val imageUrl: String,
    val info: String,
    val params: Params,
    val remark: String,
    val searchContent: String,
    val searchValue: String,
    val sort: String,
    val status: String,
    val tabId: String,
    val type: String,
    val updateBy: String,
    val updateTime: String
)
