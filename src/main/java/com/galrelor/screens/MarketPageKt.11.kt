@file:JvmName("MarketPageKt")

package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.CircleShape
import com.galrelor.R
import com.galrelor.ui.theme.greyLight
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

// Card at the bottom of the market page that holds the bet list header with
// the average odds option, the bet list or its empty state, the matched /
// unmatched tabs and a round action button.
@Composable
fun BoxScope.BottomSheet() {
    // Starts false on first composition. remember keeps the value across recompositions, but it is
    // lost once this composable leaves composition.
    val isAverageOdds =
        remember {
            mutableStateOf(false)
        }
    // Runs on every recomposition, not only on a checkbox change, so setAverageOdd receives the
    // state holder before any user input.
    setAverageOdd(isAverageOdds)

    // Starts on the matched tab. InitMatchUnMatchTab receives the holder itself, so any change it
    // makes is kept here across recompositions.
    val headerTitle = remember { mutableStateOf("MATCHED BET") }

    // Target of the vertical offset of the sheet, animated below
    val bottomSheetHeight = if (sheetVisible.value) 450.sdp else 0.sdp
    // Offset equals the card's own 450.sdp height, so while sheetVisible is true the card sits its
    // full height lower than its bottom-aligned place. While it is false the offset is 0 and the
    // card rests on the bottom edge. animateDpAsState eases between the two whenever the flag
    // flips.
    val sheetOffsetState =
        animateDpAsState(
            bottomSheetHeight
        )
    Card(
        modifier =
            Modifier
                .offset(y = sheetOffsetState.value)
                .fillMaxWidth()
                .height(450.sdp)
                .align(Alignment.BottomCenter),
        shape =
            RoundedCornerShape(
                topStart = 12.sdp,
                topEnd = 12.sdp,
                bottomEnd = 0.dp,
                bottomStart = 0.dp
            ),
        elevation = CardDefaults.cardElevation(10.sdp)
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Weighted children share the height left after the Divider and
                // InitMatchUnMatchTab are measured. The weights 0.095, 0.705 and 0.09 sum to 0.89,
                // so the list area gets about 0.705 / 0.89 ≈ 79% of that space.
                Row(
                    modifier = Modifier
                        .padding(8.sdp)
                        .weight(0.095f),
                    verticalAlignment = Alignment.CenterVertically,

                    ) {
                    Text(
                        text = "Bet List",
                        modifier = Modifier
                            .weight(0.5f),
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 14.ssp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 13.ssp,

                        )
                    Row(verticalAlignment = Alignment.Top) {
                        // The Card supplies the thin border and corner shape around the checkbox.
                        Card(
                            modifier = Modifier.background(Color.Transparent),
                            elevation = CardDefaults.cardElevation(2.sdp),
                            shape = RoundedCornerShape(4.sdp),
                            border = BorderStroke(0.5.dp, greyLight)
                        ) {
                            // The new value is written to the state before setAverageOdd is
                            // called, so that call sees the updated value.
                            CircleCheckbox(
                                checked = isAverageOdds.value,
                                onCheckedChange = { averageOdds ->
                                    isAverageOdds.value = averageOdds
                                    setAverageOdd(isAverageOdds)
                                },
                                colors = CheckboxDefaults.colors(
                                    checkedColor = Color.Transparent,
                                    uncheckedColor = Color.Black,
                                    checkmarkColor = Color.White
                                )

                            )
                        }
                        Text(
                            text = "Average Odds",
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .padding(start = 6.sdp),
                            fontSize = 12.ssp,
                            lineHeight = 13.ssp
                        )

                    }

                }
                Divider(thickness = 0.5.dp, color = greyLight)
                Box(
                    modifier = Modifier
                        .weight(0.705f)
                        .fillMaxSize()
                ) {

                    AnimatedVisibility(
                        visible = marketViewModel.betList.size > 0,
                        enter = fadeIn(),
                        exit = fadeOut()
                    ) {

                    }


                    // Shown exactly when the non-empty branch above is hidden, because the two
                    // conditions on betList.size exclude each other. A change in size fades one
                    // branch out while the other fades in.
                    AnimatedVisibility(
                        visible = marketViewModel.betList.size == 0, modifier =
                        Modifier.fillMaxSize(),
                        enter = fadeIn(),
                        exit = fadeOut()
                    ) {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center){

                            Column(modifier = Modifier.padding(2.sdp),
                            horizontalAlignment = Alignment.CenterHorizontally) {

                                Image(painter = painterResource(
                                    id = R.drawable.ic_none_bet), contentDescription = null, modifier = Modifier.size(50.sdp))
                                Text(text = "No Bet Slip Available", color = greyLight, fontSize = 16.ssp)
                            }

                        }

                    }

                }

                InitMatchUnMatchTab(headerTitle)
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(0.09f)
                ) {
                    Card(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(start = 8.sdp, end = 8.sdp, bottom = 8.sdp)
                            .size(30.sdp)
                            .clickable {
                                // Flips the shared flag that drives both the sheet's offset target
                                // and the arrow icon below.
                                sheetVisible.value = !sheetVisible.value

                            },
                        shape = CircleShape,
                        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primary),
                        elevation = CardDefaults.cardElevation(defaultElevation = 4.sdp)
                    ) {
                        // The arrow follows sheetVisible: Down while it is true, Up while it is
                        // false.
                        Image(
                            imageVector = if (sheetVisible.value) Icons.Default.KeyboardArrowDown else Icons.Default.KeyboardArrowUp,
                            contentDescription = null,
                            colorFilter = ColorFilter.tint(Color.White),
                            modifier = Modifier.align(Alignment.CenterHorizontally)
                        )
                    }
                }

            }
        }
    }
}
