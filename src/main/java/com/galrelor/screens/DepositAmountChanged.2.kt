package com.galrelor.screens

import androidx.compose.ui.text.input.TextFieldValue

/**
 * Only empty text sets the error. Any other text clears it.
 */
object DepositAmountChanged : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        desposit.value = it
        if (it.text.isEmpty()) {
            depositError.value = "Please enter valid amount"
        } else {
            depositError.value = ""
        }
    }
}
