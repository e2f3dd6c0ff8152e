package com.dalbevik.commonlibrary.event

/**
 * description ：nps弹框计时器
 */
class NpsTimerEvent(
        var type: Int = 0,
        var goodsId: String? = ""
)
