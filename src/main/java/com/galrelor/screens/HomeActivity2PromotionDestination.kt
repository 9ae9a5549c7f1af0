/*
 * Renders the promotion page after hiding news, setting the side selection index to 1 and the
 * selected index to 5.
 */
package com.galrelor.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

class HomeActivity2PromotionDestination(
    private val activity: HomeActivity2
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        activity.isNewsShow.value = false
        activity.sideSelectedIndex.value = 1
        activity.selectedIndex.value = 5
        InitPromotionPage()
    }
}
