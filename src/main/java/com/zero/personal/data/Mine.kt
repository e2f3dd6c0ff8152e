/*
 * Declares the data shapes behind the personal "mine" pages: the profile, coupons, enterprise
 * membership and applications, orders, feedback, invite-friend posters and their records. Mine
 * holds no state of its own and serves only as a namespace. Each nested class is a plain
 * (non-inner) data class, so it can be built without a Mine instance and gets generated equals,
 * hashCode and copy. On a poster, the bitmap field is JVM-transient, so serializers that honour
 * that modifier skip it and it must be set at runtime.
 */
package com.zero.personal.data

import android.graphics.Bitmap

class Mine {

    /**
     * The code and msg fields are non-null, but data is nullable, so callers must check it before
     * reading any profile field.
     */
    data class MineData(val code: Int, val `data`: Data?, val msg: String)
    /**
     * Counts such as arrearageOrderCount and deliveryAddressCount are held as Strings, so they
     * must be parsed before any arithmetic. Only the trailing var fields can be changed in place
     * after loading. wxBindFlag is a nullable Boolean, so a test like wxBindFlag == true treats
     * both null and false as unbound.
     */
    data class Data(
        val coin: String,
        val coursePoint: String,
        val headimgurl: String,
        val nickname: String,
        val phone: String,
        val userId: String,
        val username: String,
        val wechatOpenId: String,
        val arrearageOrderCount: String,
        val deliveryAddressCount:String,
        val businessCategoryId:String,
        var businessCategoryName:String,
        var sex:String?,
        var wxBindFlag: Boolean? = false,
        var wxnickname: String? = ""
    )

    // 我的 -> 成为企大用户对象
    data class UserCompanyUniverBean(
        val isJoinEnterprise: Boolean,
        val enterpriseRole:String,
        val enterpriseRoleName:String,
        val enterpriseNickName:String,
        val linkUrl: String? = ""
    )

    // 我的 -> 获取红点、优惠券个数、注册抵扣、购课抵扣
    data class UserCouponBean(
        var buyCourseButton: Boolean = false,
        var couponNum: Int = 0,
        var registerButton: Boolean = false,
        var registerAmount: String? = "",
        var bugCourseAmount: String? = "",
    )

    // 我的 -> 加入企业状态、企业 logo、是否开通企大
    data class UserCompanyLogoBean(
        val userJoinEnterprise: String? = "",
        val enterpriseLogo: String? = "",
        val openEnterpriseUniversity: Int?,
    )

    // 企大申请 -> 所属、自建、加入、购买企业状态，新人优惠券金额，注册奖励弹窗
    data class UserCollegeInfoBean(
        var affiliationEnterprise: Boolean,
        var createEnprise : Boolean,
        var joinEnterprise : Boolean,
        var purchaseEnterprise : Boolean,
        var newPeopleCouponMoney: Int? = 0,
        var registerAwardPopup: Boolean,
    )

    // 我的 -> 企大申请弹窗数据对象（包含加入的、所属的、自建的）
    data class UserCollegeItemBean(
        val approvalStatus: Int?,
        val certification: Int?,
        var enterpriseId: Int?,
        var secretKey: String?,
        var enterpriseLogo: String?,
        var enterpriseName: String?,
        var enterpriseRole: Int?,
        var firstSetting: Int?,
        var joinEnterpriseDays: Int?,
        var openEnterpriseUniversity: Int?,
        var select: Int?,
        var btnSelect: Boolean = false
    )

    // 订单
    data class UserOrderItemBean(
        var enterpriseUniversity: Boolean?,
        var goodsName: String?,
        var firstImg: String?,
        var goodsTitle: String?,
        var wheelImg: String?,
        var orderId: Long?,
    )
    // 订单详情
    data class UserOrderDetailBean(
        var enterpriseId: Int?,
    )

    /**
     * Pairs a non-null category list with the response code and msg, so an empty result arrives as
     * an empty list rather than null.
     */
    data class BusinessCategory(val code: Int, val data: List<BusinessCategoryData>, val msg: String)
    /**
     * Each entry pairs a display name with an Int value.
     */
    data class BusinessCategoryData(val name: String, val value: Int)
    data class JobBean(val positionLabel: String,val positionValue: Int)

    /**
     * Every field is nullable, so a missing joinEnterprise must be handled apart from false.
     */
    data class CompanyBean(val enterpriseName: String?, val enterpriseId: Int?, val joinEnterprise: Boolean?)
    // 我的-->意见反馈
    data class FeedbackBean(val content: String?, var isChoose: Boolean?)
    // 优惠券
    data class CouponData(
        var list : List<CouponItemBean> = emptyList(),
        var pageNum : Int = 0,
        var pageSize : Int = 0,
        var total : Int = 0
    )
    /**
     * Every field has a default, so CouponItemBean() yields a complete item with zeros and empty
     * strings. ocuId and canUse are Long, while the other numbers are Int.
     */
    data class CouponItemBean(
        var couponId : Int = 0,
        var couponName : String = "",
        var discountTips : Int = 0,
        var price : Int = 0,
        var threshold : Int = 0,
        var validityEnd : String = "",
        var validityStart : String = "",
        var remainTime : Int = 0,
        var ocuId : Long = 0,
        var remainTimeStr : String = "",
        var canUse : Long = 0,
    )
    // 邀友海报
    data class InviteFriendPosterBean(
        var activityPosterVoList: List<ActivityPosterVo> = emptyList(),
        var couponName: List<String>? = emptyList(),
        var endTime: String,var goodsIds: List<Long>? = emptyList(),
        var headImgUrl: String?, var retrainNum: Int?,
        var startTime: String?, var userName: String?
    )
    // 邀友海报 -> 单张活动海报
    data class ActivityPosterVo(
        var couponName: List<String>? = emptyList(),
        var retrainNum: Int?, var posterId: Int = 0,
        var posterName: String = "", var posterUrl: String = "", var qrCodeUrl: String = "", var shareId: Int = 0,@Transient var imageBitmap :Bitmap? = null ,var isClick :Boolean = false,
        var clickFriend :Boolean = false,var clickSpace :Boolean = false,
        var clickDownload :Boolean = false,
    )
    // 邀友记录 -> 邀友记录分页
    data class InviteFriendRecordBean(
        var list : List<RecordFriendItem> = emptyList(),
        var pageNum : Int = 0,
        var pageSize : Int = 0,
        var total : Int = 0
    )

    /**
     * Only enterpriseName is nullable. Every other field defaults to zero, an empty string or an
     * empty list.
     */
    data class RecordFriendItem(
        var couponName: List<String> = emptyList(), var createTime: String = "",
        var enterpriseName: String? = "", var headImgUrl: String = "", var orderId: Int = 0,
        var registerUserId: Int = 0, var retrainNum: Int = 0, var userName: String = "",
        var phone: String = "", var buyCourseGoodsName: String = ""
    )


    /**
     * With its single default, ShareItemBean() carries id 0.
     */
    data class ShareItemBean(
        var id: Int = 0
    )
    /**
     * nickname defaults to an empty string but can still be set to null explicitly.
     */
    data class BindWxInfoBean(var nickname: String? = "")
}
