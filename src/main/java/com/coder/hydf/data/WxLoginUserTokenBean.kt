/*
 * Carries the result of a WeChat login as a single mutable value: the session token, user identity
 * fields, registration state and enterprise membership flags.
 */
package com.coder.hydf.data

/**
 * Every property except registerAwardPopup has a default, so a constructor call must pass
 * registerAwardPopup. The properties userId, phone, userName and newPeopleCouponMoney are nullable
 * even though their defaults are non-null.
 */
data class WxLoginUserTokenBean(
    // 用户是否挂靠企业 true代表有挂靠企业 false代表无挂靠企业
    var affiliationEnterprise: Boolean = false,
    // 用户是否创建了企业，true代表已经创建过企业
    var createEnprise: Boolean = false,
    // 加入的企业名称
    var enterpriseName: String = "",
    // 用户是否拥有企业大学 true代表拥有企业大学 false代码没有企业大学
    var enterpriseUniversity: Boolean = false,
    var isReceivedGoods: Boolean = false,
    // 用户是否加入企业，true代表已经加入某企业
    var joinEnterprise: Boolean = false,
    /*
     * 0：未注册，1：已经注册
     */
    var newUserFlg: Int = 0,
    // true代表用户拥有自选企业大学，false代表未消耗一张小程序，或者去公众号上面付费购买
    var ownSelectEnterpriseUniversity: Boolean = false,
    var token: String = "",
    var userId: Int? = 0,
    var phone: String? = "",
    var userName: String? = "",
    var newPeopleCouponMoney: Int? = 0,
    // 是否展示首次登录展示新人礼弹框
    var registerAwardPopup: Boolean
)
