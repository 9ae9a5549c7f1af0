package com.galrelor.screens

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.galrelor.R
import com.galrelor.data.response.CampaignResponse
import com.galrelor.data.response.CampaignResult
import com.galrelor.data.response.LoginResponse
import com.galrelor.data.response.SendOTPResponse
import com.galrelor.data.response.SignUpResponse
import com.galrelor.ui.theme.GreyDark
import com.galrelor.ui.theme.GreyLight
import com.galrelor.ui.theme.greyDark
import com.galrelor.ui.theme.greyLight
import com.galrelor.utils.CustomTab
import com.galrelor.utils.GifImage
import com.galrelor.utils.advancedShadow
import com.galrelor.utils.bounceClick
import com.google.gson.JsonObject
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * These holders are assigned each time InitRegister composes, and remember returns the same
 * instance on every recomposition, so the reassignment keeps one object per visit. Reading any of
 * them before InitRegister has composed throws UninitializedPropertyAccessException. Being
 * top-level lets the non-composable request functions, such as callRegistrationProcessApi, read
 * exactly what the fields show.
 */
lateinit var referalCode: MutableState<String>
lateinit var codeRegister: MutableState<String>
lateinit var numberRegister: MutableState<String>
lateinit var usernameRegister: MutableState<String>
lateinit var passwordRegister: MutableState<String>
lateinit var numberError: MutableState<String>
lateinit var usernameError: MutableState<String>
lateinit var referalCodeError: MutableState<String>

/**
 * A snapshot list, so the pager's page count and its tiles recompose when
 * handleCampaignSubscriptionResponse replaces its contents.
 */
var promoList = mutableStateListOf<CampaignResult>()
/**
 * Set from the first loaded campaign and sent as promoCode by both registration requests. It stays
 * at its previous value when the campaign list is empty or the fetch fails, and starts empty.
 */
var promoCode = ""

/**
 * Root of the screen: it creates the shared state, loads the campaigns once, and lays out the logo
 * above a bordered card that holds the tabs, the promo slider and the selected form.
 */
@Composable
fun InitRegister() {
  numberRegister = remember { mutableStateOf("") }
  usernameRegister = remember { mutableStateOf("") }
  // Starts from the stored referral key, or empty when none is stored; the tab composables
  // overwrite this again when they enter composition.
  referalCode = remember {
    mutableStateOf(
      preferenceManager.getKeyReferalCode() ?: ""
    )
  }
  passwordRegister = remember { mutableStateOf("") }
  // Default dialling prefix.
  codeRegister = remember { mutableStateOf("+91") }
  usernameError = remember { mutableStateOf("") }
  numberError = remember { mutableStateOf("") }
  referalCodeError = remember { mutableStateOf("") }
  val scrollState = rememberScrollState()
  // Keyed on Unit, so the campaign request runs once each time this screen enters composition, not
  // on every recomposition.
  LaunchedEffect(Unit) {
    callAPICampaignSubscription()
  }
  Column(
    modifier = Modifier
      .fillMaxSize()
      .background(MaterialTheme.colorScheme.background)
      .verticalScroll(rememberScrollState()),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    Spacer(modifier = Modifier.size(30.sdp))
    Image(
      painter = painterResource(R.drawable.ic_logo),
      contentDescription = "",
      modifier = Modifier
        .padding(start = 16.sdp)
        .width(200.sdp)
        .height(50.sdp)
        .align(Alignment.CenterHorizontally)
    )
    Spacer(modifier = Modifier.size(20.sdp))
    Card(
      modifier = Modifier
        .padding(start = 8.sdp, end = 8.sdp, top = 16.sdp, bottom = 20.sdp)
        .fillMaxSize(),
      shape = RoundedCornerShape(14.sdp),
      colors = CardDefaults.cardColors(
        containerColor = MaterialTheme.colorScheme.background,
      ),
      elevation = CardDefaults.cardElevation(
        defaultElevation = 8.sdp
      ),
      border = BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground),
    ) {
      Column(
        modifier = Modifier.fillMaxSize(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
      ) {
        Spacer(modifier = Modifier.size(20.sdp))
        // 0 selects the "BY USERNAME" tab and 1 selects "BY PHONE". The tab callback writes the
        // index and AnimatedContent below switches on it. Because it is remembered here, it
        // returns to 0 when the screen leaves composition and comes back.
        val registerIndex = remember { mutableStateOf(0) }
        CustomTab(modifier = Modifier.padding(horizontal = 12.sdp), selectedIndex = registerIndex.value, tabs = listOf("BY USERNAME", "BY PHONE")) { index ->
          registerIndex.value = index
        }
        SetUpPromoCodeSlider()
        Column(modifier = Modifier.padding(12.sdp)) {
          // AnimatedContent hands the selected index to the content lambda that
          // RegisterPageAnimatedContent builds from this ColumnScope, and animates between the two
          // bodies when the index changes.
          AnimatedContent(targetState = registerIndex.value, label = "register", content = RegisterPageAnimatedContent(this))
        }
      }
    }
  }
}

