/*
 * Callable that hides the menu sheet by clearing its visibility flag.
 */
package com.galrelor.screens

class ProfileMenuCloseAction(
	private val activity: HomeActivity2
) : () -> Unit {
	override fun invoke() {
		activity.menuSheetVisible.value = false
	}
}
