package com.galrelor.screens

import android.content.Context
import android.text.TextUtils
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import com.galrelor.R
import com.galrelor.ui.theme.greyDark
import com.galrelor.utils.PreferanceManager
import com.galrelor.utils.Utility
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * Top-level holders that QuickDepositUi reads with !!, so all three must be assigned before it
 * composes or it throws a NullPointerException.
 */
var preferanceManager: PreferanceManager? = null
var context: Context? = null
var activity: HomeActivity2? = null

@Composable
fun QuickDepositUi() {
    // Starts at zero, so the background image has no height on the first frame until the column
    // below reports its measured size.
    val quickDepositImageHeight = remember { mutableStateOf(DpSize.Zero) }
    val density = LocalDensity.current
    val depositAmount = remember {
        // Starts as "0" rather than empty, so the placeholder and the range error stay hidden
        // until the user clears the field.
        mutableStateOf("0")
    }
    val quickDepositError = remember {
        mutableStateOf("")
    }
    // Both limits are kept as strings because they are parsed with toFloat for the range check and
    // also passed to Utility.getRsValue for the error text. The !! throws if either limit is null.
    var depositMaxLimit = preferanceManager!!.getDepositMaxLimit()!!.toString()
    var depositMinLimit =  preferanceManager!!.getDepositMinLimit()!!.toString()
    Box(
        modifier = Modifier
            .padding(8.sdp)
            .fillMaxWidth()
            .background(
                color = MaterialTheme.colorScheme.inverseSurface,
                shape = RoundedCornerShape(8.sdp)
            )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {

            HighLightedHeaderTitle("Quick Deposit", Modifier)

            Spacer(modifier = Modifier.size(8.sdp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = MaterialTheme.colorScheme.inverseSurface,
                        shape = RoundedCornerShape(8.sdp)
                    )
            ) {

                // Drawn first in the Box, so it sits behind the column and is cropped to that
                // column's height.
                Image(
                    painter = painterResource(id = R.drawable.bg_deposit_image),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(quickDepositImageHeight.value.height)
                        .clip(RoundedCornerShape(8.sdp)),
                    contentScale = ContentScale.Crop
                )
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = 8.sdp,
                            vertical = 4.sdp
                        )
                        // The background image takes the measured size of this column
                        .onSizeChanged {
                            // Writing this state recomposes the Image with the new height. Only
                            // the height is read back.
                            quickDepositImageHeight.value = DpSize(
                                width = with(density) { it.width.toDp() },
                                height = with(density) { it.height.toDp() })
                        }
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(8.sdp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "DEPOSIT & GET",
                            color = Color.White,
                            fontSize = 18.ssp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                    Spacer(modifier = Modifier.size(10.sdp))
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Box(
                            modifier = Modifier
                                .background(color = Color.Transparent)
                                .height(28.sdp)
                                .fillMaxWidth()
                                .padding(
                                    start = 8.sdp,
                                    top = 4.sdp,
                                    end = 8.sdp,
                                    bottom = 2.sdp
                                )
                        ) {
                            // Typing never checks the range. That happens only when the button is
                            // pressed.
                            BasicTextField(
                                value = depositAmount.value,
                                onValueChange = {
                                    if (it.isNotEmpty() && TextUtils.isDigitsOnly(it)
                                    ) {
                                        // A non-empty, digits-only value is accepted and clears
                                        // any earlier error. Leading zeros such as "007" pass. Any
                                        // other edit, such as "12a", "1.5" or "-3", is dropped,
                                        // and the field keeps its previous value.
                                        depositAmount.value = (it)
                                        quickDepositError.value = ""
                                    } else if (it.isEmpty()) {
                                        // Clearing the field is allowed but shows the range error
                                        // at once, matching the empty-value message on button
                                        // press.
                                        depositAmount.value = it
                                        quickDepositError.value =
                                            "Please enter deposit amount between " + Utility.getRsValue(
                                                context!!,
                                                depositMinLimit,
                                            ) + " and " + Utility.getRsValue(
                                                context!!,
                                                depositMaxLimit
                                            )
                                    }
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .align(Alignment.CenterStart),
                                textStyle = TextStyle(
                                    color = Color.White,
                                    fontSize = 12.ssp,
                                    fontWeight = FontWeight.Bold,
                                ),
                                keyboardOptions = KeyboardOptions.Default.copy(
                                    keyboardType = KeyboardType.Number
                                ),
                                visualTransformation = MNumberCommaTransformation(),
                                cursorBrush = SolidColor(Color.Gray),
                                decorationBox = {
                                    Box {
                                        // The placeholder is shown only while the value is empty.
                                        if (depositAmount.value.isEmpty())
                                            Text(
                                                text = "Enter Amount",
                                                color = greyDark,
                                                fontSize = 14.ssp,
                                                lineHeight = 13.ssp,
                                            )
                                        // Called after the placeholder, so the actual text field
                                        // is drawn on top of it.
                                        it()
                                    }
                                }
                            )
                        }
                        Divider(
                            modifier = Modifier.padding(horizontal = 8.sdp),
                            thickness = 1.sdp,
                            color = Color.White
                        )
                        // Whenever an error message is set, it fades into view, and it hides again
                        // once the message is empty.
                        AnimatedVisibility(visible = quickDepositError.value.isNotEmpty()) {
                            Text(
                                text = quickDepositError.value,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = 6.sdp, top = 4.sdp),
                                color = Color.Red,
                                fontSize = 10.ssp,
                                lineHeight = 11.ssp,
                            )
                        }
                        Spacer(modifier = Modifier.size(24.sdp))
                        Button(
                            onClick = {
                                activity!!.focusManager.clearFocus()
                                if (depositAmount.value.isEmpty()) {
                                    // The empty check must come first, because the branches below
                                    // call toFloat, which throws NumberFormatException on an empty
                                    // string.
                                    quickDepositError.value =
                                        "Please enter deposit amount between " + Utility.getRsValue(
                                            context!!,
                                            depositMinLimit
                                        ) + " and " + Utility.getRsValue(
                                            context!!,
                                            depositMaxLimit
                                        )
                                } else if (depositAmount.value.toFloat() < depositMinLimit.toFloat()) {
                                    quickDepositError.value =
                                        "Deposit amount should be more than " + Utility.getRsValue(
                                            context!!,
                                            depositMinLimit
                                        )
                                } else if (depositAmount.value.toFloat() > depositMaxLimit.toFloat()) {
                                    quickDepositError.value =
                                        "Deposit amount should be less than " + Utility.getRsValue(
                                            context!!,
                                            depositMaxLimit
                                        )
                                } else {
                                    // The amount is stored as the raw digit string, without the
                                    // commas that MNumberCommaTransformation shows. Clearing
                                    // quickDepositChecked and then making depositSheetVisible true
                                    // opens the deposit sheet with this amount.
                                    activity!!.quickDeposit = depositAmount.value
                                    activity!!.quickDepositChecked = false
                                    activity!!.depositSheetVisible.value = true
                                    hideKeyboard()
                                }
                            },
                            modifier = Modifier
                                .width(250.sdp)
                                .height(35.sdp),
                            shape = RoundedCornerShape(6.sdp),
                            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
                            elevation = ButtonDefaults.buttonElevation(
                                defaultElevation = 4.sdp,
                                pressedElevation = 8.sdp
                            )
                        ) {
                            Text(
                                text = "Continue to Deposit",
                                color = Color.White,
                                fontSize = 12.ssp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center,
                                modifier = Modifier.wrapContentWidth(),
                            )
                        }
                        Spacer(modifier = Modifier.size(16.sdp))
                    }
                }
            }
        }
    }

}
