/*
 * Maps a web page URL to a FieldsUtil target URL and a page type code by keyword matching, and
 * holds route constants plus a helper that appends a query parameter. Both check methods test the
 * keywords in the same order, so the first match wins. Both write the shared mutable type field,
 * which callers may read after either call. checkWebViewType resets type to 0 first, while
 * checkWebViewUrl sets it only in the classification and advert branches.
 */
package com.dalbevik.commonlibrary.enums

import com.dalbevik.commonlibrary.util.FieldsUtil

/**
 * 跳转各种跳转页面的htmlurl配置
 */
class HyUrlCheckConfig {
    companion object {
        const val CREATE_RESOURCE = "resource"    //生产资源文件
        /**
         * Holds 0 for detail pages, 1 for classification and 2 for adverts; checkWebViewUrl keeps
         * any earlier value when no branch sets it.
         */
        var type = 0
        fun checkWebViewUrl(url: String): String {
            // A URL that matches no keyword comes back unchanged.
            var str = url
            //课程详情
            if (url.contains("courseDetail")) {
                str = FieldsUtil.buyGoodsDetailUrl
                //学习内容详情(规划详情)
            } else if (url.contains("learningDetail")) {
                str = FieldsUtil.studyGoodsDetailUrl
            } else if (url.contains("coursewareDetail")) {
                str = FieldsUtil.buyGoodsDetailUrl
                //案例银行
            } else if (url.contains("caseDetail")) {
                str = FieldsUtil.videoDetailUrl
                //课程分类
            } else if (url.contains("classficationDetail")) {
                str = FieldsUtil.classIficationDetailUrl
                type = 1
            } else if (url.contains("advertDetail")) {//广告位
                str = FieldsUtil.advertDetailUrl
                type = 2
            }
            return str;
        }

        fun checkWebViewType(url: String): Int {
            type = 0
            //课程详情
            if (url.contains("courseDetail")) {
                type = 0
                //学习内容详情(规划详情)
            } else if (url.contains("learningDetail")) {
                type = 0
            } else if (url.contains("coursewareDetail ")) {
                type = 0
                //案例银行
            } else if (url.contains("caseDetail")) {
                type = 0
                //课程分类
            } else if (url.contains("classficationDetail")) {
                type = 1
            } else if (url.contains("advertDetail")) {//广告位
                type = 2
            }
            return type;
        }

        const val IDSIGN = "id="



        const val PAGENAME = "pageName="
        const val TAB_ENTERPRISEAREA = "navigator://tab/enterpriseArea"

        /**
         * 拼接url
         * type:指IDSIGN(id=)还是PAGENAME(pageName=)
         * value:对应type的值
         */
        fun urlSpendStr(url: String, type: String, value: String): String {
            // Uses "&" when the URL already has a query string: "page?a=1" with type "id" and
            // value "5" gives "page?a=1&id=5", while "page" gives "page?id=5".
            return if (url.contains("?")) {
                StringBuilder(url).append("&" + type + "=" + value).toString()
            } else {
                StringBuilder(url).append("?" + type + "=" + value).toString()
            }

        }


        /**
         * 取消视频播放
         */
        const val HIFDDENVIDEO = "?hiddenPlayer=true"


        const val TAB_STUDY = "navigator://tab/study"
        const val JUMP_MY_COUPON = "navigator://tab/myCouponList"
        const val JUMP_mini_project= "miniProgram"
    }

}
