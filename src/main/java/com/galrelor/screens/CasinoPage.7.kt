package com.galrelor.screens

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.imageLoader
import com.galrelor.ExchGames
import ir.kaaveh.sdpcompose.sdp
import kotlinx.coroutines.launch

@Composable
fun MostlyPlayedGamesUi() {
    val playedGamesList: MutableList<ExchGames> = ArrayList()
    // Reads the shared popularGameList once per composition into a local of the same name, so the
    // cap and the copy loop below see one list.
    val popularGameList = popularGameList
    // Show at most the first nine popular games
    var maxCount = 9
    // Clamps the cap to the list size: 5 games give maxCount 5, 12 games give 9.
    if (popularGameList.size < 9) {
        maxCount = popularGameList.size
    }
    var index = 1
    // The whole list is walked, but index starts at 1 and only advances on an add, so exactly the
    // first maxCount games are taken.
    for (games in popularGameList) {
        if (index <= maxCount) {
            // Adds a copy, not the instance held in popularGameList.
            playedGamesList.add(games.copy())
            index++
        }
    }
    // With no games, neither the header nor the row is shown.
    if (playedGamesList.size > 0) {
        // These are remembered only while this branch is composed; if the list empties and
        // refills, the scroll position starts again at zero.
        val lazyListState = rememberLazyListState()
        val coroutineScope = rememberCoroutineScope()
        // Scrolls 800 px toward the start over 300 ms. Each click launches its own coroutine, and
        // a new scroll on the same LazyListState cancels one still running.
        val leftClick = {
            coroutineScope.launch {
                lazyListState.animateScrollBy(
                    -800F,
                    animationSpec = tween(
                        durationMillis = 300,
                        delayMillis = 0,
                        easing = LinearOutSlowInEasing
                    )
                )
            }
        }
        val rightClick = {
            coroutineScope.launch {
                lazyListState.animateScrollBy(
                    800F,
                    animationSpec = tween(
                        durationMillis = 300,
                        delayMillis = 0,
                        easing = LinearOutSlowInEasing
                    )
                )
            }
        }
        Column(modifier = Modifier.fillMaxWidth()) {
            HeaderTitle("Mostly Played Games", leftClick, rightClick, lazyListState)
            LazyRow(modifier = Modifier.fillMaxWidth(), state = lazyListState) {
                items(playedGamesList) { games ->
                }
            }
        }
    }
}

@Composable
fun TopProvidersUi(isFromHome: Boolean) {
    val topProviderList: MutableList<String> = ArrayList()
    topProviderList.add("https://cdn.casino-assets.example/content/casinoimg/provider/supernowa.webp")
    topProviderList.add("https://cdn.casino-assets.example/content/casinoimg/provider/powergames.webp")
    topProviderList.add("https://cdn.casino-assets.example/content/casinoimg/provider/ezugi.webp")
    topProviderList.add("https://cdn.casino-assets.example/content/casinoimg/provider/rtg-slot.webp?v=8")
    topProviderList.add("https://cdn.casino-assets.example/content/casinoimg/provider/evolution.webp")
    topProviderList.add("https://cdn.casino-assets.example/content/casinoimg/provider/qtech.webp")
    topProviderList.add("https://cdn.casino-assets.example/content/casinoimg/provider/evoplay.webp")
    topProviderList.add("https://cdn.casino-assets.example/content/casinoimg/provider/spribe.webp")
    if (topProviderList.size > 0) {
        Column(modifier = Modifier.fillMaxWidth()) {
            if (!isFromHome) {
                Spacer(modifier = Modifier.size(8.sdp))
            } else {
                Spacer(modifier = Modifier.size(8.sdp))
            }
            LazyRow(
                modifier = Modifier.padding(horizontal = 4.sdp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Logos appear left to right in the order they were added above.
                items(topProviderList) { providerUrl ->
                    Card(
                        shape = RoundedCornerShape(12.sdp),
                        elevation = CardDefaults.cardElevation(2.dp),
                        modifier = Modifier
                            .height(44.sdp)
                            .wrapContentWidth()
                            .padding(4.sdp),
                    ) {
                        Box(modifier = Modifier.wrapContentSize(), contentAlignment = Alignment.Center) {
                            AsyncImage(
                                model = providerUrl,
                                contentDescription = "",
                                imageLoader = LocalContext.current.imageLoader,
                                contentScale = ContentScale.Fit,
                                modifier = Modifier
                                    .width(100.sdp)
                                    .padding(10.sdp)
                                    .height(40.sdp)
                            )
                        }

                    }
                }
            }
        }
    }
}
