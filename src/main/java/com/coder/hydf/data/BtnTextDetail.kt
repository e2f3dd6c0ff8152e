/*
 * Immutable pair of name and value strings, both required and non-null.
 */
package com.coder.hydf.data

data class BtnTextDetail(
    val name: String,
    val value: String
)
