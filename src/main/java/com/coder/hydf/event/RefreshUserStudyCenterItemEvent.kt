/*
 * Data-class event whose only field, a mutable integer type, starts at 1 by default.
 */
package com.coder.hydf.event

data class RefreshUserStudyCenterItemEvent(
    var type:Int = 1
)
