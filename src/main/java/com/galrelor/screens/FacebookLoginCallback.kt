/*
 * Receives the outcome of a Facebook login and writes a status message into a Compose state. On
 * success it also passes the returned access token to getUserDetails.
 */
package com.galrelor.screens

import androidx.compose.runtime.MutableState
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult

class FacebookLoginCallback : FacebookCallback<LoginResult> {
    /**
     * Shared with the screen that created this callback. Each of the three outcomes replaces its
     * text.
     */
    val loginState: MutableState<String>

    constructor(loginState: MutableState<String>) : super() {
        this.loginState = loginState
    }

    override fun onSuccess(result: LoginResult) {
        loginState.value = "Logged in"
        val accessToken = result.accessToken
        getUserDetails(accessToken)
    }

    override fun onCancel() {
        loginState.value = "Login cancelled"
    }

    override fun onError(error: FacebookException) {
        loginState.value = "Login failed"
    }
}
