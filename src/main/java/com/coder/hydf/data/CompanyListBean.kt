/*
 * Pairs an integer code with a list of strings in etprs, which defaults to an empty list.
 */
package com.coder.hydf.data

data class CompanyListBean(
    var code: Int = 0,
    var etprs: List<String> = listOf()
)
