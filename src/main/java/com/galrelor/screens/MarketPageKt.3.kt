package com.galrelor.screens

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galrelor.data.response.MarketCategory
import com.galrelor.data.response.MatchModel
import com.galrelor.data.response.SportTournamentList
import com.galrelor.data.response.UserDetails
import com.galrelor.utils.CustomSnackBar
import ir.kaaveh.sdpcompose.sdp
import kotlinx.coroutines.CoroutineScope

/**
 * A plain var, not Compose state, so changing it alone does not recompose the list. It picks
 * between the market list and the super-over tournaments.
 */
var isSuperOver: Boolean = false

/**
 * Must be assigned before ContentSection first composes, because ContentSection writes to it and
 * an unassigned lateinit throws UninitializedPropertyAccessException.
 */
lateinit var selectedSuperOverTournamentId: MutableState<Int>

@Composable
fun BoxScope.CustomSnack() {
    // The snackbar collapses to zero height while no error is visible.
    CustomSnackBar(
        snackMessage.value,
        snackSucessType.value,
        Modifier.padding(10.sdp).fillMaxWidth().height(if (errorVisibleMarket.value) 60.sdp else 0.dp)
            .align(Alignment.BottomStart).animateContentSize(
                spring(
                    dampingRatio = 0.5f,
                    stiffness = 1500f
                )
            )
    )
}

@Composable
fun ContentSection() {
    val listState: LazyListState = rememberLazyListState()
    val scope: CoroutineScope = rememberCoroutineScope()
    val tabName: MutableState<String> = remember {
        mutableStateOf("All")
    }
    // The shared reference is repointed to this screen's remembered tab state on each composition.
    selectedTabName = tabName
    // Both !! calls throw if user details or its tournament list are null.
    val currentUser: UserDetails = mAppViewModel.userDetails!!
    val sportTournamentList: List<SportTournamentList> = currentUser.sportTournamentList!!
    // Sorted ascending by tid. A null tid sorts first, and the !! below would then throw.
    val data: List<SportTournamentList> = sportTournamentList.sortedWith(compareBy { it.tid })
    // The tournament with the lowest id is selected by default.
    if (data.size > 0) {
        // This runs on every recomposition, so any other selected id is reset to the lowest one.
        selectedSuperOverTournamentId.value = data[0].tid!!
    }
    var onClick: (MarketCategory) -> Unit = { }
    var superOverOnClick: (MatchModel) -> Unit = { }
    var superOverCategoryOnClick: (SportTournamentList) -> Unit = { }
    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.fillMaxSize().animateContentSize()
                .background(MaterialTheme.colorScheme.inverseSurface), state = listState
        ) {
            if (!isSuperOver) {
                items(items = marketViewModel.finalList, itemContent = {
                    MarketSwipliststatustyle1(modifier = Modifier.fillMaxWidth(), data = it, discription = "guru", eid = "eid", onClickEvent = onClick)
                })
            }
            else {
                // All tournaments are built in one lazy item, so they are composed together rather
                // than on scroll.
                item {
                    Column(modifier = Modifier.animateContentSize()) {
                        data.forEach { itemData ->
                            SuperOverSwipliststatustyle1(modifier = Modifier.fillMaxSize(), data = itemData, discription = "guru", onClickEvent = {
                                superOverCategoryOnClick(itemData)
                            }, onMatchClick = superOverOnClick)
                        }
                    }
                }
            }
        }
    }
}
