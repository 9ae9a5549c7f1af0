/*
 * Builds a push-device JSON payload from the access token and the device token, then sends it
 * through the view model with the stored app URL and key token.
 */
package com.galrelor.screens

import android.util.Log
import com.google.gson.JsonObject
import com.galrelor.utils.AccessToken

suspend fun HomeActivity2.registerDevice(deviceToken: String) {

    // A missing access token becomes an empty PushAuth value.
    val notificationAuthToken = AccessToken.getAccessToken(this@registerDevice) ?: ""
    // Logs only whether a token was obtained, never the token itself.
    Log.d("FCM Token", "notificationAuthToken obtained: ${notificationAuthToken.isNotEmpty()}")
    val createDevice = JsonObject().apply {

        addProperty("Name", "")
        addProperty("PushAuth", notificationAuthToken)
        addProperty("PushEndpoint", "https://fcm.googleapis.com/v1/projects/YOUR_FIREBASE_PROJECT_ID/messages:send")
        addProperty("PushP256DH", deviceToken)
    }
    val appURL = preferenceManager.appUrl ?: ""
    val keyAuthToken = preferenceManager.keyAuthToken ?: ""
    homeViewModel.createDevice(appURL,keyAuthToken,createDevice)

}
