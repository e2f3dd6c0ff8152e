/*
 * Data class event holding a nullable Int code that defaults to 0.
 */
package com.dalbevik.commonlibrary.event

 data class IndexKnowPopShowEvent(
        val code: Int? = 0
)
