/*
 * Stores each edit of the second box in code2, then moves focus forward when text was entered and
 * back when the box was cleared.
 */
package com.galrelor.screens

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

class OtpCode2Changed(private val focusManager: FocusManager) : (String) -> Unit {
    override fun invoke(value: String) {
        code2.value = value
        if (value.isNotEmpty()) {
            focusManager.moveFocus(FocusDirection.Next)
        } else {
            focusManager.moveFocus(FocusDirection.Previous)
        }
    }
}