//Helper Function for input texts
@Composable
fun CustomTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    inputNext:KeyboardActionScope.()->Unit,
    trailingIcon: @Composable () -> Unit = {},
    hintText:String=""
) {
    // The modifier parameter styles the decoration Row, not the text field, which always fills the
    // width. The IME action is always Next, and the caller's inputNext runs when it is pressed.
    BasicTextField(
        value = value,
        onValueChange = { newValue ->
            onValueChange(newValue)
        },
        modifier = Modifier.fillMaxWidth(1f),
        textStyle = TextStyle(color = MaterialTheme.colorScheme.onBackground,fontSize=12.ssp),
        visualTransformation = visualTransformation,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(onNext = inputNext ),
        cursorBrush = SolidColor(Color.Gray),
        decorationBox = { innerTextField ->
            Row(
                modifier = modifier,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier.fillMaxWidth(1f),
                    contentAlignment = Alignment.TopStart
                ) {


                    // The hint is emitted before innerTextField in the same Box, so it sits
                    // underneath the typed text. It disappears as soon as one character is
                    // entered.
                    if (value.isEmpty()) {
                        Text(
                            text = hintText,
                            color = GreyDark,
                            fontSize = 12.ssp,
                            lineHeight = 12.ssp
                        )
                    }
                    innerTextField()
                    // The trailing icon is aligned to the top end of the same Box, so it overlaps
                    // the end of the text area rather than taking its own column.
                    Box(
                        modifier = Modifier.align(Alignment.TopEnd)
                    ) {
                        trailingIcon()
                    }
                }
            }
        }
    )
}



/**
 * Unlike the lateinit holders, these are created once when the file's top-level values initialise
 * and are never re-remembered, so their values outlive a visit to the screen. emailRegister and
 * emailError back the email form below.
 */
val accountNumberError = mutableStateOf("")
val ifsError = mutableStateOf("")
val upiAddressError = mutableStateOf("")
val emailRegister = mutableStateOf("")
val emailError = mutableStateOf("")

/**
 * composed gives each call site its own remembered interaction source. With indication set to null
 * the click fires without a ripple.
 */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {
    clickable(indication = null, interactionSource = remember { MutableInteractionSource() }, onClick = onClick)
}

/**
 * Phone-only form: a fixed country-code box, a mobile number field capped at ten characters, the
 * shared number error, and a Next button that swaps with the loader.
 */
