package com.galrelor.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.galrelor.data.response.RunningBetModel
import com.galrelor.utils.CustomTextTab
import ir.kaaveh.sdpcompose.sdp

// This part of the MarketPage top-level declarations holds the match and unmatch bet tab row.
// Members used here but declared in other parts of the same file:
//   val marketViewModel: MarketViewModel
//   val selectedBetIndex: MutableState<Int>
//   fun retsoreBets(matchedBetModelList: List<MatchedBetModel>, betList: List<RunningBetModel>)
var restoreMatchedBetList = listOf<RunningBetModel>()
var restoreUnMatchedBetList = listOf<RunningBetModel>()
var isAverageOdd = mutableStateOf(false)

@Composable
fun ColumnScope.InitMatchUnMatchTab(headerTitle: MutableState<String>) {
    // Keyed on headerTitle, so the same click lambda survives recompositions and is rebuilt only
    // when a different state object is passed in.
    val onItemClick = remember(headerTitle) {
        { idx: Int ->
            selectedBetIndex.value = idx
            // Only index 0 shows matched bets; any other index takes the unmatched branch.
            if (idx == 0) {
                headerTitle.value = "MATCHED BET"  // selectedBetIndex = 0
                // betList is cleared and refilled in place rather than reassigned, so holders of
                // that list see the new group.
                marketViewModel.betList.clear()
                marketViewModel.betList.addAll(marketViewModel.matchedBetGroup)
                retsoreBets(marketViewModel.betList, restoreMatchedBetList)
                // Average-odds mode is switched off on every tab change.
                isAverageOdd.value = false
            } else { // selectedBetIndex = 1
                headerTitle.value = "UNMATCHED BET"
                marketViewModel.betList.clear()
                marketViewModel.betList.addAll(marketViewModel.unMatchedBet)
                retsoreBets(marketViewModel.betList, restoreUnMatchedBetList)
                isAverageOdd.value = false
            }
        }
    }

    // The weight modifier needs ColumnScope, which is why this is a ColumnScope extension.
    CustomTextTab(
        selectedIndex = selectedBetIndex.value,
        tabModifier = Modifier
            .padding(
                start = 16.sdp, top = 4.sdp, end = 16.sdp,
                bottom = 8.sdp,
            )
            .background(
                Color.Black,
                RoundedCornerShape(8.sdp)
            )
            .padding(6.sdp)
            .weight(0.125f),
        tabs = listOf("MATCHED BET", "UNMATCHED BET"),
        onItemClick = onItemClick
    )
}
