/*
 * Routes forward focus moves to item2, for use as a Modifier.focusProperties block on the first
 * box.
 */
package com.galrelor.screens

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusNextItem2(private val item2: FocusRequester) : (FocusProperties) -> Unit {
    override fun invoke(focusProps: FocusProperties) {
        focusProps.next = item2
    }
}
