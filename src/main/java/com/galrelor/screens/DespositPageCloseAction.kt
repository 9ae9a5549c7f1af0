/*
 * Closes the deposit flow: launches the hiding of the deposit and menu sheets, resets depositRoute
 * to 1, then navigates to "home".
 */
package com.galrelor.screens

import kotlinx.coroutines.launch

internal object DespositPageCloseAction: Function0<Unit> {
	override fun invoke() {
		scope.launch {
			dActivity.depositSheetVisible.value = false
			dActivity.menuSheetVisible.value = false
		}
		depositRoute.value = 1
		
		dActivity!!.navController.navigate("home")
	}
}
