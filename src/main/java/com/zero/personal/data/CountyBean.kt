/*
 * District row shaped like CityBean, with defaults and a selection flag.
 */
package com.zero.personal.data

data class CountyBean(
        var districtId: Int = 0,
        var districtName: String  = "",
        var isSelect: Boolean = false
)
