/*
 * Supplies the body of a lazy-list item for an in-play match's market list. invoke takes the
 * market at index and draws a bordered chip showing its bet name. On click it writes the match and
 * market fields into the activity's appViewModel, then navigates to the "market" route. Both
 * activity and the market's appBetName must be non-null, or the !! assertions throw.
 */
package com.galrelor.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galrelor.data.response.ActiveMarket
import com.galrelor.data.response.ActiveMatch
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

// Renders one market chip of an in-play match; a click opens the market screen.
internal class InplayMatchItemContent(
    private val items: List<ActiveMarket>,
    private val match: ActiveMatch
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items, otherwise the list lookup throws IndexOutOfBoundsException.
        val item = items[index]
            // The first padding acts as a margin outside the border and click area, while the last
            // padding sits inside both, so the whole padded chip responds to taps.
            Box(
                modifier = Modifier
                    .padding(2.sdp)
                    .background(Color.Transparent, RoundedCornerShape(4.sdp))
                    .border(
                        BorderStroke(0.5f.dp, MaterialTheme.colorScheme.onBackground),
                        RoundedCornerShape(4.sdp)
                    )
                    .clickable {
                        activity!!.appViewModel.setSuperOver(match.isSuperOver)
                        // Virtual is set true only when appFancyType equals 10.
                        activity!!.appViewModel.setVirtual(match.appFancyType==10)
                        activity!!.appViewModel.marketId = item.appBetID.toString()
                        activity!!.appViewModel.initSet()
                        activity!!.appViewModel.setMatchId(match.appMatchID.toString())
                        activity!!.appViewModel.tournamentName = match.appTournament
                        // Navigation runs last, after every view-model field above has been set.
                        activity!!.navController.navigate("market")
                    }
                    .padding(top = 5.sdp, bottom = 5.sdp, start = 7.sdp, end = 7.sdp),
                contentAlignment = Alignment.TopStart
            ){
                Text(
                    text = item.appBetName!!,
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 10.ssp,
                    fontWeight = FontWeight.SemiBold
                )
            }

    }
}
