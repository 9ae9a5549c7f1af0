package com.galrelor.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import com.galrelor.ExchGames
import ir.kaaveh.sdpcompose.sdp

// Rows of casino game tiles (Indian, blackjack and slot games) are built from this
// shared game list, each capped at nine entries with a numbered icon URL.
private var allList: SnapshotStateList<ExchGames> = mutableStateListOf()

@Composable
fun SlotGameUi() {
    val slotgameList = mutableListOf<ExchGames>()

    // Reading allList, a snapshot list, makes this row recompose when the list changes. The
    // "slots" match ignores case.
    val slotGame = allList.filter { it.gameType.equals("slots", true) }

    // Caps the row at nine. For example, twelve slot games give nine tiles with icons numbered 1
    // to 9.
    val scount = if (slotGame.size < 9) slotGame.size else 9
    slotGame?.forEachIndexed { index, games ->
        val count = index + 1
        if (count <= scount) {
            // The numbered icon is set on the copy, not on the entry in allList. The number
            // follows the position in the filtered list, not the game itself.
            val game = games.copy()
            game.icon =
                "https://games.example/assets/images/slots/sloat-game" + count + ".png"
            slotgameList.add(game)
        }
    }

    // When no slot games match, nothing is emitted, not even an empty Column.
    if (slotgameList.size > 0) {
        Column(modifier = Modifier.fillMaxWidth()) {
            LazyRow(modifier = Modifier.fillMaxWidth()) {
                items(slotgameList.size, itemContent = slotGameItemContent(slotgameList))
            }
        }
    }
}

@Composable
fun BlackJackUi() {
    val blackJackList = mutableListOf<ExchGames>()

    val blackJeck =
        allList.filter { it.gameType.equals("blackjack", true) }

    // Same nine-tile cap as the slot row.
    val cnt = if (blackJeck.size < 9) blackJeck.size else 9
    blackJeck?.forEachIndexed { index, games ->
        val count = index + 1
        if (count <= cnt) {
            val game = games.copy()
            game.icon =
                "https://games.example/assets/images/blackjack/blackjack" + count + ".png"
            blackJackList.add(game)
        }
    }

    if (blackJackList.size > 0) {
        Column(modifier = Modifier.fillMaxWidth()) {

            Spacer(modifier = Modifier.size(4.sdp))

            LazyRow(modifier = Modifier.fillMaxWidth()) {
                items(blackJackList.size, itemContent = blackJackItemContent(blackJackList))
            }

        }
    }
}

@Composable
fun IndianGamesUi() {
    val indianGamesList = mutableListOf<ExchGames>()

    // Indian games are picked by provider name rather than game type, ignoring case.
    val indianGames =
        allList.filter { it.providerName.equals("supernowa", true) }

    val size = if (indianGames.size < 9) indianGames.size else 9
    indianGames?.forEachIndexed { index, games ->
        val count = index + 1
        if (count <= size) {
            val game = games.copy()
            game.icon =
                "https://games.example/assets/images/indian-casino/indian-game" + count + ".png"
            indianGamesList.add(game)
        }
    }

    if (indianGamesList.size > 0) {

        Column(modifier = Modifier.fillMaxWidth()) {

            LazyRow(modifier = Modifier.fillMaxWidth()) {
                items(indianGamesList.size, itemContent = indianGamesItemContent(indianGamesList))
            }

        }
    }
}
