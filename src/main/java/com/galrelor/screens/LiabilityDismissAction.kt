/*
 * Callback that hides the liability dialog by setting the activity's visibility flag false.
 */
package com.galrelor.screens

class LiabilityDismissAction(activity: HomeActivity2
) : Function0<Unit> {
	private val activity = activity
	override fun invoke() {
	 activity.liabilityDailogVisible.value = false
}
}
