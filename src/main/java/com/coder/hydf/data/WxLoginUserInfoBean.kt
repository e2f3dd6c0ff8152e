/*
 * Holds eight mutable string fields for open IDs, a union ID, nicknames and avatar URLs, each
 * defaulting to an empty string.
 */
package com.coder.hydf.data

data class WxLoginUserInfoBean(
    var appOpenId: String = "",
    var headimgurl: String = "",
    var nickname: String = "",
    var openId: String = "",
    var wechatOpenId: String = "",
    var wechatUnionId: String = "",
    var wxheadimgurl: String = "",
    var wxnickname: String = ""
) {}
