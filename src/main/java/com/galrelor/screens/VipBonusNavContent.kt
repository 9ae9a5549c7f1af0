/*
 * Hides the news ticker, marks side menu index 3 as selected, then shows the VIP bonus page.
 */
package com.galrelor.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

class VipBonusNavContent(private val activity: HomeActivity2) {
    @Composable
    fun Content(it: NavBackStackEntry) {
        activity.isNewsShow.value = false
        activity.sideSelectedIndex.value = 3
        InitVipBonusPage(activity.appViewModel)
    }
}
