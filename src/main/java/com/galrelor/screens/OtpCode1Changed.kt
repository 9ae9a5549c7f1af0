/*
 * Stores each edit of the first box in code1 and moves focus forward once the box holds text.
 */
package com.galrelor.screens

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

class OtpCode1Changed(private val focusManager: FocusManager) : (String) -> Unit {
    override fun invoke(value: String) {
        code1.value = value
        if (value.isNotEmpty()) {
            focusManager.moveFocus(FocusDirection.Next)
        }
    }
}
