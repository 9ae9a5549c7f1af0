/*
 * Stores edits of the fifth box in code5, moving focus forward on input and back on clearing.
 */
package com.galrelor.screens

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

class OtpCode5Changed(private val focusManager: FocusManager) : (String) -> Unit {
    override fun invoke(value: String) {
        // An edit longer than one character is dropped, so code5 and focus stay unchanged.
        if (value.length <= 1) {
            code5.value = value
            if (value.isNotEmpty()) {
                focusManager.moveFocus(FocusDirection.Next)
            } else {
                focusManager.moveFocus(FocusDirection.Previous)
            }
        }
    }
}
