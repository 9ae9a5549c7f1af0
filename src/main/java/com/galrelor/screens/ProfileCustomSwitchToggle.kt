package com.galrelor.screens

import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.launch

// Tap on the quick bet switch: opens the quick bet sheet when off, otherwise clears quick bet and toggles it off.
internal val customSwitchTap: (Offset) -> Unit = { _ ->
	if (!activity!!.quickBetSwitchChecked.value) {
		// show() suspends, so it has to run inside a coroutine.
		activity!!.scope.launch {
			activity!!.quickBetSheetVisible.show()
		}
	} else {
		activity!!.preferenceManager.setIsQuickBet(false)
		activity!!.preferenceManager.quickBEtStack = 0.0f
		// This branch only runs while the switch is checked, so it always turns it off.
		activity!!.quickBetSwitchChecked.value = !activity!!.quickBetSwitchChecked.value
	}
}