@Composable
fun ColumnScope.PhoneWiseRegisterUi() {

    // Local to this form and shown in a disabled field; the requests add their own "91" prefix
    // instead of reading this value.
    val countryCode = remember {
        mutableStateOf("+91")
    }

    // Clears the shared referral code each time this form enters composition.
    // UserNameWiseRegisterUi reloads it from preferences when it composes again.
    LaunchedEffect(Unit) {
        referalCode.value = ""
    }


    Column (
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        ){
            Row(horizontalArrangement = Arrangement.Start,verticalAlignment = Alignment.Top) {


                // The 0.25 and 0.65 weights split the row width left after the unweighted 10.sdp
                // spacer in proportion. For example, 0.25 / 0.9 ≈ 28% for the code box and 0.65 /
                // 0.9 ≈ 72% for the number box.
                Box(
                    modifier = Modifier
                        .background(
                            color = MaterialTheme.colorScheme.background,
                            shape = RoundedCornerShape(8.sdp)
                        )
                        .border(
                            border = BorderStroke(
                                0.8.dp,
                                color = MaterialTheme.colorScheme.onBackground
                            ),
                            shape = RoundedCornerShape(8.sdp)
                        )
                        .height(42.sdp).fillMaxWidth(1f).weight(0.25f),
                    contentAlignment = Alignment.TopStart
                ){
                    Column (
                        modifier = Modifier.padding(4.sdp)
                    ){
                        Text(
                            text = "Code",
                            color = GreyLight, fontSize = 10.ssp,
                            modifier = Modifier.padding(start = 6.sdp),
                            lineHeight = 13.ssp,
                            maxLines = 1
                        )
                        // The country code is fixed, so this field is not editable
                        BasicTextField(
                            value = countryCode.value,
                            onValueChange = {
                                countryCode.value = it
                                if (it.isNotEmpty()) {
                                }
                            },
                            modifier = Modifier.fillMaxWidth().padding(start = 6.sdp, top = 2.sdp),
                            enabled = false,
                            textStyle = TextStyle(color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp),
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                            keyboardActions = KeyboardActions(onNext = { }),
                            cursorBrush = SolidColor(Color.Gray),
                            decorationBox = { innerTextField ->
                                Box {
                                    if (countryCode.value.isEmpty()) {
                                        Text(
                                            text = "Code",
                                            color = GreyDark,
                                            fontSize = 12.ssp,
                                            lineHeight = 12.ssp
                                        )
                                    }
                                }
                                innerTextField()
                            }
                        )
                    }

                }

                Spacer(Modifier.size(10.sdp))
                Box(
                    modifier = Modifier
                        .background(
                            color = MaterialTheme.colorScheme.background,
                            shape = RoundedCornerShape(8.sdp)
                        )
                        .border(
                            border = BorderStroke(
                                0.8.dp,
                                color = MaterialTheme.colorScheme.onBackground
                            ),
                            shape = RoundedCornerShape(8.sdp)
                        )
                        .height(42.sdp).fillMaxWidth(1f).weight(0.65f),
                    contentAlignment = Alignment.TopStart
                ){
                    Column (
                        modifier = Modifier.padding(4.sdp)
                    ){
                        Text(
                            text = "Enter your mobile number",
                            color = GreyLight,
                            fontSize = 10.ssp,
                            modifier = Modifier.padding(start = 8.sdp),
                            lineHeight = 13.ssp
                        )



                        // The new text is accepted only while it is shorter than 11 characters, so
                        // at most ten characters can be stored and an eleventh keystroke is
                        // dropped. KeyboardType.Number only picks the keyboard; length is the only
                        // check applied here.
                        BasicTextField(
                            value = numberRegister.value,
                            onValueChange = {
                                if (it.length < 11) {
                                    numberRegister.value = it
                                }
                            },
                            modifier = Modifier.fillMaxWidth().padding(start = 8.sdp, top = 2.sdp),
                            textStyle = TextStyle(color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
                            keyboardActions = KeyboardActions(onNext = { }),
                            cursorBrush = SolidColor(Color.Gray),
                            decorationBox = { innerTextField ->
                                innerTextField()
                            }
                        )
                    }

                }

            }


        // numberError is shared with the username form and is filled by handleValidateInfoResponse
        // with the server's message when the number fails validation.
        if(numberError.value.isNotEmpty()){
            Text(text =    numberError.value, color = Color.Red,modifier=Modifier.padding(start = 6.sdp,top=4.sdp), fontSize = 10.ssp,lineHeight = 13.ssp)
        }


        Spacer(Modifier.height(30.sdp))


        // The loader and the Next button sit stacked in one fixed-height box. They are driven by
        // the same flag with opposite values, so once the fades finish exactly one of them shows
        // and the layout below does not move.
        Box(modifier=Modifier.fillMaxWidth(1f).height(80.sdp)){

            androidx.compose.animation.AnimatedVisibility(modifier = Modifier.fillMaxSize(), visible = loginLoaderVisible.value, enter = fadeIn(), exit = fadeOut()) {
                GifImage(
                    modifier = Modifier
                        .width(40.sdp)
                        .height(40.sdp)
                        .align(Alignment.Center),
                    imageID =R.drawable.loader_button,
                    false)
            }

            androidx.compose.animation.AnimatedVisibility( modifier= Modifier
                .align(Alignment.Center)
                .fillMaxWidth(1f)
                .fillMaxHeight(1f).padding(top = 8.sdp), visible = !loginLoaderVisible.value, enter = fadeIn(), exit = fadeOut()) {

                // Clears the previous error, then asks the server to validate the number with
                // isUserName false and isRegisterByOTP true. On success,
                // handleValidateInfoResponse goes straight to callRegistrationWithOTPApi. No local
                // pattern check runs on this form; the server's answer decides.
                Button(

                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary, contentColor = MaterialTheme.colorScheme.onSecondary),
                    modifier = Modifier
                       ,
                    shape = RoundedCornerShape(12.sdp),
                    onClick = {
                        numberError.value = ""
                        callValidateInfoApi(false, "", numberRegister.value, true)
                    }) {
                    Text("Next", fontSize = 16.ssp, lineHeight = 16.ssp,modifier=Modifier.padding(2.sdp))

                }
            }
        }

        }
    

}

/**
 * Email form: a field bound to the top-level emailRegister, its error line, a terms text that
 * calls openTermsBottomSheet, and the loader/Next pair driven by loginLoaderVisible.
 */
