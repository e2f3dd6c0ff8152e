/*
 * Holds an entry and its options; every property defaults to false or empty.
 */
package com.coder.hydf.data

data class Item(
    var completeStatus: Boolean=false,
    var formItemId: String="",
    var id: String="",
    var label: String="",
    var options: List<Option> = listOf(),
    var type: String=""
)
