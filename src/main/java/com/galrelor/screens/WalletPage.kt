/*
 * Renders the wallet screen's bonus, active wager, inactive wager and demo bonus cards and runs
 * the network calls behind them. InitWalletPage binds the top-level state holders and starts
 * getWagerList, whose handler sorts the result by wteid into four snapshot lists that the
 * LazyColumn sections observe. Card taps write the selected wid and the isLiability and isWager
 * flags, clear the detail lists and raise one of two dialog flags. BetListDailogUI or
 * OpenBetListDailogUI then fetches the matching list into wagerBetListDetailsList or
 * betListDetails. Each fetch checks connectivity, launches on a fresh Main-dispatcher scope and
 * clears its loader flag when it finishes, fails or finds the device offline. InitWalletPage must
 * compose before any card or dialog, because they read lateinit holders that it assigns.
 */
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
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.basicMarquee
import com.galrelor.ui.theme.transparentWhite
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.galrelor.data.model.WagerListResponse
import com.galrelor.utils.ConnectivityObserver
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.util.Log
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import com.google.gson.JsonObject
import com.galrelor.data.model.WagerBetListDetails
import com.galrelor.data.model.WagerBetListResponse
import com.galrelor.ui.theme.BackColor
import com.galrelor.ui.theme.ButtonCancel
import com.galrelor.ui.theme.SuccessGreen
import android.widget.Toast
import com.galrelor.data.response.BetListResponse
import com.galrelor.data.response.ReedemWagerResponse
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.ui.res.stringResource
import com.galrelor.data.response.BetListData
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue

/**
 * Assigned with remember in InitWalletPage; reading it before that composable has run throws
 * UninitializedPropertyAccessException. When true, BetListDailogUI fetches through
 * getWagerLiabiltyList instead of getWagerBetList.
 */
lateinit var isLiability: MutableState<Boolean>
/**
 * Assigned in InitWalletPage. It is sent with each list request and is also read directly by
 * ItemBetList to pick row colour and text, so it has to match the request whose rows are on
 * screen. Bonus card taps set it false; redeemDetails always sets it true.
 */
lateinit var isWager: MutableState<Boolean>
/**
 * Holds the wid of the card last tapped; both dialogs read it during composition and send it as
 * WalletId. InitWalletPage starts it at 0.
 */
lateinit var selectedWalletIds: MutableState<Int>

/**
 * Draws one bonus card: a title, a row of one to three buttons and, when expanded, a scrolling row
 * of amount tiles plus an Exposure line and an Open Bets chip. The button labels are derived from
 * data on every composition, so only the expanded flag needs remembered state.
 */
