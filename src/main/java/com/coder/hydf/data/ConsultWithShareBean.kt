/*
 * Mutable record pairing consult flags with share text, picture, topics and mode; every field has
 * a default, so it can be built with no arguments.
 */
package com.coder.hydf.data

data class ConsultWithShareBean(
    var businessId: Long = 0L,
    var consultFlag: Int = 0,
    var id: Long = 0L,
    var selectedMode: Int = 0,
    var shareContent: String = "",
    var shareMode: String = "",
    var sharePic: String = "",
    var shareSubTopic: String = "",
    var shareTopic: String = "",
    var type: Int = 0
)
