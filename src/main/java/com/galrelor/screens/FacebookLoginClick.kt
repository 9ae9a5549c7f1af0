/*
 * Click handler that starts a Facebook login on lactivity, asking for email and public_profile
 * read permissions. It then registers a FacebookLoginCallback that reports into the given state.
 */
package com.galrelor.screens

import androidx.compose.runtime.MutableState
import com.facebook.login.LoginManager

internal class FacebookLoginClick :  () -> Unit {
    val loginState: MutableState<String>

    constructor(loginState: MutableState<String>) : super() {
        this.loginState = loginState
    }

    override fun invoke() {
        LoginManager.getInstance().logInWithReadPermissions(lactivity, java.util.Arrays.asList("email", "public_profile"))
        LoginManager.getInstance().registerCallback(lactivity.callbackManager, FacebookLoginCallback(this.loginState))
    }
}
