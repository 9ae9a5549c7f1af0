package com.galrelor.utils

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import com.galrelor.SplashScreen

/**
 * The splash screen's permission gate: location, plus storage before Android 13 or images and
 * notifications from it on, the set SplashScreen.requestPermision asks for.
 */
class PermissionManager(private val activity: SplashScreen) {

    /**
     * Asks again (request code 1, answered in SplashScreen.onRequestPermissionsResult) when any of
     * them is missing. With all granted it does nothing, and the screen goes on from onResume.
     */
    fun checkPermissions() {
        val permissions = if (Build.VERSION.SDK_INT < 33) {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS)
        }
        if (permissions.any { activity.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }) {
            activity.requestPermision()
        }
    }
}