@Composable
fun ColumnScope.EmailWiseRegisterUi(openTermsBottomSheet:()->Unit) {

    val context = LocalContext.current

    // Clears the shared referral code on entry, the same way the phone form does.
    LaunchedEffect(Unit) {
        referalCode.value = ""
    }

    
        Column(  modifier = Modifier

            .padding(top = 0.sdp, bottom = 0.sdp)
       ,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Box(
                modifier = Modifier
                    .background(
                        color = MaterialTheme.colorScheme.background,
                        shape = RoundedCornerShape(8.sdp)
                    )
                    .border(
                        border = BorderStroke(
                            0.8.dp,
                            color = MaterialTheme.colorScheme.onBackground
                        ),
                        shape = RoundedCornerShape(8.sdp)
                    )
                    .height(42.sdp),
                contentAlignment = Alignment.TopStart
            ){
                Column (
                    modifier = Modifier.padding(4.sdp)
                ){

                Text(
                    text = "Enter your email id",
                    color = GreyLight,
                    fontSize = 10.ssp,
                    modifier = Modifier.padding(start = 8.sdp),
                    lineHeight = 12.ssp
                )



                // Uses CustomTextField, so the hint text shows only while emailRegister is empty,
                // and pressing Next on the keyboard runs the empty inputNext block.
                CustomTextField(
                    value =  emailRegister.value,
                    onValueChange= {
                        emailRegister.value=it
                    }, hintText = "Enter your email here",
                    modifier=Modifier.padding(start = 8.sdp,top=2.sdp),
                    inputNext = { }

                )
                }

            }
            if(emailError.value.isNotEmpty()){
                Text(text =    emailError.value, color = Color.Red,modifier=Modifier.padding(start = 10.sdp,top=4.sdp), fontSize = 10.ssp, lineHeight = 13.ssp)
            }

            // The text comes from the string resource, and a tap anywhere on it opens the caller's
            // terms sheet without a ripple, through noRippleClickable.
            Text(
                text = stringResource(R.string.terms_and_conditions),
                color = Color.LightGray,
                fontSize = 12.ssp,
                fontWeight = FontWeight.Normal, // Regular,
                fontFamily = FontFamily(
                    Font(R.font.opensansbolditalic, FontWeight.Bold)
                ),
                modifier = Modifier.padding(start = 12.sdp,top=28.sdp, end = 28.sdp).noRippleClickable {
                    openTermsBottomSheet()
                },
                lineHeight = 18.ssp
            )



            Spacer(Modifier.height(38.sdp))


            // The same loader/button swap as the phone form, driven by the same loginLoaderVisible
            // flag.
            Box(modifier=Modifier.fillMaxWidth(1f).height(80.sdp)){

                androidx.compose.animation.AnimatedVisibility(modifier = Modifier.fillMaxSize(), visible = loginLoaderVisible.value, enter = fadeIn(), exit = fadeOut()) {
                    GifImage(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .width(40.sdp)
                            .height(40.sdp),
                        imageID =R.drawable.loader_button, contentCrop = false)
                }

                androidx.compose.animation.AnimatedVisibility( modifier= Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth(1f)
                    .fillMaxHeight(1f).padding(top = 8.sdp), visible = !loginLoaderVisible.value, enter = fadeIn(), exit = fadeOut()) {

                    Button(

                        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary, contentColor = MaterialTheme.colorScheme.onSecondary),
                        modifier = Modifier
                            ,
                        shape = RoundedCornerShape(12.sdp),
                        onClick = {

                        }) {
                        Text("Next", fontSize = 16.ssp, lineHeight = 16.ssp,modifier=Modifier.padding(2.sdp))

                    }
                }
            }
         

        }

    

}

/**
 * Validates a user name or a mobile number with the server. It turns the loader on first, and the
 * response decides the next step in handleValidateInfoResponse. Each call builds a fresh Job and
 * scope that no composable owns, so the request keeps running if the screen is left.
 */
private fun callValidateInfoApi(
    isUserName: Boolean,
    userName: String,
    mobile: String,
    isRegisterByOTP: Boolean
) {
    loginLoaderVisible.value = true
    val job = Job()
    // Catches anything thrown in the coroutine, including the NullPointerException from a null
    // HTTP URL, prints it and hides the loader on the UI thread so the button comes back.
    val ceh = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        lactivity.runOnUiThread {
            loginLoaderVisible.value = false
        }
    }
    CoroutineScope(job + Dispatchers.IO).launch(ceh) {
        // type 1 validates a user name, type 3 a mobile number
        val mobileRequest = JsonObject().apply {
            // For example, isUserName true with userName "player1" sends
            // {"text":"player1","type":1}, and isUserName false with mobile "9876543210" sends
            // {"text":"9876543210","type":3}.
            addProperty("text", if (isUserName) userName else mobile)
            addProperty("type", if (isUserName) 1 else 3)
        }

        val response = lviewModel.validateInfo(preferenceManager.getHttpUrl()!!, mobileRequest)

        // Switches to the main thread before handling, so the state writes and the next call*
        // function start from there.
        withContext(Dispatchers.Main) {
            handleValidateInfoResponse(response, isUserName, userName, mobile, isRegisterByOTP)
        }
    }
}

/**
 * Routes the validation result. Success with isRegisterByOTP starts OTP registration; success with
 * isUserName starts a second validation of the mobile number; any other success starts the
 * registration process. Failure puts the server message into usernameError or numberError and
 * hides the loader. A null response, null success flag or null message throws at the !!, lands in
 * the catch and hides the loader.
 */
private fun handleValidateInfoResponse(
    response: SignUpResponse?,
    isUserName: Boolean,
    userName: String,
    mobile: String,
    isRegisterByOTP: Boolean
) {
    try {
        // On success the loader is left on, because every next call* function sets it to true
        // again right away.
        if (response?.success!!) {
            if (isRegisterByOTP) {
                callRegistrationWithOTPApi(promoCode, mobile)
            } else if (isUserName) {
                // Second pass: isUserName and isRegisterByOTP are both false now, so when this
                // validation succeeds the final else branch calls callRegistrationProcessApi with
                // the top-level promoCode.
                callValidateInfoApi(false, userName, mobile, false)
            } else {
                callRegistrationProcessApi(promoCode)
            }
        } else {
            if (isUserName)
                usernameError.value = response?.result?.message!!
            else
                numberError.value = response?.result?.message!!

            loginLoaderVisible.value = false
        }
    } catch (e: Exception) {
        e.printStackTrace()
        loginLoaderVisible.value = false

    }
}

/**
 * Sends the username-form registration, reading the lateinit holders directly, and hands the
 * result to handleRegisterationProcessResponse on the main thread.
 */
