package com.galrelor

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galrelor.screens.HomeActivity2
import com.galrelor.screens.TermsConditionActivity
import com.galrelor.server.GameServer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

/** The account: its live hub, balance and limits, profile dialog, profile sheet and pages (mobile, user name, password). */
@RunWith(AndroidJUnit4::class)
class AccountTest {
    @get:Rule
    val host = AppHost()

    private val toast get() = ShadowToast.getTextOfLatestToast()

    /**
     * The safe-call chain yields false until the notification connector exists and reports a
     * connected hub; then 1000 ms more run, on top of the 800 ms that waitFor itself adds.
     */
    private fun hubConnected() =
        host.waitFor("the account hub") { host.home.notificationSignalR?.signalRCoreConnector?.isHubConnected == true }.run(1000)

    // the same account signs in on another device
    private fun signInElsewhere() {
        // The user name and password are signIn's defaults, so this logs in to the account the
        // test already holds.
        val body = JSONObject(mapOf("userName" to "ada2024", "password" to "Secret#123")).toString().toRequestBody("application/json".toMediaType())
        val request = Request.Builder().url(host.server.baseUrl + "api/Account/AppLogin")
            .header(GameServer.HEADER_KEY, System.getProperty("galrelor.native.header.value")!!).post(body).build()
        // Throws IllegalStateException if the server answers with a non-2xx status, so the test
        // fails here rather than waiting 30 s for a logout that never comes.
        OkHttpClient().newCall(request).execute().use { check(it.isSuccessful) }
    }

    private fun toProfilePage() = host.click("Menu").click("User profile").waitForText("Update Mobile Number")

    /**
     * Digit i goes to the settable field at index i + 1, so a six-digit code fills fields 1 to 6
     * and leaves the field at index 0 as it was.
     */
    private fun typeOtp(code: String) = code.forEachIndexed { i, digit -> host.typeInto(i + 1, digit.toString()) }

    @Test
    fun hubPushesTheBalanceAndOnSiteNotifications() {
        host.signIn(cash = 1000.0)
        hubConnected()
        // The server-side change reaches the app only through the hub: the start of 1000 plus 500
        // must show as 1500.00.
        host.server.adjustBalance("ada2024", 500.0)
        host.waitForText("1500.00")
        assertEquals(1500L, prefs.getBalance("balance"))
        host.server.pushOnSiteNotification("Cup final", "Kick-off at 8 pm")
        host.waitForText("Kick-off at 8 pm")
        // it closes itself after its display time
        host.waitFor("the popup to close", 7000) { !host.shows("Kick-off at 8 pm") }
    }

    @Test
    fun signingInElsewhereLogsThisSessionOut() {
        host.signIn()
        hubConnected()
        signInElsewhere()
        host.waitFor("the sign-in screen") { host.activity is LoginScreen }
        // The toast is read after the screen switch, so it must be the multi-login message and not
        // an earlier one.
        assertEquals(host.app.getString(R.string.error_msg_multi_login), toast)
        assertFalse(prefs.getIsLogin())
    }

    @Test
    fun balanceWalletsAndLimitsLoadForTheAccount() {
        host.signIn(cash = 1500.0)
        host.waitForText("1500.00")
        assertEquals(100f, prefs.depositMinLimit)
        assertEquals(100000f, prefs.depositMaxLimit)
        // no more than the withdrawable amount can be withdrawn
        assertEquals(1500f, prefs.withdrawMaxLimit)
        host.click("Menu").click("Wallets").waitForText("Withdrawable")
        assertTrue(host.shows("₹1,500") && host.shows("Exposure"))
    }

    @Test
    fun missingMobileAndEmailAreAskedForAndSaved() {
        host.signIn()
        host.waitForText("Update Mobile/Email")
        host.completeProfile()
        assertEquals("Profile updated", toast)
        assertEquals("919876543210", host.home.userPhoneNumber)
        assertEquals("ada@mail.example", host.home.userEmail)
    }

    @Test
    fun profileDialogChecksItsFieldsAndShowsTheRefusal() {
        host.server.addUser("bob2024", "Secret#123", "919876543210", 0.0)
        host.signIn()
        // A five-digit number and an email with nothing after @ both fail, and both errors show
        // after a single tap.
        host.type("Mobile Number", "98765").type("Email", "ada@").click("UPDATE")
        assertTrue(host.shows("Please enter valid mobile number") && host.shows("Please enter valid email"))
        // The extra 1000 ms after click's own run give the server's refusal time to come back as a
        // toast.
        host.type("Mobile Number", "9876543210").type("Email", "ada@mail.example").click("UPDATE").run(1000)
        assertEquals("Mobile number is already registered", toast)
        // After the refusal the dialog stays open for another try.
        assertTrue(host.shows("Update Mobile/Email"))
    }

