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

/**
 * Draws one wager card. It is 85 sdp tall when collapsed and 165 sdp when expanded. The status
 * flags are worked out from data on every recomposition. The opt-in is needed for basicMarquee on
 * the tile headings.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ItemInActiveWager(data: WagerListData) {
    // The toggle survives recomposition but has no key tied to data. It stays with this call site
    // rather than with a particular wager. It is lost on configuration change because remember,
    // not rememberSaveable, holds it.
    var showDetails = remember {
        mutableStateOf(false)
    }
    // These are plain locals, not state, so their values come only from data on each pass.
    var showExpiredButton = false
    var expiredText = ""
    var expiredTextDate = ""
    var redeemButtonShow = false
    var remarkText = ""
    var statusRemarkText = ""

    // rdm is checked first, so a redeemed wager shows "Redeemed" even when isexp is also true. The
    // date is reparsed from "MM/dd/yyyy HH:mm:ss" into "dd/MM/yyyy": day and month swap places and
    // the time is dropped.
    if (data.rdm) {
        val dtt = Utility.getStringFromStringDate(data.expdt, "MM/dd/yyyy HH:mm:ss", "dd/MM/yyyy")
        expiredText = "Redeemed"
        expiredTextDate = "$dtt"
        showExpiredButton = true
    } else if (!data.rdm && data.isexp) {
        val dtt = Utility.getStringFromStringDate(data.expdt, "MM/dd/yyyy HH:mm:ss", "dd/MM/yyyy")

        expiredText = "Expired"
        expiredTextDate = "$dtt"
        showExpiredButton = true
    } else if (!data.rdm && !data.isexp) {
        redeemButtonShow = true
    }

    // st: 1 = requested, 3 = declined, 4 = failed
    if (data.st == 1) {
        statusRemarkText = "Requested"
    } else if (data.st == 3 || data.st == 4) {
        statusRemarkText = if (data.st == 3) "Declined" else "Failed"
        // When st is 3 or 4, rem must be non-null, or the !! throws during composition.
        remarkText = data.rem!!
    }

    // The outer height jumps between the two sizes at once. The Image below uses the same values
    // so the background always fills the card.
    Box(
        modifier = Modifier
            .padding(top = 8.sdp, bottom = 8.sdp)
            .fillMaxWidth()
            .height(if (showDetails.value) 165.sdp else 85.sdp)
            .background(
                color = Color.Transparent,
                shape = RoundedCornerShape(10.sdp)
            )) {
        Image(
            painterResource(id = R.drawable.bg_wagger_img),
            contentDescription = "",
            modifier = Modifier
                .height((if (showDetails.value) 165 else 85).sdp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.sdp)),
            contentScale = ContentScale.Crop
        )
        // animateContentSize animates only this column. The fixed Box height around it does not
        // animate.
        Column(modifier = Modifier
            .padding(6.sdp)
            .fillMaxWidth()
            .animateContentSize()) {
            // wn must be non-null, or the !! throws.
            Text(text = data.wn!!,
                fontWeight = FontWeight.Bold,
                lineHeight = 15.ssp,
                fontSize = 14.ssp,
                color = Color.White,
                modifier = Modifier.padding(start = 8.sdp,
                    end = 8.sdp,
                    top = 2.sdp,
                    bottom = 2.sdp))

            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(8.sdp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start) {
                // Each button takes weight 1f, so the row splits evenly among however many of the
                // three buttons are shown.
                Button(onClick = {
                    showDetails.value = !showDetails.value
                },
                    shape = RoundedCornerShape(4.sdp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.White),
                    modifier = Modifier
                        .height(28.sdp)
                        .weight(1f),
                    contentPadding = PaddingValues(start = 4.sdp,
                        top = 2.sdp,
                        end = 4.sdp,
                        bottom = 2.sdp)) {
                    Text(text = if (showDetails.value) "Hide Details" else "Check Details",
                        maxLines = 1,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 11.ssp,
                        textAlign = TextAlign.Center,
                        fontSize = 10.ssp,
                        color = Color.Black,
                        modifier = Modifier.fillMaxWidth())
                }
                // The spacers are added whether or not the next button is shown, so a trailing 8
                // sdp gap can remain.
                Spacer(modifier = Modifier.size(8.sdp))
                if (showExpiredButton) {
                    // The click does nothing; this button only serves as a styled label for the
                    // state and date.
                    Button(onClick = { },
                        shape = RoundedCornerShape(4.sdp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF565656)),
                        modifier = Modifier
                            .height(28.sdp)
                            .weight(1f),
                        contentPadding = PaddingValues(start = 4.sdp,
                            top = 2.sdp,
                            end = 4.sdp,
                            bottom = 2.sdp)) {
                        Column() {

                            Text(text = expiredText,
                                lineHeight = 11.ssp,
                                textAlign = TextAlign.Center,
                                fontSize = 10.ssp,
                                color = Color.White,
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier.fillMaxWidth())
                            Text(text = expiredTextDate,
                                lineHeight = 9.ssp,
                                textAlign = TextAlign.Center,
                                fontSize = 9.ssp,
                                color = Color.White,
                                modifier = Modifier.fillMaxWidth())
                        }
                    }
                }

                // Like the spacer above, this gap is present even when no status button follows.
                Spacer(modifier = Modifier.size(8.sdp))
                if (statusRemarkText.isNotEmpty()) {
                    // The click does nothing; this button only displays statusRemarkText.
                    Button(onClick = { },
                        shape = RoundedCornerShape(4.sdp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF565656)),
                        modifier = Modifier
                            .height(28.sdp)
                            .weight(1f),
                        contentPadding = PaddingValues(start = 4.sdp,
                            top = 2.sdp,
                            end = 4.sdp,
                            bottom = 2.sdp)) {
                        Column() {
                            Text(text = statusRemarkText,
                                lineHeight = 11.ssp,
                                fontSize = 10.ssp,
                                color = Color.White,
                                fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }

            // The tiles, exposure line, redeem button and remark are composed only while the card
            // is expanded.
            AnimatedVisibility(visible = showDetails.value) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    Spacer(modifier = Modifier.size(8.sdp))
                    // The tiles need 70 + 75 + 70 sdp plus four 8 sdp spacers, 247 sdp in all.
                    // That can be wider than the card, so the row scrolls sideways instead of
                    // clipping.
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top) {
                        Spacer(modifier = Modifier.size(8.sdp))
                        Box {
                            Column() {
                                // The heading box and the value box in each tile share one width
                                // so the two parts line up. Only the heading has rounded top
                                // corners.
                                Box(modifier = Modifier
                                    .width(70.sdp)
                                    .background(brush = Brush.verticalGradient(colors = listOf(
                                        Color.White, transparentWhite, Color.Transparent)),
                                        shape = RoundedCornerShape(8.sdp, 8.sdp))
                                    .padding(4.sdp)) {
                                    // maxLines = 1 keeps the heading on one line. With
                                    // Int.MAX_VALUE iterations, the marquee keeps scrolling text
                                    // that does not fit for as long as it is shown.
                                    Text(text = "Bonus Amount",
                                        maxLines = 1,
                                        lineHeight = 9.ssp,
                                        textAlign = TextAlign.Center,
                                        fontSize = 8.ssp,
                                        color = Color.White,
                                        fontWeight = FontWeight.Bold,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .align(Alignment.Center)
                                            .basicMarquee(iterations = Int.MAX_VALUE))
                                }
                                // The 1 dp spacer puts a thin visible break between heading and
                                // value.
                                Spacer(modifier = Modifier
                                    .width(70.sdp)
                                    .height(1.dp))
                                Box(modifier = Modifier
                                    .width(70.sdp)
                                    .background(brush = Brush.verticalGradient(colors = listOf(
                                        transparentWhite, Color.Transparent)))
                                    .padding(4.sdp)) {
                                    Text(text = "${data.bonus}",
                                        lineHeight = 13.ssp,
                                        textAlign = TextAlign.Center,
                                        fontSize = 12.ssp,
                                        color = Color.White,
                                        fontWeight = FontWeight.Bold,
                                        modifier = Modifier.align(Alignment.Center))
                                }
                            }
                        }

                        Spacer(modifier = Modifier.size(8.sdp))

                        Box {
                            Column() {
                                // This tile is 75 sdp wide, 5 sdp wider than its neighbours, to
                                // fit the longer heading.
                                Box(modifier = Modifier
                                    .width(75.sdp)
                                    .background(brush = Brush.verticalGradient(colors = listOf(
                                        Color.White, transparentWhite, Color.Transparent)),
                                        shape = RoundedCornerShape(8.sdp, 8.sdp))
                                    .padding(4.sdp)) {
                                    Text(text = "Wager to achieve",
                                        maxLines = 1,
                                        lineHeight = 9.ssp,
                                        textAlign = TextAlign.Center,
                                        fontSize = 8.ssp,
                                        color = Color.White,
                                        fontWeight = FontWeight.Bold,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .align(Alignment.Center)
                                            .basicMarquee(iterations = Int.MAX_VALUE))
                                }
                                Spacer(modifier = Modifier
                                    .width(75.sdp)
                                    .height(1.dp))
                                Box(modifier = Modifier
                                    .width(75.sdp)
                                    .background(brush = Brush.verticalGradient(colors = listOf(
                                        transparentWhite, Color.Transparent)))
                                    .padding(4.sdp)) {
                                    Text(text = "${data.wagamt}",
                                        lineHeight = 13.ssp,
                                        textAlign = TextAlign.Center,
                                        fontSize = 12.ssp,
                                        color = Color.White,
                                        fontWeight = FontWeight.Bold,
                                        modifier = Modifier.align(Alignment.Center))
                                }
                            }
                        }

                        Spacer(modifier = Modifier.size(8.sdp))

                        // Of the three tiles, only the achieved-amount tile responds to clicks,
                        // passing the whole wager to onWagerClick.
                        Box(modifier = Modifier.clickable {
                            onWagerClick(data)
                        }) {
                            Column(

                            ) {

                                Box(modifier = Modifier
                                    .width(70.sdp)
                                    .background(brush = Brush.verticalGradient(colors = listOf(
                                        Color.White, transparentWhite, Color.Transparent)),
                                        shape = RoundedCornerShape(8.sdp, 8.sdp))
                                    .padding(4.sdp)) {
                                    Text(text = "Wager Achieved",
                                        maxLines = 1,
                                        lineHeight = 9.ssp,
                                        textAlign = TextAlign.Center,
                                        fontSize = 8.ssp,
                                        color = Color.White,
                                        fontWeight = FontWeight.Bold,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .align(Alignment.Center)
                                            .basicMarquee(iterations = Int.MAX_VALUE))
                                }
                                Spacer(modifier = Modifier
                                    .width(70.sdp)
                                    .height(1.dp))
                                Box(modifier = Modifier
                                    .width(70.sdp)
                                    .background(brush = Brush.verticalGradient(colors = listOf(
                                        transparentWhite, Color.Transparent)))
                                    .padding(4.sdp)) {
                                    Text(text = "${data.achamt}",
                                        lineHeight = 13.ssp,
                                        textAlign = TextAlign.Center,
                                        fontSize = 12.ssp,
                                        color = Color.White,
                                        fontWeight = FontWeight.Bold,
                                        modifier = Modifier.align(Alignment.Center))
                                }
                            }

                        }

                        Spacer(modifier = Modifier.size(8.sdp))
                    }
                    Spacer(modifier = Modifier.size(8.sdp))
                    Row(modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start) {
                        // weight(1f) lets the exposure text take the leftover width, which pushes
                        // the redeem button to the right end.
                        Text(text = "Exposure : ${data.wam}",
                            lineHeight = 13.ssp,
                            fontSize = 10.ssp,
                            color = MaterialTheme.colorScheme.secondary,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier
                                .padding(start = 8.sdp)
                                .weight(1f))

                        Spacer(modifier = Modifier.size(8.sdp))

                        if (redeemButtonShow) {
                            // The full wager is passed to redeemWager. The button exists only when
                            // redeemButtonShow was set for a wager that is neither redeemed nor
                            // expired.
                            Button(onClick = {
                                redeemWager(data)
                            },
                                shape = RoundedCornerShape(4.sdp),
                                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.secondary),
                                modifier = Modifier
                                    .width(75.sdp)
                                    .height(22.sdp),
                                contentPadding = PaddingValues(2.sdp)) {
                                RedeemLabel()
                            }
                        }
                    }

                    Spacer(modifier = Modifier.size(8.sdp))

                    // remarkText is empty unless st is 3 or 4. In that case this Text still takes
                    // its place in the layout but shows nothing.
                    Text(
                        text = remarkText,
                        modifier = Modifier.padding(start = 8.sdp),
                        color = Color.White,
                        fontSize = 10.ssp,
                        lineHeight = 13.ssp
                    )
                }
            }

        }
    }

}
