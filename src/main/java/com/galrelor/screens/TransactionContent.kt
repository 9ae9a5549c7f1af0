/*
 * Shows the transaction history destination with the news strip hidden, leaving the side menu
 * selection unchanged.
 */
package com.galrelor.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal class TransactionContent(
    private val activity: HomeActivity2
) {
    @Composable
    operator fun invoke(p1: NavBackStackEntry) {
        activity.isNewsShow.value = false
        com.galrelor.screens.InitTransactionHistoryPage()
    }
}