@Composable
fun ItemBonus(data: WagerListData) {
    // Remembered per card, so it survives recomposition but resets when the item leaves
    // composition; it drives both the card height and whether the detail section is drawn.
    val showDetails = remember { mutableStateOf(false) }
    // Plain locals rebuilt on every composition from data; an empty text with a false flag means
    // that button is not drawn at all.
    var redeemText = ""
    var expiredText = ""
    var expiredTextDate = ""
    var redeemFlag = false
    var expireFlag = false

    // iseub is read with !!, so a null value throws here. Example: iseub false, brab 5 and tbp 5
    // give Redeem; iseub false with brab 5 and tbp 3 sets neither flag, so no redeem button
    // appears.
    if (!data.iseub!! && data.brab == data.tbp) {
        redeemText = "Redeem"
        redeemFlag = true
    } else if (data.iseub!!) {
        redeemText = "Redeemed"
        redeemFlag = true
    }

    // Expired takes precedence over Lock: an isexp card shows Expired with the expdt date, an
    // unexpired card that is not iseub shows Lock with an empty date line, and an unexpired iseub
    // card gets no status button.
    if (data.isexp) {
        expiredText = "Expired"
        // Reformats expdt from MM/dd/yyyy HH:mm:ss to dd/MM/yyyy, dropping the time of day; the !!
        // throws if Utility returns null for a date it cannot parse.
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

    // The box height switches between 85 and 160 sdp. animateContentSize animates that change, and
    // the background image below uses the same height so that it always covers the whole card.
    Box(
        modifier = Modifier
            .padding(top = 8.sdp, bottom = 8.sdp)
            .fillMaxWidth()
            .animateContentSize()
            .height(if (showDetails.value)160.sdp else 85.sdp)
            .background(Color.Transparent, shape = RoundedCornerShape(10.sdp))
    ) {
        // Crop scaling fills the rounded box at either height without stretching the drawable; the
        // clip gives the image the same 10 sdp corners as the box.
        Image(
            painter = painterResource(id = R.drawable.bg_wagger_img),
            contentDescription = "",
            modifier = Modifier
                .height(if (showDetails.value)160.sdp else 85.sdp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.sdp)),
            contentScale = ContentScale.Crop
        )
        // The 6 sdp padding insets the text and buttons from the image edge; animateContentSize
        // here smooths the column as the detail section appears or disappears.
        Column(modifier = Modifier
            .padding(6.sdp)
            .fillMaxWidth()
            .animateContentSize()
        ) {
            // wn is read with !!, so a card whose name is null throws during composition.
            Text(
                text = data.wn!!,
                modifier = Modifier.padding(start = 8.sdp, end = 8.sdp, top = 2.sdp, bottom = 2.sdp),
                color = Color.White,
                fontSize = 14.ssp,
                fontWeight = FontWeight.Bold,
                lineHeight = 15.ssp
            )
            // Every button in this row has weight 1f, so the buttons that are drawn split the
            // width equally. With all three present, each gets about a third of the width left
            // after the 8 sdp spacers; with only the details button, it takes the full width.
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(8.sdp),
                verticalAlignment = Alignment.CenterVertically) {

            // This is the only button in the row with an action. Flipping showDetails recomposes
            // the card with the taller height and draws the detail section.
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

            // The two fixed 8 sdp spacers are drawn even when the button after them is absent, so
            // the row always keeps that gap at its end.
            Spacer(modifier = Modifier.size(8.sdp))

            if (expireFlag){
                // Its onClick is empty, so it serves only as a label that shows expiredText above
                // the smaller expiredTextDate line.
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
                    // The column stacks status and date inside the 28 sdp button; for Lock the
                    // date Text is empty but still takes its line.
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

            if (redeemFlag) {
                // Also has an empty onClick; it shows Redeem or Redeemed as a label only.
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
            // Drawn only while expanded. The content must fit in the 160 sdp card below the title
            // row, which is why the amount tiles sit in a horizontally scrolling row instead of
            // wrapping.
            if (showDetails.value) {
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Spacer(modifier = Modifier.size(8.sdp))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The brab and tbp tiles are left out when their value is 0; the Bonus
                        // Amount and Wallet Amount tiles are always drawn.
                        if (data.brab != 0) {
                            Spacer(modifier = Modifier.size(8.sdp))
                            Box(
                                modifier = Modifier
                            ) {
                                Column(modifier = Modifier) {//border between
                                    // Header cell of a tile: a white-to-clear vertical gradient
                                    // with rounded top corners. The 1 dp spacer below separates it
                                    // from the value cell, which uses a fainter gradient with
                                    // square corners.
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
                                        // The fixed line break keeps this two-word heading on two
                                        // lines inside the 70 sdp tile.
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

                        // Every tile uses the same 70 sdp width, so the scroll row only overflows
                        // on narrow screens or when all four tiles are present.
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

                        // The Bonus Amount tile shows bonus through toString, so a null value
                        // appears as the text null rather than throwing.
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

                        // Tapping the Wallet Amount tile opens the bet list dialog only when wam
                        // is above 0; a zero or negative wam makes the tap do nothing, and a null
                        // wam throws through !!.
                        Box(
                            modifier = Modifier.clickable {
                                if (data.wam!! > 0) {
                                    // The list is cleared first so rows from an earlier wallet do
                                    // not show while the new request runs. All five writes happen
                                    // in one click handler, so BetListDailogUI recomposes with
                                    // every new value together; its effect then sees isLiability
                                    // false and calls getWagerBetList with iswager false.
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
                    // Vertical gap between the scrolling tiles and the Exposure row.
                    Spacer(modifier = Modifier.size(8.sdp))

                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 6.sdp),
                        verticalAlignment = Alignment.CenterVertically) {

                        // abs shows only the size of lb: an lb of -250.0 prints Exposure : 250.0.
                        // lb is read with !!, so a null value throws during composition.
                        Text(
                            text = "Exposure : ${abs(data.lb!!)}",
                            modifier = Modifier
                                .padding(start = 8.sdp)
                                .clickable {
                                    // Opens the liability dialog only when lb is non-zero.
                                    // isLiability true makes BetListDailogUI call
                                    // getWagerLiabiltyList, and isWager true makes ItemBetList
                                    // colour each row with BackColor.
                                    if (data.lb!! != 0.0) {
                                        wagerBetListDetailsList.clear()
                                        dailogVisible.value = true
                                        selectedWalletIds.value = data.wid!!
                                        isLiability.value = true
                                        isWager.value = true
                                    }
                                },
                            color = MaterialTheme.colorScheme.secondary,
                            fontSize = 10.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 13.ssp
                        )
                        // The weighted spacer pushes the Open Bets chip to the end of the row
                        // whatever the Exposure text width.
                        Spacer(modifier = Modifier.weight(1f))
                        // Open Bets is offered only while the card is neither rdm nor isexp.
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
                                        // taps and clears its own list, betListDetails, first. The
                                        // flags are reset to false, as the wallet tile does, so a
                                        // previous exposure tap does not leave them true.
                                        betListDetails.clear()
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

/**
 * Draws one card from the inactive wager list: a status button for Redeemed or Expired, an
 * optional request-status button, and an animated detail section with amount tiles, Exposure, an
 * optional Redeem button and a remark line. The opt-in covers basicMarquee, which scrolls the tile
 * headings.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ItemInActiveWager(data: WagerListData) {
    // Remembered per card; toggles the card between 85 and 165 sdp and drives the
    // AnimatedVisibility of the details.
    var showDetails = remember {
        mutableStateOf(false)
    }
    // Rebuilt from data on every composition; an empty statusRemarkText hides the status button
    // and an empty remarkText leaves the bottom line blank.
    var showExpiredButton = false
    var expiredText = ""
    var expiredTextDate = ""
    var redeemButtonShow = false
    var remarkText = ""
    var statusRemarkText = ""

    // Redeemed takes precedence over Expired, so an entry with both rdm and isexp shows Redeemed.
    // Both branches format expdt the same way, from MM/dd/yyyy HH:mm:ss to dd/MM/yyyy.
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
        // Only an entry that is neither rdm nor isexp gets the Redeem button in the detail
        // section.
        redeemButtonShow = true
    }

    // st: 1 = requested, 3 = declined, 4 = failed
    if (data.st == 1) {
        statusRemarkText = "Requested"
    } else if (data.st == 3 || data.st == 4) {
        statusRemarkText = if (data.st == 3) "Declined" else "Failed"
        // rem is read with !! only for st 3 and 4, so a null remark throws there; for any other
        // st, remarkText stays empty.
        remarkText = data.rem!!
    }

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
        Column(modifier = Modifier
            .padding(6.sdp)
            .fillMaxWidth()
            .animateContentSize()) {
            // wn is read with !!, so a null name throws here as in the other cards.
            Text(text = data.wn!!,
                fontWeight = FontWeight.Bold,
                lineHeight = 15.ssp,
                fontSize = 14.ssp,
                color = Color.White,
                modifier = Modifier.padding(start = 8.sdp,
                    end = 8.sdp,
                    top = 2.sdp,
                    bottom = 2.sdp))

            // As in ItemBonus, the buttons share the row by weight: one, two or three equal widths
            // depending on which flags are set.
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(8.sdp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start) {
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
                Spacer(modifier = Modifier.size(8.sdp))
                if (showExpiredButton) {
                    // Empty onClick; it only labels the card with the status word above the date.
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

                Spacer(modifier = Modifier.size(8.sdp))
                // Shown for st 1, 3 or 4; it reuses the dark label style with a single line of
                // text.
                if (statusRemarkText.isNotEmpty()) {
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

            // Unlike ItemBonus, the detail section enters and leaves with an animation, while the
            // box height switches at once, so the card is already at full height as the section
            // fades in.
            AnimatedVisibility(visible = showDetails.value) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    Spacer(modifier = Modifier.size(8.sdp))
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top) {
                        Spacer(modifier = Modifier.size(8.sdp))
                        // Tiles here have no zero checks: Bonus Amount, Wager to achieve and Wager
                        // Achieved are always drawn.
                        Box {
                            Column() {
                                Box(modifier = Modifier
                                    .width(70.sdp)
                                    .background(brush = Brush.verticalGradient(colors = listOf(
                                        Color.White, transparentWhite, Color.Transparent)),
                                        shape = RoundedCornerShape(8.sdp, 8.sdp))
                                    .padding(4.sdp)) {
                                    // maxLines is 1, so basicMarquee with Int.MAX_VALUE iterations
                                    // keeps scrolling any heading that does not fit the tile
                                    // width.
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
                                // give the longer heading more room.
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

                        // Tapping Wager Achieved calls redeemDetails without flags, which opens
                        // BetListDailogUI for this wid with isWager true and isLiability false.
                        Box(modifier = Modifier.clickable {
                            redeemDetails(data)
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
                        // absoluteValue shows only the size of lb, so -120.0 prints as 120.0; the
                        // weight lets the text take the space left by the Redeem button.
                        Text(text = "Exposure : ${data.lb?.absoluteValue}",
                            lineHeight = 13.ssp,
                            fontSize = 10.ssp,
                            color = MaterialTheme.colorScheme.secondary,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier
                                .padding(start = 8.sdp)
                                .weight(1f))

                        Spacer(modifier = Modifier.size(8.sdp))

                        if (redeemButtonShow) {
                            // Starts the redeem request for wid; callRedeemWager shows the
                            // full-screen loader and, when the server reports success, reloads all
                            // wager lists.
                            Button(onClick = {
                                callRedeemWager(data.wid!!)
                            },
                                shape = RoundedCornerShape(4.sdp),
                                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.secondary),
                                modifier = Modifier
                                    .width(75.sdp)
                                    .height(22.sdp),
                                contentPadding = PaddingValues(2.sdp)) {
                                ComposableSingletonsWalletPage10.invoke(this)
                            }
                        }
                    }

                    Spacer(modifier = Modifier.size(8.sdp))

                    // Empty unless st is 3 or 4, in which case it shows the rem text under the
                    // buttons.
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


/**
 * Loads the wager list and passes it to handleWagerListResponse on the main thread. walletloader
 * is true while the request runs and is cleared in every outcome: offline, after the response is
 * handled, or when the request throws.
 */
fun getWagerList() {
    // Nothing is fetched unless the connection status is exactly Available; otherwise the loader is
    // cleared.
    if(homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available)
    {
        walletloader.value = true
        // An exception from the request skips handleWagerListResponse, so this handler clears the
        // loader itself. It posts through activity, so with a null activity the loader stays on.
        val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()

            activity?.runOnUiThread {
                walletloader.value = false
            }
        }
        // A new scope is built for each call and is not tied to any composable, so the request
        // keeps running after the screen leaves composition.
        CoroutineScope(Job() + Dispatchers.Main).launch(coroutineExceptionHandler) {
            // getAppUrl and getKeyAuthToken are read with !!; a null value throws inside the
            // coroutine and ends up in the handler above.
            val response = homeViewModel!!.getWagerList(preferanceManager!!.getAppUrl()!!, preferanceManager!!.getKeyAuthToken()!!)

            // The scope already runs on Dispatchers.Main, so the snapshot list writes in the
            // handler stay on the main thread.
            withContext(Dispatchers.Main) {
                handleWagerListResponse(response)
            }
        }
    }
    else
        walletloader.value = false

}

// Sorts the entries by wteid: 1 bonus, 2 active or inactive wager, 3 demo bonus.
internal fun handleWagerListResponse (response:WagerListResponse?)
{
    // A null response or null result only clears the loader and leaves all four lists as they
    // were.
    if(response?.getResult() != null)
    {
        try {
            val result = response.getResult()!!
            // All four lists are cleared before sorting, so each call replaces their content
            // rather than appending. An exception partway through leaves only the entries added
            // before it.
            bonuslist.clear()
            activeWagerlist.clear()
            inActivewagerlist.clear()
            demoBonuslist.clear()

            for (i in 0 until result.size)
            {
                if(result[i].wteid == 1)
                    bonuslist.add(result[i])
                else if(result[i].wteid == 2)
                {
                    // Example: an entry with wteid 2, isexp false and rdm false goes to
                    // activeWagerlist; the same entry with rdm true goes to inActivewagerlist. An
                    // entry whose wteid is not 1, 2 or 3 is skipped.
                    if(!result[i].isexp && !result[i].rdm)
                        activeWagerlist.add(result[i])
                    else
                        if(result[i].isexp || result[i].rdm)
                            inActivewagerlist.add(result[i])
                }
                else if(result[i].wteid == 3)
                    demoBonuslist.add(result[i])
                else
                    continue
            }



            // Cleared only after sorting, so the LazyColumn reveals the sections once all four
            // lists are complete.
            walletloader.value = false
        }
        catch (e:Exception)
        {
            e.printStackTrace()
            walletloader.value = false

        }

    }
    else
        walletloader.value = false
}

/**
 * Dialog opened by the Wallet Amount, Exposure and Wager Achieved taps. It reads the shared state
 * during composition, so any change recomposes it. It then fetches either the liability list or
 * the bet list for the selected wid into wagerBetListDetailsList, whose rows it lists.
 */
@Composable
fun BetListDailogUI()
{
    // Read outside AnimatedVisibility so the values written in the same click as dailogVisible are
    // the ones captured by the effect.
    var id = selectedWalletIds.value

    var isLiabilityData = isLiability.value
    var iswagerData = isWager.value
    mutableStateListOf<WagerListData>()

    AnimatedVisibility(
        visible = dailogVisible.value,
    )
    {
        // Keyed on Unit inside AnimatedVisibility, the effect starts each time the content enters
        // composition, that is each time dailogVisible turns true after being hidden. It keeps the
        // id and flags captured when it started.
        LaunchedEffect(Unit, block = {
            // The exposure tap asks for the liability list, the wallet amount tile for the bet list.
            if(isLiabilityData)
                getWagerLiabiltyList(id, iswagerData)
            else
                getWagerBetList(id, iswagerData)
        })

        // Back press and outside taps are turned off, so neither calls onDismissRequest;
        // dailogVisible is handed to WalletDialogContent along with the rows.
        // usePlatformDefaultWidth false lets the content choose its own width instead of the
        // platform dialog width.
        Dialog(
            onDismissRequest = {
                dailogVisible.value = false

            },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            ),




            content = {
                WalletDialogContent(dailogVisible) {
                    // One ItemBetList per entry; rows appear as the response handler fills the
                    // snapshot list.
                    items(wagerBetListDetailsList.size) { ItemBetList(wagerBetListDetailsList[it]) }
                }
            })


    }
}

/**
 * Dialog opened by the Open Bets taps. It fetches getOpenBetList for the selected wid and isWager
 * flag into betListDetails and lists each entry with OpenBetItem.
 */
@Composable
fun OpenBetListDailogUI()
{
    // Read at composition so the effect below captures the wid and flag written by the same tap
    // that raised openBetDailogVisible.
    var id = selectedWalletIds.value

    var iswagerData = isWager.value

    AnimatedVisibility(
        visible = openBetDailogVisible.value,
    )
    {
        // Keyed on the flag's value, so the effect is cancelled and launched again if that value
        // changes while this content is still composed.
        LaunchedEffect(openBetDailogVisible.value, block = {
            getOpenBetList(id, iswagerData)
        })

        Dialog(
            onDismissRequest = {
                openBetDailogVisible.value = false

            },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            ),
            content = {
                WalletDialogContent(openBetDailogVisible) {
                    items(betListDetails.size) { OpenBetItem(betListDetails[it]) }
                }
            },
     )
    }
}


/**
 * One row in the bet or liability dialog: dt, an amount and rm in columns weighted 0.3, 0.2 and
 * 0.5 of the card width. dt and rm are read with !!, so a null in either throws.
 */
@Composable
fun ItemBetList(details: WagerBetListDetails) {
    // The elevation is built from 4 sdp so the shadow scales with screen size like the rest of the
    // layout.
    val cardElevation = CardDefaults.elevatedCardElevation(
        defaultElevation = 4.sdp
    )

    Card(
        modifier = Modifier
            .padding(start = 8.sdp, end = 8.sdp, top = 4.sdp, bottom = 4.sdp)
            .fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceBright
        ),
        elevation = cardElevation
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.sdp, end = 8.sdp, top = 8.sdp, bottom = 4.sdp),
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                modifier = Modifier.weight(.3f),
                text = details.dt!!,
                fontSize = 10.ssp,
                color = MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.Normal,
                lineHeight = 13.ssp
            )
            Spacer(Modifier.size(4.sdp))
            var color = Color.Black
            var text = ""
            // Colour follows the shared isWager flag, not the row. In a non-wager list a positive
            // amt is SuccessGreen and zero or negative is ButtonCancel, so amt -50.0 gives
            // ButtonCancel and the text -50.0. Wager rows always use BackColor. amt is read with
            // !! only in the non-wager branch.
            if (!isWager.value) {
                if (details.amt!! > 0) {
                    color = SuccessGreen
                } else {
                    color = ButtonCancel
                }
            } else {
                color = BackColor
            }

            // Wager rows show profit/loss when wao is 1, otherwise the stake
            text = if (!isWager.value) details.amt.toString() else {
                if (details.wao != null && details.wao!! == 1) {
                    details.pl.toString()
                } else {
                    details.st.toString()
                }
            }

            Text(
                modifier = Modifier.weight(.2f),
                text = text,
                fontSize = 11.ssp,
                color = color,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineHeight = 13.ssp
            )
            Spacer(Modifier.size(4.sdp))
            // End-aligned in the widest column so long rm text wraps inside half the row.
            Text(
                modifier = Modifier.weight(.5f),
                text = details.rm!!,
                fontSize = 11.ssp,
                color = MaterialTheme.colorScheme.onBackground,
                textAlign = TextAlign.End,
                lineHeight = 13.ssp
            )
        }
        Spacer(Modifier.size(8.sdp))
    }
}

/**
 * Requests one wallet's bets with the body WalletId and iswager and passes the result to
 * handleWagerBetListResponse. dailogWalletloader is set before the connectivity check, so when
 * offline it is cleared again at once and the list stays as the tap left it.
 */
fun getWagerBetList(walletId: Int, isWager: Boolean) {
    dailogWalletloader.value = true
    val value = homeViewModel?.internetStatus?.value
    if (value == ConnectivityObserver.Status.Available) {
        // Clears dailogWalletloader when the request throws; the message is logged with Log.d and
        // the reset is posted through activity.
        val handler = CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
            Log.d("wallet api call : ", exception.message.toString())
            activity?.runOnUiThread {
                dailogWalletloader.value = false
            }
        }


        // A fresh scope per call, not tied to the dialog, so closing the dialog does not cancel
        // the request.
        CoroutineScope(Job() + Dispatchers.Main).launch(handler) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("WalletId", walletId)
            // The key is spelled iswager in this body.
            jsonObject.addProperty("iswager", isWager)
            val result = homeViewModel!!.getWagerBetList(
                preferanceManager!!.getAppUrl()!!,
                preferanceManager!!.getKeyAuthToken()!!, jsonObject
            )

            withContext(Dispatchers.Main) {
                handleWagerBetListResponse(result, isWager)
            }
        }
    } else {
        dailogWalletloader.value = false
    }

}

/**
 * Replaces wagerBetListDetailsList with the result and sets lableText: for a wager list, wao 1 on
 * the first entry gives PL and null or any other value gives Stake; a non-wager list always gives
 * Amount.
 */
private fun handleWagerBetListResponse(response: WagerBetListResponse?, isWager: Boolean) {
    try {
        wagerBetListDetailsList.clear()
        // A null response or result throws here and is caught, leaving the list cleared.
        wagerBetListDetailsList.addAll(response?.result!!)
        if (isWager) {
            // Index 0 is read without a size check, so an empty wager result throws, is caught
            // below, and lableText keeps its previous value.
            val wao = wagerBetListDetailsList[0].wao
            if (wao == null || wao != 1) {
                lableText.value = "Stake"
            } else {
                lableText.value = "PL"
            }
        } else {
            lableText.value = "Amount"
        }
        dailogWalletloader.value = false
    } catch (e: Exception) {
        e.printStackTrace()
        dailogWalletloader.value = false
    }
}


/**
 * Same flow as getWagerBetList, but the request body carries only WalletId; isWager is forwarded
 * to the handler.
 */
fun getWagerLiabiltyList(walletId: Int, isWager: Boolean) {
    dailogWalletloader.value = true
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            Log.d("wallet api call : ", throwable.message.toString())
            activity?.runOnUiThread {
                dailogWalletloader.value = false
            }
        }
        CoroutineScope(Job() + Dispatchers.Main).launch(exceptionHandler) {
            val wagerLiabiltyRequest = JsonObject()
            wagerLiabiltyRequest.addProperty("WalletId", walletId)

            // appUrl and keyAuthToken are read as properties with !!; a null value throws inside
            // the coroutine and reaches the handler.
            val response = homeViewModel!!.getWagerLiabiltyList(
                url = preferanceManager!!.appUrl!!,
                token = preferanceManager!!.keyAuthToken!!,
                jsonObject = wagerLiabiltyRequest
            )
            withContext(Dispatchers.Main) {
                handleWagerLiabiltyListResponse(response, isWager)
            }
        }
    } else {
        dailogWalletloader.value = false
    }
}