private fun callRegistrationProcessApi(promoCode: String) {
    loginLoaderVisible.value = true
    val job = Job()
    val ceh = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        lactivity.runOnUiThread {
            loginLoaderVisible.value = false
        }
    }
    CoroutineScope(job + Dispatchers.IO).launch(ceh) {
        val registrationProcessRequest = JsonObject().apply {
            // Each value is trimmed of characters up to a space at both ends before sending. For
            // example, " 9876543210 " becomes mobileNo "919876543210", and an empty number field,
            // which the username form allows, sends "91". The referral code is sent as typed.
            addProperty("userName", usernameRegister.value.toString().trim { it <= ' ' })
            addProperty("emailID", "")
            addProperty("mobileNo", "91${numberRegister.value.toString().trim { it <= ' ' }}")
            addProperty("password", passwordRegister.value.toString().trim { it <= ' ' })
            addProperty("confirmPassword", "")
            addProperty("referralCode", referalCode.value)
            addProperty("Mktcode", "")
            addProperty("clickID", "")
            addProperty("promoCode", promoCode)
        }

        val response =
            lviewModel.registerationProcess(preferenceManager.getHttpUrl()!!, registrationProcessRequest)

        withContext(Dispatchers.Main) {
            handleRegisterationProcessResponse(response)
        }
    }
}

/**
 * On success, when initData.isSendOTP is true it hides the loader, opens the OTP page with the
 * returned token, starts the counter and shows the server message. Otherwise it completes
 * registration at once with that token and an empty OTP. Failure shows the server message and
 * hides the loader; a null response, flag, token or message throws into the catch, which hides the
 * loader.
 */
private fun handleRegisterationProcessResponse(response: SignUpResponse?) {
    try {
        if (response?.success!!) {
            if (initData?.isSendOTP!!) {
                loginLoaderVisible.value = false
                // The route is built as "otp_page/false/" followed by the token, so a token of
                // "abc" navigates to otp_page/false/abc.
                lactivity.navController.navigate("otp_page/false/${response?.result?.token!!}")
                startCounter()
                lactivity.showSnackbar(response?.result?.message!!)
            } else {
                callRegistrationCompleteApi(response?.result?.token!!, "")
            }

        } else {
            loginLoaderVisible.value = false
            lactivity.showSnackbar(response?.result?.message!!)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        loginLoaderVisible.value = false
    }
}

/**
 * All three request functions below report failures through the same handler type. It is built
 * with the throwable and passed to runOnUiThread, so it runs on the UI thread.
 */
internal typealias CallRegistrationCompleteApiErrorHandler = CallAPILoginErrorHandler
internal typealias CallRegistrationWithOTPApiErrorHandler = CallAPILoginErrorHandler
internal typealias CallSendOtpRegisterApiErrorHandler = CallAPILoginErrorHandler

// A completed registration signs the new user in like a login.
private fun registrationCompleteUi(loginData: LoginResponse) {
    // userDetails is stored before handleLoginResponse runs. A null results value throws here;
    // because this runs inside the request coroutine, the exception reaches that request's
    // exception handler.
    userDetails = loginData.results!!
    handleLoginResponse(loginData)
}

// Registration by OTP goes on like the registration process: to the OTP page with its token.
private fun signUpWithOtpUi(signUpResponse: SignUpResponse) = handleRegisterationProcessResponse(signUpResponse)

/**
 * Forwards the OTP-send result to handleSendOtpResponse unchanged.
 */
private fun sendOtpUi(sendOTPResponse: SendOTPResponse) = handleSendOtpResponse(sendOTPResponse)

/**
 * Completes registration with the token and OTP the caller gives. Within this file it is called
 * only with an empty OTP, when the server does not ask for one. The body is
 * {"Token":token,"OTP":otp}, and the response is passed to registrationCompleteUi on the main
 * thread.
 */
fun callRegistrationCompleteApi(token:String,otp:String){
    loginLoaderVisible.value = true
    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        lactivity.runOnUiThread(CallRegistrationCompleteApiErrorHandler(throwable))
    }
    val coroutineScope = CoroutineScope(Job() + Dispatchers.IO)
    coroutineScope.launch(exceptionHandler) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("Token", token)
        jsonObject.addProperty("OTP", otp)
        val loginData = lviewModel.registrartionComplete(preferenceManager.getHttpUrl()!!, jsonObject)
        withContext(Dispatchers.Main){
            registrationCompleteUi(loginData)
        }
    }
}

/**
 * Phone-form registration. The referral code, Mktcode and clickID are always sent empty, and the
 * promo code is the one current when validation succeeded. The response follows the same route as
 * the registration process.
 */
private fun callRegistrationWithOTPApi(promoCode:String,mobile: String){
    loginLoaderVisible.value = true
    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        lactivity.runOnUiThread(CallRegistrationWithOTPApiErrorHandler(throwable))
    }
    val coroutineScope = CoroutineScope(Job() + Dispatchers.IO)
    coroutineScope.launch(exceptionHandler) {
        val jsonObject = JsonObject()
        // Strips spaces and control characters from both ends of the number
        jsonObject.addProperty("MobileNo", "91"+mobile.toString().trim { it <= ' ' })
        jsonObject.addProperty("referralCode", "")
        jsonObject.addProperty("Mktcode", "")
        jsonObject.addProperty("clickID", "")
        jsonObject.addProperty("promoCode", promoCode)
        val signUpResponse = lviewModel.registrationWithOTP(preferenceManager.getHttpUrl()!!, jsonObject)
        withContext(Dispatchers.Main){
            signUpWithOtpUi(signUpResponse)
        }
    }
}

