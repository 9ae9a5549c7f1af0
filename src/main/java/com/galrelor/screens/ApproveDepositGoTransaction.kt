/*
 * Click handler that hides the deposit and menu sheets, sets depositRoute to 1 and navigates to
 * the transaction route.
 */
package com.galrelor.screens

import kotlinx.coroutines.launch

object ApproveDepositGoTransaction : () -> Unit {
    override fun invoke() {
        scope.launch {
            dActivity.depositSheetVisible.value = false
            dActivity.menuSheetVisible.value = false
        }
        depositRoute.value = 1
        dActivity.navController.navigate("transaction")
    }
}
