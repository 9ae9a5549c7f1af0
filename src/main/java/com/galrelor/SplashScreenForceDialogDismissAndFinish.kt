/*
 * Callback that hides the force dialog, then calls finish on the splash screen.
 */
package com.galrelor

internal class SplashScreenForceDialogDismissAndFinish(
    private val splashScreen: SplashScreen
) : () -> Unit {
    override fun invoke() {
        splashScreen.forceDialogShow.value = false
        splashScreen.finish()
    }
}
