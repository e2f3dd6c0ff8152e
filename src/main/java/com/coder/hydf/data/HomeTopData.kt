/*
 * Response envelope pairing a status code and message with a list of TopData items.
 */
package com.coder.hydf.data

data class HomeTopData (
        val code: Int,
        val data: List<TopData>,
        val msg: String
        )
