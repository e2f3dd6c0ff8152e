/*
 * Mutable record of a province id and name with a selection flag that starts false.
 */
package com.zero.personal.data

data class ProvinceBean(
    var provinceId: Int = 0,
    var provinceName: String = "",
    var isSelect:Boolean=false,
)
