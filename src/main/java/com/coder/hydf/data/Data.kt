/*
 * Value record holding a user's login token, ids, enterprise-membership flags and coupon amount;
 * several of these fields stay mutable.
 */
package com.coder.hydf.data

data class Data(
    val newUserFlg: Int,
    val token: String,
    val userId: String? ="",
    var phone: String? ="",
    val enterpriseName: String?,
    val joinEnterprise: Boolean, // 是否加入企业
    val enterpriseUniversity: Boolean,
    var affiliationEnterprise: Boolean,
    var createEnprise:Boolean,
    var ownSelectEnterpriseUniversity:Boolean,
    var newPeopleCouponMoney:Int,
    var registerAwardPopup: Boolean //新用户红包弹框
)
