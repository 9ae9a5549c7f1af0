/*
 * Links a box into the focus chain, sending backward moves to item3 and forward moves to item5.
 */
package com.galrelor.screens

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusPreviousItem3NextItem5(
    private val item3: FocusRequester,
    private val item5: FocusRequester
) : (FocusProperties) -> Unit {
    override fun invoke(focusProps: FocusProperties) {
        focusProps.previous = item3
        focusProps.next = item5
    }
}
