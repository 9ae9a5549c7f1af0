package com.galrelor.utils

import android.content.Context

/**
 * Stand-in. The push endpoint's PushAuth is an OAuth2 access token for the FCM HTTP v1 API, which
 * takes a Google service-account key that the app does not ship. Like the other sign-in services
 * it is not rebuilt: there is never a token, so CreateDevice sends an empty PushAuth.
 */
object AccessToken {
    fun getAccessToken(context: Context): String? = null
}
