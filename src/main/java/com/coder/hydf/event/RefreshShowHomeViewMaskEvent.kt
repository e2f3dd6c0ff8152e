/*
 * Data-class event holding one mutable integer type, 0 unless a caller supplies another.
 */
package com.coder.hydf.event

data class RefreshShowHomeViewMaskEvent(
    var type:Int = 0
)