/**
 * Unlike the bet list handler, an empty result is guarded, and the label rule does not look at
 * isWager: wao 1 gives PL, anything else, null included, gives Stake.
 */
private fun handleWagerLiabiltyListResponse(response: WagerBetListResponse?, isWager: Boolean) {
    try {
        wagerBetListDetailsList.clear()
        wagerBetListDetailsList.addAll(response?.result!!)
        if (wagerBetListDetailsList.size > 0) {
            val wao = wagerBetListDetailsList[0].wao
            if (wao != 1) {
                lableText.value = "Stake"
            }else{
                lableText.value = "PL"
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // Cleared after the try so the loader stops whether or not the result could be read.
    dailogWalletloader.value = false
}

/**
 * Requests open bets with the body WalletId and isWager and passes the response to
 * handleOpenbetListResponse; loader handling matches getWagerBetList.
 */
fun getOpenBetList(walletId: Int, isWager: Boolean) {
    dailogWalletloader.value = true
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            // Here both the log call and the loader reset run on the UI thread.
            activity?.runOnUiThread {
                Log.d("wallet api call : ", throwable.message.toString())
                dailogWalletloader.value = false
            }
        }
        CoroutineScope(Job() + Dispatchers.Main).launch(exceptionHandler) {
            val wgetOpenBetListRequest = JsonObject()
            wgetOpenBetListRequest.addProperty("WalletId", walletId)
            // The key is spelled isWager in this body.
            wgetOpenBetListRequest.addProperty("isWager", isWager)

            val response = homeViewModel!!.getOpenBetList(
                url = preferanceManager!!.appUrl!!,
                token = preferanceManager!!.keyAuthToken!!,
                wgetOpenBetListRequest
            )
            withContext(Dispatchers.Main) {
                handleOpenbetListResponse(response, isWager)
            }
        }
    } else {
        dailogWalletloader.value = false
    }
}

/**
 * Replaces betListDetails only when the result has entries. An empty result leaves the list as it
 * was, which is empty after the two taps that open this dialog, since both clear it first.
 */
private fun handleOpenbetListResponse(response: BetListResponse, isWager: Boolean) {
    try {
        if (response.result.isNotEmpty()) {
            val betLists = response.result
            betListDetails.clear()
            betListDetails.addAll(betLists)
        }
        dailogWalletloader.value = false
    } catch (e: Exception) {
        e.printStackTrace()
        dailogWalletloader.value = false
    }
}

/**
 * Sends a redeem request for one wallet while fullScreenDailogVisible shows the loader overlay
 * drawn by InitWalletPage. The overlay is cleared when offline, when the request throws and after
 * the response is handled.
 */
fun callRedeemWager(walletId: Int) {
    fullScreenDailogVisible.value = true
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            activity?.runOnUiThread {
                fullScreenDailogVisible.value = false
            }
        }
        CoroutineScope(Job() + Dispatchers.Main).launch(exceptionHandler) {
            // The body carries only WalletId.
            val wgetOpenBetListRequest = JsonObject()
            wgetOpenBetListRequest.addProperty("WalletId", walletId)

            val response = homeViewModel!!.redeemWager(
                url = preferanceManager!!.appUrl!!,
                token = preferanceManager!!.keyAuthToken!!,
                wgetOpenBetListRequest
            )
            withContext(Dispatchers.Main) {
                handleRedeemWagerResponse(response )
            }
        }
    } else {
        fullScreenDailogVisible.value = false
    }
}

