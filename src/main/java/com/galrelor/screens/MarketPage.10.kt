package com.galrelor.screens

import android.os.Build
import android.util.Log
import androidx.compose.animation.Animatable
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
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
import com.galrelor.ui.theme.backBorderColor
import com.galrelor.ui.theme.buttonCancel
import com.galrelor.ui.theme.successGreen
import com.galrelor.ui.theme.transparentWhite
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * These must be assigned before ItemSportsBook is composed. Reading one earlier throws
 * UninitializedPropertyAccessException.
 */
lateinit var isBackSelected: MutableState<Int>
lateinit var popupSelectedId: MutableState<Int>
lateinit var selectedRate: MutableState<String>

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ColumnScope.ItemSportsBook(model: RunnerModel?) {
    var showSubModel = remember { mutableStateOf(false) }

    var backAnimatable = remember {
        Animatable(
            getBackColor().value
        )
    }
    var layAnimatable = remember {
        Animatable(
            getLayColor().value
        )
    }
    // Each change of the back colour or back rate restarts this effect. The cell flashes to the
    // light colour and back, 500 ms each way, 1 s in total. A new key cancels a flash still
    // running.
    LaunchedEffect(key1 = getBackColor().value) {
        backAnimatable.animateTo(getLightBackColor().value, animationSpec = tween(500))
        backAnimatable.animateTo(getBackColor().value, animationSpec = tween(500))
    }
    LaunchedEffect(key1 = getLayColor().value) {
        layAnimatable.animateTo(getLightLayColor().value, animationSpec = tween(500))
        layAnimatable.animateTo(getLayColor().value, animationSpec = tween(500))
    }
    // If model is null, the !! throws NullPointerException here. After this line, model is used as
    // non-null.
    LaunchedEffect(key1 = model!!.br1.value) {
        backAnimatable.animateTo(getLightBackColor().value, animationSpec = tween(500))
        backAnimatable.animateTo(getBackColor().value, animationSpec = tween(500))
    }
    LaunchedEffect(key1 = model.lr1.value) {
        layAnimatable.animateTo(getLightLayColor().value, animationSpec = tween(500))
        layAnimatable.animateTo(getLayColor().value, animationSpec = tween(500))
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Profit/loss is hidden only when all four values start with "0.0", for example "0.00".
        // Any nonzero one keeps the row visible.
        val isPnlVisible =
            !(model.appProfitLossVal!!.value.startsWith("0.0") && model.appLiabilityVal!!.value.startsWith(
                "0.0"
            ) && model.projectedAppProfitLossVal!!.value.startsWith(
                "0.0"
            ) && model.projectedLiabilityVal!!.value.startsWith(
                "0.0"
            ))
        Row(
            modifier = Modifier.height(47.sdp),
        ) {

            //first
            Column(
                modifier = Modifier
                    .weight(0.6f)
                    .padding(8.sdp)
                    .height(45.sdp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {

                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // Scrolls the runner name without end when it does not fit on one line.
                    Text(
                        modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                        text = model.btn!!,
                        maxLines = 1,
                        fontSize = 11.ssp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 13.ssp,
                        color = MaterialTheme.colorScheme.onBackground,
                    )

                }
                AnimatedVisibility(visible = isPnlVisible) {
                    Row(
                        modifier = Modifier.padding(top = 4.sdp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A value starting with "-" is shown in buttonCancel. Anything else,
                        // including zero, is shown in successGreen.
                        Text(
                            text = model.appProfitLossVal!!.value,
                            fontSize = 9.ssp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = 11.ssp,
                            maxLines = 1,
                            color = if (model.appProfitLossVal!!.value.startsWith("-")) buttonCancel else successGreen,
                        )
                        // The leading comma separates this from the profit/loss text beside it.
                        Text(
                            text = "," + model.appLiabilityVal!!.value,
                            fontSize = 9.ssp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = 11.ssp,
                            maxLines = 1,
                            color = if (model.appLiabilityVal!!.value.startsWith("-")) buttonCancel else successGreen,
                        )
                        // This uses || where isPnlVisible uses &&, so either projected value
                        // starting with "0.0" hides the text. It also shows only on the runner
                        // whose bId is selected.
                        val isProjectedPnLVisible =
                            !(model.projectedAppProfitLossVal.value.startsWith("0.0") || model.projectedLiabilityVal.value.startsWith(
                                "0.0"
                            )) && getSelectedBID().value == model.bId
                        AnimatedVisibility(visible = isProjectedPnLVisible) {
                            Text(
                                text = model.projectedAppProfitLossVal.value,
                                fontSize = 11.ssp,
                                color = transparentWhite
                            )
                        }
                    }
                }

            }

            //second
            Box(modifier = Modifier.height(45.sdp).weight(0.4f)) {

                var marketStatus: String? =
                    getMarketStatus(model.br1!!.value, model.lr1.value, model.mkSt.value, model.status.value)
                // An empty status means the market is open and the cell is not blurred. Any status
                // animates the blur to 8.sdp.
                val radious = if (marketStatus?.isEmpty()!!) 0.sdp else 8.sdp
                val blurRadius = animateDpAsState(targetValue = radious)
                animateColorAsState(
                    targetValue = if (!marketStatus?.isEmpty()!!) transparentWhite else Color.Transparent
                )
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .background(Color.Transparent, RoundedCornerShape(8.sdp))
                        .clip(RoundedCornerShape(8.sdp))
                        .blur(blurRadius.value)

                ) {
                    Row(
                        modifier = Modifier.fillMaxHeight(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        Box(
                            modifier = Modifier
                                .padding(end = 2.sdp)
                                .background(backAnimatable.value, shape = RoundedCornerShape(8.sdp))
                                .border(
                                    border = BorderStroke(1.dp, backBorderColor),
                                    shape = RoundedCornerShape(8.sdp)
                                )
                                .weight(0.4f)
                                .height(45.sdp)
                                .padding(4.sdp)
                                .clickable {
                                    // Taps do nothing while clicks are disabled or when there is
                                    // no back rate.
                                    if (getClickEnable().value) {

                                        Log.d("selected rate : ", selectedRate.value)

                                        if (model.br1.value.isNotEmpty()) {
                                            // Tapping a runner other than the open one selects it
                                            // on the back side and starts it with profit "0.00"
                                            // and an empty stake.
                                            if (popupSelectedId.value != model.btdId) {
                                                popupSelectedId.value = model.btdId
                                                getSelectedBID().value = model.bId
                                                isBackSelected.value = 1
                                                getProfit().value = "0.00"
                                                getStack().value = TextFieldValue("")
                                            } else {
                                                // A second tap on the cell that is already open with
                                                // back selected commits the current stake and
                                                // profit, then clears the selection. This closes the
                                                // popup below. An empty stake counts as 0f, and a
                                                // non-numeric stake makes toFloat throw
                                                // NumberFormatException.
                                                if (isBackSelected.value == 1) {
                                                    updateRunnerData(
                                                        getSelectedBID().value,
                                                        getSelectedBetDetailId().value,
                                                        if (getStack().value.text.isEmpty()) {
                                                            0f
                                                        } else {
                                                            getStack().value.text.toFloat()
                                                        },
                                                        getProfit().value.toFloat(),
                                                        true,
                                                        isBackSelected.value == 1,
                                                        model.ft
                                                    )
                                                    popupSelectedId.value = 0
                                                    getSelectedBID().value = 0
                                                    getProfit().value = "0.00"
                                                    getStack().value = TextFieldValue("")
                                                } else {
                                                    isBackSelected.value = 1
                                                    getSelectedBID().value = model.bId
                                                    getProfit().value = "0.00"
                                                    getStack().value = TextFieldValue("")
                                                }
                                            }
                                            // These run after every branch above, including the
                                            // closing one, so the selected rate, limits and ur
                                            // always come from the runner tapped last.
                                            selectedRate.value = model.br1.value
                                            getSelectedClientProfit().value =
                                                model.appClientProfit
                                            getSelectedBetDetailId().value = model.btdId
                                            getSelectedFancyType().value = model.ft
                                            setSelectedRunnerModel(model)
                                            getMinStack().value = model.clMnSt.value
                                            getMaxStack().value = model.clMxSt.value
                                            getMinRate().value = model.mnRt.value
                                            getMaxRate().value = model.mxRt.value
                                            getSelectedUr().value = model.ur
                                        }
                                    }
                                },

                            ) {
                            Column(
                                modifier = Modifier.align(Alignment.Center),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    modifier = Modifier.fillMaxWidth(),
                                    text = model.br1?.value.toString(),
                                    color = getRateTextColor().value,
                                    fontSize = 11.ssp,
                                    fontWeight = FontWeight.Bold,
                                    lineHeight = 13.ssp,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }

                    }
                    // Blur modifier is not supported below Android 12, so a blurred image is drawn instead
                    if (marketStatus!!.isNotEmpty() && Build.VERSION.SDK_INT < 31) {
                        // Drawn over the rate cell so a closed market still looks covered where
                        // blur has no effect.
                        Box(
                            modifier = Modifier
                                .paint(painterResource(R.drawable.bg_blur), contentScale = ContentScale.Crop)
                                .background(Color.Transparent, RoundedCornerShape(8.sdp))
                                .fillMaxSize()
                        )
                    }
                }

                if (marketStatus == null) {
                    marketStatus = ""
                }
                // The explicit Row receiver picks the RowScope overload of AnimatedVisibility from
                // inside the nested Box.
                this@Row.AnimatedVisibility(
                    visible = !marketStatus.isNullOrEmpty(),
                    modifier = Modifier.fillMaxSize(),
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // Runs during composition when this runner's market closes while its popup is
                    // open. The selection is reset first, so updateRunnerData gets bid 0, stake 0f
                    // and profit 0f. Because popupSelectedId becomes 0, this block does not run
                    // again on the next recomposition.
                    if (popupSelectedId.value == model.btdId) {
                        popupSelectedId.value = 0
                        getSelectedBID().value = 0
                        getProfit().value = "0.00"
                        getStack().value = TextFieldValue("")
                        updateRunnerData(
                            getSelectedBID().value,
                            getSelectedBetDetailId().value,
                            if (getStack().value.text.isEmpty()) {
                                0f
                            } else {
                                getStack().value.text.toFloat()
                            },
                            getProfit().value.toFloat(),
                            true,
                            isBackSelected.value == 1,
                            model.ft
                        )
                    }
                    Box(modifier = Modifier.fillMaxSize()) {
                        Text(
                            modifier = Modifier.align(Alignment.Center),
                            text = marketStatus ?: "",
                            color = Color.Black,
                            fontSize = 9.ssp,
                            fontWeight = FontWeight.W900,
                            textAlign = TextAlign.Center,
                            letterSpacing = 1.ssp,
                            lineHeight = 13.ssp
                        )
                    }
                }

            }
        }
        // Shown only for the runner whose btdId matches popupSelectedId. At most one runner has
        // its popup open at a time.
        AnimatedVisibility(
            visible = popupSelectedId.value == model.btdId
        ) {
            // Called on every recomposition of the popup content, not once. It passes false where
            // the tap and close paths pass true, along with the current stake and profit.
            updateRunnerData(
                getSelectedBID().value,
                getSelectedBetDetailId().value,
                if (getStack().value.text.isEmpty()) {
                    0f
                } else {
                    getStack().value.text.toFloat()
                },
                getProfit().value.toFloat(),
                false,
                isBackSelected.value == 1,
                model.ft
            )
            // Remembered inside AnimatedVisibility, so both flags start over each time the popup
            // is shown again.
            val showPopup = remember { mutableStateOf(false) }
            val showUr = remember { mutableStateOf(false) }
            // The popup appears only for ft 0, 10 or 7. ur shows only when au is set, the flag for
            // the chosen side is set (cbr for back, clr for lay), and ur is not 0.0.
            if (model.ft.equals(0) || model.ft.equals(10) || model.ft.equals(7)) {
                if (model.au && ((isBackSelected.value == 1 && model.cbr) || (isBackSelected.value != 1 && model.clr))) {
                    showUr.value = model.ur != 0.0
                } else {
                    showUr.value = false
                }
                showPopup.value = true
            } else {
                showPopup.value = false
                showUr.value = false
            }
            PlaceBetPopUp(showUr, showPopup)
        }

    }

}
