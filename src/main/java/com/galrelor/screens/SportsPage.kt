/*
 * Composable sports page whose content comes from SportsPageInitialization.
 */
package com.galrelor.screens

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

@Composable
fun InitSportPage(navController: NavController) {
    // With enabled false, this handler does not intercept back presses.
    BackHandler(enabled = false) {
        homeSelectedGame.value = ""
        isESports.value = false
        activity?.handleBackPress()
    }
    SportsPageInitialization()
}
