package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.galrelor.R
import com.galrelor.ui.theme.greyDark
import com.galrelor.ui.theme.greyLight
import com.galrelor.utils.GifImage
import com.galrelor.utils.bounceClick
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * This must be assigned before UserNameWiseRegisterUi is composed. Reading .value before that
 * throws UninitializedPropertyAccessException.
 */
lateinit var referalCode: MutableState<String>

@Composable
fun ColumnScope.UserNameWiseRegisterUi() {
    var passwordVisible by remember { mutableStateOf(false) }
    // The password error lives in this composable's remembered state, unlike the username and
    // number errors, which are read through .value. It resets whenever this composable leaves
    // composition.
    var passwordError by remember { mutableStateOf("") }
    // This runs once each time the screen enters composition. It replaces the field's current
    // value with the stored referral code, or with "" when none is stored, so anything typed
    // before the effect runs is overwritten.
    LaunchedEffect(Unit) {
        referalCode.value = preferenceManager.keyReferalCode?:""
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background, RoundedCornerShape(8.sdp))
                .border(
                    BorderStroke(0.8.dp, MaterialTheme.colorScheme.onBackground),
                    RoundedCornerShape(8.sdp)
                )
                .height(42.sdp)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(modifier = Modifier.padding(4.sdp)) {
                Text(
                    text = "Enter your username",
                    fontSize = 10.ssp,
                    color = greyLight,
                    modifier = Modifier.padding(start = 8.sdp),
                    lineHeight = 13.ssp
                )
                BasicTextField(
                    value = usernameRegister.value,
                    onValueChange = {
                        usernameRegister.value = it
                    },
                    cursorBrush = SolidColor(Color.Gray),
                    textStyle = TextStyle( color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp),
                    keyboardActions = KeyboardActions(onNext = { usernameNext() }),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    decorationBox = {
                        Row {
                            Box(modifier = Modifier.weight(1.0f)) {
                                // The placeholder is drawn in the same Box as the field content
                                // and is removed as soon as the value is non-empty, so it never
                                // overlaps typed text.
                                if (usernameRegister.value.isEmpty()) {
                                    Text(
                                        text = "Independhi",
                                        fontSize = 12.ssp,
                                        color = greyDark,
                                    )
                                }
                                it()
                            }
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 8.sdp, top = 2.sdp),
                )
            }

        }
        AnimatedVisibility(visible = usernameError.value.isNotEmpty()) {
            Text(
                text = usernameError.value,
                fontSize = 10.ssp,
                color = Color.Red,
                modifier = Modifier.padding(start = 6.sdp, top = 4.sdp),
                lineHeight = 13.ssp
            )
        }
        Spacer(modifier = Modifier.size(20.sdp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The 0.25 and 0.65 weights split the row width left over after the 10.sdp spacer in a
            // 25:65 ratio. That gives about 28% to the code box and 72% to the number box.
            Box(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.background, RoundedCornerShape(8.sdp))
                    .border(
                        BorderStroke(0.8.dp, MaterialTheme.colorScheme.onBackground),
                        RoundedCornerShape(8.sdp)
                    )
                    .height(42.sdp)
                    .fillMaxWidth()
                    .weight(0.25f),
                contentAlignment = Alignment.TopStart,
            ) {
                Column(modifier = Modifier.padding(4.sdp)) {
                    Text(
                        text = "Code",
                        fontSize = 10.ssp,
                        color = greyLight,
                        modifier = Modifier.padding(start = 6.sdp),
                        lineHeight = 13.ssp,
                        maxLines = 1
                    )
                    // enabled = false makes the field read-only, so the user can neither type into
                    // it nor trigger codeNext() from it. "+91" is only a placeholder, shown while
                    // codeRegister is empty.
                    BasicTextField(
                        value = codeRegister.value,
                        onValueChange = {
                            codeRegister.value = it
                        },
                        enabled = false,
                        cursorBrush = SolidColor(Color.Gray),
                        textStyle = TextStyle( color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp),
                        keyboardActions = KeyboardActions(onNext = { codeNext() }),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                        decorationBox = {
                            Row {
                                Box(modifier = Modifier.weight(1.0f)) {
                                    if (codeRegister.value.isEmpty()) {
                                        Text(
                                            text = "+91",
                                            fontSize = 12.ssp,
                                            color = greyDark,
                                        )
                                    }
                                    it()
                                }
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 6.sdp, top = 2.sdp),
                    )
                }
            }
            Spacer(modifier = Modifier.size(10.sdp))
            Box(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.background, RoundedCornerShape(8.sdp))
                    .border(
                        BorderStroke(0.8.dp, MaterialTheme.colorScheme.onBackground),
                        RoundedCornerShape(8.sdp)
                    )
                    .height(42.sdp)
                    .fillMaxWidth()
                    .weight(0.65f),
                contentAlignment = Alignment.TopStart,
            ) {
                Column(modifier = Modifier.padding(4.sdp)) {
                    Text(
                        text = "Enter your mobile number",
                        fontSize = 10.ssp,
                        color = greyLight,
                        modifier = Modifier.padding(start = 8.sdp),
                        lineHeight = 13.ssp
                    )
                    BasicTextField(
                        value = numberRegister.value,
                        onValueChange = {
                            numberRegister.value = it
                        },
                        cursorBrush = SolidColor(Color.Gray),
                        textStyle = TextStyle( color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp),
                        keyboardActions = KeyboardActions(onNext = { numberNext() }),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Next
                        ),
                        decorationBox = {
                            Row {
                                Box(modifier = Modifier.weight(1.0f)) {
                                    if (numberRegister.value.isEmpty()) {
                                        Text(
                                            text = "9999988888",
                                            fontSize = 12.ssp,
                                            color = greyDark,
                                        )
                                    }
                                    it()
                                }
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 8.sdp, top = 2.sdp),
                    )
                }
            }
        }
        // Unlike the other error texts, this one appears and disappears without animation.
        if (numberError.value.isNotEmpty()) {
            Text(
                text = numberError.value,
                modifier = Modifier.padding(start = 6.sdp, top = 4.sdp),
                fontSize = 10.ssp,
                color = Color.Red,
                lineHeight = 13.ssp
            )
        }
        Spacer(modifier = Modifier.size(20.sdp))
        Box(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background, RoundedCornerShape(8.sdp))
                .border(
                    BorderStroke(0.8.dp, MaterialTheme.colorScheme.onBackground),
                    RoundedCornerShape(8.sdp)
                )
                .height(42.sdp)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(modifier = Modifier.padding(4.sdp)) {
                Text(
                    text = "Enter your password",
                    fontSize = 10.ssp,
                    color = greyLight,
                    modifier = Modifier.padding(start = 8.sdp),
                    lineHeight = 13.ssp
                )
                BasicTextField(
                    value = passwordRegister.value,
                    onValueChange = {
                        passwordRegister.value = it
                        if (it.isEmpty()) {
                            passwordError = "Please enter valid password"
                        } else {
                            passwordError = ""
                        }
                    },
                    cursorBrush = SolidColor(Color.Gray),
                    textStyle = TextStyle( color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp),
                    keyboardActions = KeyboardActions(onNext = { passwordNext() }),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                    decorationBox = {
                        Box {
                            Row {
                                if (passwordRegister.value.isEmpty()) {
                                    Text(
                                        text = "Password",
                                        modifier = Modifier.weight(1.0f),
                                        fontSize = 12.ssp,
                                        color = greyDark,
                                        lineHeight = 12.ssp
                                    )
                                } else {
                                    // This empty Text takes the weighted space when the
                                    // placeholder is hidden, which keeps the visibility icon
                                    // pinned to the end of the row.
                                    Text(text = "", modifier = Modifier.weight(1.0f), color = greyDark)
                                }
                                // The icon follows passwordVisible, and the same flag switches the
                                // visual transformation between masked and plain text.
                                val icon = ImageVector.vectorResource(
                                    id = if (passwordVisible) {
                                        R.drawable.ic_password_visible
                                    } else {
                                        R.drawable.ic_password_off
                                    }
                                )
                                IconButton(
                                    onClick = { passwordVisible = !passwordVisible },
                                    modifier = Modifier
                                        .size(30.sdp)
                                        .padding(bottom = 2.sdp),
                                ) {
                                    Icon(imageVector = icon, contentDescription = null)
                                }
                            }
                        }
                        it()
                    },
                    modifier = Modifier
                        .padding(start = 8.sdp, top = 2.sdp)
                        .fillMaxWidth()
                        .weight(1.0f),
                )
            }
        }
        AnimatedVisibility(
            visible = passwordError.isNotEmpty()
        )
        {
            Text(
                text = passwordError,
                modifier = Modifier.padding(start = 6.sdp, top = 4.sdp),
                fontSize = 10.ssp,
                color = Color.Red,
                lineHeight = 13.ssp
            )

        }
        Spacer(modifier = Modifier.size(20.sdp))
        Box(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background, RoundedCornerShape(8.sdp))
                .border(
                    BorderStroke(0.8.dp, MaterialTheme.colorScheme.onBackground),
                    RoundedCornerShape(8.sdp)
                )
                .height(42.sdp)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(modifier = Modifier.padding(4.sdp)) {
                Text(
                    text = "Enter your Referral code",
                    fontSize = 10.ssp,
                    color = greyLight,
                    modifier = Modifier.padding(start = 8.sdp),
                    lineHeight = 13.ssp
                )
                BasicTextField(
                    value = referalCode.value,
                    onValueChange = {
                        referalCode.value = it
                    },
                    cursorBrush = SolidColor(Color.Gray),
                    textStyle =  TextStyle( color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp),
                    keyboardActions = KeyboardActions(onNext = { referralNext() }),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    decorationBox = {
                        Row {
                            Box(modifier = Modifier.weight(1.0f)) {
                                if (referalCode.value.isEmpty()) {
                                    Text(
                                        text = "REFI00",
                                        fontSize = 12.ssp,
                                        color = greyDark,
                                        fontWeight = FontWeight(400)
                                    )
                                }
                                it()
                            }
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 8.sdp, top = 2.sdp),
                )
            }
        }
        AnimatedVisibility(
            visible = referalCodeError.value.isNotEmpty()
        ) {
            Text(
                text = referalCodeError.value,
                fontSize = 10.ssp,
                color = Color.Red,
                modifier = Modifier.padding(start = 6.sdp, top = 4.sdp),
                lineHeight = 13.ssp
            )
        }

        Spacer(
            modifier = Modifier
                .height(30.sdp)
        )
        // The fixed 80.sdp height lets the loader and the button area fade in and out in the same
        // space without moving the content above.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.sdp),
            contentAlignment = Alignment.TopStart
        ) {
            // The loader and the button area use opposite visibility conditions on
            // loginLoaderVisible, so exactly one of them is shown once the fade finishes.
            AnimatedVisibility(
                visible = loginLoaderVisible.value,
                modifier = Modifier.fillMaxSize(),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                GifImage(
                    modifier = Modifier
                        .width(40.sdp)
                        .height(40.sdp)
                        .align(Alignment.Center),
                    drawable = R.drawable.loader_button,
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
                exit = fadeOut()
            ) {
                // Main Screen Content
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // This effect starts on first composition and again each time isClick.value
                    // changes. It sits inside an AnimatedVisibility, so it is cancelled while the
                    // loader replaces this content and starts again when the content returns.
                    // Setting isClick to true while it is already true leaves the key the same, so
                    // that alone does not restart the effect.
                    LaunchedEffect(isClick.value) {
                        registerClickEffect()
                    }
                    // Validation runs in a fixed order and stops at the first failure: username,
                    // then mobile number, then password. Only one error is shown at a time,
                    // because the branches clear the others. isClick is set to true only when
                    // every check passes. The referral code is never checked here.
                    Button(
                        onClick = {
                            usernameRegister.value = usernameRegister.value.substringBefore("@")
                            if (usernameRegister.value.length < 5){
                                usernameError.value = "Please enter a valid username"
                                passwordError = ""
                                numberError.value = ""
                            }else{
                                usernameError.value = ""
                                // The mobile number is optional. When it is empty the regex is
                                // skipped and only the password decides.
                                if (numberRegister.value.isNotEmpty()) {
                                    // matches() needs the whole string to fit the pattern: exactly
                                    // 10 digits, the first of which is 6 to 9. "9876543210"
                                    // passes. "5876543210", "987654321" and "+919876543210" all
                                    // fail.
                                    if (!numberRegister.value.matches(Regex("[6-9][0-9]{9}"))) {
                                        passwordError = ""
                                        numberError.value = "Please enter a valid mobile number"
                                    } else {
                                        numberError.value = ""
                                        // The password needs at least 7 characters. The isEmpty()
                                        // test is already covered by the length test.
                                        if (passwordRegister.value.isEmpty() || passwordRegister.value.length < 7) {
                                            passwordError = "Please enter valid password"
                                        } else {
                                            passwordError = ""
                                            isClick.value = true
                                        }
                                    }
                                }else {
                                    if (passwordRegister.value.isEmpty() || passwordRegister.value.length < 7) {
                                        passwordError = "Please enter valid password"
                                    } else {
                                        passwordError = ""
                                        isClick.value = true
                                    }
                                }
                            }

                        },
                        modifier = Modifier
                            .width(250.sdp)
                            .height(38.sdp),
                        elevation = ButtonDefaults.buttonElevation(
                            defaultElevation = 4.sdp,
                            pressedElevation = 8.sdp
                        ),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.primary
                        ),
                        shape = RoundedCornerShape(10.sdp),
                        border = BorderStroke(1.dp, color = MaterialTheme.colorScheme.onBackground)
                    ) {
                        buttonContent()
                    }
                    Spacer(modifier = Modifier.size(10.sdp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            "Already have an account?",
                            fontSize = 11.ssp,
                            color = Color.Gray,
                            fontWeight = FontWeight.Medium
                        )
                        Spacer(modifier = Modifier.size(6.sdp))
                        Text(
                            "SignIn",
                            modifier = Modifier
                                .bounceClick()
                                .clickable { onNavigateToLogIn() },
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
