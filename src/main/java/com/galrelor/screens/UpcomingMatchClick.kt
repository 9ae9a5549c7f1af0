/*
 * Opens the market route for an upcoming match after copying its flags, market id, match id and
 * tournament into the app view model, in the order shown.
 */
package com.galrelor.screens

import com.galrelor.data.response.ActiveMarket
import com.galrelor.data.response.ActiveMatch

class UpcomingMatchClick(private val match: ActiveMatch, private val market: ActiveMarket):()->Unit {
    override fun invoke() {
        activity!!.appViewModel.setSuperOver(match.isSuperOver)
        // Virtual is true only when appFancyType equals 10.
        activity!!.appViewModel.setVirtual(match.appFancyType==10)
        activity!!.appViewModel.marketId=market.appBetID.toString()
        activity!!.appViewModel.initSet()
        activity!!.appViewModel.setMatchId(match.appMatchID.toString())
        activity!!.appViewModel.tournamentName=match.appTournament
        activity!!.navController.navigate("market")
    }
}
