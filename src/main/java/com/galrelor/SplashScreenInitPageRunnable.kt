/*
 * Runnable that sets the supplied Compose Boolean state to true when run.
 */
package com.galrelor

import androidx.compose.runtime.MutableState

class SplashScreenInitPageRunnable(
    private val visibleDelegate: MutableState<Boolean>
) : Runnable {
    override fun run() {
        visibleDelegate.value = true
    }
}
