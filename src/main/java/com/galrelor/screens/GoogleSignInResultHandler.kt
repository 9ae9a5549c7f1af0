/*
 * Builds a Google sign-in account task from the returned activity result and hands it to
 * handleSignInResult.
 */
package com.galrelor.screens

import androidx.activity.result.ActivityResult
import com.google.android.gms.auth.api.signin.GoogleSignIn

internal class GoogleSignInResultHandler : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
        handleSignInResult(task)
    }
}
