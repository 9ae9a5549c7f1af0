/*
 * Links a box into the focus chain, sending forward moves to item4 and backward moves to item2.
 */
package com.galrelor.screens

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusNextItem4PreviousItem2(
    private val item4: FocusRequester,
    private val item2: FocusRequester
) : (FocusProperties) -> Unit {
    override fun invoke(focusProps: FocusProperties) {
        focusProps.next = item4
        focusProps.previous = item2
    }
}
