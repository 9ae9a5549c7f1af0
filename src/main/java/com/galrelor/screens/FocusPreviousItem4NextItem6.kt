/*
 * Links a box into the focus chain, sending backward moves to item4 and forward moves to item6.
 */
package com.galrelor.screens

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusPreviousItem4NextItem6(
    private val item4: FocusRequester,
    private val item6: FocusRequester
) : (FocusProperties) -> Unit {
    override fun invoke(focusProps: FocusProperties) {
        focusProps.previous = item4
        focusProps.next = item6
    }
}
