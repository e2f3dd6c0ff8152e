/*
 * Immutable pair of required strings; data-class equality compares both the id and the name.
 */
package com.coder.hydf.data

data class Tag (
    val tagId: String,
    val tagName: String
)
