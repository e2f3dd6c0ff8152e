/*
 * Carries a playback speed code and total seconds watched, both defaulting to zero.
 */
package com.coder.hydf.data

data class VideoSpeedLearnRequestBean(
    /**
     *倍速
     */
    var speedPattern: Int = 0,
    /**
     *观看总时长
     */
    var totalSecond: Long = 0
)
