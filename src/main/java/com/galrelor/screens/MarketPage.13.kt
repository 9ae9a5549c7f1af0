package com.galrelor.screens

import android.os.Build
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.galrelor.R
import com.galrelor.ui.theme.BackBorderColor
import com.galrelor.ui.theme.ButtonCancel
import com.galrelor.ui.theme.DarkGreen
import com.galrelor.ui.theme.GreyDark
import com.galrelor.ui.theme.LayBorderColor
import com.galrelor.ui.theme.TransparentWhite
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * Shared across screens and must be assigned before this panel composes, or reading it throws
 * UninitializedPropertyAccessException. The value 1 selects back styling; any other value selects
 * lay styling.
 */
lateinit var isBackSelected: MutableState<Int>
/**
 * Holds the stake text. It is also lateinit, so it must be assigned before first composition.
 */
lateinit var stack: MutableState<TextFieldValue>

// Bet entry panel: profit and exposure figures, stake input, rate stepper,
// stake chips and the odds-change switch.
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PlaceBetPopUp(isIncrement: MutableState<Boolean>, showIncrement: MutableState<Boolean>) {

    // These values are read once per recomposition and captured by the stepper click lambdas
    // below. A tap therefore uses the rate from the last recomposition, not a value read at tap
    // time.
    val minRate = getMinRate().value.toDouble()
    val maxRate = getMaxRate().value.toDouble()
    val rate = getSelectedRate().value

    // Keyed on Unit, so the limit is calculated only on first entry. Later rate changes made by
    // the stepper do not rerun this effect.
    LaunchedEffect(Unit) {
        calculateLimit(getSelectedRate().value.toDouble())
    }

    //place bet loader animation
    var indicatorLoading = if (getPlaceBetLoaderVisible().value) 10.sdp else 0.sdp
    // Animates the blur radius between 0 and 10.sdp, so the panel behind the loader fades into
    // blur instead of snapping.
    val placeBetPopupAnimation = animateDpAsState(targetValue = indicatorLoading)

    // Also keyed on Unit, so the quick bet fires at most once each time the panel enters
    // composition.
    LaunchedEffect(key1 = Unit) {
        //place the bet if it has been set from settings
        if (preferanceManager!!.isQuickBet) {
            // preferanceManager must be non-null here, or the !! throws. toInt() leaves the stake
            // with no fractional part, so the text parses cleanly at the next step.
            stack.value =
                TextFieldValue(
                    preferanceManager!!.quickBetStack.toInt().toString()
                )
            // Profit is computed before betPlaced() so that call sees the profit for the quick
            // stake, not the previous value.
            profit.value = getCalculateProfit(stack.value.text.toDouble(), getSelectedRate().value.toDouble())
            betPlaced()
        }
    }

    // Records the measured panel size. The loader overlay uses its height so it covers exactly the
    // panel.
    var size by remember {
        mutableStateOf(DpSize.Zero)
    }

    val density = LocalDensity.current
    Box(modifier = with(Modifier) {
        padding(2.sdp)
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
            .onSizeChanged {
                // onSizeChanged reports pixels. They are converted to Dp with the current density
                // because the height modifier on the overlay takes Dp.
                size = with(density) {
                    DpSize(
                        it.width.toDp(),
                        it.height.toDp()
                    )
                }
            }
    }, contentAlignment = Alignment.TopStart) {
        // Blur applies only to this Column. The overlay is a sibling in the Box, so the spinner
        // itself stays sharp.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .blur(
                    placeBetPopupAnimation.value
                )
        ) {
            Divider(
                thickness = 4.sdp,
                color = if (isBackSelected.value == 1) getBackColor().value else getLayColor().value
            )
            Spacer(modifier = Modifier.size(4.sdp))

            Row(modifier = Modifier.fillMaxWidth()) {
                Spacer(modifier = Modifier.size(8.sdp))
                Column(modifier = Modifier.weight((0.5f))) {
                    // The label switches between Profit and Exposure, but the value below it is
                    // profit.value in both modes.
                    Text(
                        text = if (isBackSelected.value == 1) "Profit" else "Exposure",
                        color = if (isBackSelected.value == 1) BackBorderColor else LayBorderColor,
                        fontWeight = FontWeight.SemiBold,
                        fontSize = 9.ssp,
                        lineHeight = 13.ssp
                    )
                    Text(
                        text = profit.value,
                        color = DarkGreen,
                        fontWeight = FontWeight.SemiBold,
                        fontSize = 9.ssp,
                        lineHeight = 13.ssp
                    )
                }

                Column(
                    modifier = Modifier
                        .weight(0.5f),
                    horizontalAlignment = Alignment.End
                ) {
                    Row(
                    ) {

                        Text(
                            text = "Stake Limit : ",
                            color = if (isBackSelected.value == 1) BackBorderColor else LayBorderColor,
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 9.ssp,
                            lineHeight = 13.ssp
                        )
                        Text(
                            text = minMaxLimit,
                            color = DarkGreen,
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 9.ssp,
                            lineHeight = 13.ssp
                        )
                    }
                    Row(
                    ) {

                        Text(
                            text = "Max Profit : ",
                            color = if (isBackSelected.value == 1) BackBorderColor else LayBorderColor,
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 9.ssp,
                            lineHeight = 13.ssp
                        )
                        Text(
                            text = getMaxProfit(),
                            color = DarkGreen,
                            fontSize = 9.ssp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = 13.ssp
                        )
                    }
                }
                Spacer(modifier = Modifier.size(8.sdp))
            }

            Spacer(modifier = Modifier.size(6.sdp))

            Row(modifier = Modifier.fillMaxWidth()) {
                Spacer(modifier = Modifier.size(6.sdp))
                Box(
                    modifier = Modifier
                        .background(
                            shape = RoundedCornerShape(4.sdp),
                            color = if (isBackSelected.value == 1) DarkGreen else ButtonCancel
                        )
                        .border(
                            BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground),
                            shape = RoundedCornerShape(4.sdp)
                        )
                        .height(30.sdp)
                        .weight(0.3f)
                        .fillMaxWidth()
                        .padding(2.sdp)
                ) {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = if (isBackSelected.value == 1) "Potential Win" else "Potential Loss",
                            color = Color.White,
                            fontWeight = FontWeight.Medium,
                            fontSize = 8.ssp,
                            lineHeight = 10.ssp
                        )
                        // profit.value must hold a numeric string here; toFloat() throws
                        // NumberFormatException on empty or non-numeric text.
                        Text(
                            text = mNumberFormat.format(profit.value.toFloat()),
                            color = Color.White,
                            fontWeight = FontWeight.Bold,
                            fontSize = 10.ssp,
                            lineHeight = 11.ssp
                        )
                    }
                }

                Spacer(modifier = Modifier.size(6.sdp))
                Box(
                    modifier = Modifier
                        .background(shape = RoundedCornerShape(4.sdp), color = MaterialTheme.colorScheme.background)
                        .border(
                            BorderStroke(
                                1.dp,
                                MaterialTheme.colorScheme.onBackground
                            ),
                            shape = RoundedCornerShape(4.sdp)
                        )
                        .height(30.sdp)
                        .weight(0.4f)
                        .fillMaxWidth()
                        .padding(2.sdp)
                ) {

                    // The field always displays stack.value. Any change to the stake has to come
                    // through that shared state.
                    BasicTextField(
                        value = stack.value,
                        onValueChange = {
                        },
                        textStyle = TextStyle(
                            textAlign = TextAlign.Center,
                            fontSize = 12.ssp,
                            color = MaterialTheme.colorScheme.onBackground,
                            fontWeight = FontWeight.Bold
                        ),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Done,
                        ),
                        singleLine = true,
                        visualTransformation = MNumberCommaTransformation(),
                        cursorBrush = SolidColor(Color.Gray),
                        decorationBox = { innerTextField ->
                            Box(modifier = Modifier.align(Alignment.Center)) {
                                // The placeholder is drawn only while the stake is empty.
                                // innerTextField() is still called after it so the cursor and
                                // input remain.
                                if (stack.value.text.isEmpty()) {
                                    Text(
                                        text = "Custom", color = GreyDark, fontSize = 10.ssp, lineHeight = 13.ssp,
                                    )
                                }
                            }
                            innerTextField()
                        },
                        modifier = Modifier
                            .align(Alignment.Center),
                    )
                }
                Spacer(modifier = Modifier.size(6.sdp))
                Box(
                    modifier = Modifier
                        .background(shape = RoundedCornerShape(4.sdp), color = MaterialTheme.colorScheme.background)
                        .border(
                            BorderStroke(
                                1.dp,
                                MaterialTheme.colorScheme.onBackground
                            ),
                            shape = RoundedCornerShape(4.sdp)
                        )
                        .height(30.sdp)
                        .weight(0.3f)
                        .fillMaxWidth()
                        .padding(2.sdp)
                ) {
                    Row(
                        modifier = Modifier
                            .padding(horizontal = 4.sdp)
                            .fillMaxSize(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // showIncrement controls whether the stepper buttons exist at all.
                        // isIncrement, checked inside the click handlers, controls whether a tap
                        // acts.
                        if (showIncrement.value) {
                            Box(
                                modifier = Modifier
                                    .size(14.sdp)
                                    .background(
                                        color = MaterialTheme.colorScheme.primary,
                                        shape = RoundedCornerShape(4.sdp)
                                    )
                                    .border(
                                        BorderStroke(1.dp, Color.Black),
                                        shape = RoundedCornerShape(4.sdp)
                                    )
                            ) {
                                Icon(
                                    painter = painterResource(R.drawable.ic_minus),
                                    modifier = Modifier
                                        .size(12.sdp)
                                        .align(Alignment.Center)
                                        .clickable {
                                            if (isIncrement.value) {
                                                // The minus button passes false and the plus button
                                                // passes true. Both pass the bounds from getMinRate
                                                // and getMaxRate along with the composed rate.
                                                increamentRate(rate.toDouble(), minRate, maxRate, false)
                                            }
                                        },
                                    contentDescription = "",
                                    tint = MaterialTheme.colorScheme.onPrimary
                                )
                            }
                        }

                        // This reads getSelectedRate() directly, so the display follows every rate
                        // change, unlike the captured `rate` used by the buttons.
                        Text(
                            text = getSelectedRate().value.toDouble().format(
                                3
                            ),
                            modifier = Modifier
                                .weight(1f)
                                .padding(horizontal = 4.sdp),
                            fontSize = 11.ssp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                            lineHeight = 13.ssp,
                            color = if (isBackSelected.value == 1) BackBorderColor else LayBorderColor
                        )

                        if (showIncrement.value) {
                            Box(
                                modifier = Modifier
                                    .size(14.sdp)
                                    .background(
                                        color = MaterialTheme.colorScheme.primary,
                                        shape = RoundedCornerShape(4.sdp)
                                    )
                                    .border(
                                        BorderStroke(1.dp, Color.Black),
                                        shape = RoundedCornerShape(4.sdp)
                                    )
                            ) {
                                Icon(
                                    painter = painterResource(R.drawable.ic_plus),
                                    modifier = Modifier
                                        .size(12.sdp)
                                        .align(Alignment.Center)
                                        .clickable {
                                            if (isIncrement.value) {
                                                increamentRate(rate.toDouble(), minRate, maxRate, true)
                                            }
                                        },
                                    contentDescription = "",
                                    tint = MaterialTheme.colorScheme.onPrimary
                                )
                            }
                        }
                    }
                }
                Spacer(modifier = Modifier.size(6.sdp))
            }

            // Remembered locally, so the highlight resets when the panel leaves composition. It
            // starts at 0, so no chip is highlighted unless a chip's appChipsTemplateID equals 0.
            var selectedChip by remember {
                mutableStateOf(0)
            }
            val onclick = { id: Int -> selectedChip = id }

            Spacer(modifier = Modifier.size(6.sdp))

            // A null chip list gives an empty FlowRow instead of a crash.
            var chipList = mAppViewModel.chipList ?: listOf()
            // maxItemsInEachRow = 5 wraps the chips into rows of at most five, whatever the width.
            FlowRow(
                modifier = Modifier.padding(
                    start = 4.sdp, end = 4.sdp
                ),
                horizontalArrangement = Arrangement.Start,
                verticalArrangement = Arrangement.Top,
                maxItemsInEachRow = 5
            ) {
                for (chip in chipList) {
                    // Selection is matched by appChipsTemplateID. Two chips sharing an ID would
                    // both show as selected.
                    val selected = selectedChip == chip.appChipsTemplateID
                    ItemChip(
                        chip = chip,
                        onclick,
                        selected
                    )
                }
            }

            Spacer(modifier = Modifier.size(4.sdp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.sdp, end = 8.sdp, bottom = 4.sdp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End
            ) {
                Text(
                    text = "Accept odds changes",
                    fontSize = 11.ssp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 11.ssp,
                    color = MaterialTheme.colorScheme.onBackground
                )
                Spacer(modifier = Modifier.size(12.sdp))

                // The switch always starts unchecked on each entry, regardless of any stored
                // setting.
                var accpetOdds = remember {
                    mutableStateOf(false)
                }

                // onCheckedChange does not flip the state itself. It passes the requested value
                // and the state to callAPIUpdateOddsSettings, so the switch moves only if that
                // call writes accpetOdds.
                Switch(
                    checked = accpetOdds.value,
                    onCheckedChange = {
                        callAPIUpdateOddsSettings(!accpetOdds.value, accpetOdds)
                    },
                    modifier = Modifier
                        .height(18.sdp)
                        .width(18.sdp)
                        .scale(0.6f),
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = MaterialTheme.colorScheme.secondary,
                        checkedTrackColor = MaterialTheme.colorScheme.background,
                        checkedBorderColor = MaterialTheme.colorScheme.secondary
                    )
                )
            }
            Spacer(modifier = Modifier.size(4.sdp))

            Row(modifier = Modifier.fillMaxWidth()) {
                Button(
                    shape = RoundedCornerShape(8.sdp),
                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.surfaceDim),
                    modifier = Modifier
                        .padding(8.sdp)
                        .weight(0.5f)
                        .height(35.sdp),
                    onClick = {
                        betPlaced()
                    }, content = {
                        Text(
                            text = "Place Bet",
                            fontSize = 14.ssp,
                            fontWeight = FontWeight.Medium,
                            color = MaterialTheme.colorScheme.onBackground
                        )
                    }, elevation = ButtonDefaults.buttonElevation(
                        defaultElevation = 4.sdp, pressedElevation = 8.sdp
                    )
                )

                Button(
                    shape = RoundedCornerShape(8.sdp),
                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
                    modifier = Modifier
                        .padding(8.sdp)
                        .weight(0.5f)
                        .height(35.sdp),
                    onClick = {
                    }, content = {
                        Text(
                            text = "CANCEL",
                            fontWeight = FontWeight.Medium,
                            fontSize = 14.ssp,
                            color = MaterialTheme.colorScheme.onPrimary
                        )
                    }, border = BorderStroke(1.dp, MaterialTheme.colorScheme.onPrimary),
                    elevation = ButtonDefaults.buttonElevation(
                        defaultElevation = 4.sdp, pressedElevation = 8.sdp
                    )
                )
            }

        }

        // The overlay is sized from the measured panel height and drawn over it while the loader
        // is visible.
        AnimatedVisibility(
            visible = getPlaceBetLoaderVisible().value,

            modifier = Modifier
                .fillMaxWidth()
                .height(size.height)
                .align(Alignment.Center)
                .background(if (Build.VERSION.SDK_INT >= 31) Color.Transparent else TransparentWhite)
                .clickable {
                },
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(40.sdp),
                color = if (isBackSelected.value == 1) getBackColor().value else getLayColor().value
            )
        }
    }
}