/**
 * Returns true when the password fails any rule, so false means acceptable. The rules are: at
 * least 6 characters, at least one digit, one uppercase letter, one lowercase letter, and one
 * character that is neither a letter nor a digit. The checks run in that order and the first miss
 * returns. For example, "Abc123" fails the last rule and returns true, while "Abc12!" passes all
 * five and returns false.
 */
fun isInvalidPassword(password:String):Boolean{
    if(password.length<6){
        return true
    }
    else{
        if(password.filter { it.isDigit() }.firstOrNull()==null){
            return true
        }
        if(password.filter { it.isLetter() }.filter { it.isUpperCase() }.firstOrNull()==null){
            return true
        }
        else if(password.filter { it.isLetter() }.filter { it.isLowerCase() }.firstOrNull()==null){
            return true
        }
        else if(password.filter { !it.isLetterOrDigit() }.firstOrNull()==null){
            return true
        }
        else{
            return false
        }
    }
}

/**
 * Requests a registration OTP. The number gets only a "91" prefix with no trimming, so
 * "9876543210" sends {"mobileNo":"919876543210","OtpType":"REG"}. The result goes to
 * handleSendOtpResponse on the main thread, and failures go to the shared error handler on the UI
 * thread.
 */
fun callSendOtpRegisterApi(number:String){
    loginLoaderVisible.value = true
    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        lactivity.runOnUiThread(CallSendOtpRegisterApiErrorHandler(throwable))
    }
    CoroutineScope(Job() + Dispatchers.IO).launch(exceptionHandler) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("mobileNo", "91"+number)
        jsonObject.addProperty("OtpType", "REG")
        var sendOTPResponse = lviewModel.sendWhatsappOTP(preferenceManager.getHttpUrl()!!, jsonObject)
        withContext(Dispatchers.Main){
            sendOtpUi(sendOTPResponse)
        }
    }
}

/**
 * When status is true it restarts the counter and resets the OTP before the message is shown. In
 * every case that reaches the snackbar the loader is hidden first. A null response or null status
 * throws before any of this and only hides the loader. A null msg throws after the counter has
 * already been started.
 */
fun handleSendOtpResponse(sendOTPResponse: SendOTPResponse?) {
    try {
        if (sendOTPResponse?.status!!) {
            startCounter()
            resetOtp()
        }
        loginLoaderVisible.value = false
        lactivity.showSnackbar(sendOTPResponse.msg!!)
    } catch (e: Exception) {
        e.printStackTrace()
        loginLoaderVisible.value = false
    }
}

// Promo-code slider: a pager of promo codes between a left and a right arrow.
@Composable
fun SetUpPromoCodeSlider() {

    // Mirrors the pager's current page and decides which arrow is greyed. The auto-advance loop
    // also steps it forward.
    val currentIndex = remember {
        mutableStateOf(0)
    }

    val clickedValue = remember {
        mutableStateOf(0)
    }

    // The page count is read through a lambda from the snapshot list, so the pager picks up the
    // campaigns when they arrive after the first composition with zero pages.
    val pagerState = rememberPagerState(
        pageCount = { promoList.size }
    )

    val scope = rememberCoroutineScope()

    // Keyed on the pager's current page, so swipes and arrow clicks both write the new page back
    // into currentIndex.
    LaunchedEffect(pagerState.currentPage) {
        currentIndex.value = pagerState.currentPage
    }

    val startCounter = remember {
        mutableStateOf(false)
    }

    // The effect restarts whenever the flag changes, which cancels the previous loop. While the
    // flag is true, every 4000 ms it advances one page and wraps from the last page to 0. With 3
    // promos it runs 0→1→2→0. With an empty list, 0 < -1 is false, so the index stays 0.
    LaunchedEffect(startCounter.value) {
        launch {
            while (startCounter.value) {
                delay(4000)
                if (currentIndex.value < promoList.size - 1) {
                    currentIndex.value++
                } else {
                    currentIndex.value = 0
                }
                pagerState.animateScrollToPage(currentIndex.value)
            }
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start) {

        Spacer(Modifier.size(2.sdp))
        Box(
            modifier = Modifier
                .weight(0.05f)
                .size(15.sdp),
            contentAlignment = Alignment.TopStart
        ){

            // The tint only signals the edge, greyed on page 0. The image stays clickable on every
            // page and always calls prevClick with the pager state and this composable's scope.
            Image(
                painter = painterResource(id = R.drawable.ic_arrow_left),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(15.sdp)
                    .clickable {
                        clickedValue.value = 0
                        prevClick(scope, pagerState)
                    },
                colorFilter = ColorFilter.tint(
                    color = if (currentIndex.value == 0)
                        GreyLight
                    else MaterialTheme.colorScheme.onBackground
                )
            )
        }

        Spacer(Modifier.size(2.sdp))
        // Each page index from 0 to promoList.size - 1 renders one promo tile.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.weight(0.9f)
        ) {
                page ->
            ItemPromoCode(promoList[page])
        }
        Spacer(Modifier.size(4.sdp))
        Box(
            modifier = Modifier
                .weight(0.05f)
                .size(15.sdp),
            contentAlignment = Alignment.TopStart
        ){

            // Greyed on the last page. With an empty list, size - 1 is -1, so this arrow keeps the
            // normal color while the left one is greyed at index 0.
            Image(
                painter = painterResource(id = R.drawable.ic_arrow_right),
                contentDescription = "",
                modifier = Modifier
                    .size(15.sdp)
                    .align(Alignment.Center)
                    .clickable {
                        clickedValue.value = 1
                        nextClick(scope, pagerState)
                    },
                colorFilter = ColorFilter.tint(
                    color =
                    if (currentIndex.value == promoList.size - 1)
                        GreyLight
                    else
                        MaterialTheme.colorScheme.onBackground
                )
            )
        }

    }

}

