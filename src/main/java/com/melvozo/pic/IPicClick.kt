/*
 * Declares one no-argument click callback for implementers to supply.
 */
package com.melvozo.pic

interface IPicClick{
    fun click()
}
