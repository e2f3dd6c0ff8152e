/*
 * Carries one recommended goods item's id, name and cover image, which default to zero and empty
 * strings.
 */
package com.coder.hydf.data

data class BuyCourseTopRecommendBean(
    var goodsId: Long = 0,

    var goodsName: String = "",

    var recommendCoverImg: String = ""
)
