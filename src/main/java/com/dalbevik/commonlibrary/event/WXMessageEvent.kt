/*
 * Data class event carrying an Int action and a nullable openId, both with defaults.
 */
package com.dalbevik.commonlibrary.event

data class WXMessageEvent(
    var action: Int = 0,
    var openId: String? = ""
) {

}
