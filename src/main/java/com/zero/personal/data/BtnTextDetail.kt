/*
 * Immutable name and value pair; both fields are non-null strings.
 */
package com.zero.personal.data

data class BtnTextDetail(
    val name : String, val value : String
)
