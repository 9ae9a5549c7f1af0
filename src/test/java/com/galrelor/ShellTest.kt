package com.galrelor

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galrelor.screens.HomeActivity2
import com.galrelor.screens.TermsConditionActivity
import com.galrelor.screens.notificationList
import com.galrelor.utils.MyFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import im.crisp.client.external.ChatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

// Helpers the shell and account tests share; the private ones below find icons that have no label.
internal val AppHost.home get() = activity as HomeActivity2
internal val AppHost.route get() = home.navController.currentDestination?.route
internal val prefs get() = GalrelorApp.getInstance()!!.preferenceManager!!

/** The back key, as the activity on top gets it. */
@Suppress("DEPRECATION")
internal fun AppHost.back() = apply { activity.onBackPressed() }.run(1000)

/** Fills the dialog that an account without mobile and email meets on home, and waits for it to close. */
internal fun AppHost.completeProfile() = type("Mobile Number", "9876543210").type("Email", "ada@mail.example")
    .click("UPDATE").waitFor("the profile dialog to close") { !shows("Update Mobile/Email") }

/** Taps the clickable node on screen that [pick] chooses (for icons without a label). */
private fun AppHost.tap(pick: (List<SemanticsNode>) -> SemanticsNode) =
    tapPart { nodes -> pick(nodes.filter { it.boundsInRoot.left >= 0 && it.boundsInRoot.width > 0 }) }

private fun SemanticsNode.shows(label: String) = config.getOrNull(SemanticsProperties.Text)?.any { it.text.contains(label) } == true

/** Flips the switch on the row that shows [label]. */
private fun AppHost.toggle(label: String): AppHost {
    val row = node(label).fetchSemanticsNode().boundsInRoot
    return tap { nodes -> nodes.first { it.config.getOrNull(SemanticsProperties.Role) == Role.Switch && it.boundsInRoot.center.y in row.top..row.bottom } }
}

// the icons of the top bar, left to right: the drawer, the bell, the profile menu (the first three near the top)
private fun AppHost.topBar(index: Int) = tap { nodes -> nodes.filter { it.boundsInRoot.top < 100 }.take(3).sortedBy { it.boundsInRoot.left }[index] }

/** Closes the casino popup banner that home shows after the profile loads (its close button is drawn last, at the top). */
private fun AppHost.closeBanner() = tap { nodes -> nodes.last { it.boundsInRoot.top < 100 } }.also { check(!home.isMainBannerShow.value) }

/** The app shell and the system around it: network, pushes, drawer and bars, news, notifications, terms, logout, settings, support. */
@RunWith(AndroidJUnit4::class)
class ShellTest {
    @get:Rule
    val host = AppHost()

    // the bottom bar's entry is the lowest node that shows the label (the drawer has some of them too)
    private fun bottomBar(label: String) = host.tap { nodes -> nodes.filter { it.shows(label) }.maxBy { it.boundsInRoot.top } }

    @Test
    fun offlinePageShowsWhileTheNetworkIsLost() {
        host.signIn()
        host.network(false).run(3500)
        assertTrue(host.shows("No Internet Available, Please Try Again Later!"))
        host.network(true).waitFor("the pages back") { !host.shows("No Internet Available") }
        host.waitForText("Arsenal")
    }

