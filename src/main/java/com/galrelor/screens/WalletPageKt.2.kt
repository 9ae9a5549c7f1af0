package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galrelor.R
import com.galrelor.data.model.WagerListData
import com.galrelor.ui.theme.transparentWhite
import com.galrelor.utils.Utility
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue

/*
 * Draws one active wager card with its status, amounts and details.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ItemActiveWager(data: WagerListData) {

    // Kept per card across recompositions; toggling it switches the card between 95 and 190 sdp
    // and shows or hides the details section.
    val showDetailsOfWager = remember {
        mutableStateOf(false)
    }

    var timeLeft = ""
    var statusRemark = ""
    var remainingAmount = 0.0

    // The countdown is built only for wagers that are neither redeemed (rdm) nor expired (isexp).
    // Otherwise timeLeft stays empty and its Text is not emitted.
    if(data.rdm.not() && data.isexp.not()){

        // achamt and wagamt must be non-null here, because !! throws otherwise. The countdown
        // appears only while the achieved amount is below the target and a due date exists.
        if(data.achamt!! < data.wagamt!! && data.duedt != null){
            val calender = Calendar.getInstance()
            val endDate = calender.time

            // duedt must parse; a null result from convertStringToDate throws at the !!.
            val startDate = Utility.convertStringToDate(data.duedt!!)!!.time

            // Due time minus the current time, so the value is positive while the due date is
            // still ahead. Despite the names, startDate holds the due time and endDate holds the
            // current time.
            val diffMills = (startDate - endDate.time)

            val differenceSeconds = TimeUnit.MILLISECONDS.toSeconds(diffMills) % 60
            // Each unit is taken modulo the next larger unit, so only the remainder within that
            // unit appears in the text.
            val differenceMinutes = TimeUnit.MILLISECONDS.toMinutes(diffMills) % 60
            val differenceHours = TimeUnit.MILLISECONDS.toHours(diffMills) % 24
            val differenceDays = TimeUnit.MILLISECONDS.toDays(diffMills)

            // For example, 93 784 000 ms gives 1 day, 2 hr and 3 min. Days are not wrapped, so a
            // due date 40 days away shows 40.
            timeLeft = "$differenceDays Days : $differenceHours hr : $differenceMinutes min"
        }

    }

    // Only st 1, 3 and 4 get a label. Every other value, including 0, leaves statusRemark empty,
    // which hides the status button below.
    statusRemark = when (data.st) {
        1 -> {
            "Requested"
        }

        3 -> {
            "Declined"
        }

        4 -> {
            "Failed"
        }

        else -> {
            ""
        }
    }


    // The card height is fixed, not measured from the content. The Image below must use the same
    // two heights so the background covers the whole card.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.sdp, bottom = 8.sdp)
            .height(
                if (showDetailsOfWager.value) {
                    190.sdp
                } else {
                    95.sdp
                }
            )
            .background(color = Color.Transparent, shape = RoundedCornerShape(10.sdp))
    ) {
        // Cropped to the card height and clipped to the same 10 sdp corner radius as the card.
        Image(
            painter = painterResource(id = R.drawable.bg_wagger_img),
            contentDescription = "",
            modifier = Modifier
                .height(
                    if (showDetailsOfWager.value) {
                        190.sdp
                    } else {
                        95.sdp
                    }
                )
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.sdp)),
            contentScale = ContentScale.Crop
        )

        // This Column animates its own size as the details appear. The outer Box height changes at
        // once when the flag flips.
        Column(
            modifier = Modifier
                .padding(6.sdp)
                .fillMaxWidth()
                .animateContentSize()
                .background(
                    color = Color.Transparent,
                    shape = RoundedCornerShape(8.sdp)
                ),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            if (timeLeft.isNotEmpty()) {
                Text(
                    text = timeLeft,
                    color = Color.White, fontSize = 11.ssp, fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.padding(horizontal = 8.sdp)
                )
            }
            Text(
                text = data.wn!!,
                color = Color.White, fontSize = 14.ssp, fontWeight = FontWeight.Bold,
                lineHeight = 15.ssp,
                modifier = Modifier.padding(horizontal = 8.sdp, vertical = 2.sdp)
            )

                // Both children take weight 1f, so the details button and the status/Redeem slot
                // split the width equally.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.sdp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Button(
                        onClick = {
                            showDetailsOfWager.value = !showDetailsOfWager.value
                        }, modifier = Modifier
                            .height(28.sdp)
                            .weight(1f), shape = RoundedCornerShape(4.sdp),
                        contentPadding = PaddingValues(
                            start = 4.sdp, top = 2.sdp,
                            end = 4.sdp, bottom = 2.sdp
                        ),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.White
                        )
                    ) {
                        Text(
                            text = if (showDetailsOfWager.value) {
                                "Hide Details"
                            } else {
                                "Check Details"
                            },
                            color = Color.Black,
                            fontSize = 10.ssp,
                            fontWeight = FontWeight.Bold, textAlign = TextAlign.Center,
                            lineHeight = 11.ssp,
                            maxLines = 1,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }

                    // This half of the row holds at most one button. The status button needs st 1,
                    // 3 or 4, and Redeem needs st 0, so the two never appear together. The Box
                    // keeps its weight even when empty, so Check Details always takes half the
                    // row.
                    Box(modifier = Modifier.weight(1f)) {
                        if (statusRemark.isNotEmpty()) {
                            Button(
                                onClick = {

                                }, modifier = Modifier
                                    .height(28.sdp)
                                    .fillMaxWidth(),
                                shape = RoundedCornerShape(4.sdp),
                                contentPadding = PaddingValues(
                                    start = 4.sdp, top = 2.sdp,
                                    end = 4.sdp, bottom = 2.sdp
                                ),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = Color(0xFF565656)
                                )
                            ) {
                                Text(
                                    text = statusRemark,
                                    color = Color.White,
                                    fontSize = 11.ssp,
                                    fontWeight = FontWeight.SemiBold,
                                    lineHeight = 12.ssp,
                                    modifier = Modifier.padding(start = 8.sdp)
                                )
                            }
                        }
                        // Redeem is offered once the achieved amount meets the target. For
                        // example, achamt 500 with wagamt 500 qualifies.
                        if (data.achamt!! >= data.wagamt!!) {

                            // Only st 0 gets the Redeem button. A wager that has a status label is
                            // never offered Redeem.
                            if(data.st==0){
                                Button(
                                    onClick = {
                                        // ignore repeated taps until the redeem call re-enables clicks
                                        if (activity!!.isClick.value) {
                                            activity!!.isClick.value = false
                                            callRedeemWager(data.wid!!)
                                        }
                                    }, modifier = Modifier
                                        .height(28.sdp)
                                        .fillMaxWidth(), shape = RoundedCornerShape(4.sdp),
                                    contentPadding = PaddingValues(
                                        start = 4.sdp, top = 2.sdp,
                                        end = 4.sdp, bottom = 2.sdp
                                    ),
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = Color(0xFF565656)
                                    )
                                ) {
                                    Text(
                                        text = "Redeem",
                                        color = Color.White,
                                        fontSize = 11.ssp,
                                        fontWeight = FontWeight.SemiBold
                                    )
                                }
                            }
                        }
                    }
                }

                // The details content is composed only while expanded. The tiles, remainingAmount
                // and the Balance line are all evaluated inside it.
                AnimatedVisibility(visible = showDetailsOfWager.value) {

                    Column(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Spacer(modifier = Modifier.size(8.sdp))
                        // The row scrolls sideways because the tiles can be wider than the card.
                        // With the remaining tile shown, four 70 sdp tiles plus five 8 sdp spacers
                        // need 320 sdp; without it, three tiles and four spacers need 242 sdp.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .horizontalScroll(rememberScrollState()),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Spacer(modifier = Modifier.size(8.sdp))

                            // Each tile has the same layout: a header with rounded top corners and
                            // a white-to-transparent gradient, a 1 dp gap, and a value box in a
                            // fainter gradient. All parts share the 70 sdp width.
                            Box {
                                Column {
                                    Box(
                                        modifier = Modifier
                                            .width(70.sdp)
                                            .background(
                                                Brush.verticalGradient(
                                                    listOf(
                                                        Color.White,
                                                        transparentWhite,
                                                        Color.Transparent
                                                    )
                                                ),
                                                shape = RoundedCornerShape(
                                                    8.sdp,
                                                    8.sdp,
                                                    0.dp,
                                                    0.dp
                                                )
                                            )
                                            .padding(4.sdp)
                                    ) {
                                        Text(
                                            "Bonus Amount",
                                            color = Color.White, fontSize = 8.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 9.ssp,
                                            maxLines = 1,
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .align(Alignment.Center)
                                        )
                                    }
                                    Spacer(
                                        modifier = Modifier
                                            .width(70.sdp)
                                            .height(1.dp)
                                    )
                                    Box(
                                        modifier = Modifier
                                            .width(70.sdp)
                                            .background(
                                                Brush.verticalGradient(
                                                    listOf(transparentWhite, Color.Transparent)
                                                )
                                            )
                                            .padding(4.sdp)
                                    ) {
                                        // A null bonus is rendered as the text "null" by toString.
                                        Text(
                                            text = data.bonus.toString(),
                                            color = Color.White, fontSize = 12.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 13.ssp,
                                            modifier = Modifier.align(Alignment.Center)
                                        )
                                    }
                                }
                            }
                            Spacer(modifier = Modifier.size(8.sdp))

                            Box {
                                Column {
                                    Box(
                                        modifier = Modifier
                                            .width(70.sdp)
                                            .background(
                                                Brush.verticalGradient(
                                                    listOf(
                                                        Color.White,
                                                        transparentWhite,
                                                        Color.Transparent
                                                    )
                                                ),
                                                shape = RoundedCornerShape(
                                                    8.sdp,
                                                    8.sdp,
                                                    0.dp,
                                                    0.dp
                                                )
                                            )
                                            .padding(4.sdp)
                                    ) {
                                        // maxLines = 1 keeps the label on one line. The marquee
                                        // scrolls it repeatedly when it is wider than the 70 sdp
                                        // tile.
                                        Text(
                                            "Wager to achieve",
                                            color = Color.White, fontSize = 8.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 9.ssp,
                                            maxLines = 1,
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .align(Alignment.Center)
                                                .basicMarquee(iterations = Int.MAX_VALUE)
                                        )
                                    }
                                    Spacer(
                                        modifier = Modifier
                                            .width(70.sdp)
                                            .height(1.dp)
                                    )
                                    Box(
                                        modifier = Modifier
                                            .width(70.sdp)
                                            .background(
                                                Brush.verticalGradient(
                                                    listOf(
                                                        transparentWhite,
                                                        Color.Transparent
                                                    )
                                                )
                                            )
                                            .padding(4.sdp)
                                    ) {
                                        Text(
                                            text = data.wagamt.toString(),
                                            color = Color.White, fontSize = 12.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 13.ssp,
                                            modifier = Modifier.align(Alignment.Center)
                                        )
                                    }
                                }
                            }
                            Spacer(modifier = Modifier.size(8.sdp))

                            // Tapping this tile, the Exposure text or Open Bets all go through
                            // redeemDetails with the same wager.
                            Box(modifier = Modifier.clickable {
                                redeemDetails(data)
                            }) {
                                Column {
                                    Box(
                                        modifier = Modifier
                                            .width(70.sdp)
                                            .background(
                                                Brush.verticalGradient(
                                                    listOf(
                                                        Color.White,
                                                        transparentWhite,
                                                        Color.Transparent
                                                    )
                                                ),
                                                shape = RoundedCornerShape(
                                                    8.sdp,
                                                    8.sdp,
                                                    0.dp,
                                                    0.dp
                                                )
                                            )
                                            .padding(4.sdp)
                                    ) {
                                        Text(
                                            "Wager Achieved",
                                            color = Color.White, fontSize = 8.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 9.ssp,
                                            maxLines = 1,
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .align(Alignment.Center)
                                                .basicMarquee(iterations = Int.MAX_VALUE)
                                        )
                                    }
                                    Spacer(
                                        modifier = Modifier
                                            .width(70.sdp)
                                            .height(1.dp)
                                    )
                                    Box(
                                        modifier = Modifier
                                            .width(70.sdp)
                                            .background(
                                                Brush.verticalGradient(
                                                    listOf(
                                                        transparentWhite,
                                                        Color.Transparent
                                                    )
                                                )
                                            )
                                            .padding(4.sdp)
                                    ) {
                                        Text(
                                            text = data.achamt.toString(),
                                            color = Color.White, fontSize = 12.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 13.ssp,
                                            modifier = Modifier.align(Alignment.Center)
                                        )
                                    }
                                }
                            }
                            Spacer(modifier = Modifier.size(8.sdp))

                            // Computed here during composition. The Balance text further down this
                            // Column reads it, so this assignment must stay above that Text. For
                            // example, wagamt 1000 and achamt 650 give 350; when achamt reaches or
                            // passes wagamt the result is zero or negative and the tile is
                            // skipped.
                            remainingAmount = data.wagamt!! - data.achamt!!
                            // The trailing spacer is inside this branch, so spacing stays even
                            // whether or not the tile is shown.
                            if (remainingAmount > 0) {
                                Box {
                                    Column {
                                        Box(
                                            modifier = Modifier
                                                .width(70.sdp)
                                                .background(
                                                    Brush.verticalGradient(
                                                        listOf(
                                                            Color.White,
                                                            transparentWhite,
                                                            Color.Transparent
                                                        )
                                                    ),
                                                    shape = RoundedCornerShape(
                                                        8.sdp,
                                                        8.sdp,
                                                        0.dp,
                                                        0.dp
                                                    )
                                                )
                                                .padding(4.sdp)
                                        ) {
                                            Text(
                                                "Remaining wager",
                                                color = Color.White, fontSize = 8.ssp,
                                                fontWeight = FontWeight.Bold,
                                                textAlign = TextAlign.Center,
                                                lineHeight = 9.ssp,
                                                maxLines = 1,
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .align(Alignment.Center)
                                                    .basicMarquee(iterations = Int.MAX_VALUE)
                                            )
                                        }
                                        Spacer(
                                            modifier = Modifier
                                                .width(70.sdp)
                                                .height(1.dp)
                                        )
                                        Box(
                                            modifier = Modifier
                                                .width(70.sdp)
                                                .background(
                                                    Brush.verticalGradient(
                                                        listOf(
                                                            transparentWhite,
                                                            Color.Transparent
                                                        )
                                                    )
                                                )
                                                .padding(4.sdp)
                                        ) {
                                            Text(
                                                text = if (remainingAmount > 0) remainingAmount.toString() else "0",
                                                color = Color.White, fontSize = 12.ssp,
                                                fontWeight = FontWeight.Bold,
                                                textAlign = TextAlign.Center,
                                                lineHeight = 13.ssp,
                                                modifier = Modifier.align(Alignment.Center)
                                            )
                                        }
                                    }
                                }
                                Spacer(modifier = Modifier.size(8.sdp))
                            }

                        }
                        Row(
                            modifier = Modifier.fillMaxWidth(),

                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column {
                                Spacer(modifier = Modifier.size(8.sdp))
                                // lb must be non-null. It is shown as an absolute value, so an lb
                                // of -250 reads "Exposure : 250".
                                Text(
                                    text = "Exposure : ${data.lb!!.absoluteValue}",
                                    modifier = Modifier
                                        .padding(start = 8.sdp)
                                        .clickable {
                                            redeemDetails(data)
                                        },
                                    fontSize = 10.ssp,
                                    lineHeight = 13.ssp,
                                    color = MaterialTheme.colorScheme.secondary
                                )
                                // Balance is shown only while the target has not been reached. It
                                // relies on remainingAmount from the tile row above.
                                if (remainingAmount > 0) {
                                    Spacer(modifier = Modifier.size(2.sdp))
                                    Text(
                                        text = "Balance : ${data.wam}",
                                        color = MaterialTheme.colorScheme.secondary,
                                        modifier = Modifier.padding(start = 8.sdp),
                                        fontSize = 10.ssp,
                                        lineHeight = 13.ssp
                                    )
                                }
                            }
                            // Takes up the free width so Open Bets sits at the end of the row.
                            Spacer(modifier = Modifier.weight(1f))
                            Box(
                                modifier = Modifier
                                    .padding(top = 8.sdp)
                                    .background(
                                        MaterialTheme.colorScheme.secondary,
                                        RoundedCornerShape(4.sdp)
                                    )
                                    .width(60.sdp)
                                    .height(22.sdp)
                                    .align(Alignment.CenterVertically)
                                    .clickable {
                                        redeemDetails(data)
                                    }
                            ) {
                                Text(
                                    "Open Bets",
                                    color = Color.White,
                                    fontSize = 10.ssp,
                                    lineHeight = 11.ssp,
                                    modifier = Modifier.align(Alignment.Center)
                                )
                            }
                            Spacer(modifier = Modifier.size(8.sdp))
                        }
                        Spacer(modifier = Modifier.size(8.sdp))
                    }

                }
        }
    }

}

/**
 * Publishes the tapped wager through the shared WalletPageData.redeemDetails holder, so code
 * outside this card can react to the selection.
 */
private fun redeemDetails(data: WagerListData) {

    WalletPageData.redeemDetails.value = data

}
