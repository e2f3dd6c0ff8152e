/*
 * Holds an integer code, a string payload and a message, and has no defaults, so each field must
 * be given.
 */
package com.coder.hydf.data

data class CodeData(
    val code: Int,
    val `data`: String,
    val msg: String
)
