/*
 * Pairs an Int playPattern with a Long totalSecond, both defaulting to zero.
 */
package com.coder.hydf.data

data class OmoVideoLearningDataVideoAudio(
    var playPattern: Int = 0,
    var totalSecond: Long = 0,
)
