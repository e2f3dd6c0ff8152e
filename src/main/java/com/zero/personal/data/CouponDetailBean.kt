/*
 * Holds one coupon's details in mutable fields, each with a default, so CouponDetailBean() yields
 * zeros, empty strings and a default GoodsVoList.
 */
package com.zero.personal.data

data class CouponDetailBean(
    var couponId: Int = 0,
    var couponName: String = "",
    var discountTips: Int = 0,
    var price: Int = 0,
    var threshold: Int = 0,
    var validityEnd: String = "",
    var validityStart: String = "",
    var remainTimeStr: String = "",
    var accessMethod: Int = 0,
    var goodsVoList: GoodsVoList = GoodsVoList(),
    var accessMethodDetailStr: String = ""
)
