/*
 * Immutable value pairing an Int image reference with its description text.
 */
package com.coder.hydf.data

data class FaceActionBean(val img:Int,val description:String)
