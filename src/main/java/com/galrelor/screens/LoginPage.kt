/*
 * Builds the Compose login screen and runs the network calls behind each way of signing in.
 * InitLogin copies the activity, context and view model into the top-level lateinit fields and
 * creates the shared MutableState holders, so it must be composed before any non-composable
 * function here runs, because those functions read the same fields. A tab card switches between
 * password login and OTP login, with an optional social sign-in row under both. Each request sets
 * loginLoaderVisible, runs in a coroutine on Dispatchers.IO and hands its response to a handler
 * function. A successful password or social login either opens the change-password dialog or goes
 * on to callAPIConfigDetails, whose results are written to preferences before HomeActivity2 starts
 * and the login activity finishes.
 */
package com.galrelor.screens

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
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
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.galrelor.LoginScreen
import com.galrelor.R
import com.galrelor.data.response.ChangePasswordResponse
import com.galrelor.data.response.ConfigDetailsResponse
import com.galrelor.data.response.InitData
import com.galrelor.data.response.LoginResponse
import com.galrelor.data.response.MarketCategory
import com.galrelor.data.response.MarketType
import com.galrelor.data.response.SendOTPResponse
import com.galrelor.data.response.UserDetails
import com.galrelor.ui.theme.GreyDark
import com.galrelor.ui.theme.GreyLight
import com.galrelor.ui.theme.greyDark
import com.galrelor.ui.theme.greyLight
import com.galrelor.utils.ConnectivityObserver
import com.galrelor.utils.CustomTab
import com.galrelor.utils.DataUtils
import com.galrelor.utils.GifImage
import com.galrelor.utils.PreferanceManager
import com.galrelor.utils.Utility
import com.galrelor.utils.bounceClick
import com.galrelor.viewmodel.HomeViewModel
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Top-level state shared by the login flow.

lateinit var loginOtpNumber: MutableState<String>
/**
 * Selected login tab. InitTab renders the password form for 0 and the OTP form for any other
 * value.
 */
lateinit var selectedIndex: MutableState<Int>
/**
 * Set from the login response's results in callAPILogin and callAPISocialMediaLogin before the
 * response is handled. handleConfigDetailsResponse later reads it for DataUtils and for the terms
 * it emits.
 */
lateinit var userDetails: UserDetails
var notificationAuthToken = ""
var deviceToken = ""
/**
 * Set by InitLogin. The API handlers use it for navigation, snackbars, server-error messages and
 * runOnUiThread.
 */
lateinit var lactivity: LoginScreen
/**
 * Set by InitLogin. It is used for toasts, string resources, device information and the Intent to
 * HomeActivity2.
 */
lateinit var lcontext: Context
/**
 * Set by InitLogin. Every request in this file goes through this view model.
 */
lateinit var lviewModel: HomeViewModel
/**
 * Swaps the LOG IN or SEND OTP button for the loader GIF. Each request sets it true, and every
 * response or error path is meant to set it false again.
 */
lateinit var loginLoaderVisible : MutableState<Boolean>
/**
 * Recreated by InitLogin on every recomposition. It supplies the server URLs, the auth token and
 * the saved login fields, and receives whatever a successful login stores.
 */
lateinit var preferenceManager: PreferanceManager
/**
 * Login configuration read from preferences under the key "initdata". loginWith selects the
 * identifier field and the userName sent by callAPILogin, and isSendOTP controls the
 * forgot-password link.
 */
lateinit var initData: InitData
/**
 * Flag written by the LaunchedEffects on both tabs, by the LOG IN click and by registerClick.
 */
lateinit var isClick: MutableState<Boolean>
/**
 * Shows the change-password dialog while true. handleLoginResponse sets it true, and a successful
 * password change sets it false again.
 */
lateinit var isResetPassword: MutableState<Boolean>
/**
 * Mobile number for the loginWith == 3 form. It is seeded from preferences and kept to digits
 * only, at most 10 of them.
 */
lateinit var number: MutableState<String>
/**
 * Country code for the mobile form. It is fixed at "+91" and its field is disabled, and
 * callAPILogin strips the "+" before prepending it.
 */
lateinit var code: MutableState<String>
/**
 * Username or email field, seeded from preferences. It is sent trimmed by callAPILogin and saved
 * trimmed by handleConfigDetailsResponse.
 */
lateinit var username: MutableState<TextFieldValue>
/**
 * Password field, seeded from preferences and trimmed the same way wherever it is sent or saved.
 */
lateinit var password: MutableState<TextFieldValue>
/**
 * Seconds left on the OTP countdown. startCounter writes it on each tick and sets it to 0 when the
 * timer finishes.
 */
lateinit var counterDigit: MutableState<Int>
/**
 * Keep-me-signed-in choice. It is written to preferences through setStayConnected only after the
 * config details arrive and the Single starts saving.
 */
lateinit var keepRemember: MutableState<Boolean>
lateinit var focusManager: FocusManager
/**
 * Loader flag for the change-password dialog. Each time the dialog composes, it is rebound to that
 * dialog's own remembered state.
 */
lateinit var pLoader: MutableState<Boolean>

/**
 * Runs again on every recomposition, so the top-level fields are reassigned each time. The states
 * wrapped in remember keep their objects, so the fields point back at the same holders, but
 * preferenceManager and initData are rebuilt from storage on each pass. homeViewModel also
 * receives the view model, and every API call checks its internetStatus before doing anything.
 */
