/*
 * Declares an empty class with no members or constructor parameters.
 */
package com.coder.hydf.data

class Params
