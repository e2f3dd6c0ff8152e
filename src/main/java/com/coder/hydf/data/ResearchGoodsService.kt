/*
 * Holds one name/value pair, shaped the same as ResearchBtnTextDetail.
 */
package com.coder.hydf.data

data class ResearchGoodsService(
    val name: String,
    val value: String
)
