/*
 * Immutable record of an image's type, file name and file path, all strings.
 */
package com.zero.personal.data

data class WheelImg(
    val type: String,
    val fileName: String,
    val filePath: String,
)
