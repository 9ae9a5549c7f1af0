/*
 * Hides the news ticker, then draws the account statement page each time this destination
 * composes.
 */
package com.galrelor.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

class AccountStatementNavContent(private val activity: HomeActivity2) {
    @Composable
    fun Content(it: NavBackStackEntry) {
        activity.isNewsShow.value = false
        InitStatmentPage()
    }
}
