/*
 * Holds an exhibition image, text and marking id as mutable strings that default to empty.
 */
package com.coder.hydf.data

data class ExhibitionConfig(
    var exhibitionImg: String = "",
    var exhibitionText: String = "",
    var markingId: String = ""
)