/**
 * On success, shows result in a short Toast and calls getWagerList, which clears and re-sorts all
 * four lists so every card is redrawn from fresh data. A false isSuccess only hides the overlay.
 * isSuccess and result are read with !!; a null throws, is caught and hides the overlay.
 */
private fun handleRedeemWagerResponse(response: ReedemWagerResponse) {
    try {
        if(response.isSuccess!!){
            Toast.makeText(context,response.result!!,Toast.LENGTH_SHORT).show()
            getWagerList()
        }
        fullScreenDailogVisible.value = false
    } catch (e: Exception) {
        e.printStackTrace()
        fullScreenDailogVisible.value = false
    }
}

// Sets up the shared wallet state holders, loads the wager lists and lays out the wallet screen.
@Composable
fun InitWalletPage() {
    // Each holder is wrapped in remember, so the same instance is assigned back to the top-level
    // variable on every recomposition. Cards and dialogs read them through those variables, which
    // is why this composable must run first. walletloader starts true, which hides the sections
    // until getWagerList finishes.
    walletloader = remember { mutableStateOf(true) }
    dailogWalletloader = remember { mutableStateOf(true) }
    lableText = remember { mutableStateOf("") }
    dailogHeaderText = remember { mutableStateOf("") }
    selectedWalletIds = remember { mutableStateOf(0) }
    isWager = remember { mutableStateOf(false) }
    isLiability = remember { mutableStateOf(false) }
    dailogVisible = remember { mutableStateOf(false) }
    openBetDailogVisible = remember { mutableStateOf(false) }
    fullScreenDailogVisible = remember { mutableStateOf(false) }

    // Runs once each time the page enters composition. The four lists live at file level and keep
    // the last data until the response handler clears them.
    LaunchedEffect(Unit) {
        getWagerList()
    }

    // The Box stacks the list, both dialogs and the redeem overlay, drawn in that order.
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(
                    MaterialTheme.colorScheme.background,
                ),
    ) {
        // A single item holds every section, so the whole column is hidden while walletloader is
        // true.
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(8.sdp),
            content = {
                item {
                    AnimatedVisibility(
                        visible = !walletloader.value,
                        exit = fadeOut() + slideOutVertically(targetOffsetY = { -it }),
                        enter = fadeIn() + slideInVertically(initialOffsetY = { -it }),
                    ) {
                        Column {
                            // Each section comes as a pair with opposite size conditions, so
                            // exactly one of the list and its empty placeholder is visible at a
                            // time.
                            AnimatedVisibility(
                                visible = GlobalKeys.walletResponseList.size != 0,
                                exit = fadeOut() + slideOutVertically(targetOffsetY = { -it }),
                                enter = fadeIn() + slideInVertically(initialOffsetY = { -it }),
                            ) {
                                // walletResponseList is read from GlobalKeys; nothing in this file
                                // fills it.
                                ListItems(
                                    "real_money",
                                    stringResource(R.string.main_wallet),
                                    GlobalKeys.walletResponseList,
                                )
                            }
                            AnimatedVisibility(
                                visible = GlobalKeys.walletResponseList.size == 0,
                                exit = fadeOut() + slideOutVertically(targetOffsetY = { -it }),
                                enter = fadeIn() + slideInVertically(initialOffsetY = { -it }),
                            ) { EmptyListItems("Real Money (No Data Found)") }
                            // Filled only with wteid 2 entries that are neither isexp nor rdm.
                            AnimatedVisibility(
                                visible = activeWagerlist.size != 0,
                                exit = fadeOut() + slideOutVertically(targetOffsetY = { -it }),
                                enter = fadeIn() + slideInVertically(initialOffsetY = { -it }),
                            ) { ListItems("Active Wager", stringResource(R.string.active_wager), activeWagerlist) }
                            AnimatedVisibility(
                                visible = activeWagerlist.size == 0,
                                exit = fadeOut() + slideOutVertically(targetOffsetY = { -it }),
                                enter = fadeIn() + slideInVertically(initialOffsetY = { -it }),
                            ) { EmptyListItems("Active Wager") }
                            // Holds wteid 2 entries that are isexp or rdm.
                            AnimatedVisibility(
                                visible = inActivewagerlist.size != 0,
                                exit = fadeOut() + slideOutVertically(targetOffsetY = { -it }),
                                enter = fadeIn() + slideInVertically(initialOffsetY = { -it }),
                            ) {
                                ListItems("Inactive Wager", stringResource(R.string.inactive_wager), inActivewagerlist)
                            }
                            AnimatedVisibility(
                                visible = inActivewagerlist.size == 0,
                                exit = fadeOut() + slideOutVertically(targetOffsetY = { -it }),
                                enter = fadeIn() + slideInVertically(initialOffsetY = { -it }),
                            ) { EmptyListItems("Inactive Wager") }
                            AnimatedVisibility(
                                visible = bonuslist.size != 0,
                                exit = fadeOut() + slideOutVertically(targetOffsetY = { -it }),
                                enter = fadeIn() + slideInVertically(initialOffsetY = { -it }),
                            ) { ListItems("Bonus", stringResource(R.string.bonus), bonuslist) }
                            AnimatedVisibility(
                                visible = bonuslist.size == 0,
                                exit = fadeOut() + slideOutVertically(targetOffsetY = { -it }),
                                enter = fadeIn() + slideInVertically(initialOffsetY = { -it }),
                            ) { EmptyListItems("Bonus") }
                            AnimatedVisibility(
                                visible = demoBonuslist.size != 0,
                                exit = fadeOut() + slideOutVertically(targetOffsetY = { -it }),
                                enter = fadeIn() + slideInVertically(initialOffsetY = { -it }),
                            ) {
                                ListItems(
                                    "Demo Bonus",
                                    stringResource(R.string.demo_bonus),
                                    demoBonuslist,
                                )
                            }
                            AnimatedVisibility(
                                visible = demoBonuslist.size == 0,
                                exit = fadeOut() + slideOutVertically(targetOffsetY = { -it }),
                                enter = fadeIn() + slideInVertically(initialOffsetY = { -it }),
                            ) { EmptyListItems("Demo Bonus") }
                        }
                    }
                }
            },
        )
        // Both dialogs stay in composition; each draws content only while its own flag is true.
        BetListDailogUI()
        OpenBetListDailogUI()

        // Drawn last in the Box so the loader sits above the list and the dialogs while a redeem
        // request runs.
        AnimatedVisibility(
            visible = fullScreenDailogVisible.value,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            loaderAnimation()
        }
    }
}

