/*
 * Drives sign-in and registration end to end against the test server in host.server. Each test
 * seeds accounts there, opens the sign-in screen, types into fields found by hint or by position
 * and taps labelled buttons. It then checks the text on screen, the latest toast, the activity on
 * top or the user the app's view model stores. Social sign-ins take their account from system
 * properties that signInWith sets and clears around the flow. Flows that reach home here, other
 * than host.signIn, go through toHome.
 */
package com.galrelor

import androidx.compose.ui.test.hasSetTextAction
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galrelor.screens.HomeActivity2
import com.galrelor.screens.TermsConditionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

/** Sign-in and registration: password, OTP, Google, Facebook, WhatsApp, session, password change and reset, registration. */
@RunWith(AndroidJUnit4::class)
class SignInTest {
    @get:Rule
    val host = AppHost()

    /**
     * The signed-in user as the app's view model holds it; each !! makes the test fail at once if
     * no session was stored.
     */
    private fun user() = GalrelorApp.getInstance()!!.appViewModel!!.userDetails!!

    /**
     * Launches the app and waits until LoginScreen is the activity on top.
     */
    private fun signInScreen() = host.launch().waitFor("the sign-in screen") { host.activity is LoginScreen }

    // the terms, then home
    private fun toHome() {
        host.waitFor("the terms") { host.activity is TermsConditionActivity }
        host.click("I agree").click("Accept").waitFor("the home page") { host.activity is HomeActivity2 }
    }

    /**
     * The i-th digit goes into editable field i, so the OTP boxes must be the first text fields on
     * screen; a 5-digit code fills boxes 0 to 4 only.
     */
    private fun typeOtp(otp: String) = otp.forEachIndexed { i, digit -> host.typeInto(i, digit.toString()) }

    // the fields whose only label is their hint, in order: the last [count] on the screen (a dialog's come last)
    private fun typeLast(count: Int, vararg values: String) {
        // With 5 editable fields on screen and count 3, first is 2, so the values go into fields
        // 2, 3 and 4.
        val first = host.compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size - count
        // Fewer values than count leave the later fields as they are; typeLast(3, "") clears only
        // the first of the three.
        values.forEachIndexed { i, value -> host.typeInto(first + i, value) }
    }

    // signs in with the social [button] as the account a sign-in stand-in reports (system properties, cleared after)
    private fun signInWith(button: String, vararg properties: Pair<String, String>) {
        // System properties are JVM-wide, so they go in before the screen opens and stay until the
        // finally below.
        properties.forEach { System.setProperty(it.first, it.second) }
        // The finally clears them even when a wait times out, so one test's account cannot reach
        // the next test in the same JVM.
        try {
            signInScreen()
            host.click(button)
            toHome()
        } finally { properties.forEach { System.clearProperty(it.first) } }
    }

    // the password sign-in and the session it starts: the token, the user and the market categories are stored
    @Test
    fun passwordLoginStartsTheSessionOnHome() {
        host.signIn("ada2024", "Secret#123")
        // The stored user, token and categories show that the session was set up, not only that
        // home opened.
        assertEquals("ada2024", user().username)
        val prefs = GalrelorApp.getInstance()!!.preferenceManager!!
        assertTrue(prefs.getKeyAuthToken()!!.isNotEmpty())
        // The stored category list must be exactly one entry, Match Odds.
        assertEquals(listOf("Match Odds"), GalrelorApp.getInstance()!!.appViewModel!!.marketCategoryList!!.map { it.appMarketCategoryName })
    }

    @Test
    fun passwordLoginChecksItsFieldsAndShowsTheRefusal() {
        // The third argument, the mobile number in the OTP tests, is empty because only password
        // sign-in is tried.
        host.server.addUser("ada2024", "Secret#123", "", 0.0)
        signInScreen()
        // Each field gets a character and is then cleared, so both hold empty text after an edit
        // and both empty-field errors must show.
        host.type("Enter your username", "a").type("Enter your username", "").type("Enter your password", "a").type("Enter your password", "")
        assertTrue(host.shows("Please enter valid username") && host.shows("Please enter valid password"))
        // With both fields empty, the tap must not produce a server refusal even a second later.
        host.click("LOG IN").run(1000)
        assertFalse(host.shows("Invalid username or password"))
        host.type("Enter your username", "ada2024").type("Enter your password", "Wrong#123").click("LOG IN")
        host.waitForText("Invalid username or password")
        // the red card goes after 2 s
        host.run(2500)
        assertFalse(host.shows("Invalid username or password"))
        // Once the card goes, the user is still on LoginScreen and can try again.
        assertTrue(host.activity is LoginScreen)
    }

