package com.galrelor.screens

import kotlinx.coroutines.launch

// Opens the quick bet sheet when switching on; switching off clears the stored quick bet.
class ProfileQuickBetSwitchListener(
	private val activity: HomeActivity2
) : (Boolean) -> Unit {
	override fun invoke(checked: Boolean) {
		// Branches on the stored switch state; the checked argument is ignored.
		if (!activity.quickBetSwitchChecked.value) {
			activity.scope.launch { activity.quickBetSheetVisible.show() }
		} else {
			activity.preferenceManager.setIsQuickBet(false)
			activity.preferenceManager.quickBEtStack = 0.0f
			activity.quickBetSwitchChecked.value = !activity.quickBetSwitchChecked.value
		}
	}
}
