package com.galrelor.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galrelor.data.response.MatchedBetHeaderModel
import com.galrelor.data.response.RunningBetModel
import com.galrelor.ui.theme.greyDark
import com.galrelor.utils.DateUtils
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * Worked examples: 5 gives "0.05" and 42 gives "0.42"; one-digit values get a leading zero after
 * the point.
 */
fun getMinFormatDigitsToDots(num: Int): String {
    return if (num < 10) "0.0${num}" else "0.${num}"
}

@Composable
fun BetInnerItem(model: RunningBetModel) {
    // The first padding sits outside the border and the vertical padding sits inside it. Swapping
    // their order changes whether the border hugs the text.
    Row(
        modifier = Modifier
            .padding(start = 1.sdp, end = 2.sdp)
            .border(0.8.dp, Color(0xFF393939))
            .padding(vertical = 3.sdp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weights 0.4, 0.2, 0.2 and 0.2 add up to 1 and match the header row in BetItems, so
        // the item cells sit under the Odds, Stack and P/L titles. Changing one row's weights
        // means changing the other's too.
        Column(modifier = Modifier.weight(0.4f).padding(horizontal = 6.sdp, vertical = 2.sdp)) {
            // For cricket only the text before the first "/" is shown ("A/B" becomes "A"); a
            // selection with no "/" is shown whole.
            Text(
                text = if (model.betInfo()!!.sportType == SportTypes.Cricket.name) model.selection()!!
                    .substringBefore("/") else model.selection()!!,
                modifier = Modifier.fillMaxWidth().basicMarquee(),
                fontSize = 11.ssp,
                lineHeight = 13.ssp,
                maxLines = 1,
                color = MaterialTheme.colorScheme.onBackground,
                softWrap = false,
                fontWeight = FontWeight.Medium
            )
            // Requires betInfo() to be non-null, just as the selection text above does; both are
            // asserted with !!.
            Text(
                text = "${model.betInfo()!!.gameName} | ${model.betInfo()!!.marketName}",
                modifier = Modifier.fillMaxWidth().basicMarquee(),
                fontSize = 8.ssp,
                lineHeight = 10.ssp,
                maxLines = 1,
                color = MaterialTheme.colorScheme.onBackground,
                softWrap = false,
                fontWeight = FontWeight.Medium
            )
        }
        Text(
            text = "${model.connectionBet()?.odds}",
            modifier = Modifier.weight(0.2f),
            fontSize = 10.ssp,
            lineHeight = 13.ssp,
            maxLines = 1,
            color = greyDark,
            textAlign = TextAlign.Center,
            softWrap = false,
            fontWeight = FontWeight.Medium
        )
        Text(
            text = "${model.connectionBet()?.stake}",
            modifier = Modifier.weight(0.2f),
            fontSize = 10.ssp,
            lineHeight = 13.ssp,
            maxLines = 1,
            color = greyDark,
            textAlign = TextAlign.Center,
            softWrap = false,
            fontWeight = FontWeight.Medium
        )
        Text(
            text = "${model.connectionBet()?.profitLoss}",
            modifier = Modifier.weight(0.2f),
            fontSize = 10.ssp,
            lineHeight = 13.ssp,
            maxLines = 1,
            fontWeight = FontWeight.Medium,
            color = greyDark,
            textAlign = TextAlign.Center,
            softWrap = false
        )
    }
}

@Composable
fun BetItems(model: MatchedBetHeaderModel) {
    // The header takes its teams from the first bet in the list's own order, not the newest after
    // sorting, so the list must be non-empty here.
    val bet2 = if (model.bets!!.value.size > 0) model.bets!!.value[0] else null
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(top = 8.sdp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.size(8.sdp))
            val bet = bet2!!
            // With iterations set to Int.MAX_VALUE, the marquee keeps scrolling for as long as a
            // team name is wider than the space it is given.
            Text(
                text = bet.team1Name(),
                modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                fontSize = 11.ssp,
                lineHeight = 13.ssp,
                maxLines = 1,
                softWrap = false,
                fontWeight = FontWeight.SemiBold,
                color = MaterialTheme.colorScheme.onBackground
            )
            Spacer(modifier = Modifier.size(6.sdp))
            Text(
                text = "VS",
                modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                fontSize = 11.ssp,
                lineHeight = 13.ssp,
                maxLines = 1,
                color = Color(0xFFE13F2C),
                softWrap = false,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.size(6.sdp))
            Text(
                text = bet.team2Name(),
                modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                fontSize = 11.ssp,
                lineHeight = 13.ssp,
                maxLines = 1,
                color = MaterialTheme.colorScheme.onBackground,
                softWrap = false,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(modifier = Modifier.size(8.sdp))
        }
        Spacer(modifier = Modifier.size(8.sdp))
        Row(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.surfaceDim)
                .padding(6.sdp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Requires GetMarketName() to return a non-null value.
            Text(
                text = model.GetMarketName()!!,
                modifier = Modifier.weight(0.4f),
                fontSize = 10.ssp,
                lineHeight = 13.ssp,
                maxLines = 1,
                color = greyDark,
                softWrap = false,
                fontWeight = FontWeight.SemiBold
            )
            Text(
                text = "Odds",
                modifier = Modifier.weight(0.2f),
                fontSize = 10.ssp,
                lineHeight = 13.ssp,
                maxLines = 1,
                color = greyDark,
                textAlign = TextAlign.Center,
                softWrap = false,
                fontWeight = FontWeight.SemiBold
            )
            // This column title text is shown to users as it stands. The cell beneath it shows
            // connectionBet()'s stake.
            Text(
                text = "Stack",
                modifier = Modifier.weight(0.2f),
                fontSize = 10.ssp,
                lineHeight = 13.ssp,
                maxLines = 1,
                color = greyDark,
                textAlign = TextAlign.Center,
                softWrap = false,
                fontWeight = FontWeight.SemiBold
            )
            Text(
                text = "P/L",
                modifier = Modifier.weight(0.2f),
                fontSize = 10.ssp,
                lineHeight = 13.ssp,
                maxLines = 1,
                color = greyDark,
                textAlign = TextAlign.Center,
                softWrap = false,
                fontWeight = FontWeight.SemiBold
            )
        }
        // Newest bets first
        model.bets.value.sortedByDescending {
            // sortedByDescending is stable, so bets whose parsed dates are equal keep their
            // incoming order.
            DateUtils.convertStringToOnlyDateTime(
                it.appCreatedDate ?: ""
            )
        }.forEach {
            BetInnerItem(it)
        }
    }
}
