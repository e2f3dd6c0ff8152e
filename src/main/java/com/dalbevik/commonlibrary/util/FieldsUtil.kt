/*
 * Process-wide mutable values in one singleton that any caller can read or overwrite; they reset
 * when the process restarts.
 */
package com.dalbevik.commonlibrary.util

object FieldsUtil {

    var videoDetailUrl = ""

    var courseCount = 0

    var buyGoodsDetailUrl = ""

    var orderListUrl = ""

    var enterpriseHome = ""


    var isHasChooseQuality = true

    var chooseQuality = "FD"

    var advertDetailUrl = ""

    var studyGoodsDetailUrl = ""

    var classIficationDetailUrl = ""
}
