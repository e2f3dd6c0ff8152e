/*
 * Callback contract through which an implementer receives a picture position as an Int.
 */
package com.coder.hydf.interfaces

interface IPicture {
    fun picturePosition(position: Int)
}
