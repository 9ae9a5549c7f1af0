package com.galrelor.data.response

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * The client's bets on one match, grouped by market; averageChecked is set once the "Match Odds"
 * bets are shown merged.
 */
class MatchedBetModel(
    var marketList: List<MatchedBetHeaderModel>? = null
) {
    var averageChecked: MutableState<Boolean> = mutableStateOf(false)
}
