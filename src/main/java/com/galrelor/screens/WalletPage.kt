package com.galrelor.screens

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.runtime.MutableState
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
import com.galrelor.ui.theme.getTransparentWhite
import com.galrelor.utils.Utility
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import kotlin.math.abs

/**
 * Shared by every ItemBonus card and written only by the tap handlers below. It must be assigned
 * before any wallet, exposure or Open Bets tap runs, or the write throws
 * UninitializedPropertyAccessException.
 */
lateinit var isLiability: MutableState<Boolean>
/**
 * Every handler in this file sets it to the same value as isLiability: true for the exposure tap,
 * false for the wallet tile and Open Bets.
 */
lateinit var isWager: MutableState<Boolean>
/**
 * Holds the wid of the card tapped last. There is one value for all cards, so the latest tap
 * overwrites the previous one.
 */
lateinit var selectedWalletIds: MutableState<Int>

/**
 * Draws one wager bonus card: a title, a row with a details toggle and optional status buttons,
 * and, when expanded, figure tiles plus the exposure and Open Bets actions. iseub and wn are
 * force-unwrapped on every composition, lb only when expanded, and wam and wid only on tap, so a
 * null in any of them throws instead of rendering blank.
 */
@Composable
fun ItemBonus(data: WagerListData) {
    // Kept with remember, so the open or closed state lasts only while this card stays in
    // composition. It is not keyed to data, so the same slot recomposed with different data keeps
    // its current state.
    val showDetails = remember { mutableStateOf(false) }
    // Plain locals, recomputed from data on every recomposition. They are not state and need no
    // remember.
    var redeemText = ""
    var expiredText = ""
    var expiredTextDate = ""
    var redeemFlag = false
    var expireFlag = false

    // "Redeem" needs bets placed to equal bets required exactly. With brab 100 and tbp 100 it
    // shows; with tbp 99 or 101 it does not. Both 0 also count as equal. When iseub is false and
    // the two differ, no redeem button appears.
    if (!data.iseub!! && data.brab == data.tbp) {
        redeemText = "Redeem"
        redeemFlag = true
    } else if (data.iseub!!) {
        redeemText = "Redeemed"
        redeemFlag = true
    }

    // Expiry is tested before the lock, so an expired, unredeemed bonus shows "Expired" with its
    // date rather than "Lock". A redeemed bonus that has not expired gets no status button at all.
    if (data.isexp) {
        expiredText = "Expired"
        // Reformats expdt from month/day/year with time to day/month/year without time. The !!
        // throws if the utility returns null for this value.
        expiredTextDate = Utility.getStringFromStringDate(
            data.expdt,
            "MM/dd/yyyy HH:mm:ss",
            "dd/MM/yyyy"
        )!!
        expireFlag = true
    } else if (!data.iseub!!) {
        expiredText = "Lock"
        expireFlag = true
    }

    // The Box and the background Image use the same 160/85 sdp condition, so the image always
    // fills the whole card; change both together. animateContentSize animates the height switch
    // when details are toggled.
    Box(
        modifier = Modifier
            .padding(top = 8.sdp, bottom = 8.sdp)
            .fillMaxWidth()
            .animateContentSize()
            .height(if (showDetails.value)160.sdp else 85.sdp)
            .background(Color.Transparent, shape = RoundedCornerShape(10.sdp))
    ) {
        Image(
            painter = painterResource(id = R.drawable.bg_wagger_img),
            contentDescription = "",
            modifier = Modifier
                .height(if (showDetails.value)160.sdp else 85.sdp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.sdp)),
            contentScale = ContentScale.Crop
        )
        Column(modifier = Modifier
            .padding(6.sdp)
            .fillMaxWidth()
            .animateContentSize()
        ) {
            Text(
                text = data.wn!!,
                modifier = Modifier.padding(start = 8.sdp, end = 8.sdp, top = 2.sdp, bottom = 2.sdp),
                color = Color.White,
                fontSize = 14.ssp,
                fontWeight = FontWeight.Bold,
                lineHeight = 15.ssp
            )
            // Every button here takes weight(1f), so whichever are visible split the width left
            // after the spacers equally: half each for two, a third each for three.
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(8.sdp),
                verticalAlignment = Alignment.CenterVertically) {

            // Flipping showDetails drives the card height, this button's label and the details
            // section below.
            Button(
                onClick = {
                    showDetails.value = !showDetails.value
                },
                modifier = Modifier
                    .height(28.sdp)
                    .weight(1f),
                shape = RoundedCornerShape(4.sdp),
                colors = ButtonDefaults.buttonColors(containerColor = Color.White),
                contentPadding = PaddingValues(
                    start = 4.sdp,
                    end = 4.sdp,
                    top = 2.sdp,
                    bottom = 2.sdp
                )
            ) {
                Text(
                    text = if (showDetails.value) "Hide Details" else "Check Details",
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.Black,
                    fontSize = 10.ssp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    lineHeight = 11.ssp,
                    maxLines = 1
                )
            }

            Spacer(modifier = Modifier.size(8.sdp))

            // Shows expiredText, with the reformatted date underneath only for an expired bonus.
            // For "Lock" the date line is empty. Tapping it does nothing.
            if (expireFlag){
                Button(
                    onClick = {
                    },
                    modifier = Modifier
                        .height(28.sdp)
                        .weight(1f),
                    shape = RoundedCornerShape(4.sdp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF565656)),
                    contentPadding = PaddingValues(
                        start = 4.sdp,
                        end = 4.sdp,
                        top = 2.sdp,
                        bottom = 2.sdp
                    )
                ) {
                    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(
                            text = expiredText,
                            color = Color.White,
                            fontSize = 10.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 11.ssp
                        )
                        Text(
                            text = expiredTextDate,
                            color = Color.White,
                            fontSize = 9.ssp,
                            lineHeight = 9.ssp
                        )
                    }

                }
            }
            Spacer(modifier = Modifier.size(8.sdp))

            // Used for both the "Redeem" and the "Redeemed" label. Tapping it does nothing.
            if (redeemFlag) {
                Button(
                    onClick = {
                    },
                    modifier = Modifier
                        .height(28.sdp)
                        .weight(1f),
                    shape = RoundedCornerShape(4.sdp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF565656)),
                    contentPadding = PaddingValues(
                        start = 4.sdp,
                        end = 4.sdp,
                        top = 2.sdp,
                        bottom = 2.sdp
                    )
                ) {
                    Text(
                        text = redeemText,
                        modifier = Modifier.fillMaxWidth(),
                        color = Color.White,
                        fontSize = 10.ssp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        lineHeight = 11.ssp,
                        maxLines = 1
                    )
                }
            }
            }//Row
            // lb is force-unwrapped inside this section, so a null lb throws only once the card is
            // expanded.
            if (showDetails.value) {
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Spacer(modifier = Modifier.size(8.sdp))
                    // Scrolls horizontally because the tiles can be wider than the card. Four 70
                    // sdp tiles plus five 8 sdp spacers come to 320 sdp.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The bets-required and bets-placed tiles drop out when their value is 0.
                        // Bonus Amount and Wallet Amount always show.
                        if (data.brab != 0) {
                            Spacer(modifier = Modifier.size(8.sdp))
                            Box(
                                modifier = Modifier
                            ) {
                                Column(modifier = Modifier) {//border between
                                    Box(
                                        modifier = Modifier
                                            .width(70.sdp)
                                            .background(
                                                brush = Brush.verticalGradient(
                                                    listOf(
                                                        Color.White,
                                                        getTransparentWhite(),
                                                        Color.Transparent
                                                    )
                                                ), shape = RoundedCornerShape(
                                                    topStart = 8.sdp,
                                                    topEnd = 8.sdp
                                                )
                                            )
                                            .padding(4.sdp)
                                    ) {
                                        Text(
                                            text = "Sports/Casino\nBets Required",
                                            modifier = Modifier.fillMaxWidth(),
                                            color = Color.White,
                                            fontSize = 8.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 9.ssp
                                        )
                                    }
                                    Spacer(modifier = Modifier
                                        .width(70.sdp)
                                        .height(1.dp))
                                    Box(
                                        modifier = Modifier
                                            .width(70.sdp)
                                            .background(
                                                brush = Brush.verticalGradient(
                                                    listOf(
                                                        getTransparentWhite(),
                                                        Color.Transparent
                                                    )
                                                ),
                                            )
                                            .padding(4.sdp)
                                    ) {
                                        Text(
                                            text = data.brab.toString(),
                                            modifier = Modifier.align(Alignment.Center),
                                            color = Color.White,
                                            fontSize = 12.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 13.ssp
                                        )
                                    }
                                }
                            }
                        }

                        // Same rule as the bets-required tile: hidden at 0, so a card with brab 0
                        // and tbp 0 starts directly with Bonus Amount.
                        if (data.tbp != 0) {
                            Spacer(modifier = Modifier.size(8.sdp))
                            Box(
                                modifier = Modifier
                            ) {
                                Column(modifier = Modifier) {//border between
                                    Box(
                                        modifier = Modifier
                                            .width(70.sdp)
                                            .background(
                                                brush = Brush.verticalGradient(
                                                    listOf(
                                                        Color.White,
                                                        getTransparentWhite(),
                                                        Color.Transparent
                                                    )
                                                ), shape = RoundedCornerShape(
                                                    topStart = 8.sdp,
                                                    topEnd = 8.sdp
                                                )
                                            )
                                            .padding(4.sdp)
                                    ) {
                                        Text(
                                            text = "Bet Placed",
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .align(Alignment.Center),
                                            color = Color.White,
                                            fontSize = 8.ssp,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 9.ssp
                                        )
                                    }
                                    Spacer(modifier = Modifier
                                        .width(70.sdp)
                                        .height(1.dp))
                                    Box(
                                        modifier = Modifier
                                            .width(70.sdp)
                                            .background(
                                                brush = Brush.verticalGradient(
                                                    listOf(
                                                        getTransparentWhite(),
                                                        Color.Transparent
                                                    )
                                                ),
                                            )
                                            .padding(4.sdp)
                                    ) {
                                        Text(
                                            text = data.tbp.toString(),
                                            modifier = Modifier.align(Alignment.Center),
                                            color = Color.White,
                                            fontSize = 12.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 13.ssp
                                        )
                                    }
                                }
                            }
                        }

                        Spacer(modifier = Modifier.size(8.sdp))

                        Box(
                            modifier = Modifier
                        ) {
                            Column(modifier = Modifier) {//border between
                                Box(
                                    modifier = Modifier
                                        .width(70.sdp)
                                        .background(
                                            brush = Brush.verticalGradient(
                                                listOf(
                                                    Color.White,
                                                    getTransparentWhite(),
                                                    Color.Transparent
                                                )
                                            ), shape = RoundedCornerShape(
                                                topStart = 8.sdp,
                                                topEnd = 8.sdp
                                            )
                                        )
                                        .padding(4.sdp)
                                ) {
                                    Text(
                                        text = "Bonus Amount",
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .align(Alignment.Center),
                                        color = Color.White,
                                        fontSize = 8.ssp,
                                        fontWeight = FontWeight.Bold,
                                        textAlign = TextAlign.Center,
                                        lineHeight = 9.ssp
                                    )
                                }
                                Spacer(modifier = Modifier
                                    .width(70.sdp)
                                    .height(1.dp))
                                Box(
                                    modifier = Modifier
                                        .width(70.sdp)
                                        .background(
                                            brush = Brush.verticalGradient(
                                                listOf(
                                                    getTransparentWhite(),
                                                    Color.Transparent
                                                )
                                            ),
                                        )
                                        .padding(4.sdp)
                                ) {
                                    Text(
                                        text = data.bonus.toString(),
                                        modifier = Modifier.align(Alignment.Center),
                                        color = Color.White,
                                        fontSize = 12.ssp,
                                        fontWeight = FontWeight.Bold,
                                        textAlign = TextAlign.Center,
                                        lineHeight = 13.ssp
                                    )
                                }
                            }
                        }

                        Spacer(modifier = Modifier.size(8.sdp))

                        Box(
                            modifier = Modifier.clickable {
                                // The tile is always clickable but acts only for a positive wallet
                                // amount. wam is force-unwrapped here, so a null throws on tap,
                                // not at composition.
                                if (data.wam!! > 0) {
                                    // The shared list is emptied before the dialog flag is raised.
                                    // Both flags are then set false, which marks the wallet-amount
                                    // view as distinct from the exposure tap that sets them true.
                                    wagerBetListDetailsList.clear()
                                    dailogVisible.value = true
                                    selectedWalletIds.value = data.wid!!
                                    isLiability.value = false
                                    isWager.value = false
                                }
                            }
                        ) {
                            Column(modifier = Modifier) {// border between
                                Box(
                                    modifier = Modifier
                                        .width(70.sdp)
                                        .background(
                                            brush = Brush.verticalGradient(
                                                listOf(
                                                    Color.White,
                                                    getTransparentWhite(),
                                                    Color.Transparent
                                                )
                                            ), shape = RoundedCornerShape(
                                                topStart = 8.sdp,
                                                topEnd = 8.sdp
                                            )
                                        )
                                        .padding(4.sdp)
                                ) {
                                    Text(
                                        text = "Wallet Amount",
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .align(Alignment.Center),
                                        color = Color.White,
                                        fontSize = 8.ssp,
                                        fontWeight = FontWeight.Bold,
                                        textAlign = TextAlign.Center,
                                        lineHeight = 9.ssp
                                    )
                                }
                                Spacer(modifier = Modifier
                                    .width(70.sdp)
                                    .height(1.dp))
                                Box(
                                    modifier = Modifier
                                        .width(70.sdp)
                                        .background(
                                            brush = Brush.verticalGradient(
                                                listOf(
                                                    getTransparentWhite(),
                                                    Color.Transparent
                                                )
                                            ),
                                        )
                                        .padding(4.sdp)
                                ) {
                                    Text(
                                        text = data.wam.toString(),
                                        modifier = Modifier.align(Alignment.Center),
                                        color = Color.White,
                                        fontSize = 12.ssp,
                                        fontWeight = FontWeight.Bold,
                                        textAlign = TextAlign.Center,
                                        lineHeight = 13.ssp
                                    )
                                }
                            }
                        }

                        Spacer(modifier = Modifier.size(8.sdp))
                    }
                    Spacer(modifier = Modifier.size(8.sdp))

                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 6.sdp),
                        verticalAlignment = Alignment.CenterVertically) {

                        // Shows magnitude only: an lb of -250.0 reads "Exposure : 250.0", the same
                        // as 250.0.
                        Text(
                            text = "Exposure : ${abs(data.lb!!)}",
                            modifier = Modifier
                                .padding(start = 8.sdp)
                                .clickable {
                                    // Does nothing at zero exposure. The comparison is on a
                                    // non-null Double, so IEEE rules apply and -0.0 also counts as
                                    // zero.
                                    if (data.lb!! != 0.0) {
                                        wagerBetListDetailsList.clear()
                                        dailogVisible.value = true
                                        selectedWalletIds.value = data.wid!!
                                        // Both flags true select the exposure view of the same
                                        // dialog that the wallet tile opens with both flags false.
                                        isLiability.value = true
                                        isWager.value = true
                                    }
                                },
                            color = MaterialTheme.colorScheme.secondary,
                            fontSize = 10.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 13.ssp
                        )
                        Spacer(modifier = Modifier.weight(1f))
                        // Open Bets is offered only while the bonus is neither rdm nor expired.
                        // This gate uses rdm, while the status buttons above use iseub.
                        if (!data.rdm && data.isexp.not()) {
                            Box(
                                modifier = Modifier
                                    .background(
                                        MaterialTheme.colorScheme.secondary,
                                        shape = RoundedCornerShape(4.sdp)
                                    )
                                    .width(60.sdp)
                                    .height(22.sdp).clickable {
                                        // Opens a separate dialog from the wallet and exposure
                                        // taps and clears its own list, betListData, first. The
                                        // flags are reset to false, as the wallet tile does, so a
                                        // previous exposure tap does not leave them true.
                                        betListData.clear()
                                        openBetDailogVisible.value = true
                                        selectedWalletIds.value = data.wid!!
                                        isLiability.value = false
                                        isWager.value = false
                                    }) {
                                Text(
                                    modifier = Modifier.align(Alignment.Center),
                                    text = "Open Bets",
                                    color = Color.White,
                                    fontSize = 10.ssp,
                                    lineHeight = 11.ssp
                                )
                            }
                        }
                    }

                    Spacer(modifier = Modifier.size(8.sdp))
                }

            }
        }

    }
}
