/*
 * Holds fixed composable lambdas for the login-flow destinations. The register and forgot-password
 * pages are each passed as content to AnimateContent, while the OTP page is built from values read
 * out of the back-stack entry's arguments.
 */
package com.galrelor

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.galrelor.screens.InitForgotPasswordPage
import com.galrelor.screens.InitOTPPage
import com.galrelor.screens.InitRegister
import com.galrelor.utils.AnimateContent

// Composable lambdas shared by the login navigation graph's destinations.
object `ComposableSingletons$LoginScreenKt` {

    internal val `lambda-1`: @Composable () -> Unit = {
        InitRegister()
    }

    /**
     * Receives the back-stack entry but never reads it; it only hands lambda-1 to AnimateContent,
     * and lambda-4 does the same with lambda-3.
     */
    internal val `lambda-2`: @Composable (NavBackStackEntry) -> Unit = {
        AnimateContent(`lambda-1`)
    }

    internal val `lambda-3`: @Composable () -> Unit = {
        InitForgotPasswordPage()
    }

    internal val `lambda-4`: @Composable (NavBackStackEntry) -> Unit = {
        AnimateContent(`lambda-3`)
    }

    // The OTP destination requires both "isLogin" and "token" route arguments.
    internal val `lambda-5`: @Composable (NavBackStackEntry) -> Unit = { navBackStackEntry ->
        AnimateContent {
            // The !! throws a NullPointerException when the entry carries no arguments Bundle, but
            // a missing "isLogin" key reads as false rather than failing.
            val isLogin = navBackStackEntry.arguments!!.getBoolean("isLogin")
            // getString returns null for an absent key, which the trailing !! turns into a
            // NullPointerException.
            val token = navBackStackEntry.arguments!!.getString("token")!!
            InitOTPPage(isLogin, token)
        }
    }
}
