/*
 * Callable that shows the deposit sheet by setting its visibility flag.
 */
package com.galrelor.screens

class ProfileDepositOpenAction(
	private val activity: HomeActivity2
) : () -> Unit {
	override fun invoke() {
		activity.depositSheetVisible.value = true
	}
}
