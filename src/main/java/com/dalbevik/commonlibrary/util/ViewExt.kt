package com.dalbevik.commonlibrary.util

import android.view.View

/**
 * 显示View
 */
fun View?.makeVisible() {
    this?.visibility = View.VISIBLE
}

/**
 * 隐藏View(不占位)
 */
fun View?.makeGone() {
    this?.visibility = View.GONE
}

/**
 * 隐藏View(占位)
 */
fun View?.makeInVisible() {
    this?.visibility = View.INVISIBLE
}
