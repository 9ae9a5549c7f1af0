/*
 * Takes a new user from launch through password registration, the OTP the test server last sent,
 * the terms and home, then checks the stored username and the 0.00 balance shown.
 */
package com.galrelor

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galrelor.screens.HomeActivity2
import com.galrelor.screens.TermsConditionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The app's start: the permission gate, the version check and guest init, registration, sign-in. */
@RunWith(AndroidJUnit4::class)
class StartTest {
    @get:Rule
    val host = AppHost()

    @Test
    fun splashLeadsToSignInAndARegistrationToHomeWithTheBalance() {
        host.launch().waitFor("the sign-in screen") { host.activity is LoginScreen }
        assertTrue(host.shows("LOG IN"))
        host.click("Register").waitForText("REGISTER")
        host.type("Enter your username", "ada2024").type("Enter your password", "Secret#123").click("REGISTER")
        host.waitForText("VERIFY OTP")
        // Digit i goes into editable field i, so the OTP boxes must be the first text fields on
        // screen.
        host.server.lastOtp().forEachIndexed { i, digit -> host.typeInto(i, digit.toString()) }
        host.click("VERIFY OTP")
        host.waitFor("the terms") { host.activity is TermsConditionActivity }
        host.click("I agree").click("Accept")
        host.waitFor("the home page") { host.activity is HomeActivity2 }
        assertEquals("ada2024", GalrelorApp.getInstance()!!.appViewModel!!.userDetails!!.username)
        // the top bar shows the new user's balance
        host.waitForText("0.00")
    }
}
