/*
 * Response envelope pairing a status code and message with a list of ActualRecoverData records.
 */
package com.coder.hydf.data

data class ActualRecover(
    val code: Int,
    val data: List<ActualRecoverData>,
    val msg: String
)