@Composable
fun InitLogin(activity: LoginScreen, context:Context, viewModel : HomeViewModel) {
    lactivity = activity
    lcontext=context
  lviewModel=viewModel
    homeViewModel = viewModel
    focusManager = LocalFocusManager.current
    loginLoaderVisible = remember { mutableStateOf(false) }
    isResetPassword = remember { mutableStateOf(false) }
    isClick = remember { mutableStateOf(true) }
    counterDigit = remember { mutableStateOf(60) }
    selectedIndex = remember { mutableStateOf(0) }
    preferenceManager = PreferanceManager(lcontext)
    val scrollState = rememberScrollState() // Remember scroll state
    // The !! throws if no "initdata" entry is stored. The whole screen depends on this value,
    // because the forms read loginWith and isSendOTP from it.
    initData = preferenceManager.getInitData("initdata")!!
    Box {


        // verticalScroll lets the logo and the card scroll when the form is taller than the
        // screen, for example while the keyboard is open.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = MaterialTheme.colorScheme.background)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.size(30.sdp))
            Image(
                painter = painterResource(R.drawable.ic_logo),
                contentDescription = "",
                modifier = Modifier
                    .padding(
                        start = 16.sdp
                    )
                    .width(200.sdp)
                    .height(50.sdp)
                    .align(Alignment.CenterHorizontally)
            )
            Spacer(modifier = Modifier.size(20.sdp))
            Card(
                modifier = Modifier
                    .padding(
                        start = 8.sdp,
                        top = 16.sdp,
                        end = 8.sdp,
                        bottom = 20.sdp
                    )
                    .fillMaxSize(),
                shape = RoundedCornerShape(14.sdp),
                colors = CardDefaults.cardColors(MaterialTheme.colorScheme.background),
                border = BorderStroke(
                    1.dp,
                    MaterialTheme.colorScheme.onBackground
                ),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 8.sdp
                )
            ) {
                InitTab()
            }
        }

        // The dialog enters composition only while isResetPassword is true. Its remembered fields
        // are therefore dropped when it closes and start empty the next time it opens.
        AnimatedVisibility(
            visible = isResetPassword.value
        ) {
            ShowResetPasswordDailog()
        }
    }
}

/**
 * The tab row lists "BY PASSWORD" at index 0 and "BY OTP" at index 1. Both form composables extend
 * ColumnScope, so they are called inside this Column.
 */
@Composable
fun InitTab() {
    val list : List<String> = listOf("BY PASSWORD", "BY OTP")
    Column(modifier = Modifier.padding(12.sdp)) {
    CustomTab(  modifier = Modifier
        .background(
            color = MaterialTheme.colorScheme.surfaceDim,
            shape = RoundedCornerShape(8.sdp)
        )
        .border(
            BorderStroke(
                1.dp,
                MaterialTheme.colorScheme.onBackground
            ),
            RoundedCornerShape(8.sdp)
        )
        .padding(
            6.sdp
        ), selectedIndex =selectedIndex.value, tabs = list){index ->
        selectedIndex.value=index
    }
    Spacer(modifier = Modifier.size(20.sdp))
    // Only one form is in composition at a time. Switching tabs discards the remembered state of
    // the form being left, so returning to the password tab seeds its fields from preferences
    // again.
    if (selectedIndex.value == 0) UserNameWiseLoginUi() else PhoneWiseLoginUi()
    // Placed after the conditional, so the social row appears under whichever tab is active.
    SocialSignInRow()
    }
}

// Google, Facebook and WhatsApp sign-in, shown when the server enables the social media icons.
@Composable
fun SocialSignInRow() {
    // Passed to the Facebook click handler, and its text is shown under the buttons once it is not
    // empty.
    val loginState = remember { mutableStateOf("") }
    // The launcher is registered before the early return. It therefore stays in the composition
    // however the social-icon flag changes, and its result goes to the handler from
    // GoogleSignInResultHandler.
    val signInRequestLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult(), GoogleSignInResultHandler())
    // When the stored social-icon flag is false, nothing is drawn for this row.
    if (!preferenceManager.getIsSocialMeidalIcon()) return
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
        TextButton(onClick = GoogleSignInClick(signInRequestLauncher)) { Text(text = "Google") }
        TextButton(onClick = FacebookLoginClick(loginState)) { Text(text = "Facebook") }
        TextButton(onClick = WhatsappSignInClick()) { Text(text = "WhatsApp") }
    }
    if (loginState.value.isNotEmpty()) Text(text = loginState.value, color = Color.Gray, fontSize = 10.ssp)
}

/**
 * Binds the shared username, password, number, code and keepRemember fields to states remembered
 * here. The !! calls throw if the stored username, password or mobile number is null. Because of
 * remember, these values are read from preferences only when this form enters composition, not on
 * later recompositions.
 */
