package com.galrelor

import android.content.Intent
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galrelor.data.response.SettingsModel
import com.galrelor.screens.allgameList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

/** The casino: the lobby and its filters, launching a game, favourite games. */
@RunWith(AndroidJUnit4::class)
class CasinoTest {
    @get:Rule
    val host = AppHost()

    /**
     * The wait for Arsenal makes sure the home page has loaded before the Casino tab is tapped.
     */
    private fun lobby() = host.signIn().waitForText("Arsenal").click("Casino").waitForText("ALL PROVIDER")

    /**
     * Reads the names in the app's current game list state, so the assertions follow the filters
     * rather than whatever the screen happens to draw.
     */
    private fun listed() = allgameList.value.map { it.name }

    // the game tiles the filters leave (image cards, the tallest clickable parts), left to right, or the star on one
    private fun tapGame(index: Int, star: Boolean = false) = host.tapPart { nodes ->
        val tile = nodes.filter { it.boundsInRoot.height > 200 && it.boundsInRoot.width < 400 }[index]
        // For the star, the first part after the tile in tree order whose centre lies inside the
        // tile's bounds.
        if (star) nodes.drop(nodes.indexOf(tile) + 1).first { tile.boundsInRoot.contains(it.boundsInRoot.center) } else tile
    }

    @Test
    fun lobbyListsProvidersAndGamesAndFilters() {
        lobby()
        // the game-type tabs of the initial data
        host.waitForText("ALL GAME")
        // the game types, each a section of its games
        assertTrue(listOf("Crash", "Indian", "Roulette", "Game Show", "Blackjack").all { host.shows(it) })
        // All ten games of the initial data are listed before any filter is applied.
        assertEquals(10, listed().size)
        host.click("ALL PROVIDER").waitForText("EVOLUTION")
        assertTrue(listOf("SPRIBE", "SMARTSOFT", "SUPERNOWA", "NETENT").all { host.shows(it) })
        host.click("SUPERNOWA")
        assertEquals(listOf("Teen Patti", "Andar Bahar", "Lucky 7"), listed())
        host.click("New")
        // Filters combine: within SUPERNOWA's three games, New leaves only Lucky 7.
        assertEquals(listOf("Lucky 7"), listed())
        // none of them is virtual: the empty view
        host.click("Virtual").waitForText("No games found")
    }

    @Test
    fun aGameTapOpensItsLobbyInACustomTab() {
        lobby().click("Indian")
        // An intent with no component is kept in external rather than launched, so a non-empty
        // list means the game link went out.
        tapGame(0).waitFor("the game") { host.external.isNotEmpty() }
        val url = host.external.last().data.toString()
        assertEquals(Intent.ACTION_VIEW, host.external.last().action)
        assertTrue(url, url.startsWith(host.server.baseUrl + "livecasino/signin/viewer/walletGameLogin.jsp?token="))
    }

    @Test
    fun withGamesInsideTheAppTheLobbyOpensInTheGamePage() {
        val settings = GalrelorApp.getInstance()!!.settingPrefManager!!
        lobby()
        // The flag is set after the lobby has loaded, so only the game tap that follows reads it.
        settings.setting = (settings.setting ?: SettingsModel()).apply { isExchGameInsideApp = true }
        host.click("Indian")
        tapGame(1).waitFor("the game page") { host.shell.navController.currentDestination?.route == "game_webview" }
        assertTrue(host.shell.gameUrl.value.contains("walletGameLogin.jsp?token="))
        // With the flag on, nothing is handed to another app.
        assertTrue(host.external.isEmpty())
    }

    @Test
    fun aFavouriteGameIsAddedAndRemovedOnTheServer() {
        lobby().click("Indian")
        // the star on the first tile: Teen Patti (provider 30, game 3001)
        tapGame(0, star = true).run(500)
        assertEquals("Teen Patti added to favourites", ShadowToast.getTextOfLatestToast())
        // The server records each favourite as provider:game.
        assertEquals(listOf("30:3001"), host.server.favouriteGames("ada2024"))
        host.click("Favourites").waitForText("TEEN PATTI")
        host.starOn("TEEN PATTI").run(500)
        assertEquals("Teen Patti removed from favourites", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), host.server.favouriteGames("ada2024"))
    }

    @Test
    fun permissionsDecideWhichGamesAreListed() {
        host.server.denyGames("isLiveCasino")
        host.server.denyGames("isSlots")
        lobby()
        // Denying live casino and slots leaves these five of the ten games.
        assertEquals(listOf("Aviator", "JetX3", "Teen Patti", "Andar Bahar", "Lucky 7"), listed())
    }
}
