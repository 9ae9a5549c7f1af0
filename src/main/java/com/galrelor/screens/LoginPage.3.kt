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
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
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
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galrelor.R
import com.galrelor.ui.theme.GreyDark
import com.galrelor.ui.theme.GreyLight
import com.galrelor.utils.GifImage
import com.galrelor.utils.bounceClick
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

lateinit var isClick: MutableState<Boolean>

/**
 * Lays out, top to bottom: the identity field chosen by initData.loginWith, the password field,
 * the keep-signed-in row, and the login button or loader. The field values live in the shared
 * username, password, number, code and keepRemember states, so code outside this composable can
 * read what the user typed.
 */
@Composable
fun ColumnScope.UserNameWiseLoginUi() {
    // Seed the login fields from the saved preferences
    username = remember { mutableStateOf(TextFieldValue(preferenceManager.keyUserName!!)) }
    password = remember { mutableStateOf(TextFieldValue(preferenceManager.keyPwd!!)) }
    // number holds a plain String rather than a TextFieldValue, so the field has no selection
    // state to restore.
    number = remember { mutableStateOf(preferenceManager.keyMobile!!) }
    // Fixed country code. The mobile field checks for exactly 10 digits to go with it.
    code = remember { mutableStateOf("+91") }
    // Seeded from the stored stay-connected flag. Nothing in this composable writes it again.
    keepRemember = remember { mutableStateOf(preferenceManager.isStayConnected) }

    // Local UI state
    var passwordVisible by remember { mutableStateOf(false) }
    // All three errors start empty and are set only by onValueChange, so a field the user never
    // edits never blocks the login button, even when its prefilled value is empty.
    var usernameError by remember { mutableStateOf("") }
    var numberError = remember { mutableStateOf("") }
    var passwordError by remember { mutableStateOf("") }

    Column(
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        // Username/email or mobile number section
        // loginWith: 1 = username, 2 = email, 3 = mobile number with country code
        when {
            // Any loginWith other than 1, 2 or 3 falls to the empty else branch, so no identity
            // field is shown and only the password field remains.
            initData.loginWith == 1 || initData.loginWith == 2 -> {
                // Read once per composition. A value of 1 gives the username labels and messages,
                // and 2 gives the email ones.
                var displayType = initData.loginWith
                Column(
                    verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
                ) {
                    Box(
                        modifier = Modifier
                            .background(
                                MaterialTheme.colorScheme.background,
                                shape = RoundedCornerShape(8.sdp)
                            )
                            .border(
                                border = BorderStroke(
                                    0.8.dp, MaterialTheme.colorScheme.onBackground
                                ), shape = RoundedCornerShape(8.sdp)
                            )
                            .height(42.sdp)
                            .fillMaxWidth(), contentAlignment = Alignment.TopStart
                    ) {
                        Column(modifier = Modifier.padding(4.sdp)) {
                            Text(
                                text = if (displayType == 1) "Enter your username" else "Enter your email",
                                color = GreyLight,
                                fontSize = 10.ssp,
                                lineHeight = 13.ssp,
                                modifier = Modifier.padding(start = 8.sdp)
                            )
                            BasicTextField(
                                value = username.value,
                                onValueChange = {
                                    username.value = it
                                    if (it.text.length == 0)
                                        usernameError =
                                            if (displayType == 1) "Please enter valid username" else "Please enter valid email"
                                    else usernameError = ""
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = 8.sdp, top = 2.sdp),
                                textStyle = TextStyle(
                                    color = MaterialTheme.colorScheme.onBackground,
                                    fontSize = 12.ssp
                                ),
                                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                                keyboardActions = KeyboardActions(onNext = {}),
                                cursorBrush = SolidColor(Color.Gray),
                                decorationBox = { innerTextField ->
                                    Box {
                                        // The placeholder shows only while the text is empty.
                                        // Because clearing the field also sets usernameError, the
                                        // placeholder and the error appear together.
                                        if (username.value.text.length == 0) Text(
                                            text = if (displayType == 1) "Username" else "Email",
                                            color = GreyDark,
                                            fontSize = 12.ssp,
                                            lineHeight = 12.ssp
                                        )
                                    }
                                    innerTextField()
                                })
                        }
                    }

                    // Display username error
                    AnimatedVisibility(
                        visible = usernameError.length != 0
                    ) {
                        Text(
                            text = usernameError,
                            color = Color.Red,
                            fontSize = 10.ssp,
                            lineHeight = 13.ssp,
                            modifier = Modifier.padding(start = 6.sdp, top = 4.sdp)
                        )
                    }
                }
            }

            // A value of 3 selects mobile login: the fixed code box and a 10-digit number field
            // side by side.
            initData.loginWith == 3 -> {
                Column(
                    verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Inside the Row, weight overrides the width. The fixed 10.sdp spacer is
                        // taken out first and the rest is split 25:65, so this box gets 25/90
                        // (about 28%) and the number box about 72%.
                        Box(
                            modifier = Modifier
                                .background(
                                    MaterialTheme.colorScheme.background,
                                    shape = RoundedCornerShape(8.sdp)
                                )
                                .border(
                                    border = BorderStroke(
                                        0.8.dp,
                                        MaterialTheme.colorScheme.onBackground
                                    ),
                                    shape = RoundedCornerShape(8.sdp)
                                )
                                .height(42.sdp)
                                .fillMaxWidth()
                                .weight(0.25f),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Column(modifier = Modifier.padding(4.sdp)) {
                                Text(
                                    text = "Code",
                                    color = GreyLight,
                                    fontSize = 10.ssp,
                                    lineHeight = 13.ssp,
                                    maxLines = 1,
                                    modifier = Modifier.padding(start = 6.sdp)
                                )
                                // The country code is shown but not editable
                                BasicTextField(
                                    value = code.value,
                                    onValueChange = { code.value = it },
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(start = 6.sdp, top = 2.sdp),
                                    enabled = false,
                                    textStyle = TextStyle(
                                        color = MaterialTheme.colorScheme.onBackground,
                                        fontSize = 12.ssp
                                    ),
                                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                                    keyboardActions = KeyboardActions(onNext = {}),
                                    cursorBrush = SolidColor(Color.Gray),
                                    decorationBox = { innerTextField -> innerTextField() }
                                )
                            }
                        }

                        Spacer(modifier = Modifier.size(10.sdp))

                        Box(
                            modifier = Modifier
                                .background(
                                    MaterialTheme.colorScheme.background,
                                    shape = RoundedCornerShape(8.sdp)
                                )
                                .border(
                                    border = BorderStroke(
                                        0.8.dp,
                                        MaterialTheme.colorScheme.onBackground
                                    ),
                                    shape = RoundedCornerShape(8.sdp)
                                )
                                .height(42.sdp)
                                .fillMaxWidth()
                                .weight(0.65f),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Column(modifier = Modifier.padding(4.sdp)) {
                                Text(
                                    text = "Enter your mobile number",
                                    color = GreyLight,
                                    fontSize = 10.ssp,
                                    lineHeight = 13.ssp,
                                    modifier = Modifier.padding(start = 8.sdp)
                                )
                                BasicTextField(
                                    value = number.value,
                                    onValueChange = {
                                        // Accept digits only, at most 10 of them
                                        if (TextUtils.isDigitsOnly(it) && it.length <= 10) {
                                            number.value = it
                                            // Any length from 0 to 9 keeps the error, so "98765"
                                            // shows it and "9876543210" clears it.
                                            if (it.length == 0)
                                                numberError.value = "Please enter valid mobile number"

                                            else if (it.length != 10)
                                                numberError.value = "Please enter valid mobile number"
                                            else numberError.value = ""
                                        }
                                    },
                                    modifier = Modifier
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
                                    keyboardActions = KeyboardActions(onNext = {}),
                                    cursorBrush = SolidColor(Color.Gray),
                                    decorationBox = { innerTextField -> innerTextField() }
                                )
                            }
                        }
                    }

                    // Display mobile number error
                    if (numberError.value.length != 0) {
                        Text(
                            text = numberError.value,
                            color = Color.Red,
                            fontSize = 10.ssp,
                            lineHeight = 13.ssp,
                            modifier = Modifier.padding(start = 6.sdp, top = 4.sdp)
                        )
                    }
                }
            }

            else -> {}
        }

        Spacer(modifier = Modifier.size(20.sdp))

        // Password section
        Box(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background, shape = RoundedCornerShape(8.sdp))
                .border(
                    border = BorderStroke(0.8.dp, MaterialTheme.colorScheme.onBackground),
                    shape = RoundedCornerShape(8.sdp)
                )
                .height(42.sdp)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(modifier = Modifier.padding(4.sdp)) {
                Text(
                    text = "Enter your password",
                    color = GreyLight,
                    fontSize = 10.ssp,
                    lineHeight = 13.ssp,
                    modifier = Modifier.padding(start = 8.sdp)
                )

                // Unlike the identity field, the password field is always shown, whatever
                // loginWith is.
                BasicTextField(
                    value = password.value,
                    onValueChange = {
                        password.value = it
                        if (it.text.length == 0)
                            passwordError = "Please enter valid password"
                        else passwordError = ""
                    },
                    modifier = Modifier
                        .padding(start = 8.sdp, top = 2.sdp)
                        .fillMaxWidth()
                        .weight(1f),
                    textStyle = TextStyle(
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 12.ssp
                    ),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    keyboardActions = KeyboardActions(onNext = {}),
                    cursorBrush = SolidColor(Color.Gray),
                    visualTransformation = if (passwordVisible) VisualTransformation.None
                    else PasswordVisualTransformation(),
                    decorationBox = { innerTextField ->
                        Box {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // Both branches fill the weight(1f) slot, so the eye icon stays at
                                // the end of the row whether or not the placeholder text is shown.
                                if (password.value.text.length == 0) Text(
                                    text = "Password",
                                    color = GreyDark,
                                    fontSize = 12.ssp,
                                    lineHeight = 12.ssp,
                                    modifier = Modifier.weight(1f)
                                )
                                else Text(
                                    text = "",
                                    color = GreyDark,
                                    modifier = Modifier.weight(1f)
                                )
                                var image: ImageVector

                                // The icon reflects the current state: ic_password_visible while
                                // the text is shown, and ic_password_off while it is masked.
                                if (passwordVisible) {
                                    image = ImageVector.vectorResource(id = R.drawable.ic_password_visible)
                                } else {
                                    image = ImageVector.vectorResource(id = R.drawable.ic_password_off)
                                }
                                IconButton(
                                    onClick = { passwordVisible = !passwordVisible },
                                    modifier = Modifier
                                        .size(30.sdp)
                                        .padding(bottom = 2.sdp)
                                ) {
                                    Icon(
                                        image,
                                        tint = MaterialTheme.colorScheme.onBackground,
                                        contentDescription = null
                                    )
                                }
                            }
                        }
                        innerTextField()
                    }
                )
            }
        }

        // Display password error
        AnimatedVisibility(
            visible = passwordError.length != 0
        ) {
            Text(
                text = passwordError,
                color = Color.Red,
                fontSize = 10.ssp,
                lineHeight = 13.ssp,
                modifier = Modifier.padding(start = 6.sdp, top = 4.sdp)
            )
        }

        Spacer(modifier = Modifier.height(12.sdp))

        // Keep me signed in section
        Row(
            modifier = Modifier.padding(start = 4.sdp, top = 2.sdp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Card(
                    modifier = Modifier.background(MaterialTheme.colorScheme.surfaceDim),
                    shape = RoundedCornerShape(4.sdp),
                    border = BorderStroke(0.5.dp, GreyLight),
                    elevation = CardDefaults.cardElevation(defaultElevation = 2.sdp)
                ) {
                }

                Text(
                    text = "Keep me signed in",
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(start = 6.sdp),
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 12.ssp
                )
            }
            // The !! throws if isSendOTP is null. "Forgot Password?" is shown only when it is
            // true.
            if (initData.isSendOTP!!) {
                Text(
                    text = "Forgot Password?",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 6.sdp)
                        .clickable { },
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 12.ssp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.End
                )
            }
        }

        Spacer(modifier = Modifier.height(30.sdp))

        // Login button section
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.sdp),
            contentAlignment = Alignment.TopStart
        ) {
            // Loader animation
            AnimatedVisibility(
                visible = loginLoaderVisible.value,
                modifier = Modifier.fillMaxSize(),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // The final false argument is passed to GifImage as given. The loader is a fixed
                // 40 by 40 sdp, centred in the 80.sdp box.
                GifImage(
                    Modifier
                        .width(40.sdp)
                        .height(40.sdp)
                        .align(Alignment.Center),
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
                exit = fadeOut()
            ) {
                Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                    // Keyed on isClick.value, so this effect restarts whenever the flag flips.
                    // When it finds the flag true it sets it back to false, which restarts the
                    // effect once more as a no-op. A press therefore shows up as a short true
                    // pulse that lasts only until this effect runs after the next composition.
                    LaunchedEffect(isClick.value) {
                        if (isClick.value) {
                            isClick.value = false
                        }
                    }

                    // Login button
                    androidx.compose.material3.Button(
                        onClick = {
                            // Start a login attempt only when the shown fields have no validation errors
                            if (usernameError.isEmpty()
                                && numberError.value.isEmpty()
                                && passwordError.isEmpty()
                            ) {
                                isClick.value = true
                            }
                        },
                        modifier = Modifier
                            .width(250.sdp)
                            .height(38.sdp),
                        shape = RoundedCornerShape(10.sdp),
                        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
                        elevation = ButtonDefaults.buttonElevation(
                            defaultElevation = 4.sdp,
                            pressedElevation = 8.sdp
                        ),
                        border = BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground)
                    ) {
                        Text(
                            text = "LOG IN",
                            style = MaterialTheme.typography.labelLarge,
                            fontWeight = FontWeight.Bold
                        )
                    }

                    Spacer(modifier = Modifier.size(10.sdp))

                    // Register section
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
                        // bounceClick is applied before clickable, so the press effect wraps the
                        // click area.
                        Text(
                            text = "Register",
                            modifier = Modifier
                                .bounceClick()
                                .clickable { },
                            color = MaterialTheme.colorScheme.tertiary,
                            fontSize = 11.ssp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }
        }
    }
}
