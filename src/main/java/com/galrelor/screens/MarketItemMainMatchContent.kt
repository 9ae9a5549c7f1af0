/*
 * Shows a runner's projected profit or loss on one row: a small right-arrow icon between 4.sdp
 * spacers, then the value as single-line, non-wrapping semibold text coloured by its sign. Sizes
 * use sdp and ssp units, which scale with the screen.
 */
package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import com.galrelor.R
import com.galrelor.data.response.RunnerModel
import com.galrelor.ui.theme.buttonCancel
import com.galrelor.ui.theme.successGreen
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

class MarketItemMainMatchContent(private val runner: RunnerModel?) {
    @Composable
    operator fun invoke(animatedVisibility: AnimatedVisibilityScope) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Spacer(Modifier.size(4.sdp))
            Icon(
                painter = painterResource(id = R.drawable.ic_long_arrow_right),
                contentDescription = "",
                modifier = Modifier.size(12.sdp),
                tint = MaterialTheme.colorScheme.onBackground
            )
            Spacer(Modifier.size(4.sdp))
            // The line height is 11.ssp against a 9.ssp font, which gives the single line extra
            // vertical room.
            val it = 11.ssp
            // Both parts are forced non-null, so a null runner or a null value holder throws here
            // even though the constructor takes a nullable runner.
            val projectedAppProfitLossVal = runner?.projectedAppProfitLossVal!!.value
            // Losses are shown in the cancel colour, profits in green
            val color = if (projectedAppProfitLossVal.startsWith("-")) buttonCancel else successGreen
            Text(
                text = projectedAppProfitLossVal,
                color = color,
                fontSize = 9.ssp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = it,
                softWrap = false,
                maxLines = 1
            )
        }
    }
}
