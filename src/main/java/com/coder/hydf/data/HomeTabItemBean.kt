/*
 * Holds one tab's fields as mutable properties, each defaulting to zero or an empty string.
 */
package com.coder.hydf.data

data class HomeTabItemBean(
    var badgeState: Int=0,
    var dataFlag: String="",
    var displayFlage: Int=0,
    var firstFlage: Int=0,
    var iconUrl: String="",
    var tabId: Int=0,
    var tabName: String="",
    var tabPath: String="",
    var tabType: String=""
)
