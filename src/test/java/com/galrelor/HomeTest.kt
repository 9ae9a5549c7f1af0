package com.galrelor

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galrelor.screens.HomeActivity2
import com.galrelor.screens.bannerList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Taps the clickable part of the page that [pick] chooses among them, in drawing order (for images without a label). */
internal fun AppHost.tapPart(pick: (List<SemanticsNode>) -> SemanticsNode): AppHost {
    fun walk(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { walk(it) }
    val parts = walk(compose.onAllNodes(isRoot()).fetchSemanticsNodes().first()).filter { it.config.contains(SemanticsActions.OnClick) }
    val part = pick(parts)
    compose.onNode(SemanticsMatcher("part ${part.id}") { it.id == part.id }).performClick()
    return run(1000)
}

/** The star (the first clickable part without a text) on the card that shows [label]. */
internal fun AppHost.starOn(label: String) = tapPart { parts ->
    val card = parts.first { p -> p.config.getOrNull(SemanticsProperties.Text)?.any { it.text.contains(label) } == true }.boundsInRoot
    parts.first { it.config.getOrNull(SemanticsProperties.Text) == null && card.contains(it.boundsInRoot.center) }
}

internal val AppHost.shell get() = activity as HomeActivity2

/** Home, the sports, upcoming and favourites pages and the dashboard's live rates. */
@RunWith(AndroidJUnit4::class)
class HomeTest {
    @get:Rule
    val host = AppHost()

    // the server's first runners of Arsenal v Chelsea (in play) and Real Madrid v Barcelona (upcoming), both soccer
    private val arsenal = 50031

    private fun shown(vararg texts: String) = host.texts().let { t -> texts.all { it in t } }

    @Test
    fun dashboardShowsTheInPlayAndUpcomingMatchesWithTheirRates() {
        host.signIn().waitForText("2.42")
        val t = host.texts()
        // the first sport's matches, each with its best back and lay rate from the rate hub
        val order = listOf("In-Play", "Arsenal", "Chelsea", "2.4", "2.42", "Upcoming", "Real Madrid", "Barcelona", "2.2", "2.22").map { t.indexOf(it) }
        assertEquals(order.sorted(), order)
        assertFalse(-1 in order)
        assertFalse("Djokovic" in t)
        // a tapped sport tab stays selected, with its matches and their rates
        host.click("Tennis").waitForText("1.65")
        host.run(3000)
        assertTrue(shown("Djokovic", "1.65") && !shown("Arsenal"))
    }

    @Test
    fun aRatePushedByTheHubShowsOnItsRow() {
        host.signIn().waitForText("2.42")
        host.server.setRate(arsenal, 2.5, 2.56)
        host.waitForText("2.56")
        assertTrue(shown("2.5") && !shown("2.42"))
    }

    @Test
    fun theHubStoppedByAnotherPageComesBackWithTheLists() {
        host.signIn().waitForText("2.42").click("Casino").waitForText("ALL PROVIDER")
        host.click("Home").waitForText("2.42")
        host.server.setRate(arsenal, 2.6, 2.66)
        host.waitForText("2.66")
    }

    @Test
    fun sportsPageTabsFilterTheMatches() {
        host.signIn().waitForText("Arsenal").click("Sports").waitForText("IN-PLAY")
        host.waitFor("the in-play matches") { shown("Arsenal", "Djokovic") }
        host.click("Tennis").waitForText("Djokovic")
        assertFalse(shown("Arsenal") || shown("Real Madrid"))
        // a match home did not list gets its rates from the hub too
        host.waitForText("1.65")
        host.click("Soccer").waitForText("Arsenal")
        assertTrue(shown("Real Madrid") && !shown("Djokovic"))
    }

    @Test
    fun upcomingTimeFiltersNarrowTheList() {
        host.signIn().waitForText("Arsenal").click("Upcoming").waitForText("12H")
        // Real Madrid v Barcelona starts in 3 hours, England v South Africa in 26
        assertTrue(shown("Real Madrid", "England") && !shown("Arsenal"))
        host.click("3H")
        assertTrue(shown("Real Madrid") && !shown("England"))
        host.click("1H")
        assertFalse(shown("Real Madrid") || shown("England"))
    }

    @Test
    fun aFavouriteMatchShowsUnderFavourites() {
        host.signIn().waitForText("Arsenal").starOn("Arsenal")
        host.click("Favourites").waitForText("Arsenal")
        assertFalse(shown("Real Madrid"))
        // taken off there, the page is empty again
        host.starOn("Arsenal").waitForText("No Favourites Found")
    }

    @Test
    fun webBannersFromTheContentListJoinTheHomeBanners() {
        host.server.setWebBanners(true)
        host.signIn().waitFor("the web banners") { bannerList.value.any { it.bti == "Sign-up bonus" } }
        // after the stored landing banners
        assertTrue(bannerList.value.first().bti!!.startsWith("Banner"))
    }
}
