/*
 * Holds one nullable url string that defaults to empty when omitted.
 */
package com.coder.hydf

data class ExtraBean(
    val url: String? = ""
)