    @Test
    fun profileSheetShowsTheAccountAndOpensTheProfile() {
        host.signIn()
        host.click("Menu").waitForText("One Click Bet")
        assertTrue(host.shows("ada2024") && host.shows("My Vip Level") && host.shows("Withdraw") && host.shows("Transaction history"))
        host.click("User profile").waitForText("Today Profit in Casino")
        assertEquals("profile_page", host.route)
        // Opening the profile from the sheet also hides the sheet.
        assertFalse(host.home.menuSheetVisible.value)
    }

    @Test
    fun profileSheetClosesOnBackAndItsLogoutAsksFirst() {
        host.signIn().completeProfile()
        host.click("Menu").waitForText("One Click Bet").back()
        // Back closes the sheet and must not open the logout confirmation on its way out.
        assertFalse(host.home.menuSheetVisible.value || host.home.logOutDailogVisible.value)
        host.click("Menu").click("Logout")
        assertTrue(host.shows("Are you sure you want to logout?"))
    }

    @Test
    fun mobileNumberChangesWithAnOtp() {
        host.signIn().completeProfile()
        toProfilePage().click("Update Mobile Number").waitForText("Send OTP")
        host.type("Mobile Number", "9123456780").click("Send OTP").waitForText("Verify OTP")
        typeOtp(host.server.lastOtp())
        host.click("Verify OTP").waitFor("the profile page") { host.route == "profile_page" }
        assertEquals("Mobile number updated", toast)
        host.waitForText("Mobile : 919123456780")
    }

    @Test
    fun mobileChangeChecksTheNumberAndTheCode() {
        host.signIn().completeProfile()
        toProfilePage().click("Update Mobile Number").waitForText("Send OTP")
        host.type("Mobile Number", "91234").click("Send OTP")
        assertTrue(host.shows("Please enter valid mobile number"))
        // a number another account has
        host.type("Mobile Number", "9876543210").click("Send OTP").run(1000)
        assertEquals("Mobile number is already registered", toast)
        host.type("Mobile Number", "9123456780").click("Send OTP").waitForText("Verify OTP")
        host.typeInto(1, "1").click("Verify OTP")
        assertTrue(host.shows("Please enter valid otp"))
        // The code typed always differs from the one the server sent: 111111 if the real code is
        // 000000, otherwise 000000.
        typeOtp(if (host.server.lastOtp() == "000000") "111111" else "000000")
        host.click("Verify OTP").run(1000)
        assertEquals("Invalid OTP", toast)
        // A wrong code leaves the user on the mobile page.
        assertEquals("update_mobile_page", host.route)
    }

    @Test
    fun socialAccountSetsItsUserNameAndPasswordOnceTheyPass() {
        val account = mapOf("galrelor.google.account" to "g-1001", "galrelor.google.name" to "Dana Reyes", "galrelor.google.email" to "dana.reyes@mail.example")
        // The account is given as system properties only while the Google sign-in starts.
        account.forEach { (key, value) -> System.setProperty(key, value) }
        try {
            host.launch().waitFor("the sign-in screen") { host.activity is LoginScreen }
            host.click("Google").waitFor("the terms") { host.activity is TermsConditionActivity }
        } finally {
            // They are cleared in finally, so a failed wait cannot leave them set for later tests
            // in the same JVM.
            account.keys.forEach { System.clearProperty(it) }
        }
        host.click("I agree").click("Accept").waitFor("the home page") { host.activity is HomeActivity2 }
        // the email came with the account: only the mobile is asked for
        host.type("Mobile Number", "9876543210").click("UPDATE").waitFor("the profile dialog to close") { !host.shows("Update Mobile/Email") }
        toProfilePage().waitForText("Update Username")
        // An empty user name, a password that fails the rule and a confirmation that does not
        // match raise three errors at once.
        host.type("Username", "").type("New password", "secret").type("Confirm password", "other").click("UPDATE")
        assertTrue(host.shows("Please enter valid username") && host.shows(host.app.getString(R.string.password_validation_msg))
            && host.shows(host.app.getString(R.string.error_field_same_password)))
        host.type("Username", "dana2024").type("New password", "Secret#456").type("Confirm password", "Secret#456").click("UPDATE")
        host.waitFor("the dialog to close") { !host.shows("Update Username") }
        assertEquals("Username and password updated", toast)
        // Checks the app's in-memory user details as well as the toast, so the new name must reach
        // the view-model.
        assertEquals("dana2024", GalrelorApp.getInstance()!!.appViewModel!!.userDetails!!.username)
    }

    @Test
    fun changePasswordPageChangesThePassword() {
        host.signIn().completeProfile()
        toProfilePage().click("Change Password").waitForText("SUBMIT")
        host.type("Old password", "Secret#123").type("New password", "Secret#456").type("Confirm password", "Secret#456").click("SUBMIT")
        // Waits on the toast itself, polling in 50 ms steps for up to 30 s of app time.
        host.waitFor("the answer") { toast == "Password changed successfully" }
    }
}
