/*
 * Immutable record holding a Courseware list and four strings, all required because none has a
 * default.
 */
package com.coder.hydf.data

data class Unit(
    val coursewareList: List<Courseware>,
    val type: String,
    val typeName: String,
    val unitId: String,
    val unitName: String
)
