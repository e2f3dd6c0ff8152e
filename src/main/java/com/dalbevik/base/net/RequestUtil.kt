/*
 * Declares a class whose only member is an empty companion object, so it holds no state or
 * behavior.
 */
package com.dalbevik.base.net

class RequestUtil {

    companion object

}
