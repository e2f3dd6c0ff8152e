/*
 * Mutable record whose five fields all have defaults, so it can be built with no arguments.
 */
package com.coder.hydf.data

data class Row(
    var coverImgUrl: String = "",
    var newFlage: Int = 0,
    var tabId: Int = 0,
    var tabPath: String = "",
    var title: String = ""
)
