/*
 * Callable that shows the withdraw sheet by setting its visibility flag.
 */
package com.galrelor.screens

class ProfileWithdrawOpenAction(
	private val activity: HomeActivity2
) : () -> Unit {
	override fun invoke() {
		activity.withdrawSheetVisible.value = true
	}
}