/**
 * Top-level holders assigned in InitWalletPage: walletloader gates the page sections, and
 * dailogWalletloader is raised and cleared by the three dialog requests.
 */
lateinit var walletloader: MutableState<Boolean>
lateinit var dailogWalletloader: MutableState<Boolean>
/**
 * lableText is set to Stake, PL or Amount by the list handlers; dailogHeaderText is set to an
 * empty string in InitWalletPage.
 */
lateinit var lableText: MutableState<String>
lateinit var dailogHeaderText: MutableState<String>

/**
 * dailogVisible controls BetListDailogUI, openBetDailogVisible controls OpenBetListDailogUI, and
 * fullScreenDailogVisible controls the redeem loader overlay.
 */
lateinit var dailogVisible: MutableState<Boolean>
lateinit var openBetDailogVisible: MutableState<Boolean>
lateinit var fullScreenDailogVisible: MutableState<Boolean>
/**
 * Snapshot lists created once at file level, so they outlive the composable.
 * handleWagerListResponse clears and refills the four wager lists; the two detail lists are
 * cleared by card taps and refilled by the dialog handlers.
 */
var bonuslist = mutableStateListOf<WagerListData>()
var activeWagerlist = mutableStateListOf<WagerListData>()
var inActivewagerlist = mutableStateListOf<WagerListData>()
var demoBonuslist = mutableStateListOf<WagerListData>()
var wagerBetListDetailsList = mutableStateListOf<WagerBetListDetails>()
var betListDetails = mutableStateListOf<BetListData>()

