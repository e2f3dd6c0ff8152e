package com.coder.hydf.event

/**
 * 刷新tab的红点
 */
data class RefreshTabRedPotEvent(
    var type:Int = 0
)