private fun setUpPromoCodeSliderState(isOpenPromoCodeList: MutableState<Boolean>): Boolean {
    return (isOpenPromoCodeList.value)
}

private fun setUpPromoCodeSliderSetState(isOpenPromoCodeList: MutableState<Boolean>, it: Boolean) {
    isOpenPromoCodeList.value = it
}

/**
 * A fixed-height tile with a primary-colored shadow and border that shows the campaign's cn text
 * centred, or "N/A" when cn is null.
 */
@Composable
fun ItemPromoCode(promo : CampaignResult) {
    Box(
        modifier = Modifier
            .padding(4.sdp)
            .advancedShadow(
                color = MaterialTheme.colorScheme.primary,
                elevation = 8.sdp,
                borderRadiusStart = 3.sdp,
                borderRadiusEnd = 4.sdp,
                alpha = 2f
            )
            .background(
                color = MaterialTheme.colorScheme.background,
                shape = RoundedCornerShape(8.sdp)
            )
            .border(
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary),
                shape = RoundedCornerShape(8.sdp)
            )
            .fillMaxWidth()
            .height(50.sdp)
            .clickable(onClick = {

            })
    ){
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = promo.cn ?: "N/A",
            color = MaterialTheme.colorScheme.primary,
            fontSize = 14.ssp,
            lineHeight = 15.ssp
        )
    }
}

/**
 * Loads the campaign list for the slider by sending {"GroupCode":1} to the app URL. This coroutine
 * runs on Dispatchers.Main, so the inner withContext(Dispatchers.Main) stays on the same
 * dispatcher. A failed request, a null URL or a response of another type (the cast throws) only
 * prints the stack trace, and promoList keeps its previous contents.
 */
private fun callAPICampaignSubscription() {
    val job = Job()
    val handler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        lactivity!!.runOnUiThread {
        }
    }

    CoroutineScope(job + Dispatchers.Main).launch(handler) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("GroupCode", 1)
        val response = lactivity!!.homeViewModel.getCampaignActionList(preferenceManager.getAppUrl()!!, "", jsonObject) as CampaignResponse
        withContext(Dispatchers.Main) {
            handleCampaignSubscriptionResponse(response)
        }
    }
}

/**
 * Replaces the slider contents only when isSuccess is true and result is non-null. The items are
 * copied first, then the list is cleared and refilled, so the pager sees the new set. A successful
 * empty result empties the slider and leaves promoCode unchanged. A null isSuccess, or a null pc
 * on the first item, throws into the catch; in the pc case the list has already been replaced.
 */
