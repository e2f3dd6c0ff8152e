/*
 * Soft-keyboard listener whose show and hide callbacks are both empty, so registering it reacts to
 * no keyboard change.
 */
package com.coder.hydf.appdialog

import com.dalbevik.commonlibrary.widget.keyBoard.SoftKeyBoardListener

class AppNpsOverAllDialogFragmentOnKeyBoardListenerClosure internal constructor() :
    SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    override fun keyBoardShow(height: Int) {
    }

    override fun keyBoardHide(height: Int) {
    }
}
