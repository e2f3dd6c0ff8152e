/*
 * City row with defaults, so it can be built without arguments.
 */
package com.zero.personal.data

data class CityBean(
        var cityId: Int = 0,
        var cityName: String  = "",
        var isSelect: Boolean = false
)