private fun handleCampaignSubscriptionResponse(commonResponse: CampaignResponse) {
    try {
        if (commonResponse.isSuccess!! && commonResponse.result != null) {
            val modelList = ArrayList<CampaignResult>()
            val getResult = commonResponse.result
            for (i in 0 until getResult!!.size) {
                modelList.add(getResult[i])
            }
            promoList.clear()
            promoList.addAll(modelList)
            if (promoList.size > 0) {
                promoCode = promoList[0].pc!!
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * These helpers pass the field's KeyboardActionScope to the matching focus handler and are wired
 * to the Next key of the username form's fields.
 */
private fun KeyboardActionScope.usernameNext() = UserNameFocusNext(this)

private fun KeyboardActionScope.codeNext() = UserNameCodeFocusNext(this)

private fun KeyboardActionScope.numberNext() = UserNameNumberFocusNext(this)

private fun KeyboardActionScope.passwordNext() = PasswordFocusNext(this)

private fun KeyboardActionScope.referralNext() = ReferralFocusNext(this)

// The register button sets isClick only when every check passes; this starts the validation chain.
private fun registerClickEffect() {
    // Resetting the flag before the request changes the key of the LaunchedEffect that called
    // this, so the effect restarts, finds the flag false and does nothing. Without the reset, a
    // later recomposition-driven restart could not be told apart from a fresh click. The
    // validation starts with the user name (isUserName true, isRegisterByOTP false).
    if (isClick.value) {
        isClick.value = false
        callValidateInfoApi(true, usernameRegister.value, numberRegister.value, false)
    }
}

/**
 * The REGISTER label, shared by the username form's button and
 * ComposableSingletonsRegisterPageKt.lambda12.
 */
@Composable
private fun buttonContent() = Text(text = "REGISTER", style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.Bold)

/**
 * The SignIn link's action, delegated to lactivity.performLoginLinkClick.
 */
private fun onNavigateToLogIn() = lactivity.performLoginLinkClick()

/**
 * Wraps registerClickEffect as a suspend block with a CoroutineScope receiver, the shape
 * LaunchedEffect takes.
 */
internal fun RegisterPageEffect(): suspend CoroutineScope.() -> Unit = { registerClickEffect() }

/**
 * Sets isClick straight to true, without the field checks that the username form's own button runs
 * before setting it.
 */
internal val RegisterPageButtonClick: () -> Unit = { isClick.value = true }

internal val RegisterPageSignInClick: () -> Unit = { onNavigateToLogIn() }

/**
 * Holds a composable RowScope lambda, the shape of a Button's content slot, that draws the
 * REGISTER label.
 */
internal object ComposableSingletonsRegisterPageKt {
    val lambda12: @Composable RowScope.() -> Unit = { buttonContent() }
}

private fun userNameWiseRegisterUiSetState(userName: MutableState<String>, it: String) {
    userName.value = it
}

/**
 * Username form: the username, code and mobile number, password and referral fields, each with its
 * error line, and a REGISTER button that checks the fields locally before handing off to the
 * request chain through isClick. passwordError is local to this form, while the other error
 * holders are the shared top-level ones.
 */
@Composable
fun ColumnScope.UserNameWiseRegisterUi() {
    // Toggled by the eye icon. While false, the password is masked with
    // PasswordVisualTransformation.
    var passwordVisible by remember { mutableStateOf(false) }
    var passwordError by remember { mutableStateOf("") }
    // Reloads the stored referral code on each entry, undoing the clearing done by the phone and
    // email forms.
    LaunchedEffect(Unit) {
        referalCode.value = preferenceManager.getKeyReferalCode()?:""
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
                // The typed value is stored as-is; only the submit button reshapes it, by cutting
                // it at "@".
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
        // The error line animates in only while the shared usernameError holds text, which is set
        // by the submit checks or by the server's validation message.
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
                    // Disabled, so it shows the "+91" set in InitRegister and cannot be edited.
                    // callRegistrationProcessApi adds its own "91" prefix and does not read
                    // codeRegister.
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
                    // No length cap on entry here, unlike the phone form. The number is checked
                    // only on submit, against the ten-digit pattern.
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
                // An empty field shows the error at once, and any other text clears it. The length
                // rule is checked only when REGISTER is pressed.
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
                                    Text(text = "", modifier = Modifier.weight(1.0f), color = greyDark)
                                }
                                // The icon follows the visibility flag: the visible drawable when
                                // the password is shown, the off drawable when it is masked. The
                                // button next to it flips the flag.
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
                // Pre-filled with the stored referral code loaded on entry. The typed value is
                // sent untrimmed as referralCode by callRegistrationProcessApi.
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
        // The same loader/content swap as the other forms. The register button, the effect and the
        // sign-in row all sit inside the visible-when-idle branch.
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
                    modifier = Modifier
                        .width(40.sdp)
                        .height(40.sdp)
                        .align(Alignment.Center),
                    imageID = R.drawable.loader_button,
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
                // Main Screen Content
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // This effect exists only while the loader is hidden. When the button's checks
                    // set isClick to true, the key changes, the effect restarts and
                    // registerClickEffect starts validation.
                    LaunchedEffect(isClick.value) {
                        registerClickEffect()
                    }
                    Button(
                        onClick = {
                            usernameRegister.value = usernameRegister.value.substringBefore("@")
                            if (usernameRegister.value.length < 5){
                                usernameError.value = "Please enter a valid username"
                                passwordError = ""
                                numberError.value = ""
                            }else{
                                usernameError.value = ""
                                // The mobile number is optional here. When it is filled, it must
                                // be exactly ten digits with a first digit of 6 to 9: "9876543210"
                                // matches, while "5876543210" and the nine-digit "987654321" do
                                // not.
                                if (numberRegister.value.isNotEmpty()) {
                                    if (!numberRegister.value.matches(Regex("[6-9][0-9]{9}"))) {
                                        passwordError = ""
                                        numberError.value = "Please enter a valid mobile number"
                                    } else {
                                        numberError.value = ""
                                        // The password must be at least 7 characters; an empty
                                        // value also fails this check. Only when this passes does
                                        // isClick become true and the request chain start.
                                        if (passwordRegister.value.isEmpty() || passwordRegister.value.length < 7) {
                                            passwordError = "Please enter valid password"
                                        } else {
                                            passwordError = ""
                                            isClick.value = true
                                        }
                                    }
                                }else {
                                    // With no number entered, only the password rule applies
                                    // before isClick is set.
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
                        // The bounce effect comes from bounceClick, and the click opens the
                        // sign-in screen through onNavigateToLogIn.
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
