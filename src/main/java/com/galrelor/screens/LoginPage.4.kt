package com.galrelor.screens

import android.text.TextUtils
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.galrelor.R
import com.galrelor.ui.theme.greyDark
import com.galrelor.ui.theme.greyLight
import com.galrelor.utils.bounceClick
import com.galrelor.utils.GifImage
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * Must be assigned before PhoneWiseLoginUi first composes, because the LaunchedEffect below reads
 * isClick.value. Reading it unassigned throws UninitializedPropertyAccessException.
 */
lateinit var isClick: MutableState<Boolean>

//UI of phonewise login
@Composable
fun ColumnScope.PhoneWiseLoginUi() {
    // Reassigned on every composition with the same remembered state, so code outside this
    // function reads what is in the field right now.
    loginOtpNumber = remember { mutableStateOf("") }
    // The field below is disabled, so this stays "+91" unless code changes it.
    var loginCountryCode = remember { mutableStateOf("+91") }
    var errorMessage = remember { mutableStateOf("") }
    // Read from preferences once, when this state is first remembered. Later changes to the
    // preference are not picked up while this stays in composition.
    var isStayConnected =
        remember { mutableStateOf(preferenceManager.isStayConnected()) }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Weights are relative. After the 10.sdp spacer, this box gets 0.25 / (0.25 + 0.65),
            // about 28% of the remaining width, and the number box gets about 72%.
            Box(
                modifier = Modifier
                    .background(
                        color = MaterialTheme.colorScheme.background,
                        shape = RoundedCornerShape(8.sdp)
                    )
                    .border(
                        BorderStroke(
                            0.8f.dp,
                            MaterialTheme.colorScheme.onBackground
                        ), RoundedCornerShape(8.sdp)
                    )
                    .height(42.sdp)
                    .fillMaxWidth()
                    .weight(0.25f),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier.padding(4.sdp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {

                    Text(
                        text = "Code",
                        modifier = Modifier.padding(start = 6.sdp),
                        color = greyLight,
                        fontSize = 10.ssp,
                        lineHeight = 13.ssp,
                        maxLines = 1
                    )
                    BasicTextField(
                        value = loginCountryCode.value,
                        onValueChange = {
                            loginCountryCode.value = it
                        }, modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 6.sdp, top = 2.sdp),
                        enabled = false,
                        textStyle = TextStyle(
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 12.ssp
                        ),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                        keyboardActions = KeyboardActions(onNext = {
                            codeKeyboardNext()
                        }),
                        cursorBrush = SolidColor(Color.Gray)
                    ) { innerTextField ->
                        Box(modifier = Modifier) {
                            // The placeholder shows only while the field is empty and disappears
                            // with the first character.
                            if (loginCountryCode.value.isEmpty()) {
                                Text(
                                    text = "Code",
                                    color = greyDark,
                                    fontSize = 12.ssp,
                                    lineHeight = 12.ssp,

                                    )
                            }
                        }
                        innerTextField()
                    }
                }
            }


            Spacer(modifier = Modifier.size(10.sdp))


            Box(
                modifier = Modifier
                    .background(
                        color = MaterialTheme.colorScheme.background,
                        shape = RoundedCornerShape(8.sdp)
                    )
                    .border(
                        BorderStroke(
                            0.8f.dp,
                            MaterialTheme.colorScheme.onBackground
                        ), RoundedCornerShape(8.sdp)
                    )
                    .height(42.sdp)
                    .fillMaxWidth()
                    .weight(0.65f),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier.padding(4.sdp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {

                    Text(
                        text = "Enter your mobile number",
                        modifier = Modifier.padding(start = 8.sdp),
                        color = greyLight,
                        fontSize = 10.ssp,
                        lineHeight = 13.ssp
                    )
                    BasicTextField(
                        value = loginOtpNumber.value,
                        onValueChange = {
                            if (TextUtils.isDigitsOnly(it)) {
                                // Input longer than 10 digits is ignored, not cut down. Pasting 11
                                // digits leaves the old value in place.
                                if (it.length <= 10) {
                                    loginOtpNumber.value = it
                                    // The error shows for an empty field and for 1 to 9 digits,
                                    // and clears only at exactly 10. For example, "98765" shows it
                                    // and "9876543210" clears it. Before the first edit the
                                    // message is empty, so no error appears until the user types.
                                    if (it.isEmpty()) {
                                        errorMessage.value = "Please enter valid mobile number"
                                    } else if (it.length != 10) {
                                        errorMessage.value = "Please enter valid mobile number"
                                    } else {
                                        errorMessage.value = ""
                                    }
                                }
                            }
                        }, modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 8.sdp, top = 2.sdp),
                        textStyle = TextStyle(
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 12.ssp
                        ),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Next
                        ),
                        keyboardActions = KeyboardActions(onNext = {
                            numberKeyboardNext()
                        }),
                        cursorBrush = SolidColor(Color.Gray)
                    ) { innerTextField ->
                        Box(modifier = Modifier) {
                            if (loginOtpNumber.value.isEmpty()) {

                                Text(
                                    text = "Phone number",
                                    color = greyDark,
                                    fontSize = 12.ssp,
                                    lineHeight = 12.ssp
                                )
                            }
                        }
                        innerTextField()
                    }
                }
            }

        }

        // The error line takes up space only while a message is set.
        if (errorMessage.value.isNotEmpty()) {
            Text(
                text = errorMessage.value,
                modifier = Modifier.padding(start = 6.sdp, top = 4.sdp),
                color = Color.Red,
                fontSize = 10.ssp,
                lineHeight = 13.ssp
            )
        }
        Spacer(modifier = Modifier.height(30.sdp))
        // The fixed height holds either the loader or the button and register row, so switching
        // between them does not shift the layout.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.sdp),
            contentAlignment = Alignment.TopStart
        ) {


            // The loader and the button area use opposite visibility, so the button cannot be
            // pressed while loading. During the fade, both can be on screen for a moment.
            AnimatedVisibility(
                visible = loginLoaderVisible.value,
                modifier = Modifier.fillMaxSize(),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                GifImage(
                    Modifier.width(40.sdp).height(40.sdp).align(Alignment.Center),
                    R.drawable.loader_button,
                    false
                )
            }

            AnimatedVisibility(
                visible = !loginLoaderVisible.value,
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .padding(top = 8.sdp),
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Runs phoneWiseLoginClick when this column first enters composition and again
                    // whenever isClick.value changes. AnimatedVisibility removes this content once
                    // it finishes hiding, so it also runs again each time the loader hides and the
                    // column comes back.
                    LaunchedEffect(key1 = isClick.value) { phoneWiseLoginClick() }

                    Button(
                        onClick = { phoneWiseLoginButton(errorMessage) },
                        modifier = Modifier
                            .width(250.sdp)
                            .height(38.sdp),
                        shape = RoundedCornerShape(10.sdp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.primary
                        ),
                        elevation = ButtonDefaults.buttonElevation(
                            defaultElevation = 4.sdp,
                            pressedElevation = 8.sdp
                        ), border = BorderStroke(
                            1.dp,
                            MaterialTheme.colorScheme.onBackground
                        )
                    ) {
                        loginButtonLabel()
                    }
                    Spacer(modifier = Modifier.size(10.sdp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {

                        Text(
                            text = "Don't have an account?",
                            color = Color.Gray,
                            fontSize = 11.ssp,
                            fontWeight = FontWeight.Medium
                        )
                        Spacer(modifier = Modifier.size(6.sdp))
                        Text(
                            text = "Register",
                            modifier = Modifier.bounceClick().clickable {
                                registerClick()
                            },
                            color = MaterialTheme.colorScheme.tertiary,
                            fontSize = 11.ssp,
                            fontWeight = FontWeight.Bold
                        )

                    }
                }

            }
        }
    }
}
