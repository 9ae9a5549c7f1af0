/*
 * Hides the news ticker, then opens the game web view at the activity's current game URL.
 */
package com.galrelor.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

class GameWebNavContent(private val activity: HomeActivity2) {
    @Composable
    fun Content(it: NavBackStackEntry) {
        activity.isNewsShow.value = false
        InitGameWebView(activity.gameUrl.value)
    }
}
