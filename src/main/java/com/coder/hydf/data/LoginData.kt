/*
 * Carries a login response as a numeric code, a Data payload and a message.
 */
package com.coder.hydf.data

data class LoginData(
    val code: Int,
    val data: Data,
    val msg: String
)