    @Test
    fun otpLoginSignsInWithTheCodeSent() {
        host.server.addUser("ada2024", "Secret#123", "919876543210", 0.0)
        signInScreen()
        // The number is typed as ten digits, while the account was seeded with 91 in front, so the
        // lookup matches the two forms.
        host.click("BY OTP").type("Enter your mobile number", "9876543210").click("SEND OTP")
        host.waitForText("VERIFY OTP")
        typeOtp(host.server.lastOtp())
        host.click("VERIFY OTP")
        toHome()
        assertEquals("ada2024", user().username)
    }

    @Test
    fun otpLoginChecksTheNumberAndTheCode() {
        host.server.addUser("ada2024", "Secret#123", "919876543210", 0.0)
        signInScreen()
        // Five digits, 98765, fail the local length check at once.
        host.click("BY OTP").type("Enter your mobile number", "98765").click("SEND OTP")
        assertTrue(host.shows("Please enter valid mobile number"))
        // A well-formed number that no account holds gets the server's refusal.
        host.type("Enter your mobile number", "9123456789").click("SEND OTP").waitForText("Mobile number is not registered")
        host.type("Enter your mobile number", "9876543210").click("SEND OTP").waitForText("VERIFY OTP")
        // A 5-digit code is refused locally with the valid-otp message.
        typeOtp(host.server.lastOtp().take(5))
        host.click("VERIFY OTP")
        assertTrue(host.shows("Please enter valid otp"))
        // A surely wrong 6-digit code: 111111 if the real one is 000000, else 000000.
        typeOtp(if (host.server.lastOtp() == "000000") "111111" else "000000")
        host.click("VERIFY OTP").waitForText("Invalid OTP")
        assertTrue(host.activity is LoginScreen)
        // once the red card has gone (2 s), a request that fails (the server is gone) shows the error too
        host.run(2500).server.shutdown()
        typeOtp(host.server.lastOtp())
        // A failed request shows the general message, not Invalid OTP.
        host.click("VERIFY OTP").waitForText("Something went wrong.")
    }

    @Test
    fun googleSignInOpensHomeWithANewAccount() {
        // The username is built from the name: Dana Reyes becomes danareyes, and neither the
        // account id nor the email goes into it.
        signInWith("Google", "galrelor.google.account" to "g-1001", "galrelor.google.name" to "Dana Reyes", "galrelor.google.email" to "dana.reyes@mail.example")
        assertEquals("danareyes", user().username)
    }

    @Test
    fun facebookSignInOpensHome() {
        signInWith("Facebook", "galrelor.facebook.account" to "fb-77", "galrelor.facebook.name" to "Eli Moss", "galrelor.facebook.email" to "eli.moss@mail.example")
        assertEquals("elimoss", user().username)
    }

    @Test
    fun whatsappSignInOpensHomeForTheNumber() {
        host.server.addUser("ada2024", "Secret#123", "919876543210", 0.0)
        // The number matches the mobile seeded for ada2024, so WhatsApp signs in to that account
        // instead of making one for the name Ada.
        signInWith("WhatsApp", "galrelor.otpless.number" to "919876543210", "galrelor.otpless.name" to "Ada")
        assertEquals("ada2024", user().username)
    }

    @Test
    fun cancelledSocialSignInsStayOnTheSignInScreen() {
        // With no properties set, each social button ends in cancellation; only Facebook's message
        // is checked, and no flow may show the error or leave LoginScreen.
        signInScreen()
        host.click("Google").run(1000)
        host.click("WhatsApp").run(1000)
        host.click("Facebook").waitForText("Login cancelled")
        assertTrue(host.activity is LoginScreen)
        assertFalse(host.shows("Something went wrong"))
    }

    @Test
    fun aForcedPasswordResetComesBeforeTheSession() {
        host.server.addUser("ada2024", "Secret#123", "", 0.0)
        // The flag makes the next correct sign-in open the Change Password dialog instead of
        // starting the session.
        host.server.forcePasswordReset("ada2024")
        signInScreen()
        host.type("Enter your username", "ada2024").type("Enter your password", "Secret#123").click("LOG IN")
        host.waitForText("Change Password")
        // Old, new and confirm are the last three text fields, since the dialog's fields come
        // after the sign-in screen's.
        typeLast(3, "Secret#123", "Better#456", "Better#456")
        host.click("SUBMIT")
        // Success shows only as a toast, so the wait polls the latest toast text.
        host.waitFor("the change") { ShadowToast.getTextOfLatestToast() == "Password changed successfully" }
        assertFalse(host.shows("Change Password"))
        // The username field still holds ada2024, so only the new password is typed.
        host.type("Enter your password", "Better#456").click("LOG IN")
        toHome()
    }

