/*
 * Mutable record of three strings; all have defaults, allowing construction with no arguments.
 */
package com.coder.hydf.data

data class ShareConfig(
    var markingId: String = "",
    var shareImg: String = "",
    var shareText: String = ""
)
