/*
 * Launches the splash under different server settings and device states through the AppHost rule
 * and checks where it leads. The cases are a permission dialog that waits for settings or exits, a
 * wait for the network, a splash held with a toast when the server disables the app, a forced
 * update that is downloaded and handed to the installer, a referral link whose code reaches
 * registration, and a direct return home for a signed-in user. Intents sent outside the app are
 * read back from host.external.
 */
package com.galrelor

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.test.platform.app.InstrumentationRegistry
import com.galrelor.screens.HomeActivity2
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The splash: the permission gate, the version check and its gates, guest init, routing and the referral link. */
@RunWith(AndroidJUnit4::class)
class StartupTest {
    @get:Rule
    val host = AppHost()

    /**
     * Grants every permission the manifest requests, as the user would on the app's settings page.
     */
    private fun grantAll() = shadowOf(host.app).grantPermissions(
        *host.app.packageManager.getPackageInfo(host.app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)

    /**
     * The latest outgoing intent with this action, or null when none was sent.
     */
    private fun outside(action: String) = host.external.lastOrNull { it.action == action }

    @Test
    fun refusedPermissionsHoldTheAppUntilGrantedInSettings() {
        host.launch(grant = false).waitForText("Permission required")
        val splash = host.activity as SplashScreen
        host.click("OPEN SETTINGS")
        assertEquals("package:com.galrelor", outside(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)!!.dataString)
        // the user allows them on the app's settings page and comes back
        grantAll()
        // Resuming the splash stands for the return from settings; it has to check its permissions
        // again on resume for the sign-in screen to follow.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(splash)
        host.waitFor("the sign-in screen") { host.activity is LoginScreen }
    }

    @Test
    fun startedOfflineTheSplashGoesOnOnceTheNetworkComesUp() {
        // Started with no network, the splash must still be on top two seconds later.
        host.network(false).launch().run(2000)
        assertTrue(host.activity is SplashScreen)
        host.network(true).waitFor("the sign-in screen") { host.activity is LoginScreen }
    }

    @Test
    fun exitOnThePermissionDialogClosesTheApp() {
        host.launch(grant = false).waitForText("Permission required")
        val splash = host.activity
        host.click("EXIT")
        // Either flag counts, since the activity may not have been destroyed yet after finishing.
        assertTrue(splash.isFinishing || splash.isDestroyed)
    }

    @Test
    fun theKillSwitchHoldsTheAppOnTheSplash() {
        host.server.setAppEnabled(false)
        host.launch().run(3000)
        assertTrue(host.activity is SplashScreen)
        assertEquals("Something went wrong.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aForcedUpdateDownloadsTheNewVersionAndOpensTheInstaller() {
        // 200,000 bytes that cycle through 0 to 250, so a truncated or shifted download would not
        // compare equal.
        val apk = ByteArray(200_000) { (it % 251).toByte() }
        // A minimum of Int.MAX_VALUE is above any installed version, so the update gate is sure to
        // trigger.
        host.server.setMinimumVersion(Int.MAX_VALUE)
        host.server.setUpdateApk(apk)
        val file = File(host.app.getExternalFilesDir(null), host.app.getString(R.string.update_app_name))
        // the device's package parser reads the download as this app's next version
        shadowOf(host.app.packageManager).setPackageArchiveInfo(file.absolutePath, PackageInfo().apply { packageName = host.app.packageName })
        host.launch().waitForText("New Update Available")
        val splash = host.activity
        host.waitFor("the installer") { splash.isFinishing || splash.isDestroyed }
        assertArrayEquals(apk, file.readBytes())
        val install = outside(Intent.ACTION_INSTALL_PACKAGE)!!
        assertEquals("application/vnd.android.package-archive", install.type)
        // The install URI carries the app's com.galrelor.provider authority, not a plain file
        // path.
        assertEquals("com.galrelor.provider", install.data!!.authority)
    }

    @Test
    fun anUpdateForAnotherAppIsNotInstalled() {
        host.server.setMinimumVersion(Int.MAX_VALUE)
        // No archive info is registered for this download, so the package check fails; it must
        // leave no file and start no installer.
        host.server.setUpdateApk(ByteArray(5000))
        host.launch().waitFor("the refused download") { ShadowToast.getTextOfLatestToast() == "Something went wrong." }
        assertTrue(host.activity is SplashScreen)
        assertFalse(File(host.app.getExternalFilesDir(null), host.app.getString(R.string.update_app_name)).exists())
        assertEquals(null, outside(Intent.ACTION_INSTALL_PACKAGE))
    }

    @Test
    fun aReferralLinkRegistersTheNewUserUnderItsCode() {
        host.server.addUser("bob2024", "Secret#123", "", 0.0)
        val code = host.server.referralCode("bob2024")
        // registration without an OTP (initData.isSendOTP false) completes at once
        host.server.setRegistrationOtp(false)
        // The referral code travels in the k query parameter of the link that opens the splash.
        host.launch(intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://galrelor.example/r?k=$code")))
            .waitFor("the sign-in screen") { host.activity is LoginScreen }
        host.click("Register").waitForText("REGISTER")
        assertTrue(host.shows(code))
        host.type("Enter your username", "carol2024").type("Enter your password", "Secret#123").click("REGISTER")
        host.waitFor("the terms") { host.activity is com.galrelor.screens.TermsConditionActivity }
        // The server records the link's code as the referrer of the new account.
        assertEquals(code, host.server.referredBy("carol2024"))
    }

    @Test
    fun aSignedInUserComesBackStraightToHome() {
        host.signIn()
        // The first home activity is kept so that the wait below needs a new one, not the same one
        // still on top.
        val home = host.activity
        // a notification tap opens the splash again
        host.launch().waitFor("the home page") { host.activity is HomeActivity2 && host.activity !== home }
    }
}
