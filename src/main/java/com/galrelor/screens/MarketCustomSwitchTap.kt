/*
 * Handles a tap on the odds switch by requesting the opposite of its current value and passing the
 * switch state along.
 */
package com.galrelor.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

class MarketCustomSwitchTap(private val switchOn: MutableState<Boolean>) : Function1<Offset, Unit> {
    override operator fun invoke(it: Offset) {
        callAPIUpdateOddsSettings(!switchOn.value, switchOn)
    }
}
