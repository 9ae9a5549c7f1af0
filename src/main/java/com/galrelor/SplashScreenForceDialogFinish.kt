/*
 * Hides the force dialog, then finishes the splash screen, as the dismiss-and-finish callback
 * does.
 */
package com.galrelor

internal class SplashScreenForceDialogFinish(
    private val splashScreen: SplashScreen
) : () -> Unit {
    override fun invoke() {
        splashScreen.forceDialogShow.value = false
        splashScreen.finish()
    }
}
