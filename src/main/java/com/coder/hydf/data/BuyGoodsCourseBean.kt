/*
 * Pairs a GoodsList with a list of Subject entries, so it can be built without arguments.
 */
package com.coder.hydf.data

data class BuyGoodsCourseBean(
    var goodsList: GoodsList = GoodsList(),
    var subjectList: List<Subject> = listOf()
)
