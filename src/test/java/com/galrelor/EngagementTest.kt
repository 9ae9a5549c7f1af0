package com.galrelor

import android.content.ClipboardManager
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Promotions, VIP club, refer and earn, the spin wheel, statement, my bets, settings. */
@RunWith(AndroidJUnit4::class)
class EngagementTest {
    @get:Rule
    val host = AppHost()

    /** Opens the drawer (the top bar's leftmost icon) and taps its [item], scrolling the list to it. */
    private fun drawer(item: String): AppHost {
        // Of the parts not left of the screen, the one with the smallest left + top sum is the
        // top-left one.
        host.tapPart { parts -> parts.filter { it.boundsInRoot.left >= 0 }.minBy { it.boundsInRoot.left + it.boundsInRoot.top } }
        var node: SemanticsNode? = host.compose.onAllNodes(hasText(item), useUnmergedTree = true).fetchSemanticsNodes().first()
        // A node drawn shorter in the root than its own size is clipped by the list edge.
        if (node!!.boundsInRoot.height < node.size.height) {
            while (node != null && !node.config.contains(SemanticsActions.ScrollBy)) node = node.parent
            // Climbs to the nearest ancestor that can scroll and scrolls it down 1000 px, then
            // lets 500 ms run before the tap.
            node!!.config[SemanticsActions.ScrollBy].action!!(0f, 1000f)
        }
        return host.run(500).click(item)
    }

    /** Taps the last tappable part on the row of the text [label] (its icon or switch). */
    private fun tapOnRow(label: String) = host.tapPart { parts ->
        val row = host.compose.onAllNodes(hasText(label), useUnmergedTree = true).fetchSemanticsNodes().first().boundsInRoot
        // The row's vertical span is the text's bounds, and the last part centred within it is
        // taken.
        parts.last { it.boundsInRoot.center.y in row.top..row.bottom }
    }

    // the plain views' texts (a promotion's details are HTML in a TextView)
    private fun viewTexts(view: View = host.activity.window.decorView): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { viewTexts(view.getChildAt(it)) } else listOfNotNull((view as? TextView)?.text?.toString())

    private fun openArsenal() = host.waitForText("Premier League").click("Premier League")

    /**
     * Taps the 2.4 price, enters a stake of 500 and waits until the server reports the bet as
     * matched.
     */
    private fun betOnArsenal() = openArsenal().waitForText("3.32").click("2.4").type("Stake Limit", "500").click("Place Bet").waitForText("Bet matched")

    @Test
    fun promotionsListTheCampaignsAndClaimShowsTheirRulesAndTerms() {
        host.signIn().completeProfile()
        drawer("Promotion").waitForText("Claim")
        assertTrue(listOf("Sign-up bonus", "100% deposit bonus", "25% reload bonus").all { host.shows(it) })
        host.click("Claim").waitFor("the rules") { viewTexts().any { it.contains("Use code JOIN50") } }
        host.click("Terms & Conditions").waitFor("the terms") { viewTexts().any { it.contains("ten times its value") } }
    }

    @Test
    fun vipClubShowsTheUsersLevelAndTheTargetsAndRewardsOfTheNext() {
        host.signIn().completeProfile()
        drawer("Vip club").waitForText("MY VIP : Bronze")
        // the entry level's targets are zero: each counts as met
        assertTrue(host.shows("(100%)") && !host.shows("NaN"))
        // the arrow between the badge and the level's name
        host.tapPart { parts ->
            val (top, bottom) = listOf("MY VIP", "Bronze").map { host.node(it).fetchSemanticsNode().boundsInRoot.bottom }
            // The bottoms of the MY VIP line and the Bronze line bound the arrow from above and
            // below.
            parts.last { it.boundsInRoot.left >= 0 && it.boundsInRoot.top > top && it.boundsInRoot.bottom < bottom }
        }.waitForText("Silver")
        // After the arrow, the next level's targets and rewards replace the user's own level
        // header.
        assertTrue(listOf("10000", "20000", "₹500.0", "1%").all { host.shows(it) })
        assertFalse(host.shows("MY VIP"))
    }

