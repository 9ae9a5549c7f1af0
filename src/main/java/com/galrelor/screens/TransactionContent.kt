package com.galrelor.screens

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry

import kotlin.jvm.functions.Function3

internal class TransactionContent(
    private val activity: HomeActivity2
) : Function3<NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(p1: NavBackStackEntry, p2: Composer, p3: Int) {
        // This screen sets no sideSelectedIndex, so the graph builder resets it to 0 on this
        // route.
        activity.isNewsShow.value = false
        com.galrelor.screens.InitTransactionHistoryPage(p2, 0)
    }
}
