package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.galrelor.R
import com.galrelor.data.response.RunningBetModel
import com.galrelor.utils.DateUtils
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

// Draws one bet summary card with its title, date, rate, stake and profit.
@Composable
fun BetInnerItem(model: RunningBetModel) {
    // The card color follows appIsBack: back bets use the back color and all others use the lay
    // color.
    Card(
        modifier = Modifier.padding(4.sdp),
        shape = RoundedCornerShape(6.sdp),
        colors = CardDefaults.cardColors(
            containerColor = if (model.appIsBack)
                getBackColor().value
            else
                getLayColor().value,
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 2.sdp
        )
    ) {
        // The 2.sdp start and end padding leaves thin strips of the back or lay card color visible
        // on both sides of this surfaceBright box. That strip is what marks the bet's side.
        Box(
            modifier = Modifier
                .padding(start = 2.sdp, end = 2.sdp)
                .fillMaxWidth()
                .background(
                    color = MaterialTheme.colorScheme.surfaceBright,
                    shape = RoundedCornerShape(6.sdp)
                )
        ) {
            Row(
                modifier = Modifier
                    .padding(8.sdp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The weights 0.4, 0.2, 0.2 and 0.2 add up to 1.0. The two fixed 8.sdp spacers are
                // measured first, and only the remaining width is split by these weights.
                Column(
                    modifier = Modifier.weight(0.4f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The !! throws if the title is null, so every model reaching this card must
                    // carry a title.
                    Text(
                        text = model.appBetTitle!!,
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 10.ssp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 13.ssp,
                        maxLines = 1
                    )
                    Spacer(modifier = Modifier.size(2.sdp))
                    // dateString can be null, and the label below is then hidden instead of
                    // drawing an empty date.
                    val dateString = DateUtils.getStringFromStringDate(model.appCreatedDate,
                        getContext()!!.getString(R.string.from_pattern_liability),
                        getContext()!!.getString(R.string.ac_to_pattern))
                    AnimatedVisibility(visible = dateString != null) {
                        BetDateLabel(date = dateString)
                    }
                }
                Box(
                    modifier = Modifier
                        .weight(0.2f)
                        .height(26.sdp)
                        .fillMaxWidth()
                ) {
                    // When betCount is zero the raw rate is shown, which avoids dividing by zero.
                    // Otherwise the rate is averaged over the bets, so appRate 6.0 with betCount 3
                    // shows 2.0.
                    Text(
                        text = if (model.betCount == 0)
                            model.appRate.format(3).toString()
                        else
                            (model.appRate / model.betCount).format(3).toString(),
                        modifier = Modifier.align(Alignment.Center),
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 10.ssp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 13.ssp,
                        maxLines = 1
                    )
                }
                Spacer(modifier = Modifier.size(8.sdp))
                Box(
                    modifier = Modifier
                        .weight(0.2f)
                        .height(26.sdp)
                        .fillMaxWidth()
                ) {
                    Text(
                        text = model.appStake.format(3).toString(),
                        modifier = Modifier.align(Alignment.Center),
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 10.ssp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 13.ssp,
                        maxLines = 1
                    )
                }
                Spacer(modifier = Modifier.size(8.sdp))
                Box(
                    modifier = Modifier
                        .weight(0.2f)
                        .height(26.sdp)
                        .fillMaxWidth()
                ) {
                    Text(
                        text = model.appProfit.format(3).toString(),
                        modifier = Modifier.align(Alignment.Center),
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 10.ssp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 13.ssp,
                        maxLines = 1
                    )
                }
            }
        }
    }
}
