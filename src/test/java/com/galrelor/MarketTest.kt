package com.galrelor

import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The market page and betting: the market view, live rates, bets and their checks, the bet list, cash out. */
@RunWith(AndroidJUnit4::class)
class MarketTest {
    @get:Rule
    val host = AppHost()

    /** Signs in and opens Arsenal v Chelsea (in play) from the home page, until its rates show. */
    private fun openMatch(cash: Double = 1000.0): AppHost = reopen(host.signIn(cash = cash))

    /** Opens Arsenal v Chelsea from the home page. */
    private fun reopen(host: AppHost): AppHost = host.waitForText("Premier League").click("Premier League").waitForText("3.32")

    /** Opens the bet slip on a rate, types the stake and places the bet. */
    private fun bet(rate: String, stake: String): AppHost = host.click(rate).type("Stake Limit", stake).click("Place Bet")

    /** The user's {cash, exposure} on the server. */
    private fun money() = host.server.money("ada2024")

    /** Taps the [nth] tappable node after the text [label]: the switches, steppers and icon buttons that have no label. */
    private fun tapAfter(label: String, nth: Int = 0): AppHost {
        val nodes = ArrayList<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            nodes.add(node)
            node.children.forEach { walk(it) }
        }
        host.compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach { walk(it) }
        val at = nodes.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.contains(label) } == true }
        check(at >= 0) { "no \"$label\" on screen: ${host.texts()}" }
        val target = nodes.drop(at).filter { it.config.contains(SemanticsActions.OnClick) }[nth]
        host.compose.onNode(SemanticsMatcher("node ${target.id}") { it.id == target.id }, useUnmergedTree = true).performClick()
        return host.run(300)
    }

    @Test
    fun aMatchOpensOnItsMarketWithTheRunnersAndTheirRates() {
        openMatch()
        listOf("Match Odds", "LIVE", "Arsenal", "Chelsea", "The Draw", "2.4", "2.42", "3.1", "3.3").forEach { assertTrue(it, host.shows(it)) }
    }

    @Test
    fun aPushedRateShowsOnTheRunner() {
        openMatch()
        host.server.setRate(ARSENAL, 2.56, 2.58)
        host.waitForText("2.58")
        assertTrue(host.shows("2.56"))
    }

    @Test
    fun aBackAndALayBetShowOnTheRunnersTheBetListAndTheBalance() {
        openMatch()
        bet("2.4", "500").waitForText("Bet matched: Back Arsenal @ 2.4 for ₹500")
        bet("3.12", "100").waitForText("Bet matched: Lay Chelsea @ 3.12 for ₹100")
        // Arsenal wins 700 + 100, Chelsea loses 500 + 212, the draw 500 - 100
        host.waitForText("-712.00")
        listOf("800.00", "-400.00", "2/0", "288.00").forEach { assertTrue(it, host.shows(it)) }
        assertArrayEquals(doubleArrayOf(1000.0, -712.0), money(), 0.001)
    }

    @Test
    fun theExposureEntryOfTheWalletsOpensTheReportOfTheOpenMarkets() {
        openMatch()
        bet("2.4", "500").waitForText("Bet matched")
        host.click("Menu").click("Wallets").waitForText("Withdrawable")
        host.click("Exposure").waitForText("Exposure Report")
        // the open market's row and the total
        host.waitFor("the rows") { host.texts().count { it == "-500.00 $" } == 2 }
    }

    @Test
    fun theStakeIsRequiredAndKeptWithinTheMarketLimits() {
        openMatch()
        host.click("2.4").click("Place Bet").waitForText("Please enter a stake.")
        host.type("Stake Limit", "60000").click("Place Bet").waitForText("Stake must not be more than 50000.0.")
        // below the minimum: the stake goes up to it, and then the bet goes through
        host.type("Stake Limit", "50").click("Place Bet").waitForText("Stake must be at least 100.0.")
        host.click("Place Bet").waitForText("Bet matched: Back Arsenal @ 2.4 for ₹100")
        assertArrayEquals(doubleArrayOf(1000.0, -100.0), money(), 0.001)
    }

    @Test
    fun theOddsStepperStopsAtTheEdgeOfTheUnmatchedWindow() {
        openMatch()
        host.click("2.4")
        // 2.4 with steps of 0.02 and an unmatched rate of 10: up to 2.6
        for (i in 1..15) if (!host.shows("Odds must not")) tapAfter("Custom", 1)
        host.waitForText("Odds must not be more than 2.600.")
    }

    @Test
    fun aBetTheServerRefusesShowsItsMessageAndChangesNothing() {
        openMatch(cash = 300.0)
        bet("2.4", "500").waitForText("Insufficient balance")
        assertArrayEquals(doubleArrayOf(300.0, 0.0), money(), 0.001)
        assertFalse(host.shows("Bet matched"))
    }

    @Test
    fun aSuspendedMarketLosesItsRatesAndTakesNoBet() {
        openMatch()
        host.server.setMarketStatus(MARKET, 1)
        host.waitFor("the rates to go") { !host.shows("2.42") }
        // the back box of Arsenal, now empty
        tapAfter("Arsenal")
        assertFalse(host.shows("Place Bet"))
        host.server.setMarketStatus(MARKET, 0)
        host.waitForText("2.42")
    }

    @Test
    fun aBlockedMarketLeavesThePage() {
        openMatch().waitFor("the hub") { host.server.listening("ada2024") }
        host.server.blockMarket(MARKET)
        host.waitFor("the market to go") { !host.shows("Match Odds") }
        assertFalse(host.shows("Arsenal"))
    }

    @Test
    fun acceptingOddsChangesMatchesABetAfterTheOddsMoved() {
        openMatch()
        host.click("2.4")
        // the note covers the slip's buttons until it closes
        tapAfter("Accept odds changes").waitForText("Accept any odds is on").waitFor("the note to close") { !host.shows("Accept any odds is on") }
        host.server.setRate(ARSENAL, 2.3, 2.32)
        host.type("Stake Limit", "500").click("Place Bet").waitForText("Bet matched: Back Arsenal @ 2.3 for ₹500")
    }

    @Test
    fun anUnmatchedBetWaitsInItsTabUntilTheRateReachesIt() {
        openMatch()
        host.click("2.4")
        host.server.setRate(ARSENAL, 2.3, 2.32)
        host.type("Stake Limit", "500").click("Place Bet").waitForText("Bet placed, unmatched: Back Arsenal @ 2.4")
        host.waitForText("0/1").click("0/1").click("UNMATCHED BET")
        assertTrue(host.texts().containsAll(listOf("Arsenal", "500", "700")))
        host.server.setRate(ARSENAL, 2.4, 2.42)
        host.waitForText("1/0").click("MATCHED BET")
        assertTrue(host.texts().containsAll(listOf("Arsenal", "500", "700")))
    }

    @Test
    fun aCashOutSettlesTheBetsAtTheCurrentRates() {
        openMatch()
        bet("2.4", "500").waitForText("Bet matched")
        // the match again: the server lets the bets be cashed out
        reopen(host.click("Home")).waitForText("1/0")
        // Arsenal shortens: laying 500 @ 2.4 off at 1.92 is worth 125
        host.server.setRate(ARSENAL, 1.9, 1.92)
        host.waitForText("125.0").click("125.0").waitForText("Cashout : 125.0")
        tapAfter("Accept any P/L", 1)
        host.waitForText("Cashed out for ₹125.0")
        assertArrayEquals(doubleArrayOf(1125.0, 0.0), money(), 0.001)
        host.waitForText("1125.00")
    }

    @Test
    fun quickBetPlacesABetAtOnceWithTheSavedStake() {
        host.signIn()
        // the drawer's one-click bet: its switch, then an amount (required) for its add button
        host.click("One click bet")
        tapAfter("Quick Bet")
        tapAfter("₹1,000", 1).waitForText("Please enter amount")
        host.type("₹1,000", "200")
        tapAfter("₹1,000", 1)
        (host.activity as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        reopen(host)
        host.click("2.4").waitForText("Bet matched: Back Arsenal @ 2.4 for ₹200")
    }

    companion object {
        // Arsenal v Chelsea's Match Odds on the stand-in server, and its first runner
        const val MARKET = 5003
        const val ARSENAL = 50031
    }
}
