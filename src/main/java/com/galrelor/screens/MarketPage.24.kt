package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.galrelor.R
import com.galrelor.data.BottomMenu
import com.galrelor.ui.theme.colorPrimary
import com.galrelor.ui.theme.greyDark
import com.galrelor.ui.theme.navIconColor
import com.galrelor.utils.advancedShadow
import ir.kaaveh.sdpcompose.getSdp
import ir.kaaveh.sdpcompose.getSsp
import kotlinx.coroutines.launch

// Quick-bet panel: stake chips, an amount field and a button that turns quick bet on.
@ExperimentalLayoutApi
@Composable
fun InitQuickBet() {
    val betAmount = remember { mutableStateOf("") }
    val betAmountError = remember { mutableStateOf("") }
    // 0 matches none of the chip ids (1 to 4), so no chip starts out selected.
    val selectedChip = remember { mutableStateOf(0) }
    // This only records the tapped chip id. ItemBetChip also receives betAmount, so the chips and
    // the field share the same amount state.
    val onclick: (Int) -> Unit = { selectedChip.value = it }
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier

                .fillMaxWidth()
                .background(colorPrimary)
                .padding(getSdp(8))
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_chip),
                    contentDescription = "",
                    modifier = Modifier.size(getSdp(23)),
                    colorFilter = ColorFilter.tint(Color.White)
                )
                Spacer(Modifier.size(getSdp(8)))
                Text(
                    text = "Quick Bet",
                    color = Color.White,
                    fontSize = getSsp(12),
                    fontWeight = FontWeight.Bold,
                    lineHeight = getSsp(13),
                )

            }
            // This image shares the Box with the title Row and is pinned to the end, so it draws
            // over the right side of the header rather than following the title.
            Image(
                painter = painterResource(id = R.drawable.btn_quickbet),
                contentDescription = "",
                modifier = Modifier
                    .width(getSdp(70))
                    .align(Alignment.CenterEnd)
            )
        }
        Text(
            text = "QuickBet mode is on! After single click on any selection, it will place your bet immediately. See all your bets on",
            modifier = Modifier.padding(getSdp(8)),
            color = Color.Black,
            fontSize = getSsp(11),
            fontWeight = FontWeight.Medium,
            lineHeight = getSsp(15),
        )
        Spacer(Modifier.size(getSdp(8)))
        // The chip list is rebuilt on every recomposition. Ids must stay unique and non-zero,
        // because selection is decided by comparing ids.
        val list = arrayListOf<BottomMenu>()
        list.add(BottomMenu(1, "100", 0))
        list.add(BottomMenu(2, "200", 0))
        list.add(BottomMenu(3, "500", 0))
        list.add(BottomMenu(4, "1000", 0))
        // maxItemsInEachRow is unbounded, so chips wrap only when the row runs out of width.
        FlowRow(
            modifier = Modifier.padding(start = getSdp(8), end = getSdp(8)),
            horizontalArrangement = Arrangement.Center,
            verticalArrangement = Arrangement.Top,
            maxItemsInEachRow = Int.MAX_VALUE
        ) {
            list.forEach {
                // Exactly one chip is highlighted when selectedChip matches its id, and none while
                // it is 0.
                ItemBetChip(it, onclick, selectedChip.value == it.id,betAmount)
            }
        }
        Spacer(Modifier.size(getSdp(16)))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Spacer(Modifier.size(getSdp(8)))
           // The field column and the button split the row width left over after the spacers
           // 60/40.
           Column(
               modifier = Modifier.weight(0.6f)) {
               Box(
                   modifier = Modifier
                       .advancedShadow(
                           color = Color.Black,
                           shadowBlurRadius = getSdp(8),
                           cornersRadius = 2.3f
                       )
                       .background(Color.White, RoundedCornerShape(getSdp(8)))
                       .border(BorderStroke(0.8.dp, Color.Black), RoundedCornerShape(getSdp(8)))
                       .height(getSdp(35))
                       .fillMaxWidth()
                       .padding(
                           start = getSdp(8),
                           top = getSdp(4),
                           end = getSdp(8),
                           bottom = getSdp(4)
                       ),
                   contentAlignment = Alignment.TopStart
               ) {

                   // visualTransformation changes only what is drawn. betAmount keeps the raw
                   // typed text, and that raw text is what Apply parses.
                   BasicTextField(
                       value = betAmount.value,
                       onValueChange = {
                           betAmount.value = it
                           betAmountError.value = if(it.isEmpty())"Please enter valid bet amount"
                           else ""
                       },
                       modifier = Modifier
                           .align(Alignment.CenterStart),
                       textStyle = TextStyle(
                           color = Color.Black,
                           fontSize = getSsp(16),
                           fontWeight = FontWeight.Bold,
                       ),
                       keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                       singleLine = false,
                       visualTransformation = MNumberCommaTransformation(),
                       cursorBrush = SolidColor(Color.Gray),
                       decorationBox = { innerTextField ->
                           Box(contentAlignment = Alignment.TopStart) {
                               if (betAmount.value.isEmpty())
                                   Text(
                                       "",
                                       color = greyDark,
                                       fontSize = getSsp(14),
                                       lineHeight = getSsp(13)
                                   )

                           }
                           innerTextField()
                       }
                   )

               }
                // An empty message means no error, so the red text shows only while betAmountError
                // is non-empty.
                AnimatedVisibility(visible = betAmountError.value.isNotEmpty()) {
                    Text("${betAmountError.value}",
                        modifier = Modifier.padding(start = getSdp(6), top = getSdp(4)),
                        color = Color.Red,
                        fontSize = getSsp(10),
                        lineHeight = getSsp(11)
                    )
                }
           }
            Spacer(Modifier.size(getSdp(8)))
            Button(
                onClick = {
                    if (betAmount.value.toFloatOrNull() == null) {
                        betAmountError.value = "Please enter valid bet amount"
                    } else {
                        // The !! throws a NullPointerException if preferanceManager is null. The
                        // quick-bet flag is written before the stake, and both are written before
                        // initQuickBetAction is launched.
                        preferanceManager!!.setIsQuickBet(true)
                        preferanceManager!!.setQuickBEtStack(betAmount.value.toFloat())
                        // The launched action runs asynchronously, so the snackbar below appears
                        // without waiting for it to finish.
                        marketScope.launch {
                            initQuickBetAction()
                        }
                        showSnackbar("QuickBet Activated",true)
                    }

                },
                modifier = Modifier
                    .advancedShadow(
                        color = Color.Black,
                        shadowBlurRadius = getSdp(10),
                        cornersRadius = 3.0f
                    )
                    .weight(0.4f)
                    .height(getSdp(35)),
                shape = RoundedCornerShape(getSdp(10)),
                colors = ButtonDefaults.buttonColors(navIconColor),
                border = BorderStroke(1.5.dp, color = Color.Black),
                elevation = ButtonDefaults.buttonElevation(
                    defaultElevation = getSdp(4),
                    pressedElevation = getSdp(8)
                )
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start
                ) {

                    Text(
                        text = "Apply",
                        fontSize = getSsp(13),
                        fontWeight = FontWeight.Normal
                    )
                }
            }
            Spacer(Modifier.size(getSdp(8)))
        }
        Spacer(Modifier.size(getSdp(20)))
    }
}
