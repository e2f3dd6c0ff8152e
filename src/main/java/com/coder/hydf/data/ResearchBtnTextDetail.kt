/*
 * Holds one name/value text pair; both fields are non-null Strings.
 */
package com.coder.hydf.data

data class ResearchBtnTextDetail(
    val name: String,
    val value: String
)
