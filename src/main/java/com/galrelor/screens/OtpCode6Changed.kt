/*
 * Stores edits of the last box in code6, dropping any edit over one character; entering a
 * character leaves focus where it is.
 */
package com.galrelor.screens

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

class OtpCode6Changed(private val focusManager: FocusManager) : (String) -> Unit {
    override fun invoke(value: String) {
        if (value.length <= 1) {
            code6.value = value
            // Last box: only step back when cleared
            if (value.length < 1) {
                focusManager.moveFocus(FocusDirection.Previous)
            }
        }
    }
}
