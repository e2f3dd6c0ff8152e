/*
 * Immutable name and value string pair, both required at construction.
 */
package com.zero.personal.data

data class GoodsService(
    val name: String,
    val value: String
)
