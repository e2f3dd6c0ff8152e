/*
 * Pairs tagId with tagName; data-class equality compares both fields.
 */
package com.coder.hydf.data

data class ResearchTag(
    val tagId: String,
    val tagName: String
)
