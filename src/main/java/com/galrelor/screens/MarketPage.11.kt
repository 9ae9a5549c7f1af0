package com.galrelor.screens

import android.os.Build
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
import com.galrelor.ui.theme.TransparentWhite
import com.galrelor.utils.bounceClick
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * Shared with the bet popup and must be assigned before any ItemLineMarket composes, or reading it
 * throws UninitializedPropertyAccessException. A value of 0 means no popup is open; otherwise it
 * holds the btdId of the runner whose popup is shown.
 */
lateinit var popupSelectedId: MutableState<Int>
lateinit var selectedRate : MutableState<String>
/**
 * Set to 2 when the br1 cell is tapped and to 1 when the lr1 cell is tapped.
 */
lateinit var isBackSelected: MutableState<Int>
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ColumnScope.ItemLineMarket (
    model: RunnerModel?,
){
    // Seeded once from the current theme colour; later colour changes reach it only through the
    // effects below.
    val animatedBackColor = remember { Animatable(backColor.value) }
    val animatedLayColor = remember { Animatable(layColor.value) }

    // Flashes to the light shade and back, 500 ms each way (1000 ms in total). A new key cancels
    // the running flash and starts again. Because every LaunchedEffect also runs on first
    // composition, each cell flashes once when it appears.
    LaunchedEffect(backColor.value) {
        animatedBackColor.animateTo(
            targetValue = lightBackColor.value,
            animationSpec = tween(500)
        )
        animatedBackColor.animateTo(
            targetValue = backColor.value,
            animationSpec = tween(500)
        )
    }

    LaunchedEffect(layColor.value) {
        animatedLayColor.animateTo(
            targetValue = lightLayColor.value,
            animationSpec = tween(500)
        )
        animatedLayColor.animateTo(
            targetValue = layColor.value,
            animationSpec = tween(500)
        )
    }

    // Throws if model is null, so every later use of model can skip null checks. This effect and
    // the one keyed on backColor drive the same Animatable, and a new animateTo cancels the one in
    // progress, so only the later flash plays out.
    LaunchedEffect(model!!.br1.value){
        animatedBackColor.animateTo(
            targetValue = lightBackColor.value,
            animationSpec = tween(500)
        )
        animatedBackColor.animateTo(
            targetValue = backColor.value,
            animationSpec = tween(500)
        )
    }

    // Flashes the lr1 cell whenever its rate string changes.
    LaunchedEffect(model.lr1.value){
        animatedLayColor.animateTo(
            targetValue = lightLayColor.value,
            animationSpec = tween(500)
        )
        animatedLayColor.animateTo(
            targetValue = layColor.value,
            animationSpec = tween(500)
        )
    }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ){
        Row (
            modifier = Modifier
                .height(47.sdp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ){
            // Box for runner name
            Box(
                modifier = Modifier
                    .weight(0.6f)
                    .padding(8.sdp)
                    .height(45.sdp),
                contentAlignment = Alignment.TopStart,
            ){
                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ){
                    // Throws if btn is null. The marquee repeats without limit, so long names
                    // scroll inside the single line instead of wrapping.
                    Text(
                        text = model.btn!!,
                        modifier = Modifier
                            .basicMarquee(Int.MAX_VALUE),
                        fontSize = 11.ssp,
                        fontWeight = FontWeight.SemiBold,
                        color = MaterialTheme.colorScheme.onBackground,
                        lineHeight = (11+2).ssp,
                        maxLines = 1
                    )
                }
            }
            // Box for lay and back buttons
            Box(
                modifier = Modifier
                    .height(45.sdp)
                    .weight(0.4f),
                contentAlignment = Alignment.TopStart,
            ){
                // When mkSt is 2, 3, 4 or 9, the rate cells are blurred, taps stay possible only
                // underneath the overlay, and the status text is drawn on top.
                val isSelected = (model.mkSt?.value == 4 || model.mkSt?.value == 3 || model.mkSt?.value == 2 || model.mkSt?.value == 9)
                val elevationTarget = if (isSelected) 8.sdp else 0.sdp
                // Animates the blur radius between 0 and 8.sdp, so the cells blur in and out
                // instead of jumping.
                val elevation = animateDpAsState(elevationTarget)
                val backgroundColorState by animateColorAsState(
                    targetValue = if (isSelected) TransparentWhite else Color.Transparent
                )
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .background(
                            color = Color.Transparent,
                            shape = RoundedCornerShape(8.sdp)
                        )
                        .clip(
                            shape = RoundedCornerShape(8.sdp)
                        )
                        .blur(
                            radius = elevation.value
                        )
                ){
                    Row(
                        modifier = Modifier
                            .fillMaxHeight(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ){
                        Box(
                            modifier = Modifier
                                .padding(end = 2.sdp)
                                .background(
                                    color = animatedLayColor.value,
                                    shape = RoundedCornerShape(8.sdp)
                                )
                                .border(
                                    BorderStroke(1.dp, LayBorderColor),
                                    RoundedCornerShape(8.sdp)
                                )
                                .weight(0.2f)
                                .height(45.sdp)
                                .padding(4.sdp)
                                .bounceClick()
                                .clickable {
                                    // When clickEnable is false or the rate string is empty, a tap
                                    // does nothing.
                                    if (clickEnable.value) {
                                        if (model.br1.value.isNotEmpty()) {
                                            // Tapping the selected rate again closes the popup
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
                                            // These values are copied on every branch, including
                                            // the one that closes the popup, so the shared
                                            // selection always reflects the last cell tapped.
                                            selectedRate.value = model.br1.value
                                            selectedClientProfit.value = model.appClientProfit
                                            selectedBID.value = model.bId
                                            selectedBetDetailId.value = model.btdId
                                            selectedFancyType.value = model.ft
                                            selectedRunnerModel = model
                                            // The popup validates the stake and rate against these
                                            // limits, which are taken from this runner.
                                            minStack.value = model.clMnSt.value
                                            maxStack.value = model.clMxSt.value
                                            minRate.value = model.mnRt.value
                                            maxRate.value = model.mxRt.value
                                            selectedUr.value = model.ur
                                        }
                                    }
                                }
                        ){
                            Column(
                                modifier = Modifier.align(Alignment.Center)
                            ){
                                Text(
                                    text = model.br1?.value.toString(),
                                    modifier = Modifier.fillMaxWidth(),
                                    textAlign = TextAlign.Center,
                                    fontSize = 11.ssp,
                                    fontWeight = FontWeight.Bold,
                                    lineHeight = (11+2).ssp,
                                    color = rateTextColor.value
                                )
                                // The volume line appears only when tba1 is present; otherwise the
                                // cell shows only the rate.
                                if (model.tba1 != null){
                                    Text(
                                        text = model.tba1.value.setVolume(),
                                        modifier = Modifier.fillMaxWidth(),
                                        fontSize = 9.ssp,
                                        textAlign = TextAlign.Center,
                                        lineHeight = (9+4).ssp,
                                        color = rateTextColor.value
                                    )
                                }
                            }
                        }
                        Box(
                            modifier = Modifier
                                .padding(end = 2.sdp)
                                .background(
                                    color = animatedBackColor.value,
                                    shape = RoundedCornerShape(8.sdp)
                                )
                                .border(
                                    BorderStroke(1.dp, BackBorderColor),
                                    RoundedCornerShape(8.sdp)
                                )
                                .weight(0.2f)
                                .height(45.sdp)
                                .padding(4.sdp)
                                .clickable {
                                    // Mirrors the br1 handler, using lr1 and isBackSelected = 1.
                                    if (clickEnable.value) {
                                        if (model.lr1.value.isNotEmpty()) {
                                            // Tapping the selected rate again closes the popup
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
                                            selectedRate.value = model.lr1.value
                                            selectedClientProfit.value = model.appClientProfit
                                            selectedBID.value = model.bId
                                            selectedBetDetailId.value = model.btdId
                                            selectedFancyType.value = model.ft
                                            selectedRunnerModel = model
                                            minStack.value = model.clMnSt.value
                                            maxStack.value = model.clMxSt.value
                                            minRate.value = model.mnRt.value
                                            maxRate.value = model.mxRt.value
                                            selectedUr.value = model.ur
                                        }
                                    }
                                }
                        ){
                            Column(
                                modifier = Modifier.align(Alignment.Center)
                            ){
                                Text(
                                    text = model.lr1?.value.toString(),
                                    modifier = Modifier.fillMaxWidth(),
                                    textAlign = TextAlign.Center,
                                    fontSize = 11.ssp,
                                    fontWeight = FontWeight.Bold,
                                    lineHeight = (11+2).ssp,
                                    color = rateTextColor.value
                                )
                                // The volume line appears only when tla1 is present.
                                if (model.tla1 != null){
                                    Text(
                                        text = model.tla1.value.setVolume(),
                                        modifier = Modifier.fillMaxWidth(),
                                        fontSize = 9.ssp,
                                        textAlign = TextAlign.Center,
                                        lineHeight = (9+4).ssp,
                                        color = rateTextColor.value
                                    )
                                }
                            }
                        }
                    }
                    // Modifier.blur has no effect before Android 12, so a blurred image is drawn over the rates instead
                    if (isSelected && Build.VERSION.SDK_INT < 31) {
                        // Fills the rate Box and is drawn after the Row, so it sits on top of the
                        // rate cells.
                        Box(
                            modifier = Modifier
                                .paint(
                                    painterResource(R.drawable.bg_blur),
                                    contentScale = ContentScale.Crop
                                )
                                .background(
                                    color = Color.Transparent,
                                    shape = RoundedCornerShape(8.sdp)
                                )
                                .fillMaxSize()
                        ){
                        }
                    }
                }
                // RowScope and ColumnScope are layout-scope-marked, so inside this Box the Row
                // receiver must be named explicitly. The overlay is a sibling of the rate Box and
                // is drawn over it.
                this@Row.AnimatedVisibility(
                    visible = isSelected,
                    modifier = Modifier.fillMaxSize(),
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // If this runner's popup is open when the market enters one of those mkSt
                    // states, the popup is closed.
                    if (popupSelectedId.value == model?.btdId) {
                        popupSelectedId.value = 0
                    }
                    Box(
                        modifier = Modifier.fillMaxSize()
                    ){
                        Text(
                            text = model?.status?.value ?: "",
                            modifier = Modifier.align(Alignment.Center),
                            color = Color.Black,
                            fontSize = 9.ssp,
                            fontWeight = FontWeight.W900,
                            letterSpacing = 1.ssp,
                            textAlign = TextAlign.Center,
                            lineHeight = 13.ssp
                        )
                    }
                }
            }
        }
        // This is the ColumnScope overload, so by default the popup expands vertically beneath the
        // runner row.
        AnimatedVisibility(
            visible = popupSelectedId.value == model.btdId
        ) {
            // Remembered only while the popup is visible, so both flags start over each time it
            // opens. Both are recomputed on every recomposition below.
            val isFancyTypeSupported = remember { mutableStateOf(false) }
            val isRateEditable = remember { mutableStateOf(false) }
            // Only ft 0, 10 and 7 are supported. The rate is editable only when au is true, the
            // chosen side allows it (cbr when isBackSelected is 1, clr otherwise), and ur is
            // non-zero.
            if (model.ft == 0 || model.ft == 10 || model.ft == 7) {
                if (model.au) {
                    if (isBackSelected.value == 1 && model.cbr) {
                        isRateEditable.value = model.ur != 0.0
                    } else if (isBackSelected.value != 1 && model.clr) {
                        isRateEditable.value = model.ur != 0.0
                    } else {
                        isRateEditable.value = false
                    }
                } else {
                    isRateEditable.value = false
                }
                isFancyTypeSupported.value = true
            } else {
                // For any other ft, the popup gets both flags set to false.
                isFancyTypeSupported.value = false
                isRateEditable.value = false
            }
            // The flags are passed as state objects, so the popup sees updates without recomposing
            // from here.
            PlaceBetPopUp(isRateEditable, isFancyTypeSupported)
        }
    }
}