/*
 * Draws one active wager card with its status, amounts and details.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ItemActiveWager(data: WagerListData) {

    // Expanded flag, remembered per card; switches the height between 95 and 190 sdp and shows the
    // animated detail section.
    val showDetailsOfWager = remember {
        mutableStateOf(false)
    }

    var timeLeft = ""
    var statusRemark = ""
    var remainingAmount = 0.0

    // A countdown is built only for an entry that is neither rdm nor isexp, has achamt below
    // wagamt and has a duedt; achamt and wagamt are read with !!, so a null in either throws.
    if(data.rdm.not() && data.isexp.not()){

        if(data.achamt!! < data.wagamt!! && data.duedt != null){
            val calender = Calendar.getInstance()
            val endDate = calender.time

            // duedt is parsed by Utility.convertStringToDate and read with !!, so a date it cannot
            // parse throws during composition.
            val startDate = Utility.convertStringToDate(data.duedt!!)!!.time

            // Milliseconds from now until duedt, split into whole days plus the remaining hours
            // and minutes. Example: 90,061,000 ms gives 1 day, 25 % 24 = 1 hr and 1501 % 60 = 1
            // min; the seconds are computed but not shown.
            val diffMills = (startDate - endDate.time)

            val differenceSeconds = TimeUnit.MILLISECONDS.toSeconds(diffMills) % 60
            val differenceMinutes = TimeUnit.MILLISECONDS.toMinutes(diffMills) % 60
            val differenceHours = TimeUnit.MILLISECONDS.toHours(diffMills) % 24
            val differenceDays = TimeUnit.MILLISECONDS.toDays(diffMills)

            timeLeft = "$differenceDays Days : $differenceHours hr : $differenceMinutes min"
        }

    }

    // st 1, 3 and 4 get a label; any other value, 0 included, gives an empty string and no status
    // button.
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


    // The box height switches at once between 95 and 190 sdp; the image below follows the same
    // rule.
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
            // The countdown line appears above the title only when one was built, which makes this
            // card's top section one line taller.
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

                    // The status and redeem buttons share one weighted Box but never show
                    // together: the redeem button needs st 0, which gives no status label.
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
                        // Redeem appears once achamt reaches wagamt, for example achamt 500.0 with
                        // wagamt 500.0, and only while st is 0.
                        if (data.achamt!! >= data.wagamt!!) {

                            if(data.st==0){
                                Button(
                                    onClick = {
                                        // ignore repeated taps until the redeem call re-enables clicks
                                        if (activity!!.isClick.value) {
                                            activity!!.isClick.value = false
                                            // isClick lives on activity and is read and written
                                            // through !!, so a null activity throws on tap.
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

                // Detail tiles: bonus, wager target, achieved (tappable) and, while something is
                // still owed, the remaining amount.
                AnimatedVisibility(visible = showDetailsOfWager.value) {

                    Column(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Spacer(modifier = Modifier.size(8.sdp))
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .horizontalScroll(rememberScrollState()),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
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

                            // Tapping Wager Achieved opens BetListDailogUI for this wid with
                            // isWager true and isLiability false.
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

                            // Assigned during composition and read again by the Balance line below
                            // in the same pass. Example: wagamt 500.0 and achamt 320.0 give 180.0,
                            // so the Remaining wager tile and the Balance line appear; at 0.0 or
                            // below both are left out.
                            remainingAmount = data.wagamt!! - data.achamt!!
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
                                Text(
                                    text = "Exposure : ${data.lb!!.absoluteValue}",
                                    modifier = Modifier
                                        .padding(start = 8.sdp)
                                        .clickable {
                                            // Unlike ItemBonus, this tap opens the liability
                                            // dialog even when lb is 0.
                                            redeemDetails(data, liability = true)
                                        },
                                    fontSize = 10.ssp,
                                    lineHeight = 13.ssp,
                                    color = MaterialTheme.colorScheme.secondary
                                )
                                // Balance shows wam and appears only while remainingAmount is
                                // above 0.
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
                                        // Opens OpenBetListDailogUI with isWager true, so the
                                        // request body sends isWager true.
                                        redeemDetails(data, openBets = true)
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
 * Publishes the tapped wager through the shared WalletPageData.redeemDetails holder and opens its
 * dialog: the wager's bets, its liabilities (from Exposure) or its open bets (from Open Bets).
 */
private fun redeemDetails(data: WagerListData, liability: Boolean = false, openBets: Boolean = false) {

    WalletPageData.redeemDetails.value = data
    // Both detail lists are cleared whichever dialog opens, so neither dialog shows rows from an
    // earlier wallet.
    wagerBetListDetailsList.clear()
    betListDetails.clear()
    selectedWalletIds.value = data.wid!!
    isLiability.value = liability
    // isWager is always true here, so ItemBetList colours every row BackColor and the bet request
    // sends iswager true.
    isWager.value = true
    // The dialog flag is raised last, after wid and the flags are written in the same tap handler,
    // so the dialog's effect starts with these values.
    if (openBets) openBetDailogVisible.value = true else dailogVisible.value = true

}
