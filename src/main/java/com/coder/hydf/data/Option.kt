/*
 * A selectable choice whose value and img have no defaults and must be given.
 */
package com.coder.hydf.data

data class Option(
    var label: String = "",
    var value: Any,
    var isSelect: Boolean = false,
    val img: Int
)
