package com.coder.hydf.data

/**
 * 顶部广告
 */
data class TopData(
    val adId: String,
    val advertName: String,//	广告名称
    val advertImg: String,//	图片地址
    val link: String,//		链接地址
    val detailPageUrl: String,
    val flag: String,
    val readyGetMny: Int = 0,//	新人优惠券待领取金额
    val customerState: Int = 0//	客户状态
)
