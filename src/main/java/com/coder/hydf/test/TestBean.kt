/*
 * Top-level chapters response: chapter list plus error code and message.
 */
package com.coder.hydf.test

data class TestBean(
    val data: List<Data>,
    val errorCode: Int,
    val errorMsg: String
)
