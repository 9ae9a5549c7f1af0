/*
 * Builds a click callback that inverts the passed passwordVisible state.
 */
package com.galrelor.screens

import androidx.compose.runtime.MutableState

fun TogglePasswordVisibility(passwordVisible: MutableState<Boolean>): () -> Unit {
    return { passwordVisible.value = !passwordVisible.value }
}
