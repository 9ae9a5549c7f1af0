/*
 * Shows the activity's no-internet page in place of the normal content when used inside an
 * animated visibility block.
 */
package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

internal class NoInternetContent(
    private val activity: HomeActivity2
) {
    /**
     * The animation scope is not used.
     */
    @Composable
    operator fun invoke(p1: AnimatedVisibilityScope) {
        activity.NoInternetPage()
    }
}
