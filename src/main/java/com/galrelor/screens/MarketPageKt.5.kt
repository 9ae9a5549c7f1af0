package com.galrelor.screens

import android.os.Build
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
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
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galrelor.R
import com.galrelor.data.response.RunnerModel
import com.galrelor.ui.theme.BackBorderColor
import com.galrelor.ui.theme.LayBorderColor
import com.galrelor.ui.theme.NavIconColor
import com.galrelor.ui.theme.TransparentWhite
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * Shared across every ItemSession and must be assigned before any of them composes. Reading it
 * earlier throws UninitializedPropertyAccessException. The tap handlers set 1 for back and 2 for
 * lay.
 */
lateinit var isBackSelected: MutableState<Int>
/**
 * Holds the btdId of the runner whose bet popup is open. Setting it to 0 closes the popup. Because
 * one value is shared, opening a popup on one runner hides it on all others.
 */
lateinit var popupSelectedId: MutableState<Int>
lateinit var selectedRate: MutableState<String>


@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ColumnScope.ItemSession(model: RunnerModel?) {

    val backColor =
        remember { androidx.compose.animation.Animatable(getBackColor().value) }
    val layColor =
        remember { androidx.compose.animation.Animatable(getLayColor().value) }


    // Re-runs when the theme's back colour changes, so the animated colour settles on the new
    // value instead of keeping the old one. This effect and the br1 effect share one Animatable,
    // and a newer animateTo cancels the one in progress.
    LaunchedEffect(getBackColor().value) {
        backColor.animateTo(
            getLightBackColor().value,
            animationSpec = tween(500)
        )
        backColor.animateTo(
            getBackColor().value,
            animationSpec = tween(500)
        )


    }
    // Same flash as for back, keyed on the lay colour; the lr1 effect below drives the same
    // Animatable.
    LaunchedEffect(getLayColor().value) {
        layColor.animateTo(
            getLightLayColor().value,
            animationSpec = tween(500)
        )
        layColor.animateTo(
            getLayColor().value,
            animationSpec = tween(500)
        )

    }
    // model must be non-null: this line throws otherwise, and the code below reads model without
    // further null checks. Each new back rate restarts this effect, so the cell flashes light for
    // 500 ms and returns over another 500 ms. A change that arrives mid-flash cancels the running
    // flash.
    LaunchedEffect(model!!.br1.value) {
        backColor.animateTo(
            getLightBackColor().value,
            animationSpec = tween(500)
        )
        backColor.animateTo(
            getBackColor().value,
            animationSpec = tween(500)
        )

    }
    LaunchedEffect(model.lr1.value) {
        layColor.animateTo(
            getLightLayColor().value,
            animationSpec = tween(500)
        )
        layColor.animateTo(
            getLayColor().value,
            animationSpec = tween(500)
        )

    }

    // These market states blur the rates and show the status text over them
    val isSuspended = model.mkSt?.value in listOf(2, 3, 4, 9)

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
    ) {
        // The row is 47.sdp, while the boxes inside are 45.sdp. The name takes 0.6 of the width
        // and the two rate cells share the remaining 0.4.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .height(47.sdp)

        ) {
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .weight(0.6f)
                    .padding(8.sdp)
                    .height(45.sdp)
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.align(Alignment.CenterStart)
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // btn must be non-null. The name stays on one line and scrolls with a
                        // marquee that effectively never stops when it is too long.
                        Text(
                            text = model.btn!!,
                            fontSize = 11.ssp,
                            color = MaterialTheme.colorScheme.onBackground,
                            lineHeight = 13.ssp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1,
                            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE)
                        )
                    }

                    Spacer(modifier = Modifier.size(4.sdp))
                    // The book badge appears only while bs is true.
                    AnimatedVisibility(
                        visible = model.bs.value,
                        modifier = Modifier.padding(start = 10.sdp)
                    ) {

                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier =
                            Modifier
                                .background(
                                    shape = RoundedCornerShape(4.sdp),
                                    color = NavIconColor
                                )
                                .padding(2.sdp)
                                .clickable(onClick = {})
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_book),
                                contentDescription = "",
                                modifier = Modifier.size(8.sdp)
                            )
                            Spacer(modifier = Modifier.size(4.sdp))
                            // The value is shown as a double in parentheses, so 5 appears as
                            // "(5.0)".
                            Text(
                                text = "(${"${model.ml.value.toDouble()}"})",
                                fontSize = 7.ssp,
                                color = Color.Black,
                                lineHeight = 7.ssp
                            )
                        }
                    }
                }
            }

            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .height(45.sdp)
                    .weight(0.4f)
            ) {
                // Suspended markets blur the rate cells by 8.sdp. animateDpAsState eases the
                // radius in and out rather than jumping.
                val blurRadius = if (isSuspended) 8.sdp else 0.sdp
                val animatedBlurRadius by animateDpAsState(targetValue = blurRadius)
                val whiteOverlayColor by androidx.compose.animation.animateColorAsState(
                    targetValue = if (isSuspended) TransparentWhite else Color.Transparent
                )

                // The clip keeps the rounded 8.sdp corners on the blurred content.
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier =
                    Modifier
                        .fillMaxHeight()
                        .background(
                            color = Color.Transparent,
                            RoundedCornerShape(8.sdp)
                        )
                        .clip(RoundedCornerShape(8.sdp))
                        .blur(radius = animatedBlurRadius)


                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                        modifier = Modifier.fillMaxHeight()
                    ) {


                        // Lay and back cells have equal weight, so each takes half of the rate
                        // area.
                        Box(
                            contentAlignment = Alignment.TopStart,
                            modifier =
                            Modifier
                                .padding(end = 2.sdp)
                                .background(layColor.value, RoundedCornerShape(8.sdp))
                                .border(
                                    BorderStroke(1.dp, LayBorderColor),
                                    RoundedCornerShape(8.sdp)
                                )
                                .weight(.2f)
                                .height(45.sdp)
                                .padding(4.sdp)
                                .clickable(onClick = {
                                    if (clickEnable.value) {
                                        // An empty rate means there is no price, so the tap is
                                        // ignored. For a different runner the tap opens the popup
                                        // on the lay side. On the same runner, a tap on the same
                                        // side closes it, and a tap on the other side switches
                                        // sides and resets profit and stake.
                                        if (model.lr1.value.isNotEmpty()) {
                                            // A second tap on the same lay rate closes the popup
                                            if (popupSelectedId.value != model.btdId) {
                                                popupSelectedId.value = model.btdId
                                                isBackSelected.value = 2
                                                profit.value = "0.00"
                                                stack.value = TextFieldValue("")
                                            } else if (isBackSelected.value == 2) {
                                                popupSelectedId.value = 0
                                            } else {
                                                isBackSelected.value = 2
                                                profit.value = "0.00"
                                                stack.value = TextFieldValue("")
                                            }
                                            // These selections are copied on every accepted tap,
                                            // including the one that closes the popup.
                                            selectedRate.value = model.lr1.value
                                            selectedClientProfit.value = model.appClientProfit
                                            selectedBID.value = model.bId
                                            selectedBetDetailId.value = model.btdId
                                            selectedFancyType.value = model.ft
                                            selectedRunnerModel = model
                                            // The lay side takes lp1 as the point, while the back
                                            // side takes bp1.
                                            selectedPoint.value = model.lp1
                                            minStack.value = model.clMnSt.value
                                            maxStack.value = model.clMxSt.value
                                            minRate.value = model.mnRt.value
                                            maxRate.value = model.mxRt.value
                                            selectedUr.value = model.ur
                                        }
                                    }
                                })
                        ) {
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                                modifier = Modifier.align(Alignment.Center)
                            ) {
                                Text(
                                    text = model.lr1?.value.toString(),
                                    fontSize = 11.ssp,
                                    color = getRateTextColor().value,
                                    lineHeight = 13.ssp,
                                    fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Center,
                                    modifier = Modifier.fillMaxWidth()
                                )
                                // The volume line appears under the lay rate only when tba1 is
                                // set, and it is built from lp1.
                                if (model.tba1 != null) {
                                    Text(
                                        text = getSessionVolume(
                                            model.lp1,
                                            model.isV1,
                                            model.mkSt!!.value
                                        ),
                                        fontSize = 9.ssp,
                                        color = getRateTextColor().value,
                                        lineHeight = 13.ssp,

                                        textAlign = TextAlign.Center,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                    )
                                }

                            }
                        }
                        Box(
                            contentAlignment = Alignment.TopStart,
                            modifier =
                            Modifier
                                .padding(end = 2.sdp)
                                .background(backColor.value, RoundedCornerShape(8.sdp))
                                .border(
                                    BorderStroke(1.dp, BackBorderColor),
                                    RoundedCornerShape(8.sdp)
                                )
                                .weight(.2f)
                                .height(45.sdp)
                                .padding(4.sdp)
                                .clickable(onClick = {
                                    if (clickEnable.value) {
                                        // This mirrors the lay handler with side 1, br1 and bp1.
                                        if (model.br1.value.isNotEmpty()) {
                                            // A second tap on the same back rate closes the popup
                                            if (popupSelectedId.value != model.btdId) {
                                                popupSelectedId.value = model.btdId
                                                isBackSelected.value = 1
                                                profit.value = "0.00"
                                                stack.value = TextFieldValue("")
                                            } else if (isBackSelected.value == 1) {
                                                popupSelectedId.value = 0
                                            } else {
                                                isBackSelected.value = 1
                                                profit.value = "0.00"
                                                stack.value = TextFieldValue("")
                                            }
                                            selectedRate.value = model.br1.value
                                            selectedClientProfit.value = model.appClientProfit
                                            selectedBID.value = model.bId
                                            selectedBetDetailId.value = model.btdId
                                            selectedFancyType.value = model.ft
                                            selectedRunnerModel = model
                                            selectedPoint.value = model.bp1
                                            minStack.value = model.clMnSt.value
                                            maxStack.value = model.clMxSt.value
                                            minRate.value = model.mnRt.value
                                            maxRate.value = model.mxRt.value
                                            selectedUr.value = model.ur
                                        }
                                    }
                                })
                        ) {
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                                modifier = Modifier.align(Alignment.Center)
                            ) {
                                Text(
                                    text = model.br1?.value.toString(),
                                    fontSize = 11.ssp,
                                    color = getRateTextColor().value,
                                    lineHeight = 13.ssp,
                                    fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Center,
                                    modifier = Modifier.fillMaxWidth()
                                )
                                // The volume line appears under the back rate only when tla1 is
                                // set, and it is built from bp1.
                                if (model.tla1 != null) {
                                    Text(
                                        text = getSessionVolume(
                                            model.bp1,
                                            model.isV1,
                                            model.mkSt!!.value
                                        ),
                                        fontSize = 9.ssp,
                                        color = getRateTextColor().value,
                                        lineHeight = 13.ssp,

                                        textAlign = TextAlign.Center,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                    )
                                }

                            }
                        }


                    }
                    // Older Android versions can't blur, so a blurred image is laid over the rates
                    if (isSuspended && Build.VERSION.SDK_INT < 31) {
                        // This box is drawn after the rates Row, so the cropped bg_blur image
                        // covers both cells.
                        Box(
                            modifier =
                            Modifier
                                .paint(
                                    painterResource(id = R.drawable.bg_blur),
                                    contentScale = ContentScale.Crop
                                )
                                .background(
                                    color = Color.Transparent,
                                    RoundedCornerShape(8.sdp)
                                )
                                .fillMaxSize()
                        ) {

                        }
                    }
                }
                // The status text fades in over the rates when suspended. A null status shows as
                // an empty string.
                AnimatedVisibility(
                    visible = isSuspended,
                    modifier = Modifier.fillMaxSize(),
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // While the market is suspended, a popup open for this runner is closed.
                    if (popupSelectedId.value == model.btdId)
                        popupSelectedId.value = 0


                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                    ) {
                        Text(
                            text = model.status?.value ?: "",
                            fontSize = 9.ssp,
                            color = Color.Black,
                            lineHeight = 13.ssp,
                            fontWeight = FontWeight.W900,
                            textAlign = TextAlign.Center,
                            letterSpacing = 1.ssp,
                            modifier = Modifier.align(Alignment.Center)
                        )
                    }
                }
            }
        }


        // The popup sits under this row and only for the runner whose btdId is selected.
        AnimatedVisibility(visible = popupSelectedId.value == model.btdId) {
            // This shadows the top-level clickEnable within this block. The rate tap handlers
            // above still read the outer one. Both states are created here and passed to
            // PlaceBetPopUp.
            var clickEnable = remember { mutableStateOf(false) }
            val stack = remember { mutableStateOf(false) }
            // Only fancy types 0, 10 and 7 enable the popup. Every other type leaves clicks and
            // stake editing off.
            if (model.ft == 0 || model.ft == 10 || model.ft == 7) {
                // Stake editing needs au, plus cbr for a back selection or clr for any other side,
                // plus a non-zero ur. For example, a back selection with au, cbr and ur 2.0
                // enables it, while ur 0.0 turns it off.
                if (model.au && ((isBackSelected.value == 1 && model.cbr) || (isBackSelected.value != 1 && model.clr))
                ) stack.value = model.ur != 0.0
                else {
                    stack.value = false
                }
                clickEnable.value = true
            } else {
                clickEnable.value = false
                stack.value = false
            }


            PlaceBetPopUp(stack, clickEnable)
        }
    }
}
