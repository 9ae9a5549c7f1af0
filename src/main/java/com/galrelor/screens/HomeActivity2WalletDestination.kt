/*
 * Renders the wallet page after clearing the activity's news flag; no selection index changes and
 * the entry is unused.
 */
package com.galrelor.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

class HomeActivity2WalletDestination(
    private val activity: HomeActivity2
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        activity.isNewsShow.value = false
        InitWalletPage()
    }
}
