/*
 * Event whose single mutable integer type defaults to 0 and drives data-class equality.
 */
package com.coder.hydf.event

data class HasBindEnterpriseCenterOrderEvent(
    var type:Int = 0
)
