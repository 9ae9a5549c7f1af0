/*
 * Callback that clears the splash screen's force-dialog flag, hiding the dialog.
 */
package com.galrelor

internal class SplashScreenForceDialogDismiss(
    private val splashScreen: SplashScreen
) : () -> Unit {
    override fun invoke() {
        splashScreen.forceDialogShow.value = false
    }
}
