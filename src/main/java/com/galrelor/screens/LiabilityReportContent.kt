/*
 * Shows an exposure report card. While loader is true it shows a spinner; otherwise it shows a
 * horizontal row of per-day cards, each with a date and an amount. A grand-total line is always
 * shown. A title badge is drawn over the card's top edge. Loader, the day list and total are state
 * holders owned by the caller, so updating them recomposes this UI; nothing here fetches data or
 * computes the total.
 */
package com.galrelor.screens

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.galrelor.R
import com.galrelor.data.response.LiabilityReportModel
import com.galrelor.utils.CommonFunctions

import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * total is displayed as given and is never summed from getLiabilityReport here, so the two can
 * disagree if the caller fills them separately.
 */
@ExperimentalMaterial3Api
@ExperimentalFoundationApi
@Composable
fun HomeActivity2.LiabilityReportUI(
    loader: MutableState<Boolean>,
    getLiabilityReport: SnapshotStateList<LiabilityReportModel>,
    total: MutableState<Double>
) {

    // The badge Box is declared after the Card inside this Box, so it is drawn on top of the card.
    // Its own align(TopCenter) overrides the TopStart default.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {

        Card(

            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = 14.sdp,
                    start = 12.sdp,
                    end = 12.sdp,
                    bottom = 12.sdp
                ),
            shape = RoundedCornerShape(12.sdp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.background),
        ) {
            // The 50.sdp top padding clears the badge. The card starts 14.sdp down and the badge
            // is 50.sdp tall, so the badge ends 36.sdp into the card and content starts 64.sdp
            // from the top, leaving a 14.sdp gap.
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .padding(top = 50.sdp, bottom = 20.sdp)
                    .fillMaxWidth()
            ) {

                // Only the day row is swapped for the spinner; the grand-total row further down
                // sits outside this if/else, so it shows total.value even while loading.
                if (loader.value) {
                    androidx.compose.material.CircularProgressIndicator(
                        modifier = Modifier.padding(top = 8.sdp),
                        color = colorResource(id = R.color.appcolor)
                    )
                } else {

                    // Compose the row using the report data
                    LazyRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.sdp),
                    ) {
                        // Items are addressed by index, and each index reads
                        // getLiabilityReport[day]. An empty list composes no day cards, but the
                        // total line still appears.
                        items(getLiabilityReport.size) { day ->

                            Card(
                                modifier = Modifier
                                    .wrapContentWidth()
                                    .padding(start = 5.sdp),
                                shape = RoundedCornerShape(6.sdp),
                                elevation = CardDefaults.cardElevation(defaultElevation = 1.sdp),
                                colors = CardDefaults.cardColors(
                                    containerColor = Color.White
                                )
                            ) {
                                Column(
                                    modifier = Modifier.padding(vertical = 10.sdp)
                                ) {

                                    // Date
                                    Text(
                                        text = CommonFunctions.formatStringDate(getLiabilityReport[day].appDate),
                                        fontSize = 14.ssp,
                                        color = Color.Black,
                                        textAlign = TextAlign.Center,
                                        fontWeight = FontWeight.Bold,

                                        modifier = Modifier
                                            .padding(horizontal = 10.sdp)
                                            .wrapContentWidth()
                                    )

                                    // The amount below uses String.format("%.2f") with the default
                                    // locale, so 1234.5 shows as "1234.50 $", and the decimal
                                    // separator can be a comma in some locales.
                                    Spacer(modifier = Modifier.height(8.sdp))

                                    // Amount
                                    Text(
                                        text = "${String.format("%.2f", getLiabilityReport[day].appLiability)} $",
                                        fontSize = 14.ssp,
                                        color = Color.Black,
                                        textAlign = TextAlign.Center,
                                        fontWeight = FontWeight.Bold,
                                        modifier = Modifier
                                            .padding(horizontal = 10.sdp)
                                            .wrapContentWidth()
                                    )


                                }
                            }
                        }
                    }

                    // This spacer exists only in the loaded branch, so while loading the total
                    // sits directly under the spinner.
                    Spacer(modifier = Modifier.height(20.sdp))


                }


                // The total row is always composed, whatever the loader state is.
                Row() {

                    Text(
                        text = "Grand Total:\t ",
                        fontSize = 14.ssp,
                        color = Color.Black,
                        fontWeight = FontWeight.Bold
                    )

                    // total.value is formatted the same way, so 250.0 shows as "250.00 $".
                    Text(
                        text = "${String.format("%.2f", total.value)} $",
                        fontSize = 14.ssp,
                        color = Color.Black,
                        fontWeight = FontWeight.Bold
                    )
                }

                Spacer(modifier = Modifier.height(20.sdp))
            }

        }

        // Title badge drawn over the top edge of the card
        Box(
            modifier = Modifier
                .paint(
                    painterResource(id = R.drawable.bg_dailog_header),
                    contentScale = ContentScale.Crop
                )
                .align(Alignment.TopCenter)
                .width(150.sdp)
                .height(50.sdp)

        ) {

            // The marquee only scrolls when the title is wider than the 150.sdp badge. maxLines =
            // 1 keeps it on one line so it scrolls instead of wrapping, and Int.MAX_VALUE
            // iterations keep it repeating.
            Text(
                text = "Exposure Report",
                modifier = Modifier
                    .basicMarquee(iterations = Int.MAX_VALUE)
                    .padding(bottom = 4.sdp)
                    .align(Alignment.Center),
                color = Color.Black,
                fontSize = 12.ssp,
                fontWeight = FontWeight.Bold,
                maxLines = 1
            )
        }

    }
}
