package com.galrelor.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galrelor.data.response.SportTournamentList
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

// Draws one selectable tournament chip showing the tournament name.
@Composable
fun ItemSuperOverCategory(
    item: SportTournamentList,
    onClick: (SportTournamentList) -> Unit,
    selected: Boolean
) {
    Box(contentAlignment = Alignment.TopStart) {
        // Modifier order sets the layout: the first padding lands outside the background, border
        // and click area, so it acts as a margin. The last padding sits inside them, so it stays
        // part of the tap target. When selected, the border turns transparent and only the primary
        // fill marks the chip.
        Box(
            modifier =
                Modifier
                    .padding(start = 6.sdp, end = 6.sdp, top = 10.sdp, bottom = 6.sdp)
                    .background(
                        color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.background,
                        shape = RoundedCornerShape(8.sdp)
                    )
                    .border(
                        border =
                            BorderStroke(
                                1.dp,
                                if (selected) Color.Transparent else MaterialTheme.colorScheme.onBackground
                            ),
                        shape = RoundedCornerShape(8.sdp)
                    )
                    .clickable { onClick(item) }
                    .padding(horizontal = 10.sdp, vertical = 8.sdp)
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // tn must be non-null here; a null value throws NullPointerException during
                // composition.
                Text(
                    text = item.tn!!,
                    fontSize = 10.ssp,
                    lineHeight = 13.ssp,
                    fontWeight = FontWeight.SemiBold,
                    color = if (selected) Color.Black else MaterialTheme.colorScheme.onBackground
                )
            }
        }
    }
}
