/*
 * Immutable pair of tag id and tag name, both required strings.
 */
package com.zero.personal.data

data class Tag(
    val tagId: String,
    val tagName: String
)