    private fun push(vararg entries: Pair<String, String>) =
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(bundleOf(*entries)))

    // the app's own (the HTTP inspector posts one too)
    private val notifications get() = shadowOf(host.app.getSystemService(NotificationManager::class.java)).allNotifications
        .filter { it.channelId == host.app.getString(R.string.default_notification_channel_id) }

    @Test
    fun pushNotificationIsPostedAndOpensTheApp() {
        host.launch()
        push("gcm.n.e" to "1", "gcm.n.title" to "Cup final", "gcm.n.body" to "Kick-off at 8 pm")
        val posted = notifications.single()
        assertEquals("Cup final", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Kick-off at 8 pm", posted.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(SplashScreen::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun dataOnlyAndUnpermittedPushesPostNothing() {
        host.launch()
        push("score" to "2-1")
        shadowOf(host.app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        push("gcm.n.e" to "1", "gcm.n.title" to "Cup final", "gcm.n.body" to "Kick-off at 8 pm")
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun drawerBottomBarAndBackMoveBetweenPages() {
        host.signIn().completeProfile()
        bottomBar("Casino")
        host.waitForText("ALL PROVIDER")
        assertEquals("casino", host.route)
        host.back()
        assertEquals("home", host.route)
        host.topBar(0).click("Settings").waitForText("RUNNING MARKET SETTINGS")
        assertEquals("setting_page", host.route)
        host.back()
        assertEquals("home", host.route)
        // an open sheet closes before back reaches the logout question
        host.topBar(0).click("One click bet")
        assertTrue(host.home.quickBetSheetVisible.isVisible)
        host.back()
        assertFalse(host.home.quickBetSheetVisible.isVisible || host.home.logOutDailogVisible.value)
        host.back()
        assertTrue(host.shows("Are you sure you want to logout?"))
        host.click("No")
        assertFalse(host.shows("Are you sure you want to logout?"))
        assertTrue(host.activity is HomeActivity2)
    }

    @Test
    fun darkModeEntryFlipsTheThemeAndIsStored() {
        host.signIn()
        host.topBar(0).click("Dark")
        assertTrue(prefs.darkMode && host.home.darkTheme.value)
        host.topBar(0).click("Light")
        assertFalse(prefs.darkMode || host.home.darkTheme.value)
    }

    @Test
    fun topMenuItemsOpenWhatTheirLabelsSay() {
        host.signIn().completeProfile().closeBanner()
        host.topBar(2).click("Account Statement")
        assertEquals("profit_loss", host.route)
        host.topBar(2).click("Open Bets")
        assertEquals("my_bets_page", host.route)
        // the terms from the menu can be closed
        host.topBar(2).click("Terms & Conditions").waitFor("the terms") { host.activity is TermsConditionActivity }
        host.back().waitFor("home again") { host.activity is HomeActivity2 }
        host.topBar(2).click("Logout")
        assertTrue(host.shows("Are you sure you want to logout?"))
    }

    @Test
    fun newsTickerShowsTheServersNewsOnHomeOnly() {
        host.signIn()
        host.waitForText("India v Australia is in play.")
        bottomBar("Casino")
        host.waitForText("ALL PROVIDER")
        assertFalse(host.shows("India v Australia is in play."))
        bottomBar("Sports")
        host.waitForText("India v Australia is in play.")
    }

    @Test
    fun bellBadgeCountsUnreadAndThePageMarksThemRead() {
        host.signIn()
        assertEquals(1, host.home.unReadCount.value)
        host.topBar(1).waitForText("Welcome to Galrelor, ada2024!")
        assertEquals("notification_page", host.route)
        host.click("Welcome to Galrelor").waitFor("the badge to clear") { host.home.unReadCount.value == 0 }
        // the server keeps it read: the page reads the list again
        notificationList.clear()
        host.back().topBar(1).waitFor("the list") { notificationList.isNotEmpty() }
        assertTrue(notificationList.all { it.isr == true })
    }

    @Test
    fun termsMustBeTickedAndCannotBeSkipped() {
        host.server.addUser("ada2024", "Secret#123", "", 1000.0)
        host.launch().waitFor("the sign-in screen") { host.activity is LoginScreen }
        host.type("Enter your username", "ada2024").type("Enter your password", "Secret#123").click("LOG IN")
        host.waitFor("the terms") { host.activity is TermsConditionActivity }
        host.click("Accept")
        assertEquals("Please tick \"I agree\" first.", ShadowToast.getTextOfLatestToast())
        host.back()
        assertTrue(host.activity is TermsConditionActivity)
        host.click("I agree").click("Accept").waitFor("the home page") { host.activity is HomeActivity2 }
        assertTrue(prefs.isFirstTimeLaunch())
    }

    @Test
    fun logoutEndsTheSessionAndTheNextSignInSkipsTheTerms() {
        host.signIn().completeProfile()
        host.back().click("Yes").waitFor("the sign-in screen") { host.activity is LoginScreen }
        assertFalse(prefs.getIsLogin())
        host.type("Enter your username", "ada2024").type("Enter your password", "Secret#123").click("LOG IN")
        host.waitFor("the profile") { (host.activity as? HomeActivity2)?.userProfiledata != null }.run(500)
        assertTrue(host.activity is HomeActivity2)
    }

    @Test
    fun betSlipShowsTheStakeLimitsOnceTheSettingIsOn() {
        host.signIn().completeProfile()
        host.topBar(0).click("Settings").waitForText("PLACE BET SETTINGS")
        host.toggle("Show stake on bet slip").back()
        host.click("Arsenal").waitForText("Match Odds")
        assertFalse(host.shows("Stake Limit"))
        host.click("2.4").waitForText("Place Bet")
        assertTrue(host.shows("100 - 50,000"))
    }

    @Test
    fun supportButtonsOpenTheChatAndTheDialler() {
        host.signIn()
        val density = host.activity.resources.displayMetrics.density
        // the live chat button is 51 dp, the call button 50 dp
        host.tap { nodes -> nodes.first { Math.abs(it.boundsInRoot.width - 51 * density) < 1 } }
        host.waitFor("the chat") { host.activity is ChatActivity }
        host.back().waitFor("home") { host.activity is HomeActivity2 }
        host.waitFor("the calling number") { host.home.callingNumber.value.isNotEmpty() }
        host.tap { nodes -> nodes.first { Math.abs(it.boundsInRoot.width - 50 * density) < 1 } }
        assertEquals(Intent.ACTION_DIAL, host.external.last().action)
        assertEquals("tel:+911800000000", host.external.last().dataString)
    }

    @Test
    fun affiliateEntryOpensItsSiteInACustomTab() {
        host.signIn()
        host.topBar(0).click("Be an affiliate")
        assertEquals("https://affiliate.example/", host.external.last().dataString)
    }
}
