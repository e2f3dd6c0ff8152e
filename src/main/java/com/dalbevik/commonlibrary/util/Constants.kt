/*
 * Holds shared string keys and one integer used across the library. Each string is a plain
 * identifier that callers must match exactly on both sides. @JvmField exposes every value as a
 * static field, so Java callers read it without a getter.
 */
package com.dalbevik.commonlibrary.util

object Constants {

    @JvmField
    val UPDATE_USER_DETAIL = "update_user_detail"

    @JvmField
    val UPDATE_USER_DETAIL_PHONE = "update_user_detail_phone"

    @JvmField
    val UPDATE_BUSINESS_CATEGORY_NAME = "update_businessCategoryName"

    /**
     * 切换目标 企业
     */
    @JvmField
    val TO_COMPANY = "jump_company"

    /**
     * 更新首页数据
     */
    @JvmField
    val UPDATE_HOME = "update_home"

    /**
     * 主页关闭滑动
     */
    @JvmField
    val DESTROY_INDEX = "destroy_index"

    @JvmField
    val COURSE_COUNT_UPDATE = "course_count_update"

    @JvmField
    val COURSE_COUNT_SHOW_ICON = "course_count_show_icon"

    @JvmField
    val COURSE_COUNT_UPDATE_ICON = "course_count_update_icon"

    /**
     * This is the only numeric constant here; every other member is a String.
     */
    @JvmField
    val NPS_TIMER_POINT = 60

    @JvmField
    val JUDGE_BUY_COURSE = "judge_buy_course"
    @JvmField
    val JUDGE_LOGIN = "judge_login"
    @JvmField
    val JUDGE_STUDY = "judge_study"

    @JvmField
    val REFRESH_OFF_LINE_STUDY = "refresh_off_line_study"
    @JvmField
    val REFRESH_ON_LINE_STUDY = "refresh_on_line_study"
}
