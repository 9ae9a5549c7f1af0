package com.galrelor.screens

import android.text.TextUtils

/**
 * Rejected input leaves both the field and its error message unchanged.
 */
val UserNameNumberChanged = {
        input: String ->
    // Only digits, at most 10 of them, are accepted into the field
    if (TextUtils.isDigitsOnly(input) && input.length <= 10) {
        numberRegister.value = input;

        // Error clears only at exactly 10 digits; 0 to 9 digits share one message.
        if (input.length == 0) {
            numberError.value = "Please enter valid mobile number"
        } else if (input.length != 10) {
            numberError.value = "Please enter valid mobile number"
        } else {
            numberError.value = ""
        }


    }
}
