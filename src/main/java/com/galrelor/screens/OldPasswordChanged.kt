/*
 * Change handler for the old-password field: stores the text, then sets or clears its error.
 */
package com.galrelor.screens

import androidx.compose.runtime.MutableState

class OldPasswordChanged(private val oldPassword: MutableState<String>,private val oldPasswordError: MutableState<String>):Function1<String, Unit>{
    override fun invoke(it: String) {
        oldPassword.value = it
        // Only empty input is rejected; any other text, even spaces, clears the error.
        if (it.isEmpty()) {
            oldPasswordError.value = "Please enter valid old password"
        } else {
            oldPasswordError.value = ""
        }
    }
}
