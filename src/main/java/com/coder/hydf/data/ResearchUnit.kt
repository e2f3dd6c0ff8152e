/*
 * Groups a ResearchCourseware list under a unit's id, name, type and typeName.
 */
package com.coder.hydf.data

data class ResearchUnit(
    val coursewareList: List<ResearchCourseware>,
    val type: String,
    val typeName: String,
    val unitId: String,
    val unitName: String
)
