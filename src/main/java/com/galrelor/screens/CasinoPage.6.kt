package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.galrelor.ExchGames
import ir.kaaveh.sdpcompose.sdp
import kotlinx.coroutines.launch

@Composable
fun <T> AnimationBox(
    item: T,
    enter: EnterTransition = expandVertically() + fadeIn(),
    exit: ExitTransition = fadeOut() + shrinkVertically(),
    content: @Composable (item: T) -> Unit
) {
    // Starts hidden and immediately targets visible so the enter transition plays once
    val visibleState =
        remember { MutableTransitionState(initialState = false).apply { targetState = true } }
    AnimatedVisibility(
        visibleState = visibleState,
        enter = enter,
        exit = exit
    ) {
        content(item)
    }

}


fun addFavData(exchgame: ExchGames) {
    // Throws if homeViewModel has not been set. Only the first game with a matching id is marked;
    // with no match nothing changes.
    homeViewModel!!.let {
        for (i in it.allgameList) {
            if (i.angularCasinoGameId == exchgame.angularCasinoGameId) {
                i.isFav().value = true
                break
            }
        }
    }
}

/**
 * Mirrors addFavData, clearing the flag on the first matching game only.
 */
fun removeFavData(exchgame: ExchGames) {
    homeViewModel!!.let {
        for (i in it.allgameList) {
            if (i.angularCasinoGameId == exchgame.angularCasinoGameId) {
                i.isFav().value = false
                break
            }
        }
    }
}

@Composable
fun TrendingGamesUi() {
    // An empty list hides the whole section, header included.
    if (trendingGameList.size > 0) {


        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // One list state is shared by the header arrows and the row, so the arrows scroll this
            // row.
            val lazyListState: LazyListState = rememberLazyListState()
            val coroutineScope = rememberCoroutineScope()

            HeaderTitle(
                title = "Trending Games",
                onLeftClick = {
                    coroutineScope.launch {
                        lazyListState.scrollTrendingLeft()
                    }

                },
                onRightClick = {
                    coroutineScope.launch {
                        lazyListState.scrollTrendingRight()
                    }

                },
                lazyListState = lazyListState
            )

            Spacer(Modifier.size(4.sdp))

            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                state = lazyListState
            ) {
                // Keys by game id so each card's remembered animation state follows its game when
                // the list changes; the index is used only when the id is null.
                itemsIndexed(
                    items = trendingGameList,
                    key = { index, item ->
                        item.angularCasinoGameId ?: index
                    }
                ) { index, item ->
                    AnimationBox(item = item) {
                        // Expects every trending game to have at least one popular category, since
                        // an empty list throws here.
                        ExchGamesCard(it, item.popularCats[0].id) { data ->
                            appClicked(
                                AppConstantData.Screen.SHOW_CASINOPRODUCT, mapOf(
                                    IntentConstantData.AngularId to data.angularCasinoGameId,
                                    IntentConstantData.IsLoadInFrame to true,
                                    IntentConstantData.CategoryId to data.popularCats[0].id,
                                    IntentConstantData.IsTrending to true
                                )
                            )
                        }
                    }
                }
            }

        }
    }
}
