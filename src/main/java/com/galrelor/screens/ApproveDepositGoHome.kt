/*
 * Click handler that hides the deposit and menu sheets, sets depositRoute to 1 and navigates to
 * the home route.
 */
package com.galrelor.screens

import kotlinx.coroutines.launch

object ApproveDepositGoHome : () -> Unit {
    override fun invoke() {
        // Only the sheet flags are set inside the coroutine; the route reset and navigation run
        // directly in invoke.
        scope.launch {
            dActivity.depositSheetVisible.value = false
            dActivity.menuSheetVisible.value = false
        }
        depositRoute.value = 1
        dActivity.navController.navigate("home")
    }
}
