/*
 * Second dismiss callback, same effect: clears the activity's liability dialog flag.
 */
package com.galrelor.screens

class LiabilityDismissAction2(activity: HomeActivity2
) : Function0<Unit> {
	private val activity = activity
	override fun invoke() {
	activity.liabilityDailogVisible.value = false
}
}
