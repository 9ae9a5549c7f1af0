package com.galrelor.data.response

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * The client's bets on one market, under its name (also read as GetMarketName()).
 */
class MatchedBetHeaderModel(
    var marketName: String? = null,
    bets: List<RunningBetModel> = ArrayList()
) {
    var bets: MutableState<List<RunningBetModel>> = mutableStateOf(bets)

    fun GetMarketName(): String? = marketName
}
