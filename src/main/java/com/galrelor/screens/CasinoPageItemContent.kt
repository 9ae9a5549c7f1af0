/*
 * Builds the casino page header inside a lazy list item: a row of five fixed category tabs, a row
 * of game-type tabs, a provider drop-down, and, when no filter is set, the default game sections.
 * Each tab click or provider choice writes one of the shared values selectedMainTabIndex,
 * selectedGame or selectedProvider, then calls refreshList. The drop-down and its summary row
 * share two remembered states, expanded and selectedProviderIcon, which CasinoPageDropdownContent
 * also receives. The default sections appear only when tab 1 is chosen and the game and provider
 * values read "all game" and "all provider", compared case-insensitively.
 */
package com.galrelor.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.rememberImagePainter
import com.galrelor.CasinoGame
import com.galrelor.ExchGames
import com.galrelor.R
import com.galrelor.data.BottomMenu
import com.galrelor.utils.bounceClick
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * The opt-in covers basicMarquee, which scrolls the provider name in the selector row below.
 */
@OptIn(ExperimentalFoundationApi::class)
internal val CasinoPageItemContent: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.size(4.sdp))

    var onClick: (BottomMenu) -> Unit = { menu ->
        selectedMainTabIndex.value = menu.id
        refreshList()
    }
    var casinoTabs = mutableListOf<BottomMenu>()
    casinoTabs.add(BottomMenu(1, "All", R.drawable.ic_all))
    casinoTabs.add(BottomMenu(2, "New", R.drawable.ic_new))
    casinoTabs.add(BottomMenu(3, "Popular", R.drawable.ic_popular))
    casinoTabs.add(BottomMenu(4, "Live", R.drawable.ic_live))
    casinoTabs.add(BottomMenu(5, "Virtual", R.drawable.ic_virtual))

    // Category tabs
    LazyRow(
        modifier = Modifier.padding(top = 0.sdp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The tab list is rebuilt on each recomposition, so its order is fixed by the add calls
        // above. A click stores the tab's id, so "All" gives 1, the tab value the default-section
        // check at the end expects.
        items(casinoTabs) { menu ->
            Text(
                text = menu.title,
                modifier = Modifier
                    .padding(horizontal = 4.sdp)
                    .bounceClick()
                    .clickable { onClick(menu) },
            )
        }
    }

    var onClickGame: (CasinoGame) -> Unit = { game ->
        selectedGame.value = game.appGameName ?: ""
        refreshList()
    }

    // Game type tabs
    LazyRow(
        modifier = Modifier.padding(top = 0.sdp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // orEmpty gives an empty row when homeViewModel or its list is null. A click stores
        // appGameName, or an empty string when it is null, into selectedGame.
        items(homeViewModel?.casinoGamesList?.value.orEmpty()) { game ->
            Text(
                text = game.appGameName ?: "",
                modifier = Modifier
                    .padding(horizontal = 4.sdp)
                    .bounceClick()
                    .clickable { onClickGame(game) },
            )
        }
    }

    Spacer(modifier = Modifier.size(8.sdp))

    var expanded = remember { mutableStateOf(false) }
    var selectedProviderIcon = remember { mutableStateOf("") }

    // Provider selector
    Box(
        modifier = Modifier
            .padding(horizontal = 8.sdp)
            .fillMaxWidth()
            .bounceClick()
            .background(MaterialTheme.colorScheme.background, RoundedCornerShape(8.sdp))
            .border(BorderStroke(1.dp, MaterialTheme.colorScheme.secondary), RoundedCornerShape(8.sdp))
            .clickable { expanded.value = true },
    ) {
        // The menu opens from expanded, which a click on the surrounding box sets to true. A
        // dismiss or a choice sets it back to false.
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
            modifier = Modifier
                .height(200.sdp)
                .width(270.sdp),
        ) {
            // The value "ALL PROVIDER" matches the case-insensitive "all provider" checks below,
            // so choosing it brings back the generic icon and, together with the other filters,
            // the default sections.
            DropdownMenuItem(
                text = { Text(text = "All Provider") },
                onClick = {
                    selectedProvider.value = "ALL PROVIDER"
                    selectedProviderIcon.value = ""
                    expanded.value = false
                    refreshList()
                },
            )
            // The remaining provider entries come from CasinoPageDropdownContent, which receives
            // the same icon and expanded states as this composable.
            with(CasinoPageDropdownContent(selectedProviderIcon, expanded)) { invoke() }
        }

        // The summary row shows the current provider's icon, its name and a down arrow, and the
        // whole row opens the menu.
        Row(
            modifier = Modifier
                .padding(8.sdp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Generic icon when every provider is selected, otherwise the provider's own icon
            val imageData: Any =
                if (selectedProvider.value.trim().equals("all provider", ignoreCase = true)) {
                    // A drawable resource id, which the image painter loads as a local resource.
                    R.drawable.ic_all
                } else {
                    // This is the string stored by a provider entry. It is empty after "All
                    // Provider" clears it.
                    selectedProviderIcon.value
                }
            // rememberImagePainter accepts either the Int resource or the String, which is why
            // imageData is typed Any.
            Image(
                painter = rememberImagePainter(imageData),
                contentDescription = "",
                modifier = Modifier.size(16.sdp),
            )
            Spacer(modifier = Modifier.size(4.sdp))
            // The name takes most of the row width. The two weights of 0.9 and 0.06 divide the
            // space left after the fixed-size spacers. maxLines of 1 with an Int.MAX_VALUE marquee
            // keeps a long name scrolling on one line.
            Text(
                text = selectedProvider.value.uppercase(Locale.getDefault()).trim(),
                modifier = Modifier
                    .weight(0.9f)
                    .align(Alignment.CenterVertically)
                    .padding(start = 4.sdp)
                    .basicMarquee(iterations = Int.MAX_VALUE),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 10.ssp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.ssp,
                lineHeight = 13.ssp,
                maxLines = 1,
            )
            Spacer(modifier = Modifier.size(6.sdp))
            // The arrow box keeps a small weighted share of the row at 18.sdp.
            Box(
                modifier = Modifier
                    .weight(0.06f)
                    .size(18.sdp)
                    .align(Alignment.CenterVertically),
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_down_arrow),
                    contentDescription = "",
                    tint = MaterialTheme.colorScheme.onBackground,
                )
            }
        }
    }

    if (selectedGame.value.equals("all game", ignoreCase = true) &&
        selectedProvider.value.equals("all provider", ignoreCase = true) &&
        selectedMainTabIndex.value == 1
    ) {
        // These two sections lead the default view, above one carousel per game type.
        TrendingGamesUi()
        MostlyPlayedGamesUi()
        // This single remembered scope runs the scroll animations for every carousel's arrow
        // handlers.
        val coroutineScope = rememberCoroutineScope()
        // Games are grouped by exact, case-sensitive equality between gameType and the type's
        // appGameName.
        for (game in homeViewModel!!.casinoGamesList.value) {
            var filteredGames: List<ExchGames> = allgameList.value.filter {
                it.gameType.equals(game.appGameName)
            }
            // Each loop pass remembers its own list state, tied to its position in the loop.
            val listState = rememberLazyListState()
            // A type with no matching games renders nothing, not even a header.
            if (filteredGames.isNotEmpty()) {
                val leftClick: () -> Job = {
                    coroutineScope.launch {
                        // The view steps back one item and never goes below 0. For example, at
                        // index 0 it stays at 0.
                        listState.animateScrollToItem((listState.firstVisibleItemIndex - 1).coerceAtLeast(0))
                    }
                }
                val rightClick: () -> Job = {
                    coroutineScope.launch {
                        // The view steps forward one item and stops at the last index. For
                        // example, with 5 games at index 4 the target stays at 4.
                        listState.animateScrollToItem(
                            (listState.firstVisibleItemIndex + 1).coerceAtMost(filteredGames.size - 1)
                        )
                    }
                }
                Column(modifier = Modifier.fillMaxWidth()) {
                    // The header gets both arrow handlers and the list state, so it can drive this
                    // row's scrolling.
                    HeaderTitle(game.appGameName ?: "", leftClick, rightClick, listState)
                    Spacer(modifier = Modifier.size(4.sdp))
                    LazyRow(
                        modifier = Modifier.fillMaxWidth(),
                        state = listState,
                    ) {
                        // Each entry shows its gameType text, or an empty string when that is
                        // null.
                        items(filteredGames) { exchGame ->
                            Text(
                                text = exchGame.gameType ?: "",
                                modifier = Modifier.padding(horizontal = 4.sdp),
                            )
                        }
                    }
                }
            }
        }
    }
}