    @Test
    fun passwordChangeChecksTheNewPasswordAndTheOldOne() {
        host.server.addUser("ada2024", "Secret#123", "", 0.0)
        host.server.forcePasswordReset("ada2024")
        signInScreen()
        host.type("Enter your username", "ada2024").type("Enter your password", "Secret#123").click("LOG IN")
        host.waitForText("Change Password")
        // After this line and the next, old is empty, new is better and confirm is Better#456; the
        // three assertions pair these with their messages.
        typeLast(3, "x", "better", "Better#456")
        typeLast(3, "")
        host.click("SUBMIT")
        assertTrue(host.shows("Please enter valid old password"))
        assertTrue(host.shows(host.app.getString(R.string.password_validation_msg)))
        assertTrue(host.shows(host.app.getString(R.string.error_field_same_password)))
        // Confirm keeps Better#456, so new and confirm now match and the request reaches the
        // server, which refuses the wrong old password.
        typeLast(3, "Guess#123", "Better#456")
        host.click("SUBMIT")
        host.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "Old password is incorrect" }
        assertTrue(host.shows("Change Password"))
    }

    @Test
    fun forgotPasswordSetsANewOneByOtp() {
        host.server.addUser("ada2024", "Secret#123", "919876543210", 0.0)
        signInScreen()
        // The reset dialog's mobile field is the last text field on screen.
        host.click("Forgot Password?").waitForText("SEND OTP")
        typeLast(1, "9876543210")
        host.click("SEND OTP").waitForText("RESET PASSWORD")
        // The OTP and the new password go into the last two fields, in that order.
        typeLast(2, host.server.lastOtp(), "Better#456")
        host.click("RESET PASSWORD")
        // Success returns to the sign-in form, whose LOG IN shows again.
        host.waitForText("LOG IN")
        host.type("Enter your username", "ada2024").type("Enter your password", "Better#456").click("LOG IN")
        toHome()
    }

    @Test
    fun forgotPasswordRefusesAWrongCode() {
        host.server.addUser("ada2024", "Secret#123", "919876543210", 0.0)
        signInScreen()
        host.click("Forgot Password?").waitForText("SEND OTP")
        typeLast(1, "9876543210")
        host.click("SEND OTP").waitForText("RESET PASSWORD")
        typeLast(2, if (host.server.lastOtp() == "000000") "111111" else "000000", "Better#456")
        // A wrong code gives only the general error, and the reset form stays open.
        host.click("RESET PASSWORD").waitForText("Something went wrong.")
        assertTrue(host.shows("RESET PASSWORD"))
    }

    @Test
    fun registrationChecksItsFields() {
        host.server.addUser("ada2024", "Secret#123", "", 0.0)
        signInScreen()
        host.click("Register").waitForText("REGISTER")
        // ada fails the local username check that ada2024 passes, since ada2024 reaches the server
        // below.
        host.type("Enter your username", "ada").type("Enter your password", "Secret#123").click("REGISTER")
        assertTrue(host.shows("Please enter a valid username"))
        // Ten digits starting with 5 are refused, while 9876543210 is accepted.
        host.type("Enter your username", "bob2024").type("Enter your mobile number", "5876543210").click("REGISTER")
        assertTrue(host.shows("Please enter a valid mobile number"))
        // short fails the password rule that Secret#123 meets.
        host.type("Enter your mobile number", "9876543210").type("Enter your password", "short").click("REGISTER")
        assertTrue(host.shows("Please enter valid password"))
        // the server's check of the name shows under it
        host.type("Enter your username", "ada2024").type("Enter your password", "Secret#123").click("REGISTER")
        host.waitForText("Username is already taken")
        // The taken name keeps the OTP step from opening.
        assertFalse(host.shows("VERIFY OTP"))
    }

    @Test
    fun registrationByMobileOtpOpensHome() {
        signInScreen()
        // The phone route needs only the number; Next leads to the OTP step.
        host.click("Register").click("BY PHONE").type("Enter your mobile number", "9876543210").click("Next")
        host.waitForText("VERIFY OTP")
        typeOtp(host.server.lastOtp())
        host.click("VERIFY OTP")
        toHome()
        // the user signed in is the one the server registered under the number
        assertTrue(host.server.referralCode("9876543210").startsWith(user().username!!.uppercase()))
    }

    @Test
    fun registrationByMobileRefusesATakenNumberAndAWrongCode() {
        host.server.addUser("ada2024", "Secret#123", "919876543210", 0.0)
        signInScreen()
        host.click("Register").click("BY PHONE").type("Enter your mobile number", "9876543210").click("Next")
        // The number seeded for ada2024, 919876543210, counts as taken when typed as 9876543210.
        host.waitForText("Mobile number is already registered")
        host.type("Enter your mobile number", "9123456789").click("Next").waitForText("VERIFY OTP")
        typeOtp(if (host.server.lastOtp() == "000000") "111111" else "000000")
        host.click("VERIFY OTP").waitForText("Invalid OTP")
        // A wrong code keeps the user off home.
        assertFalse(host.activity is HomeActivity2)
    }
}
