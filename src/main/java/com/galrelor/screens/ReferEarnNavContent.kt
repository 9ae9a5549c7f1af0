/*
 * Hides the news ticker, marks side menu index 2 as selected, then shows the refer-and-earn page.
 */
package com.galrelor.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

class ReferEarnNavContent(private val activity: HomeActivity2) {
    @Composable
    fun Content(it: NavBackStackEntry) {
        activity.isNewsShow.value = false
        activity.sideSelectedIndex.value = 2
        InitReferEarnPage()
    }
}
