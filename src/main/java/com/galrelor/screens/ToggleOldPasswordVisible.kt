/*
 * Flips the given old-password visibility flag on each call.
 */
package com.galrelor.screens

import androidx.compose.runtime.MutableState

class ToggleOldPasswordVisible(private val oldPasswordVisible: MutableState<Boolean>):Function0<Unit>{
    override fun invoke() {
        oldPasswordVisible.value = !oldPasswordVisible.value
    }
}