@Composable
fun ColumnScope.UserNameWiseLoginUi() {
    // Seed the login fields from the saved preferences
    username = remember { mutableStateOf(TextFieldValue(preferenceManager.getKeyUserName()!!)) }
    password = remember { mutableStateOf(TextFieldValue(preferenceManager.getKeyPwd()!!)) }
    number = remember { mutableStateOf(preferenceManager.getKeyMobile()!!) }
    code = remember { mutableStateOf("+91") }
    // Seeded from the stored stay-connected flag. The keep-signed-in box below toggles it.
    keepRemember = remember { mutableStateOf(preferenceManager.isStayConnected()) }

    // Local UI state
    var passwordVisible by remember { mutableStateOf(false) }
    // The three error texts start empty and change only in the onValueChange handlers. A field the
    // user never edits therefore never blocks the LOG IN button, even while it is empty.
    var usernameError by remember { mutableStateOf("") }
    // Kept as a MutableState rather than a delegate, and the LOG IN click reads it through .value.
    // In the username layout it is never written, so it stays "".
    var numberError = remember { mutableStateOf("") }
    var passwordError by remember { mutableStateOf("") }

    Column(
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        // Username/email or mobile number section
        // loginWith: 1 = username, 2 = email, 3 = mobile number with country code
        when {
            // Username and email share one field. Only the label, the hint and the error text
            // depend on whether loginWith is 1 or 2.
            initData.loginWith == 1 || initData.loginWith == 2 -> {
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
                            // Clearing the field sets the error, and any non-empty text clears it.
                            // For example, typing "a" then deleting it shows "Please enter valid
                            // username" when loginWith is 1. Whitespace alone counts as non-empty
                            // here, although callAPILogin trims it before sending.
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
                                        // The grey hint is drawn only while the field is empty and
                                        // disappears at the first character.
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

            // Mobile layout: a fixed code box and a number box share the row by weights of 0.25
            // and 0.65, with a 10 sdp spacer between them.
            initData.loginWith == 3 -> {
                Column(
                    verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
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
                                            // Worked case: "98765" is stored with an error because
                                            // its length is not 10, and "9876543210" is stored and
                                            // clears the error.
                                            number.value = it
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
                        // Unlike the username and password errors, this error appears without
                        // AnimatedVisibility.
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

                // Works like the username field: an empty password sets the error, and any text
                // clears it. visualTransformation masks the characters unless the eye icon has
                // turned passwordVisible on.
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
                                // When the hint is hidden, an empty Text keeps the same
                                // weight(1f). This keeps the eye icon pinned to the right edge
                                // whether or not the field has text.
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

                                // The icon follows passwordVisible, so it always matches the
                                // masking state of the field.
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
                // This card acts as a checkbox. Tapping it flips keepRemember and shows or hides
                // the tick, but nothing is stored until handleConfigDetailsResponse calls
                // setStayConnected.
                Card(
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.surfaceDim)
                        .clickable { keepRemember.value = !keepRemember.value },
                    shape = RoundedCornerShape(4.sdp),
                    border = BorderStroke(0.5.dp, GreyLight),
                    elevation = CardDefaults.cardElevation(defaultElevation = 2.sdp)
                ) {
                    Box(modifier = Modifier.size(14.sdp), contentAlignment = Alignment.Center) {
                        if (keepRemember.value) Text(
                            text = "✓",
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 10.ssp
                        )
                    }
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
            // The !! throws if isSendOTP is null. The forgot-password link, which navigates to the
            // "forgot_password_page" route, is shown only when isSendOTP is true.
            if (initData.isSendOTP!!) {
                Text(
                    text = "Forgot Password?",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 6.sdp)
                        .clickable { lactivity.navController.navigate("forgot_password_page") },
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
            androidx.compose.animation.AnimatedVisibility(
                visible = loginLoaderVisible.value,
                modifier = Modifier.fillMaxSize(),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                GifImage(
                    Modifier
                        .width(40.sdp)
                        .height(40.sdp)
                        .align(Alignment.Center),
                    R.drawable.loader_button,
                    false
                )
            }

            androidx.compose.animation.AnimatedVisibility(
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
                                // callAPILogin returns without doing anything unless
                                // internetStatus is Available. When offline, the click shows no
                                // loader and no message.
                                isClick.value = true
                                callAPILogin()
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
                        // OpenRegistrationLink is passed as the click lambda itself, not called
                        // here.
                        Text(
                            text = "Register",
                            modifier = Modifier
                                .bounceClick()
                                .clickable(onClick = OpenRegistrationLink),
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

//UI of phonewise login
@Composable
fun ColumnScope.PhoneWiseLoginUi() {
    // Unlike the password tab, the OTP number starts empty each time this form enters composition.
    // It is held in a top-level field rather than a local.
    loginOtpNumber = remember { mutableStateOf("") }
    // Fixed code, shown in a disabled field. Only the number entered here goes into the request.
    var loginCountryCode = remember { mutableStateOf("+91") }
    var errorMessage = remember { mutableStateOf("") }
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
                    // Disabled, so typing never fires onValueChange. The onNext action is routed
                    // through codeKeyboardNext.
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
                    // Uses the same rule as the mobile field on the password tab: digits only, at
                    // most 10, and an error unless exactly 10. For example, "12345" shows "Please
                    // enter valid mobile number", and a non-digit paste is ignored.
                    BasicTextField(
                        value = loginOtpNumber.value,
                        onValueChange = {
                            if (TextUtils.isDigitsOnly(it)) {
                                if (it.length <= 10) {
                                    loginOtpNumber.value = it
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

        // The error line is added and removed without animation.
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
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.sdp),
            contentAlignment = Alignment.TopStart
        ) {


            androidx.compose.animation.AnimatedVisibility(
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

            androidx.compose.animation.AnimatedVisibility(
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
                    // Runs when this column enters composition and whenever isClick changes.
                    // Because phoneWiseLoginClick always writes true, a false written elsewhere,
                    // as registerClick does, is turned back to true on the next run.
                    LaunchedEffect(key1 = isClick.value) { phoneWiseLoginClick() }

                    // phoneWiseLoginButton builds the SEND OTP handler from SendOtpClick with this
                    // form's error state, then invokes it at once.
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
                                // Goes through registerClick, so isClick is cleared before the
                                // registration link opens.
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

/**
 * Adapts the shared focus helper so its KeyboardActionScope receiver can be used as the code
 * field's onNext lambda.
 */
private fun KeyboardActionScope.codeKeyboardNext() = PhoneWiseLoginUiNextFocusA(this)

/**
 * Same adapter for the number field, using the B variant of the helper.
 */
private fun KeyboardActionScope.numberKeyboardNext() = PhoneWiseLoginUiNextFocusB(this)

// Re-arms the send button each time the button column (re)appears.
private fun phoneWiseLoginClick() {
    isClick.value = true
}

/**
 * SendOtpClick(numberError) returns a function, and the trailing () calls it right away, so a new
 * handler is built and run on every click.
 */
private fun phoneWiseLoginButton(numberError: MutableState<String>) = SendOtpClick(numberError)()

/**
 * A composable with a lowercase name, used only as the SEND OTP button's label.
 */
@Composable
private fun loginButtonLabel() = Text(text = "SEND OTP", style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.Bold)

// Disarms the send-OTP flag, which the register button's effect also reads, before leaving.
private fun registerClick() {
    isClick.value = false
    OpenRegistrationLink()
}

/**
 * Cancels the timer that startCounter last stored in countDownTimer. The ?. call makes this do
 * nothing when no timer has been assigned.
 */
fun finishCountTimmer(){
    countDownTimer?.cancel()
}


/**
 * Holds its own field, error, visibility and loader states, all discarded when the dialog leaves
 * composition. Back press and taps outside are both disabled, so neither closes it. It goes away
 * when isResetPassword turns false, as happens after a successful change.
 */
@Composable
fun ShowResetPasswordDailog() {
    val oldPassword = remember { mutableStateOf("") }
    val newPassword = remember { mutableStateOf("") }
    val confirmPassword = remember { mutableStateOf("") }
    val oldPasswordError = remember { mutableStateOf("") }
    val newPasswordError = remember { mutableStateOf("") }
    val confirmPasswordError = remember { mutableStateOf("") }

    val oldPasswordVisible = remember { mutableStateOf(false) }
    val newPasswordVisible = remember { mutableStateOf(false) }
    val confirmPasswordVisible = remember { mutableStateOf(false) }
    val loader = remember { mutableStateOf(false) }

    // Share the loader state with the change-password screen.
    pLoader = loader
    Dialog(
        onDismissRequest = HideResetPasswordDialog,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {

        Box(
            Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {

            // The card's 14 sdp top padding plus the content's 44 sdp top padding leave room for
            // the 50 sdp header box. That box is aligned TopCenter in the same Box, so it overlaps
            // the top edge of the card.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 12.sdp,
                        top = 14.sdp,
                        end = 12.sdp,
                        bottom = 12.sdp
                    ),
                shape = RoundedCornerShape(12.sdp),
                colors = CardDefaults.cardColors(
                    containerColor = Color.White
                ),
                content = {
                    ResetPasswordDailogCardContent(
                        oldPasswordError,
                        newPasswordError,
                        confirmPasswordError,
                        oldPassword,
                        oldPasswordVisible,
                        newPassword,
                        newPasswordVisible,
                        confirmPassword,
                        confirmPasswordVisible
                    )
                }
            )
            Box(
                modifier = Modifier
                    .paint(
                        painterResource(id = R.drawable.bg_dailog_header),
                        contentScale = ContentScale.Crop,
                    )
                    .align(Alignment.TopCenter)
                    .width(width = 180.sdp)
                    .height(height = 50.sdp),
                contentAlignment = Alignment.TopStart
            ) {
                // basicMarquee with Int.MAX_VALUE iterations keeps scrolling the title for as long
                // as the dialog is shown, whenever the title is wider than the 180 sdp header.
                Text(
                    modifier = Modifier
                        .basicMarquee(iterations = Int.MAX_VALUE)
                        .padding(
                            bottom = 4.sdp
                        )
                        .align(Alignment.Center),
                    text = "Change Password",
                    color = Color.Black,
                    fontSize = 12.ssp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                )
            }


        }


    }
}

/**
 * Only the old password is checked as it changes, through OldPasswordChanged. The new and confirm
 * passwords are checked only when SUBMIT is pressed, which first sets both their errors and then
 * calls callAPIUpdatePwd only if all three errors are empty. For example, new "Abc@1234" with
 * confirm "Abc@1235" sets the mismatch error and sends nothing. An old password that was never
 * edited keeps an empty error and passes.
 */
@Composable
fun ResetPasswordDailogCardContent(
    oldPasswordError: MutableState<String>,
    newPasswordError: MutableState<String>,
    confirmPasswordError: MutableState<String>,
    oldPassword: MutableState<String>,
    oldPasswordVisible: MutableState<Boolean>,
    newPassword: MutableState<String>,
    newPasswordVisible: MutableState<Boolean>,
    confirmPassword: MutableState<String>,
    confirmPasswordVisible: MutableState<Boolean>
) {
    Column(modifier = Modifier.padding(start = 12.sdp, top = 44.sdp, end = 12.sdp, bottom = 12.sdp)) {
        ResetPasswordField("Old password", oldPassword.value, OldPasswordChanged(oldPassword, oldPasswordError), oldPasswordVisible.value, ToggleOldPasswordVisible(oldPasswordVisible), oldPasswordError.value)
        ResetPasswordField("New password", newPassword.value, { newPassword.value = it }, newPasswordVisible.value, TogglePasswordVisibility(newPasswordVisible), newPasswordError.value)
        ResetPasswordField("Confirm password", confirmPassword.value, { confirmPassword.value = it }, confirmPasswordVisible.value, TogglePasswordVisibility(confirmPasswordVisible), confirmPasswordError.value)
        Box(modifier = Modifier.fillMaxWidth().height(48.sdp)) {
            // pLoader swaps SUBMIT for the loader GIF while the request runs, which keeps a second
            // submit from being pressed.
            if (pLoader.value) GifImage(Modifier.width(40.sdp).height(40.sdp).align(Alignment.Center), R.drawable.loader_button, false)
            else androidx.compose.material3.Button(modifier = Modifier.align(Alignment.Center), onClick = {
                newPasswordError.value = if (isInvalidPassword(newPassword.value)) lcontext.getString(R.string.password_validation_msg) else ""
                confirmPasswordError.value = if (confirmPassword.value != newPassword.value) lcontext.getString(R.string.error_field_same_password) else ""
                if (oldPasswordError.value.isEmpty() && newPasswordError.value.isEmpty() && confirmPasswordError.value.isEmpty())
                    callAPIUpdatePwd(oldPassword.value, newPassword.value, confirmPassword.value)
            }) { Text(text = "SUBMIT", fontWeight = FontWeight.Bold) }
        }
    }
}

/**
 * Stateless row. The value, change callback, visibility and error all come from the caller, and
 * the error text is placed below the bordered row only when it is not empty.
 */
@Composable
private fun ResetPasswordField(hint: String, value: String, onValueChange: (String) -> Unit, visible: Boolean, toggle: () -> Unit, error: String) {
    Row(
        modifier = Modifier.padding(top = 8.sdp).border(BorderStroke(0.8.dp, Color.Gray), RoundedCornerShape(8.sdp)).padding(8.sdp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.weight(1f),
            textStyle = TextStyle(color = Color.Black, fontSize = 12.ssp),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(onNext = ResetPasswordNextFocus),
            visualTransformation = if (visible) VisualTransformation.None else PasswordVisualTransformation(),
            decorationBox = { innerTextField -> if (value.isEmpty()) Text(text = hint, color = Color.Gray, fontSize = 12.ssp); innerTextField() }
        )
        IconButton(onClick = toggle, modifier = Modifier.size(20.sdp)) {
            ResetPasswordIcon(ImageVector.vectorResource(id = if (visible) R.drawable.ic_password_visible else R.drawable.ic_password_off))
        }
    }
    if (error.isNotEmpty()) Text(text = error, color = Color.Red, fontSize = 10.ssp, modifier = Modifier.padding(start = 6.sdp, top = 4.sdp))
}

/**
 * Does nothing unless internetStatus is Available. The three passwords are sent as JSON under
 * "oldPassword", "password" and "confirmPassword", using the app URL and auth token that
 * handleLoginResponse saved just before opening the dialog.
 */
fun callAPIUpdatePwd(oldPassword: String, newPassword: String, confirmPassword: String) {
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        pLoader.value = true
        // Any throw in the coroutine, including the !! on the stored URL or token, is printed, and
        // pLoader is cleared on the UI thread so SUBMIT comes back.
        val handler = CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
            activity!!.runOnUiThread(object : Runnable {
                public override fun run() {
                    pLoader.value = false
                }
            })
        }
        // A new Job per call that is not tied to the dialog or activity lifecycle. The request
        // keeps running even if the dialog leaves composition.
        val job = Job()
        val myScope = CoroutineScope(job + Dispatchers.IO)
        myScope.launch(handler) {
            val obj = JsonObject()
            obj.addProperty("oldPassword", oldPassword)
            obj.addProperty("password", newPassword)
            obj.addProperty("confirmPassword", confirmPassword)
            val response = lviewModel.resetPassword(
                preferenceManager.getAppUrl()!!,
                preferenceManager.getKeyAuthToken()!!,
                obj
            )
            // The response is handled on the main thread, which shows its toast.
            withContext(Dispatchers.Main) {
                // Handled on Main, because the handler writes Compose state and shows toasts.
                handleUpdatePwdResponse(response)
            }
        }
    }
}

/**
 * Messages appear only when the response is non-null with statusCode 200. A null or non-200
 * response just clears the loader. On failure, the message is the first entry of errors, then
 * result, then a generic string. Success shows result and closes the dialog, which leaves the user
 * on the login screen. Every path clears pLoader.
 */
fun handleUpdatePwdResponse(response: ChangePasswordResponse?) {
    try {
        if (response != null && response.statusCode == 200) {
            if (response.statusCode == 200 && response.success) {
                Utility.showSuccess(lcontext, response.result)
                isResetPassword.value = false
            } else {
                val errorResponse = response.errors
                if (errorResponse != null && errorResponse.isNotEmpty()) {
                    Utility.showError(lcontext, errorResponse[0])
                } else if (response.result != null) {
                    Utility.showError(lcontext, response.result)
                } else {
                    Utility.showError(lcontext, lcontext.resources.getString(R.string.toast_something_went_wrong))
                }
            }
        }
        pLoader.value = false
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        pLoader.value = false
    }
}

fun handleSignInResult(task: Task<GoogleSignInAccount>) {
    try {
        // getResult with ApiException::class.java rethrows a failed sign-in as ApiException. The
        // catch below only prints it, so the user sees no message.
        val account = task.getResult(
            ApiException::class.java
        )
        if (account != null) {
            val name = account.displayName
            val email = account.email
            val photoUrl = account.photoUrl
            // A missing id or ID token becomes "", and so do a missing name or email below. The
            // request is still sent in those cases.
            val userId = account.id ?: ""
            val idToken = account.idToken ?: ""
            val imageUri = photoUrl.toString()
            // 7 identifies a Google sign-in
            callAPISocialMediaLogin(
                userId,
                idToken,
                imageUri,
                name ?: "",
                email?:"",
                7
            )
        }

    } catch (e: ApiException) {
        e.printStackTrace()
    }
}
/**
 * Asks the Graph API for the signed-in user's profile, then passes the access token's userId and
 * token to callAPISocialMediaLogin with provider 6. executeAsync returns at once, and the callback
 * runs when the response arrives.
 */
fun getUserDetails(accessToken: AccessToken) {
    val token: String = accessToken.token
    val userId: String = accessToken.userId
    val request: GraphRequest = GraphRequest.newMeRequest(
        accessToken
    ) { `object`, response ->
        try {
            var name = ""
            var email = ""
            var profile = ""
            // The !! throws when the Graph response has no JSON object. The catch only prints it,
            // so no login request is sent. A missing name or email becomes "".
            name = if (`object`!!.has("name")) `object`.getString("name") ?: "" else ""
            email = if (`object`.has("email")) `object`.getString("email") ?: "" else ""
            // The photo URL is read from the nested picture → data → url path, and stays "" when
            // picture is absent.
            if (`object`.has("picture")) {
                profile = `object`.getJSONObject("picture").getJSONObject("data")
                    .getString("url") ?: ""
            }
            Log.d("TAG", "getUserDetails: $name $email $profile")
            // 6 identifies a Facebook sign-in
            callAPISocialMediaLogin(userId, token, profile, name, email, 6)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    val parameters: Bundle = Bundle()
    // Asks only for these four fields. picture has to be requested here for the branch above to
    // find it.
    parameters.putString("fields", "id,name,email,picture")
    request.parameters = parameters
    request.executeAsync()
}

/**
 * Does nothing unless internetStatus is Available. The provider's user id and token are sent with
 * the profile fields, while the referral, promo, mobile and market fields are sent as empty
 * strings.
 */
private fun callAPISocialMediaLogin(apiResponseId: String,token:String,photoUrl:String,name:String,email:String,providerId:Int) {
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        loginLoaderVisible.value = true
        // Any throw, such as a failed request or the !! on the URL or on results, hides the loader
        // and shows the server error on the UI thread.
        CoroutineScope(Job() + Dispatchers.IO).launch(CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
            lactivity.runOnUiThread {
                loginLoaderVisible.value = false
                lactivity.showServerError()
            }
        }) {
            val obj = JsonObject()
            obj.addProperty("ApiResponseId", apiResponseId)
            obj.addProperty("clickID", "")
            obj.addProperty("Email", email)
            obj.addProperty("FullName", name)
            obj.addProperty("Mktcode", "")
            obj.addProperty("Mobile", "")
            obj.addProperty("PhotoUrl", photoUrl)
            obj.addProperty("PromoCode", "")
            obj.addProperty("ProviderEnumId", providerId)
            obj.addProperty("referralCode", "")
            obj.addProperty("Token", token)

            val loginResponse =
                lviewModel.socialMediaLogin(preferenceManager.getHttpUrl()!!, obj)
            // The top-level userDetails must be set before handling, because
            // handleConfigDetailsResponse later reads it for DataUtils and the terms. Null results
            // throw here, before handleLoginResponse is reached.
            userDetails = loginResponse.results!!
            // Run on IO
            withContext(Dispatchers.IO) {
                handleLoginResponse(loginResponse)
            }
        }
    }
}

/**
 * Shares its response path with the social login. Only the request body differs, and it is built
 * from the password-tab fields.
 */
internal fun callAPILogin() {
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        loginLoaderVisible.value = true
        CoroutineScope(Job() + Dispatchers.IO).launch(CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
            lactivity.runOnUiThread {
                loginLoaderVisible.value = false
                lactivity.showServerError()
            }

        }) {

            // The identifier depends on loginWith. For 1 or 2 it is the trimmed username. For 3 it
            // is the code without "+" joined to the number, so "+91" and "9876543210" give
            // "919876543210". Any other value sends "".
            val userName: String = when (initData?.loginWith) {
                1, 2 -> {
                    username.value.text.trim()
                }
                3 -> {
                    code.value.replace("+", "") + number.value.trim()
                }
                else -> {
                    ""
                }
            }
            val obj = JsonObject()
            obj.addProperty("userName", userName)
            // The password is trimmed before sending, so leading or trailing spaces typed by the
            // user are not part of the credential.
            obj.addProperty("password", password.value.text.trim())
            obj.addProperty("deviceinfo", Utility.getDeviceInformation(lcontext))
            obj.addProperty("loginWith", initData?.loginWith)

            val loginResponse =
                lviewModel.authenticateUser(preferenceManager.getHttpUrl()!!, obj)
            userDetails = loginResponse.results!!
            // Run on IO
            withContext(Dispatchers.IO) {
               handleLoginResponse(loginResponse)
            }
        }
    }
}

/**
 * Succeeds only when the response is non-null, statusCode is 200 and success is true. The token,
 * app URL, website URL and user id are stored before the next step is chosen. Then isResetPassword
 * opens the change-password dialog, usertype 3 continues to the config call, and any other value
 * shows a server error. A 200 without success shows the server's message, and any throw shows the
 * exception text, with the loader cleared on every one of these paths.
 */
fun handleLoginResponse(loginResponse: LoginResponse?) {
        try {
            if (loginResponse != null && loginResponse.statusCode == 200) {

                    val userDetails: UserDetails? = loginResponse.results
                    if (loginResponse.success) {
                        // Saved before the reset-password check so that callAPIUpdatePwd and
                        // callAPIConfigDetails both find the new token and app URL in preferences.
                        preferenceManager?.setKeyAuthToken(userDetails!!.accessToken)
                        preferenceManager?.setAppUrl(userDetails?.appUserApi)
                        preferenceManager?.setKeyWebsiteUrl(userDetails?.appWebsiteUrl)
                        preferenceManager?.setUserId(
                            "userId",
                            userDetails?.id!!
                        )
                        // The !! throws if isResetPassword is null, and the catch below then shows
                        // the exception message in a snackbar.
                        if (userDetails?.isResetPassword!!) {
                            isResetPassword.value = true
                            loginLoaderVisible.value = false
                        } else if (userDetails != null && userDetails.usertype == 3) {
                            callAPIConfigDetails(userDetails)
                        } else {
                            loginLoaderVisible.value = false
                            lactivity.showServerError()
                        }
                    } else {
                            loginLoaderVisible.value = false
                            // Both !! calls throw when results or its message is null, and the
                            // catch then shows the exception text instead.
                            lactivity.showSnackbar(userDetails!!.message!!)
                        }

            } else {
                    loginLoaderVisible.value = false
                    lactivity.showServerError()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            lactivity.showSnackbar(e.message ?: lactivity.getString(R.string.toast_something_went_wrong))
            loginLoaderVisible.value = false
        }
    }

/**
 * Does nothing unless internetStatus is Available. It asks the app API saved in the login result
 * for configuration, using the auth token just stored by handleLoginResponse, and leaves the
 * loader showing until the response is handled.
 */
private fun callAPIConfigDetails(userDetails: UserDetails) {
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        loginLoaderVisible.value = true
        val job = Job()
        // Any throw hides the loader and shows the exception message, or its toString when there
        // is no message, on the UI thread.
        val errorHandler = CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
            lactivity!!.runOnUiThread {
                loginLoaderVisible.value = false
                lactivity!!.showSnackbar(exception.message ?: exception.toString())
            }
        }
        CoroutineScope(job + Dispatchers.IO).launch(errorHandler) {
            // appUserApi comes from the passed userDetails rather than from preferences, and the
            // !! throws into the handler when it is null.
            val response = lviewModel!!.configDetails(
                userDetails.appUserApi!!,
                preferenceManager?.getKeyAuthToken()!!
            )
            withContext(Dispatchers.IO) {
                handleConfigDetailsResponse(response)
            }
        }
    }
}


/**
 * A null response shows the server error, and a response without a 200 status and success shows
 * results.message. Otherwise a Single saves the settings off the main thread and, on success,
 * starts HomeActivity2 and finishes this activity. On error it calls clearAll on the preferences
 * and shows the server error.
 */
private fun handleConfigDetailsResponse(appDetailResponse: ConfigDetailsResponse?) {
    if (appDetailResponse != null) {
        try {
            val permission = appDetailResponse.results?.permission
            if (appDetailResponse.statusCode == 200 && appDetailResponse.success){
                // Each step below runs on Schedulers.io because of subscribeOn. The result is
                // delivered on the main thread by observeOn, where starting an activity and
                // showing messages take place.
                Single.create<String> { emitter ->
                    try {
                        preferenceManager?.setList("sports_list", appDetailResponse.results?.sportList_2)
                        // Reads the shared form fields, not the response. The username and
                        // password saved are whatever the password tab held, trimmed the same way
                        // callAPILogin trimmed them.
                        val username = username.value.text.trim()
                        val password = password.value.text.trim()

                        preferenceManager?.setStayConnected(keepRemember.value)

                        // The variable named country holds the mobile number from the shared
                        // number field.
                        val country = number.value
                        DataUtils.setDataPreferences(username, country, password,lactivity!!.settingPrefManager, userDetails, appDetailResponse.results!!, preferenceManager!!, lactivity!!.appViewModel)

                        permission?.let {
                            preferenceManager?.setIsB2c(it.isB2C)
                            preferenceManager?.setRealBalanceUse(it.appIsRealBalanceUse)
                        }

                        // Runs after the DataUtils call, so the market category list is set on
                        // appViewModel after the other preferences are written.
                        setMarketCategoryList(appDetailResponse.results)

                        // Succeeds only when every setting above was saved. Any throw, including
                        // null userDetails or terms, is passed to onError instead.
                        emitter.onSuccess(userDetails!!.terms!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        loginLoaderVisible.value = false
                        emitter.onError(e)
                    }
                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<Any> {
                        override fun onSuccess(singleObserver: Any) {
                            // The loader is not cleared on this path, because the login activity
                            // finishes right after HomeActivity2 starts.
                            lactivity!!.startActivity(Intent(lcontext, HomeActivity2::class.java))
                            lactivity!!.finish()
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            // Runs only when saving failed, so settings half-written by the steps
                            // above do not stay behind.
                            preferenceManager?.clearAll()
                            lactivity!!.showServerError()
                        }

                        override fun onSubscribe(d: Disposable) {
                        }
                    })
            }else {
                loginLoaderVisible.value = false
                // The !! calls throw when results or its message is null, and the catch below then
                // shows the server error.
                lactivity!!.showSnackbar(appDetailResponse.results!!.message!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            lactivity!!.showServerError()
        }
    }else {
        lactivity!!.showServerError()
    }
}


/**
 * Parses the JSON string in marketType into MarketType objects, flattens each non-null
 * marketsCategory into one list and sorts it by appDisplayOrder. For example, types [c1(2)],
 * [null], [c2(1), c3(2)] give c2, c1, c3, because sortBy is stable and keeps c1 before c3 for
 * equal orders. A null argument skips everything, while a null marketType throws.
 */
fun setMarketCategoryList(userDetails: UserDetails?) {
    if (userDetails!=null){
        val marketTypeList: ArrayList<MarketType> = Gson().fromJson(userDetails.marketType!!,
            object : TypeToken<ArrayList<MarketType>>() {}.type
        )


        val marketCategoryList = ArrayList<MarketCategory>()
        for (i in marketTypeList.indices){
            if (marketTypeList[i].marketsCategory != null) {
                marketCategoryList.addAll(marketTypeList[i].marketsCategory!!)
            }
        }

        // Sort the list based on appDisplayOrder
        marketCategoryList.sortBy { it.appDisplayOrder }
        // Replaces the whole list on appViewModel. It is never merged with an earlier value.
        lactivity!!.appViewModel?.marketCategoryList = marketCategoryList
    }
}

/**
 * Does nothing unless internetStatus is Available. The number is sent with "91" in front, so
 * "9876543210" becomes "919876543210", with an empty UserName and OtpType "LOG". isResendOtp is
 * only passed through to the handler.
 */
fun callSendOtpApi(number: String, isResendOtp: Boolean) {
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        loginLoaderVisible.value = true
        val job = Job()
        // On failure the error is printed, the loader flag is cleared and the message is shown on
        // the UI thread.
        val errorHandler = CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
            loginLoaderVisible.value = false
            lactivity!!.runOnUiThread {
                lactivity!!.showSnackbar(exception.message ?: exception.toString())
            }
        }
        CoroutineScope(job + Dispatchers.IO).launch(errorHandler) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("MobileNo", "91$number")
            jsonObject.addProperty("UserName", "")
            jsonObject.addProperty("OtpType", "LOG")
            val response = lviewModel!!.sendWhatsappOTP(preferenceManager!!.getHttpUrl()!!, jsonObject)
            withContext(Dispatchers.IO) {
                handleSendOtpResponse(response, isResendOtp)
            }
        }
    }
}

/**
 * The !! on status throws when the response or its status is null, and the catch then shows the
 * server error. A true status on a resend restarts the counter and calls resetOtp. A true status
 * on a first send navigates to the OTP page route and starts the counter. The server's message is
 * shown whether status is true or false, and the loader is cleared afterwards.
 */
fun handleSendOtpResponse(response: SendOTPResponse? , isResendOtp: Boolean) {
    try {
        if (isResendOtp){
            if (response?.status!!) {
                // startCounter runs on Main because CountDownTimer and the Compose state it writes
                // are used from the main thread.
                CoroutineScope(Dispatchers.Main).launch { startCounter() }
                resetOtp()
            }
        }else {
            if (response?.status!!) {
                CoroutineScope(Dispatchers.Main).launch {
                    // Navigation and starting the counter run in the same Main coroutine, so the
                    // countdown begins as the OTP page opens.
                    lactivity!!.navController.navigate("otp_page/${true}/${"dummytoken"}")
                    startCounter()
                }
            }
        }

        // The !! on msg throws when it is null, and the catch then shows the server error instead.
        lactivity!!.showSnackbar(response.msg!!)
        loginLoaderVisible.value = false
    } catch (e: Exception) {
        e.printStackTrace()
        lactivity!!.showServerError()
        loginLoaderVisible.value = false
    }
}


/**
 * Stores a 60-second timer with a one-second interval in countDownTimer, where finishCountTimmer
 * can cancel it. counter is decremented before it is written, so after n ticks counterDigit shows
 * 60 − n, and onFinish forces it to 0.
 */
fun startCounter() {
    var counter = 60
    countDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            counter = counter.dec()
            counterDigit.value = counter
            // Clamps the displayed value at 0 if more ticks arrive than the 60 the counter starts
            // with.
            if(counter <0) {
                counterDigit.value = 0
            }
        }

        override fun onFinish() {
            counterDigit.value = 0
        }
    }.start()
}
