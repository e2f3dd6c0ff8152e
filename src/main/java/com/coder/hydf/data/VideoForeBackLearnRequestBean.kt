/*
 * Mutable request of play pattern and watched seconds, both zero by default.
 */
package com.coder.hydf.data

data class VideoForeBackLearnRequestBean(
    var playPattern: Int = 0,
    /*观看时长*/
    var totalSecond: Long = 0L,
)
