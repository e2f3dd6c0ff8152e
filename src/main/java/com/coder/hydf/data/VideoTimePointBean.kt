/*
 * Holds one nullable finished-second count, defaulting to zero rather than null.
 */
package com.coder.hydf.data

data class VideoTimePointBean(
    var finishSecond: Int? = 0
)
