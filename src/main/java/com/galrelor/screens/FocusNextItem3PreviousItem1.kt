/*
 * Links a box into the focus chain, sending forward moves to item3 and backward moves to item1.
 */
package com.galrelor.screens

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusNextItem3PreviousItem1(
    private val item3: FocusRequester,
    private val item1: FocusRequester
) : (FocusProperties) -> Unit {
    override fun invoke(focusProps: FocusProperties) {
        focusProps.next = item3
        focusProps.previous = item1
    }
}
