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
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.galrelor.BaseActivity
import com.galrelor.R
import com.galrelor.data.BottomMenu
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

class HomeActivity2 : BaseActivity() {

    @OptIn(ExperimentalMaterialApi::class, ExperimentalLayoutApi::class)
    @Composable
    fun InitQuickBet() {
        // This one state object goes to both the text field and every chip. It is remembered
        // outside AnimatedVisibility, so the entered amount survives turning quick bet off and on.
        val betAmount = remember { mutableStateOf("") }
        val betAmountError = remember { mutableStateOf("") }
        // 0 means no chip is selected, because the chip ids used below start at 1.
        val selectedChipItem = remember { mutableStateOf(0) }
        val onChipItemSelect: (Int) -> Unit = {
            selectedChipItem.value = it
        }
        // This is read from preferences only on first composition. The LaunchedEffect below
        // refreshes it afterwards.
        val quickBet = remember {
            mutableStateOf(
                preferenceManager.isQuickBet()
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.primary)
                    .padding(
                        start = 8.sdp,
                        top = 8.sdp,
                        end = 14.sdp,
                        bottom = 8.sdp
                    )
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        imageVector = ImageVector.vectorResource(
                            id = R.drawable.ic_chip
                        ),
                        contentDescription = "",
                        modifier = Modifier
                            .size(23.sdp),
                        colorFilter =
                        ColorFilter.tint(
                            color = MaterialTheme.colorScheme.onPrimary
                        )
                    )
                    Spacer(modifier = Modifier.size(8.sdp))
                    Text(
                        text = "Quick Bet",
                        color = MaterialTheme.colorScheme.onPrimary,
                        fontSize = 12.ssp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 13.ssp,
                    )
                }
                // Re-read the stored setting whenever the quick bet sheet is shown or hidden
                LaunchedEffect(key1 = quickBetSheetVisible.isVisible) {
                    // This also runs once on first composition, so the setting is read twice on
                    // entry. Both reads return the same stored value.
                    quickBet.value = preferenceManager.isQuickBet()
                }
                // Both the local state and the preference are written, so the next re-read in the
                // LaunchedEffect agrees with what the switch shows.
                Switch(
                    checked = quickBet.value,
                    onCheckedChange = {
                        quickBet.value = it
                        preferenceManager.setQuickBet(it)
                    },
                    modifier = Modifier
                        .height(14.sdp)
                        .width(20.sdp)
                        .scale(.7f)
                        .align(Alignment.CenterEnd),
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = MaterialTheme.colorScheme.onPrimary,
                        checkedBorderColor = MaterialTheme.colorScheme.onPrimary
                    )
                )
            }
            Text(
                text = "QuickBet mode is on! After single click on any selection, it will place your bet immediately. See all your bets on",
                modifier = Modifier
                    .padding(8.sdp),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 11.ssp,
                fontWeight = FontWeight.Medium,
                lineHeight = 15.ssp,
            )
            Spacer(Modifier.size(8.sdp))
            // The chips and the amount row exist only while quick bet is on. Turning it off hides
            // them but keeps their remembered state.
            AnimatedVisibility(visible = quickBet.value) {
                Column() {
                    // This list is rebuilt on every recomposition of this block. Ids must stay
                    // unique and non-zero, because selection is matched by id and 0 means none is
                    // selected.
                    val satellitesList =
                        arrayListOf<BottomMenu>(
                            BottomMenu(
                                1,
                                "100",
                                0
                            ),
                            BottomMenu(
                                2,
                                "200",
                                0
                            ),
                            BottomMenu(
                                3,
                                "500",
                                0
                            ),
                            BottomMenu(
                                4,
                                "1000",
                                0
                            )
                        )
                    FlowRow(
                        modifier = Modifier.padding(start = 8.sdp, end = 8.sdp),
                        horizontalArrangement = Arrangement.Center,
                        verticalArrangement = Arrangement.Top
                    ) {
                        satellitesList.forEach {
                            // A chip counts as selected only when its id equals selectedChipItem.
                            // For example, after the chip with id 3 reports a selection, only the
                            // "500" chip is highlighted.
                            ItemBetChip(
                                it,
                                onChipItemSelect,
                                selectedChipItem.value == it.id,
                                betAmount
                            )
                        }
                    }
                    Spacer(modifier = Modifier.size(16.sdp))
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                        Spacer(Modifier.size(8.sdp))
                        // After the fixed spacers, the width splits 60/40 between the input column
                        // and the button. For example, 250 units of free space gives 150 to the
                        // input and 100 to the button.
                        Column(modifier = Modifier.weight(.6f)) {
                            Box(
                                modifier = Modifier
                                    .background(
                                        MaterialTheme.colorScheme.surfaceDim,
                                        RoundedCornerShape(8.sdp)
                                    )
                                    .border(
                                        BorderStroke(
                                            .8.dp,
                                            MaterialTheme.colorScheme.onBackground
                                        ),
                                        RoundedCornerShape(8.sdp)
                                    )
                                    .height(35.sdp)
                                    .fillMaxWidth()
                                    .padding(
                                        start = 8.sdp,
                                        top = 4.sdp,
                                        end = 8.sdp,
                                        bottom = 4.sdp
                                    )
                            ) {
                                BasicTextField(
                                    value = betAmount.value,
                                    onValueChange = {
                                        betAmount.value = it
                                        betAmountError.value = ""
                                    },
                                    modifier = Modifier
                                        .align(Alignment.CenterStart),
                                    textStyle = TextStyle(
                                        color = MaterialTheme.colorScheme.onBackground,
                                        fontSize = 16.ssp,
                                        fontWeight = FontWeight.Bold
                                    ),
                                    keyboardOptions = KeyboardOptions.Default.copy(
                                        keyboardType = KeyboardType.Number
                                    ),
                                    visualTransformation =
                                    MNumberCommaTransformation(
                                        getContext()!!
                                    ),
                                    cursorBrush =
                                        SolidColor(Color.Gray),
                                    decorationBox = { innerTextField ->
                                        Box {
                                            // The hint is drawn only while the value is empty. It
                                            // shares the Box with the inner field, so the cursor
                                            // appears over it.
                                            if (betAmount.value.isEmpty()) {
                                                Text(
                                                    text = "Enter amount",
                                                    color = Color.Gray,
                                                    fontSize = 16.ssp
                                                )
                                            }
                                            innerTextField()
                                        }
                                    }
                                )
                            }
                            // The error row takes no space until a message is set, so the layout
                            // only grows after a failed click.
                            AnimatedVisibility(visible = betAmountError.value.isNotEmpty()) {
                                Text(
                                    text = betAmountError.value,
                                    color = MaterialTheme.colorScheme.error,
                                    fontSize = 10.ssp
                                )
                            }
                        }
                        Spacer(Modifier.size(8.sdp))
                        Button(
                            modifier = Modifier
                                .weight(.4f)
                                .height(35.sdp),
                            elevation = ButtonDefaults.buttonElevation(
                                defaultElevation = 4.sdp,
                                pressedElevation = 8.sdp
                            ),
                            onClick = {
                                if (betAmount.value.isEmpty()) {
                                    betAmountError.value = "Please enter amount"
                                } else {
                                    // A stale error is cleared before saving, in case the last
                                    // edit did not already clear it.
                                    betAmountError.value = ""
                                    // The amount is saved only on this click. Picking a chip or
                                    // typing changes the screen state but not the stored value.
                                    preferenceManager.setQuickBetAmount(betAmount.value)
                                }
                            },
                            shape = RoundedCornerShape(10.sdp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = MaterialTheme.colorScheme.primary
                            ),
                            border = BorderStroke(
                                1.5.dp,
                                MaterialTheme.colorScheme.onPrimary
                            )
                        ) {
                            Icon(
                                imageVector = ImageVector.vectorResource(id = R.drawable.ic_add),
                                contentDescription = "",
                                tint = MaterialTheme.colorScheme.onPrimary,
                                modifier = Modifier
                                    .size(20.sdp)
                            )
                        }
                        Spacer(Modifier.size(8.sdp))
                    }
                    Spacer(Modifier.size(20.sdp))
                }
            }
        }
    }
}
