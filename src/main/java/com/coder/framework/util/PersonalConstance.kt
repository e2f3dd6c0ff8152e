/*
 * Route path constants handed to ARouter's build call so screens can be opened by path instead of
 * by class.
 */
package com.coder.framework.util

object PersonalConstance {
    const val ACTIVITY_INDEX = "/app/IndexActivity"
    const val ACTIVITY_LOGIN = "/app/LoginActivity"
    const val ACTIVITY_PRACTICE = "/personalLibrary/PracticeActivity"
    const val ACTIVITY_MESSAGE = "/personalLibrary/MessageActivity"
    const val FRAGMENT_MINE = "/personalLibrary/MineFragment"
}
