/*
 * Event carrying one mutable integer type, 0 by default, compared by value.
 */
package com.coder.hydf.event

data class VideoForeBackgroundEvent(
    var type:Int = 0
)
