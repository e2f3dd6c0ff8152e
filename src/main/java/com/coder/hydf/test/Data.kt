/*
 * One chapter record from the chapters response; children are left untyped.
 */
package com.coder.hydf.test

data class Data(
    val children: List<Any>,
    val courseId: Int,
    val id: Int,
    val name: String,
    val order: Int,
    val parentChapterId: Int,
    val userControlSetTop: Boolean,
    val visible: Int
)
