/*
 * One page of Video records, with paging counts held as strings.
 */
package com.coder.hydf.data

data class VideoBean(
    val list: List<Video>,
    val pageNum: String,
    val pageSize: String,
    val total: String
)
