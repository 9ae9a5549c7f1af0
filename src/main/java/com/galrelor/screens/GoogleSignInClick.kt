/*
 * Click handler that takes the sign-in intent from the Google client held by lactivity and
 * launches it through the given launcher. The result comes back to whatever callback that launcher
 * was registered with.
 */
package com.galrelor.screens

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult

internal class GoogleSignInClick : () -> Unit {
    val signInRequestLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>

    constructor(signInRequestLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>) : super() {
        this.signInRequestLauncher = signInRequestLauncher
    }

    override fun invoke() {
        val signInIntent = lactivity.googleSignInClient.getSignInIntent()
        signInRequestLauncher.launch(signInIntent)
    }
}
