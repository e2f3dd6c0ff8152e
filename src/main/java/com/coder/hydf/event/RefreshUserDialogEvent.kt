/*
 * Event carrying a mutable integer type that defaults to 2 rather than 0.
 */
package com.coder.hydf.event

data class RefreshUserDialogEvent(
    var type:Int = 2
)
