/*
 * Renders a super over section inside a lazy list item: tournament chips, a video area, match tabs
 * and the markets of the chosen match. The selected tournament id filters
 * marketViewModel.finalList into the match list, and an effect keyed on that id then picks the
 * selected tab and match id relative to livePos. The selected match id decides which markets are
 * drawn. A spinner fades in while the filtered list is empty.
 */
package com.galrelor.screens

import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galrelor.data.response.MatchModel
import com.galrelor.data.response.SportTournamentList

class SuperOverItemContent(
    private val superOverCategoryOnClick: (SportTournamentList) -> Unit,
    private val tournamentList: List<SportTournamentList>,
    private val superOverOnClick: (MatchModel) -> Unit
) {

    /**
     * The invoke operator lets a caller use an instance like a composable item lambda; the
     * LazyItemScope is used only to draw ItemMarket.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        LaunchedEffect(key1 = marketViewModel.finalList, block = {

        })

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // Chips come from the user details list sorted by tid, not from tournamentList, and
            // both !! throw if the details or the list are null. A chip counts as selected when
            // its tid equals the selected tournament id.
            mAppViewModel.userDetails!!.sportTournamentList!!.sortedBy { it.tid }.forEach {
                ItemSuperOverCategory(it,
                    superOverCategoryOnClick,
                    selectedSuperOverTournamentId.value == it.tid
                )
            }

        }
        val superOverMatchList = marketViewModel.finalList.filter {
            it.tid == selectedSuperOverTournamentId.value
        }


        val scrollState = rememberScrollState()
        // The video area appears only when the tournament has matches; the live tab flag chooses
        // the player for selectedMatch over the placeholder.
        if (superOverMatchList.isNotEmpty()) {
            if (isLiveTabClicked.value)
                SuperOverVideo(selectedMatch)
            else
                SuperOverVideoPlaceHolder()
        }
        // Tab Name
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(scrollState),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Runs on first composition and again each time the selected tournament id changes;
            // the block uses the match list captured from the composition that launched it.
            LaunchedEffect(key1 = selectedSuperOverTournamentId.value, block = {
                Log.d("tab Changed : ", superOverMatchList.size.toString())
                isSuperOverTabClicked = true
                if (superOverMatchList.size > livePos.value + 1) {
                    selectedTabName.value =
                        superOverMatchList[livePos.value + 1].appMatch!!
                    selectedSuperOverMatchId.value =
                        superOverMatchList[livePos.value + 1].appMatchID

                } else if (superOverMatchList.size > livePos.value) {
                    selectedTabName.value = superOverMatchList[livePos.value].appMatch!!
                    selectedSuperOverMatchId.value =
                        superOverMatchList[livePos.value].appMatchID
                } else {
                    // When there is no match at or after livePos, the selection is cleared, which
                    // also hides the markets below because that block needs a non-zero id.
                    selectedTabName.value = ""
                    selectedSuperOverMatchId.value = 0
                    if (tournamentList.size > 1)
                        // Switching to the second tournament changes the effect key, so the effect
                        // restarts and retries the selection against that tournament's matches.
                        selectedSuperOverTournamentId.value = tournamentList[1].tid!!
                }

            })
            superOverMatchList
                .forEachIndexed { index, model ->
                    if (model.isSuperOverMatchShow.value)
                        ItemSuperOver(
                            model,
                            superOverOnClick,
                            selectedTabName.value == model.appMatch,
                            index,
                            livePos.value
                        )
                }

        }
        // Markets
        if (selectedSuperOverMatchId.value != 0) {
            val index =
                superOverMatchList.indexOfFirst { model -> model.appMatchID == selectedSuperOverMatchId.value }
            if (index >= 0) {
                // Only markets tied to both the selected match and the selected tournament are
                // drawn, each as an item in the lazy scope.
                superOverMatchList[index].marketList
                    .filter{market ->
                        market.mmId == selectedSuperOverMatchId.value &&
                        market.tid == selectedSuperOverTournamentId.value
                    }
                    .forEach { market ->
                        scope.ItemMarket(market)
                    }
            }
        }
        val showPreLoader: Boolean = superOverMatchList.size == 0
        AnimatedVisibility(
            modifier = Modifier.fillMaxSize(),
            visible = showPreLoader,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // Shown while no super over match is available for the selected tournament
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(30.dp),
                    color = MaterialTheme.colorScheme.primary
                )
            }
        }
    }

}
