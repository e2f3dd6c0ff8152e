/*
 * Carries a courseware's playAuth string, ids and names; only videoImg and classId are nullable.
 */
package com.coder.hydf.data

data class PlayAuthData(
    val courseInfo: Any,
    val courseName: String,
    val coursewareId: Long,
    val coursewareName: String,
    val playAuth: String,
    val unitName: String,
    val video: Any,
    val videoDetail: Any,
    val videoImg: String?,
    val vodId: String,
    val classId: Long?
)
