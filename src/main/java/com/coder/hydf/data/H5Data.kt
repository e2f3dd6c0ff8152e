/*
 * Immutable set of page URL strings plus h5Version; only advertDetailUrl may be null, and it
 * defaults to an empty string.
 */
package com.coder.hydf.data

data class H5Data(
    val buyGoodsDetailUrl: String,
    val classIficationDetailUrl: String,
    val orderListUrl: String,
    val studyGoodsDetailUrl: String,
    val videoDetailUrl: String,
    val advertDetailUrl: String? = "",
    val h5Version: String,
    val enterpriseHome: String
)
