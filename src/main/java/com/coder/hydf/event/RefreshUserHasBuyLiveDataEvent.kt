/*
 * Data-class event with one mutable integer type, 1 when constructed without arguments.
 */
package com.coder.hydf.event

data class RefreshUserHasBuyLiveDataEvent(
    var type:Int = 1
)
