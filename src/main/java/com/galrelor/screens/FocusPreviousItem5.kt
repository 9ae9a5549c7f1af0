/*
 * Routes backward focus moves to item5 and sets no forward target, for use on the last box.
 */
package com.galrelor.screens

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusPreviousItem5(private val item5: FocusRequester) : (FocusProperties) -> Unit {
    override fun invoke(focusProps: FocusProperties) {
        focusProps.previous = item5
    }
}
