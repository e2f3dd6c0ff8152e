/*
 * TextWatcher that regroups the spaces in the phone field after each edit that changes its length.
 * beforeTextChanged empties the buffer and counts existing spaces. onTextChanged copies the new
 * text into the buffer and decides whether to reformat. afterTextChanged strips and reinserts
 * spaces, writes the text back and moves the cursor.
 */
package com.coder.hydf.activitys

import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher
import android.widget.EditText

/**
 * 监听手机号码输入显示空格键
 */
class LoginBindActivityShowPhoneTextClosure internal constructor(etPhoneNumber: EditText) : TextWatcher {
    private val etPhoneNumber: EditText

    private var temp: CharArray? = null
    /**
     * Holds the text of the edit in progress; it is emptied in beforeTextChanged and refilled in
     * onTextChanged.
     */
    private val buffer = StringBuffer()

    /**
     * 修改前的字符串长度
     */
    var beforeTextLength: Int = 0

    /**
     * 修改后的字符串长度
     */
    var onTextLength: Int = 0
    /**
     * Set in onTextChanged and consumed in afterTextChanged. The setText call inside
     * afterTextChanged sees it still true, which resets it, so the rewrite doesn't reformat again.
     */
    var isChanged: Boolean = false

    /**
     * 光标位置
     */
    var location: Int = 0

    /**
     * konggenumberB已经存在多少个空格键
     */
    var konggeNumberB: Int = 0

    init {
        this.etPhoneNumber = etPhoneNumber
    }

    override fun afterTextChanged(text: Editable?) {
        if (isChanged) {
            location = etPhoneNumber.selectionEnd

            //判断buffer里是否有空格字符，有的话就删除
            var i: Int = 0
            while (i < buffer.length) {
                if (buffer.get(i) == ' ') {
                    buffer.deleteCharAt(i)
                } else {
                    i++
                }
            }
            // 在下标3，8，13，18的位置插入空格符
            var konggeNumberC: Int = 0
            var j: Int = 0
            while (j < buffer.length) {
                // Indices are checked against the growing buffer, so spaces land in 3-4-4 groups:
                // "13800138000" becomes "138 0013 8000" with two inserted spaces.
                if (j == 3 || j == 8 || j == 13 || j == 18) {
                    buffer.insert(j, ' ')
                    konggeNumberC++
                }
                j++
            }
            // The cursor moves right by the number of added spaces. Typing a fourth digit after
            // "138" turns "1381" into "138 1" and moves the cursor from 4 to 5.
            if (konggeNumberC > konggeNumberB) {
                location += (konggeNumberC - konggeNumberB)
            }
            temp = CharArray(buffer.length)
            buffer.getChars(0, buffer.length, temp, 0)
            var str: String = buffer.toString()
            // Clamping keeps the cursor inside the rewritten text.
            if (location > str.length) {
                location = str.length
            } else if (location < 0) {
                location = 0
            }
            etPhoneNumber.setText(str)
            var etable: Editable? = etPhoneNumber.getText()
            Selection.setSelection(etable as Spannable, location)
            isChanged = false
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, afters: Int) {
        beforeTextLength = s!!.length
        if (buffer.length > 0) {
            buffer.delete(0, buffer.length)
        }
        konggeNumberB = 0
        for (i in 0 until s.length) {
            if (s.get(i) == ' ') konggeNumberB++
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onTextLength = s!!.length
        buffer.append(s.toString())
        // Reformatting is skipped when the length didn't change or the text has at most 3
        // characters, since no space is needed yet.
        if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
            isChanged = false
        } else {
            isChanged = true
        }
    }
}
