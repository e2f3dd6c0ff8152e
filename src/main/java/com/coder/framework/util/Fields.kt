package com.coder.framework.util

import android.graphics.Typeface

import com.tencent.mm.opensdk.openapi.IWXAPI

/**
 * Process-wide mutable state with no locking and no persistence. Every value goes back to the
 * default shown here when the process restarts, and the token starts empty.
 */
object Fields {
    /**
     * 用户认证token
     */
    var token = ""
    /**
     * Stays null until assigned elsewhere, so callers must check it before use.
     */
    var api : IWXAPI? = null //IWXAPI 是第三方app和微信通信的openApi接口
    var commonTypeface : Typeface? = null //字体
    var orderId : Long = 0L //订单id

    var isCloseContinueStudyPop = false// vip的学习进度弹窗是否关闭
    /**
     * 是否点击了购买正课
     */
    var isClickOrderBuyBtn = false
    /**
     * 是否查找属于学院
     */
    var isBuyCollege = false
    var isNewPersonPop = false //是否显示优惠券弹窗
    var isHasEnterprise = false //是否有所属企业
    var isJoinCompany = false //是否加入该状态
    var isOrderAsCollege = false //是否是购买学院
    var companyImageUrl = "" //企业logo
    var isPush = false //是否为推送
    var pushUrl = "" //推送url
    var isBelongCollege = false //是否属于品牌学院
    var isHasShowStudyCenter = false //是否弹出过学习中心弹窗
    var isNewPersonActiveGift = false //是否是新用户有礼
    var createEntranceSource = 0 //申请入口
    /**
     * 是否是在该公司购买的学院
     */
    var isCurrentCompanyBuyCollege = 0
    var goodsName = ""//正课商品名称
    var isCloseEnterprisePop = false //是否关闭绑定企业弹窗
    var isFirstCollege = false //是否是第一个学院
    var isCreateCollege = false //是否创建了学院
    var newCouponMoney = 0 //新优惠券面额
    var newPersonActiveArticle = "" //新用户有礼加入企业一级页面的文章Id
    /**
     * 是否点击了我已购买了班主任弹窗
     */
    var isBindOrder = false
    var orderBeforeGoodsId = "" //购买正课前弹窗商品Id
    var isCanShowOrderBeforeDialog = false //是否可以显示购买前弹窗
    var isOrderBeforeWhenTimeSign = false //是否是购买前商品签到页面点击购买弹窗显示购买前提醒
    /**
     * 用户旗下技有选择的企业大学
     */
    var ownSelectEnterpriseUniversity = false
    var accountState = false //账户状态是否为 customerState 3~6 (首页数据)
}
