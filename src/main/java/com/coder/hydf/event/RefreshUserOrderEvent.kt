/*
 * Event holding a mutable integer type whose no-argument default is 1.
 */
package com.coder.hydf.event

data class RefreshUserOrderEvent(
    var type:Int = 1
)