    @Test
    fun referAndEarnShowsTheCodeAndCopiesIt() {
        host.signIn().completeProfile()
        val code = host.server.referralCode("ada2024")
        drawer("Refer and earn").waitForText(code)
        tapOnRow(code)
        assertEquals("Text copied to clipboard", ShadowToast.getTextOfLatestToast())
        // The copied text must be exactly the server's code, not the whole row.
        assertEquals(code, host.app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun aSpinUsesOneSpinAndShowsWhatTheServerDrew() {
        host.signIn().completeProfile()
        drawer("Spin Wheel").waitForText("3 spins available")
        // the wheel: the largest tappable part
        host.tapPart { parts -> parts.maxBy { it.boundsInRoot.width * it.boundsInRoot.height } }.waitForText("2 spins available")
        // A result dialog ends with its button, so the last text on screen is Ok or Collect
        // Points.
        host.waitFor("the result", 20_000) { host.texts().last() in setOf("Ok", "Collect Points") }
        val (spins, won) = host.server.spins("ada2024")
        assertEquals(2.0, spins, 0.0)
        // Expected texts follow the server's draw: a win of 100.0 reads "You have won : ", "₹100",
        // "Collect Points", since the amount is cut to an Int.
        val result = if (won == 0.0) listOf("Better Luck", "Ok") else listOf("You have won : ", "₹${won.toInt()}", "Collect Points")
        assertEquals(result, host.texts().takeLast(result.size))
        host.click(result.last())
        // Tapping the button closes the dialog.
        assertFalse(host.texts().last() == result.last())
    }

    @Test
    fun withNoSpinsLeftTheWheelDoesNotShow() {
        // Set before sign-in, so the page loads with no spins at all.
        host.server.setSpins(0)
        host.signIn().completeProfile()
        drawer("Spin Wheel").waitForText("No Spin Available")
        assertFalse(host.shows("spins available") || host.shows("₹100"))
    }

    @Test
    fun statementListsACashOutAndOpensItsBets() {
        host.signIn().completeProfile()
        betOnArsenal()
        // Arsenal shortens: the bet is cashed out for 125
        host.click("Home")
        openArsenal().waitForText("1/0")
        host.server.setRate(50031, 1.9, 1.92)
        // The cash-out offer shows only once the new rate has reached the open market page.
        host.waitForText("125.0").click("125.0").waitForText("Cashout : 125.0")
        // Of several tappable CASHOUT nodes, the last one in tree order is taken.
        host.compose.onAllNodes(hasText("CASHOUT") and hasClickAction()).onLast().performClick()
        host.waitForText("Cashed out for").click("Home").click("Menu").click("Account statement").waitForText("Cash out Arsenal v Chelsea - Match Odds")
        assertTrue(host.shows("CREDIT") && host.shows("₹125.00") && host.shows("Market"))
        host.click("Cash out Arsenal").waitForText("Result : Profit")
        assertTrue(listOf("Match Odds", "Arsenal", "BACK", "Odds 2.4", "Stake 500.0", "P/L 125.0").all { host.shows(it) })
    }

    @Test
    fun statementRunsTheBalanceNewestFirstAndCashRowsOpenNothing() {
        host.signIn().completeProfile()
        host.server.adjustBalance("ada2024", 500.0)
        host.server.adjustBalance("ada2024", -200.0)
        // Newest first: the debit comes before the credit, and the balance column runs 500.00
        // after +500, then 300.00 after −200.
        val rows = listOf("DEBIT", "₹-200.00", "₹300.00", "CREDIT", "₹500.00", "₹500.00")
        // each visit shows the rows once
        repeat(2) {
            host.click("Menu").click("Account statement").waitForText("Balance adjustment")
            assertEquals(rows, host.texts().filter { it == "DEBIT" || it == "CREDIT" || it.startsWith("₹") })
            host.click("Balance adjustment")
            // Tapping an adjustment row leaves the route at profit_loss.
            assertEquals("profit_loss", host.route)
            host.click("Home")
        }
    }

    @Test
    fun myBetsListsTheUsersBets() {
        host.signIn().completeProfile()
        betOnArsenal()
        host.click("Home").click("Menu").click("Open bets").waitForText("Odds 2.4")
        assertTrue(host.shows("Arsenal v Chelsea") && host.shows("BACK") && host.shows("Stake 500.0"))
    }

    @Test
    fun placeBetVibrationIsStoredAndABetThenVibrates() {
        host.signIn().completeProfile()
        drawer("Settings").waitForText("PLACE BET SETTINGS")
        // Taps the switch on the vibration row, then goes back so that the setting is saved before
        // it is read.
        tapOnRow("Place bet vibration").back()
        assertTrue(GalrelorApp.getInstance()!!.settingPrefManager!!.setting!!.place_bet_vibration)
        betOnArsenal()
        // Robolectric's vibrator shadow keeps the duration of the last vibration.
        assertEquals(500L, shadowOf(host.app.getSystemService(Vibrator::class.java)).milliseconds)
    }
}
