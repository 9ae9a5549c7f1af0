/*
 * Composable wrapper that renders the given activity's InitPage when invoked.
 */
package com.galrelor.screens

import androidx.compose.runtime.Composable

class InitPageContent(private val activity: HomeActivity2) {

    @Composable
    operator fun invoke() {
        activity.InitPage()
    }
}
