/*
 * Lays out one liability report entry inside a caller's column: a row with the title and the
 * amount, then the date converted between two patterns read from string resources, then a gap. The
 * model and activity are captured at construction, and the activity is used only for its context
 * to read those patterns. invoke takes the ColumnScope as a plain parameter, which the body never
 * reads.
 */
package com.galrelor.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.galrelor.R
import com.galrelor.data.response.LiabilityReportModel
import com.galrelor.utils.DateUtils

import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

// Card content for one liability entry: title and amount in a row, then the formatted date.
class ItemLiabilityContent(model: LiabilityReportModel,
                           activity: HomeActivity2
) {
    private val model = model
    private val activity = activity
    @Composable
    operator fun invoke(p1: ColumnScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 8.sdp,
                    top = 8.sdp,
                    end = 8.sdp,
                    bottom = 4.sdp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // A null title falls back to "N/A". The 0.8 and 0.2 weights split the width left after
            // the fixed 4.sdp spacer, so the title gets four times the amount's share.
            Text(
                model.title ?: "N/A",
                modifier = Modifier.weight(0.8f),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 10.ssp,
                fontWeight = FontWeight.Normal,
                lineHeight = 13.ssp
            )
            Spacer(modifier = Modifier.size(4.sdp))
            // The amount is rendered through a string template, right-aligned at the row's end,
            // and bold and slightly larger than the title.
            Text(
                "${model.appLiability}",
                modifier = Modifier.weight(0.2f),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 11.ssp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.End,
                lineHeight = 13.ssp
            )
        }
        // appDate is reparsed from from_pattern_liability into to_pattern_liability. Both the
        // context and the converted string are forced non-null with !!, so a null context or a
        // null conversion result throws during composition.
        Text(
            DateUtils.getStringFromStringDate(
                model.appDate,
                activity.context!!.getString(R.string.from_pattern_liability),
                activity.context!!.getString(R.string.to_pattern_liability)
            )!!,
            modifier = Modifier.padding(
                start = 8.sdp,
                end = 8.sdp,
            ),
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 10.ssp,
            fontWeight = FontWeight.Normal,
            lineHeight = 13.ssp
        )
        // Trailing gap keeps consecutive entries apart when several are stacked.
        Spacer(modifier = Modifier.size(8.sdp))
    }
}
