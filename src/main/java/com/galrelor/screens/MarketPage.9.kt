package com.galrelor.screens

import androidx.compose.animation.Animatable
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import com.galrelor.R
import com.galrelor.data.response.RunnerModel
import com.galrelor.ui.theme.backBorderColor
import com.galrelor.ui.theme.buttonCancel
import com.galrelor.ui.theme.layBorderColor
import com.galrelor.ui.theme.successGreen
import com.galrelor.ui.theme.transparentWhite
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

// Side picked in the open bet popup: 1 for back, 2 for lay.
lateinit var isBackSelected: MutableState<Int>

// Stores the bet-detail ID of the selected runner for the open popup.
lateinit var popupSelectedId: MutableState<Int>
/**
 * This holds the rate text of the side last tapped, br1 for back or lr1 for lay. All three
 * lateinit states must be assigned before ItemMainMatch first composes. Otherwise reading them
 * throws UninitializedPropertyAccessException.
 */
lateinit var selectedRate: MutableState<String>

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ColumnScope.ItemMainMatch(
    model: RunnerModel?,
) {
    // Animated colours that briefly flash when their base colour or the rate changes.
    val animatedBackColor = remember { Animatable(backColor.value) }
    val animatedLayColor = remember { Animatable(layColor.value) }

    // The effect is keyed on the colour value, so a change starts a flash to the light shade and
    // back, 500 ms each, about 1 s in all. A new change during a flash cancels it and restarts
    // from the current colour.
    LaunchedEffect(backColor.value) {
        animatedBackColor.animateTo(lightBackColor.value, tween(durationMillis = 500))
        animatedBackColor.animateTo(backColor.value, tween(durationMillis = 500))
    }
    LaunchedEffect(layColor.value) {
        animatedLayColor.animateTo(lightLayColor.value, tween(durationMillis = 500))
        animatedLayColor.animateTo(layColor.value, tween(durationMillis = 500))
    }

    val showFullProfitTexts by remember {
        mutableStateOf(false)
    }

    // model must be non-null, or the !! throws. The race layout (cloth number, stall, colours
    // image and jockey) is used only when all four fields are present. Otherwise the plain layout
    // with a scrolling name is shown.
    val hasRaceDetails = model!!.appClothNumber != null && model.appStallDraw != null &&
            model.appColoursFilename != null && model.appJockeyName != null

    Column(
        modifier = Modifier
    ) {
        // The fixed 47.sdp height keeps rows uniform. The name column takes weight 0.6 and the
        // rate boxes take 0.4.
        Row(
            modifier = Modifier
                .fillMaxWidth().height(47.sdp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (hasRaceDetails) {
                Column(
                    modifier = Modifier
                        .weight(0.6f)
                        .padding(4.sdp)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Center
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start
                    ) {

                        //first column
                        Column {
                            Text(
                                text = model.appClothNumber.toString(),
                                modifier = Modifier
                                    .align(Alignment.CenterHorizontally),
                                fontWeight = FontWeight.SemiBold,
                                fontSize = 10.ssp,
                                color = MaterialTheme.colorScheme.onBackground,
                                lineHeight = 12.ssp,
                                maxLines = 1
                            )
                            Text(
                                text = "(" + model.appStallDraw + ")",
                                fontWeight = FontWeight.SemiBold,
                                fontSize = 10.ssp,
                                color = MaterialTheme.colorScheme.onBackground,
                                lineHeight = 12.ssp,
                                maxLines = 1
                            )
                        }

                    }
                    Spacer(modifier = Modifier.size(4.dp))
                    val heavyImageUrl =
                        model.appColoursFilename!!
                    val painterHeavy = rememberImagePainter(
                        ImageRequest.Builder(LocalContext.current)
                            .data(heavyImageUrl)
                            .build(), imageLoader = LocalImageLoader.current)
                    Image(
                        painter = painterHeavy,
                        contentDescription = "",
                        modifier = Modifier.size(20.sdp)
                    )
                    Spacer(modifier = Modifier.size(4.dp))

                    Column() {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // btn is not part of the hasRaceDetails check, so both layouts require
                            // it non-null and throw on null.
                            Text(
                                text = model.btn!!,
                                fontSize = 10.ssp,
                                fontWeight = FontWeight.Bold,
                                color = MaterialTheme.colorScheme.onBackground,
                                lineHeight = 11.ssp,
                                maxLines = 1
                                )
                        }
                        Text(
                            text = model.appJockeyName!!,
                            fontSize = 10.ssp,
                            color = MaterialTheme.colorScheme.onBackground,
                            lineHeight = 12.ssp,
                            maxLines = 1
                        )
                    }

                    // The profit row is hidden only when both values start with "0.0". For
                    // example, "0.00" and "0.00" hide it, while "-12.50" and "0.00" show it.
                    AnimatedVisibility(
                        visible = !model.appProfitLossVal.value.startsWith(
                            "0.0"
                        ) || !model.projectedAppProfitLossVal.value.startsWith("0.0")
                    ) {
                        //first row
                        Row(
                            modifier = Modifier
                                .padding(top = 1.sdp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {

                            Text(
                                text = model.appProfitLossVal.value,
                                fontSize = 9.ssp,
                                color = if (model.appProfitLossVal.value.startsWith("-")) buttonCancel else successGreen,
                                fontWeight = FontWeight.SemiBold,
                                lineHeight = 11.ssp,
                                maxLines = 1
                            )

                            // The projected value appears only on the runner whose bId equals
                            // selectedBID, so other rows show just their current profit/loss.
                            AnimatedVisibility(
                                visible = !model.projectedAppProfitLossVal.value.startsWith(
                                    "0.0"
                                ) && selectedBID.value == model.bId
                            ) {
                                // Projected profit/loss shown with a leading "+" removed
                                Text(
                                    text = " |  ${if (model.projectedAppProfitLossVal.value.startsWith("+")) model.projectedAppProfitLossVal.value.substring(1) else model.projectedAppProfitLossVal.value}",
                                    fontWeight = FontWeight.SemiBold,
                                    fontSize = 9.ssp,
                                    lineHeight = 11.ssp,
                                    color = if (model.appProfitLossVal.value.startsWith("-")) buttonCancel else successGreen
                                )
                            }
                        }
                    }
                }
            }
            else{
                Column(
                    modifier = Modifier
                        .weight(0.6f)
                        .padding(8.sdp)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Iterations set to Int.MAX_VALUE keeps a name that is too long for the
                        // 60% column scrolling indefinitely.
                        Text(
                            text = model.btn!!,
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 11.ssp,
                            color = MaterialTheme.colorScheme.onBackground,
                            lineHeight = 13.ssp,
                            maxLines = 1,
                            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE)
                        )
                    }
                    // Same visibility rule as the race layout: hidden only when both values start
                    // with "0.0".
                    AnimatedVisibility(
                        visible = !model.appProfitLossVal.value.startsWith(
                            "0.0"
                        ) || !model.projectedAppProfitLossVal.value.startsWith("0.0")
                    ) {
                        //first row
                        Row(
                            modifier = Modifier
                                .padding(top = 4.sdp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {

                            Text(
                                text = model.appProfitLossVal.value,
                                fontSize = 9.ssp,
                                color = if (model.appProfitLossVal.value.startsWith("-")) buttonCancel else successGreen,
                                fontWeight = FontWeight.SemiBold,
                                modifier = Modifier,
                                lineHeight = 11.ssp,
                                maxLines = 1
                            )

                            AnimatedVisibility(
                                visible = !model.projectedAppProfitLossVal.value.startsWith(
                                    "0.0"
                                ) && selectedBID.value == model.bId
                            ) {
                                // Projected profit/loss shown with a leading "+" removed
                                Text(
                                    text = " |  ${if (model.projectedAppProfitLossVal.value.startsWith("+")) model.projectedAppProfitLossVal.value.substring(1) else model.projectedAppProfitLossVal.value}",
                                    fontWeight = FontWeight.SemiBold,
                                    fontSize = 9.ssp,
                                    lineHeight = 11.ssp,
                                    color = if (model.appProfitLossVal.value.startsWith("-")) buttonCancel else successGreen
                                )
                            }

                        }
                    }
                }
            }

            //for notifying change in rate
            LaunchedEffect(model.br1.value) {
                // Keyed on the back rate, so every new br1 value flashes the back box with the
                // same 1 s sequence as a colour change.
                animatedBackColor.animateTo(lightBackColor.value, tween(durationMillis = 500))
                animatedBackColor.animateTo(backColor.value, tween(durationMillis = 500))
            }
            LaunchedEffect(model.lr1.value) {
                // Same flash for the lay box whenever lr1 changes.
                animatedLayColor.animateTo(lightLayColor.value, tween(durationMillis = 500))
                animatedLayColor.animateTo(layColor.value, tween(durationMillis = 500))
            }

            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(0.4f),
                contentAlignment = Alignment.TopStart
            ) {

                // While isShowLowLiqLabel is set, both rate boxes still render, but a tap only
                // shows the low-liquidity notification.
                val showBlackLayer = model.isShowLowLiqLabel

                val animatedHeight by animateDpAsState(
                    targetValue = if (showBlackLayer) 8.sdp else 0.sdp
                )

                val animatedAlpha by animateColorAsState(
                    targetValue = if (showBlackLayer) transparentWhite else Color.Transparent
                )

                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .background(Color.Transparent, RoundedCornerShape(8.sdp))
                        .clip(RoundedCornerShape(8.sdp))
                        .align(Alignment.Center)
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {

                        // Each rate box has weight 0.2 inside its row, so back and lay share the
                        // width equally.
                        Box(modifier = Modifier
                            .padding(end = 2.sdp)
                            .background(
                                animatedBackColor.value,
                                RoundedCornerShape(8.sdp)
                            )
                            .border(
                                BorderStroke(1.dp, backBorderColor),
                                RoundedCornerShape(8.sdp)
                            )
                            .weight(0.2f)
                            .height(45.sdp)
                            .padding(4.sdp)
                            .clickable {
                                // The low-liquidity check comes before clickEnable. The
                                // notification therefore still appears while clicks are disabled,
                                // and a low-liquidity runner can never open the popup.
                                if (showBlackLayer) {
                                    activity!!.showNotificationPopup(
                                        R.drawable.notification_error_icon,
                                        "Notification",
                                        "Low Liquidity.",
                                        true,
                                        "fail",
                                        ""
                                    )
                                    return@clickable
                                }
                                if (!clickEnable.value) return@clickable
                                // A side with an empty rate ignores taps, so selectedRate is never
                                // set to an empty string from here.
                                if (model.br1.value.length != 0) {
                                    // A tap has three outcomes. A tap on a runner other than the
                                    // open one opens the popup on the back side. A second tap on
                                    // back for the same runner submits with true and closes the
                                    // popup. A tap on back while lay is open switches the side.
                                    // Every path except the submit clears stack and resets profit
                                    // to "0.00".
                                    if (popupSelectedId.value != model.btdId) {
                                        popupSelectedId.value = model.btdId
                                        isBackSelected.value = 1
                                        selectedBID.value = model.bId
                                        profit.value = "0.00"
                                        stack.value = TextFieldValue("")
                                    } else if (isBackSelected.value.equals(1)) {
                                        updateRunnerData(
                                            selectedBID.value, selectedBetDetailId.value,
                                            when {
                                                // An empty stack counts as 0. Any other text goes
                                                // through toFloat(), which throws
                                                // NumberFormatException if the text is not a valid
                                                // number.
                                                stack.value.text.isEmpty() -> 0F
                                                else -> stack.value.text.toFloat()
                                            },
                                            profit.value.toFloat(), true, isBackSelected.value == 1,
                                            fancyType = model.ft
                                        )
                                        // Clearing both IDs after submitting closes this popup and
                                        // hides the projected profit on every row.
                                        popupSelectedId.value = 0
                                        selectedBID.value = 0
                                        profit.value = "0.00"
                                        stack.value = TextFieldValue("")
                                    } else {
                                        isBackSelected.value = 1
                                        selectedBID.value = model.bId
                                        profit.value = "0.00"
                                        stack.value = TextFieldValue("")
                                    }
                                    // This runs after all three outcomes, including the one that
                                    // closes the popup. The selected* fields and limits therefore
                                    // always hold the last tapped runner and rate, even when
                                    // nothing is open.
                                    selectedRate.value = model.br1.value
                                    selectedClientProfit.value = model.appClientProfit
                                    selectedBetDetailId.value = model.btdId
                                    selectedFancyType.value = model.ft
                                    selectedRunnerModel = model
                                    minStack.value = model.clMnSt.value
                                    maxStack.value = model.clMxSt.value
                                    minRate.value = model.mnRt.value
                                    maxRate.value = model.mxRt.value
                                    selectedUr.value = model.ur
                                }
                            }, contentAlignment = Alignment.TopStart) {
                            Column(
                                modifier = Modifier.align(Alignment.Center),
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = model.br1?.value.toString(),
                                    color = rateTextColor.value,
                                    modifier = Modifier.fillMaxWidth(),
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 11.ssp,
                                    textAlign = TextAlign.Center,

                                    lineHeight = 13.ssp
                                )
                                // The volume line under the back rate is left out when tba1 is
                                // null.
                                if (model.tba1 != null) {


                                    Text(
                                        color = rateTextColor.value,
                                        text = setVolume(model.tba1!!.value),
                                        modifier = Modifier.fillMaxWidth(),
                                        fontSize = 9.ssp,
                                        textAlign = TextAlign.Center,

                                        lineHeight = 13.ssp
                                    )

                                }
                            }
                        }

                        Box(modifier = Modifier
                            .padding(end = 2.sdp)
                            .background(
                                animatedLayColor.value,
                                RoundedCornerShape(8.sdp)
                            )
                            .border(
                                BorderStroke(1.dp, layBorderColor),
                                RoundedCornerShape(8.sdp)
                            )
                            .weight(0.2f)
                            .height(45.sdp)
                            .padding(4.sdp)
                            .clickable {
                                if (showBlackLayer) {
                                    activity!!.showNotificationPopup(
                                        R.drawable.notification_error_icon,
                                        "Notification",
                                        "Low Liquidity.",
                                        true,
                                        "fail",
                                        ""
                                    )
                                    return@clickable
                                }
                                if (!clickEnable.value) return@clickable
                                if (model.lr1.value.length != 0) { //preventing click on empty rates
                                    // Same three outcomes as the back box, with 2 as the side:
                                    // open on lay, submit and close on a second lay tap, or switch
                                    // from back to lay.
                                    if (popupSelectedId.value != model.btdId) {
                                        popupSelectedId.value = model.btdId
                                        selectedBID.value = model.bId
                                        isBackSelected.value = 2
                                        profit.value = "0.00"
                                        stack.value = TextFieldValue("")
                                    } else if (isBackSelected.value.equals(2)) {
                                        updateRunnerData(
                                            selectedBID.value, selectedBetDetailId.value,
                                            when {
                                                stack.value.text.isEmpty() -> 0F
                                                else -> stack.value.text.toFloat()
                                            }, profit.value.toFloat(), true,
                                            isBackSelected.value == 1, fancyType = model.ft
                                        )
                                        popupSelectedId.value = 0
                                        selectedBID.value = 0
                                        profit.value = "0.00"
                                        stack.value = TextFieldValue("")
                                    } else {
                                        isBackSelected.value = 2
                                        selectedBID.value = model.bId
                                        profit.value = "0.00"
                                        stack.value = TextFieldValue("")
                                    }

                                    selectedRate.value = model.lr1.value
                                    selectedClientProfit.value = model.appClientProfit
                                    selectedBetDetailId.value = model.btdId
                                    selectedFancyType.value = model.ft
                                    selectedRunnerModel = model
                                    minStack.value = model.clMnSt.value
                                    maxStack.value = model.clMxSt.value
                                    minRate.value = model.mnRt.value
                                    maxRate.value = model.mxRt.value
                                    selectedUr.value = model.ur
                                }
                            }, contentAlignment = Alignment.TopStart) {
                            Column(
                                modifier = Modifier.align(Alignment.Center),
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = model.lr1?.value.toString(),
                                    color = rateTextColor.value,
                                    modifier = Modifier.fillMaxWidth(),
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 11.ssp,
                                    textAlign = TextAlign.Center,

                                    lineHeight = 13.ssp
                                )
                                // The volume line under the lay rate is left out when tla1 is
                                // null.
                                if (model.tla1 != null) {

                                    Text(
                                        color = rateTextColor.value,
                                        text = setVolume(model.tla1!!.value),
                                        modifier = Modifier.fillMaxWidth(),
                                        fontSize = 9.ssp,
                                        textAlign = TextAlign.Center,

                                        lineHeight = 13.ssp
                                    )

                                }
                            }
                        }
                    }
                }
            }

        }
        // Only the row whose btdId matches popupSelectedId shows the bet popup, so at most one row
        // has it open at a time. Setting popupSelectedId to 0 closes it.
        AnimatedVisibility(visible = (popupSelectedId.value == model.btdId)) {
            // This runs again on every recomposition while the popup is visible and passes false
            // as the fifth argument. The second tap on the already selected side passes true
            // instead.
            updateRunnerData(
                selectedBID.value,
                selectedBetDetailId.value,
                when {
                    stack.value.text.isEmpty() -> 0F
                    else -> stack.value.text.toFloat()
                }, profit.value.toFloat(), false,
                isBackSelected.value == 1,
                fancyType = model.ft
            )
            // These states are remembered inside AnimatedVisibility. They start again at false
            // each time the popup content re-enters composition, and the lines below overwrite
            // them on every composition.
            val showPopUp = remember {
                mutableStateOf(false)
            }
            val isClick = remember {
                mutableStateOf(false)
            }
            // The popup flag is true only for ft 0, 10 and 7. For those types, isClick needs
            // model.au, the side's flag (cbr for back, clr for lay) and a non-zero ur. Any other
            // case leaves isClick false.
            if (model.ft == 0 || model.ft == 10 || model.ft == 7) {
                when {
                    model.au -> {

                        if (isBackSelected.value == 1 && model.cbr) {
                            // With au set and the back side selected, isClick follows ur only when
                            // cbr allows back.
                            isClick.value = model.ur != 0.0
                        } else if (isBackSelected.value != 1 && model.clr) {
                            // For lay, clr must allow it, and ur must again be non-zero.
                            isClick.value = model.ur != 0.0
                        } else {
                            isClick.value = false
                        }
                    }
                    else -> {
                        isClick.value = false
                    }
                }
                showPopUp.value = true
            } else {
                showPopUp.value = false
                isClick.value = false
            }

            PlaceBetPopUp(isClick, showPopUp)

        }
    }

}
