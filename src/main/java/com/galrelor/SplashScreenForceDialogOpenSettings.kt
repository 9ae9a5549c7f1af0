/*
 * Callback that hides the force dialog and opens this app's system details settings page through
 * the splash screen's result launcher.
 */
package com.galrelor

import android.content.Intent
import android.net.Uri
import android.provider.Settings

internal class SplashScreenForceDialogOpenSettings(
    private val splashScreen: SplashScreen
) : () -> Unit {
    override fun invoke() {
        splashScreen.forceDialogShow.value = false
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // A package-scheme URI with this app's package name selects its own details page.
        intent.data = Uri.fromParts("package", splashScreen.packageName, null)
        splashScreen.resultLauncher.launch(intent)
        splashScreen.isSettingOpen = true
    }
}
