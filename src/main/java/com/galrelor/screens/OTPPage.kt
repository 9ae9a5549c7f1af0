/*
 * Draws a one-time-code screen with six single-character boxes, a resend link and a verify button,
 * and holds the request that posts a code for login. InitOTPPage stores its arguments and the six
 * box states in top-level variables, so resetOtp can clear the boxes from outside the composable;
 * the box variables are lateinit, so InitOTPPage must be composed before resetOtp runs. Focus
 * moves forward as a box is filled and back as it is cleared. The resend link clears the boxes and
 * requests a new code on either the login or the register path. callAPILoginByOTP posts a code and
 * number on an IO coroutine while the shared loader replaces the verify button, then passes the
 * reply to handleLoginResponse on the main thread.
 */
package com.galrelor.screens

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.google.gson.JsonObject
import com.galrelor.R
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * Each of these six holds the text of one box, left to right. They are assigned from remember on
 * every composition of InitOTPPage, and resetOtp writes them directly. Reading any of them before
 * the first composition throws UninitializedPropertyAccessException.
 */
lateinit var code1: MutableState<String>
lateinit var code2: MutableState<String>
lateinit var code3: MutableState<String>
lateinit var code4: MutableState<String>
lateinit var code5: MutableState<String>
lateinit var code6: MutableState<String>
var token: String = ""
/**
 * Chooses which number the hint shows and which resend path the RESEND click takes. It is
 * overwritten from the status argument on every composition.
 */
var isLogin: Boolean = true
/**
 * A top-level mutableStateOf, so any composable that reads it recomposes when the resend click
 * sets it.
 */
val isSignInPageVisible = mutableStateOf(0)

/**
 * Builds the whole page. Its state lives in the top-level variables above, in the locally
 * remembered codeError, and in loginLoaderVisible and counterDigit, which this function reads but
 * does not write.
 */
@Composable
fun InitOTPPage(status: Boolean, tok: String) {
    // Runs on every recomposition, so isLogin and token always follow the latest arguments and not
    // only the first ones.
    isLogin = status
    token = tok
    // remember returns the same MutableState on later recompositions, so each reassignment points
    // the global at the object it already held. When the page leaves composition and comes back,
    // fresh empty states are created and the globals switch to them.
    code1 = remember { mutableStateOf("") }
    code2 = remember { mutableStateOf("") }
    code3 = remember { mutableStateOf("") }
    code4 = remember { mutableStateOf("") }
    code5 = remember { mutableStateOf("") }
    code6 = remember { mutableStateOf("") }

    // An empty string means no error, which keeps the error row hidden. Nothing in this function
    // writes it; it reaches OtpSubmitClick wrapped in a Ref at the verify button.
    val codeError = remember { mutableStateOf("") }

    // Six requesters that the focusProperties blocks below link into an explicit chain from box 1
    // to box 6, so Next and Previous follow the boxes in order.
    val (focusRequester1, focusRequester2, focusRequester3, focusRequester4, focusRequester5, focusRequester6) = FocusRequester.createRefs()
    // The focus manager used by the onValueChange handlers to step through that chain.
    val focusManager = LocalFocusManager.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
    ) {
        Spacer(modifier = Modifier.size(30.sdp))
        // The logo is 200 by 50 sdp and centered. Its empty contentDescription gives accessibility
        // services no label for it.
        Image(
            modifier = Modifier
                .padding(start = 16.sdp)
                .width(200.sdp)
                .height(50.sdp)
                .align(Alignment.CenterHorizontally),
            painter = painterResource(R.drawable.ic_logo),
            contentDescription = "",
        )
        Spacer(modifier = Modifier.size(20.sdp))
        // The card holds every control below the logo. The Box inside repeats the same background,
        // corner radius and border.
        Card(
            modifier = Modifier
                .padding(
                    start = 8.sdp,
                    end = 8.sdp,
                    top = 16.sdp,
                    bottom = 20.sdp
                )
                .fillMaxWidth(),
            shape = RoundedCornerShape(14.sdp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.background),
            elevation = CardDefaults.cardElevation(8.sdp),
            border = BorderStroke(1.dp, color = MaterialTheme.colorScheme.onBackground)
        ) {
            Box(
                modifier = Modifier
                    .background(
                        MaterialTheme.colorScheme.background, RoundedCornerShape(14.sdp)
                    )
                    .border(
                        BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground),
                        RoundedCornerShape(14.sdp)
                    )
                    .fillMaxWidth()
                    .padding(8.sdp)
            ) {
                Column() {
                    Spacer(modifier = Modifier.size(10.sdp))
                    // Tells the user where the code went. For example, with isLogin true and
                    // loginOtpNumber "12345", the text ends in "+9112345". With softWrap false a
                    // long number stays on one line and is clipped instead of wrapping.
                    Text(
                        modifier = Modifier.padding(bottom = 10.sdp, start = 10.sdp),
                        text = "Check your inbox, we have sent you the code at +91" + if (isLogin) loginOtpNumber.value else numberRegister.value,
                        softWrap = false,
                        fontSize = 11.ssp,
                        fontWeight = FontWeight.Normal,
                        color = Color.Gray,
                        lineHeight = 15.ssp
                    )
                    Spacer(modifier = Modifier.size(10.sdp))
                    Text(
                        modifier = Modifier.padding(bottom = 10.sdp, start = 6.sdp),
                        text = "Enter Your OTP",
                        softWrap = false,
                        fontSize = 12.ssp,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colorScheme.onBackground,
                        lineHeight = 15.ssp
                    )
                    Spacer(modifier = Modifier.size(2.sdp))
                    // Six equal boxes with 10.sdp gaps between them. Each box is 35.sdp high and
                    // holds one BasicTextField.
                    Row(
                        modifier = Modifier
                            .padding(start = 4.sdp, end = 4.sdp)
                    ) {
                        Box(
                            modifier = Modifier
                                .weight(0.2f)
                                .background(
                                    MaterialTheme.colorScheme.background, RoundedCornerShape(8.sdp)
                                )
                                .border(
                                    BorderStroke((0.80f).dp, MaterialTheme.colorScheme.onBackground),
                                    RoundedCornerShape(8.sdp)
                                )
                                .height(35.sdp)
                                .fillMaxWidth()
                                .weight(0.25f)
                                .padding(8.sdp)
                        ) {
                            // The first box has only a next link. When it gains text, focus moves
                            // to box 2; when it is cleared, focus stays where it is because there
                            // is no box before it.
                            BasicTextField(
                                value = code1.value,
                                onValueChange = {
                                    code1.value = it
                                    if (code1.value.isNotEmpty()) {
                                        // FocusDirection.Next follows focusProperties.next, so
                                        // this goes to focusRequester2 and not to whatever layout
                                        // order would give.
                                        focusManager.moveFocus(FocusDirection.Next)
                                    }
                                },
                                modifier = Modifier
                                    .fillMaxSize()
                                    .focusRequester(focusRequester1)
                                    .focusProperties { next = focusRequester2 },
                                keyboardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Number,
                                    imeAction = ImeAction.Next
                                ),
                                maxLines = 1,
                                textStyle = TextStyle(
                                    color = MaterialTheme.colorScheme.onBackground,
                                    fontSize = 16.ssp, fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Center
                                ),
                                cursorBrush = SolidColor(Color.Gray)
                            )
                        }
                        Spacer(modifier = Modifier.size(10.sdp))
                        Box(
                            modifier =  Modifier
                                .weight(0.2f)
                                .background(
                                    MaterialTheme.colorScheme.background, RoundedCornerShape(8.sdp)
                                )
                                .border(
                                    BorderStroke((0.8f).dp, MaterialTheme.colorScheme.onBackground),
                                    RoundedCornerShape(8.sdp)
                                )
                                .height(35.sdp)
                                .fillMaxWidth()
                                .weight(0.25f)
                                .padding(8.sdp)
                        ) {
                            // Boxes 2 to 5 share one rule: gaining text moves focus forward and
                            // becoming empty moves it back. For example, typing 4 in box 3 sets
                            // code3 to "4" and focuses box 4, and deleting it sets code3 to "" and
                            // focuses box 2.
                            BasicTextField(
                                value = code2.value,
                                onValueChange = {
                                    code2.value = it
                                    if (code2.value.isNotEmpty()) {
                                        focusManager.moveFocus(FocusDirection.Next)
                                    } else {
                                        // Clearing a middle box by backspace sends focus to the
                                        // box before it, so repeated deletes walk left across the
                                        // row.
                                        focusManager.moveFocus(FocusDirection.Previous)
                                    }

                                },
                                modifier = Modifier
                                    .fillMaxSize()
                                    .focusRequester(focusRequester2)
                                    .focusProperties {
                                        // Setting previous as well as next lets the Previous move
                                        // in onValueChange land on the box to the left.
                                        previous = focusRequester1
                                        next = focusRequester3
                                    },
                                keyboardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Number,
                                    imeAction = ImeAction.Next
                                ),
                                maxLines = 1,
                                textStyle = TextStyle(
                                    color = MaterialTheme.colorScheme.onBackground,
                                    fontSize = 16.ssp, fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Center
                                ),
                                cursorBrush = SolidColor(Color.Gray)
                            )
                        }
                        Spacer(modifier = Modifier.size(10.sdp))
                        Box(
                            modifier =  Modifier
                                .weight(0.2f)
                                .background(
                                    MaterialTheme.colorScheme.background, RoundedCornerShape(8.sdp)
                                )
                                .border(
                                    BorderStroke((0.8f).dp, MaterialTheme.colorScheme.onBackground),
                                    RoundedCornerShape(8.sdp)
                                )
                                .height(35.sdp)
                                .fillMaxWidth()
                                .weight(0.25f)
                                .padding(8.sdp)
                        ) {
                            // The same forward and back rule, linked to boxes 2 and 4.
                            BasicTextField(
                                value = code3.value,
                                onValueChange = {
                                    code3.value = it
                                    if (code3.value.isNotEmpty()) {
                                        focusManager.moveFocus(FocusDirection.Next)
                                    } else {
                                        focusManager.moveFocus(FocusDirection.Previous)
                                    }
                                },
                                modifier = Modifier
                                    .fillMaxSize()
                                    .focusRequester(focusRequester3)
                                    .focusProperties {
                                        previous = focusRequester2
                                        next = focusRequester4
                                    },
                                keyboardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Number,
                                    imeAction = ImeAction.Next
                                ),
                                maxLines = 1,
                                textStyle = TextStyle(
                                    color = MaterialTheme.colorScheme.onBackground,
                                    fontSize = 16.ssp, fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Center
                                ),
                                cursorBrush = SolidColor(Color.Gray)
                            )
                        }
                        Spacer(modifier = Modifier.size(10.sdp))
                        Box(
                            modifier =  Modifier
                                .weight(0.2f)
                                .background(
                                    MaterialTheme.colorScheme.background, RoundedCornerShape(8.sdp)
                                )
                                .border(
                                    BorderStroke((0.8f).dp, MaterialTheme.colorScheme.onBackground),
                                    RoundedCornerShape(8.sdp)
                                )
                                .height(35.sdp)
                                .fillMaxWidth()
                                .weight(0.25f)
                                .padding(8.sdp)
                        ) {
                            // The same rule, linked to boxes 3 and 5.
                            BasicTextField(
                                value = code4.value,
                                onValueChange = {
                                    code4.value = it
                                    if (code4.value.isNotEmpty()) {
                                        focusManager.moveFocus(FocusDirection.Next)
                                    } else {
                                        focusManager.moveFocus(FocusDirection.Previous)
                                    }
                                },
                                modifier = Modifier
                                    .fillMaxSize()
                                    .focusRequester(focusRequester4)
                                    .focusProperties {
                                        previous = focusRequester3
                                        next = focusRequester5
                                    },
                                keyboardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Number,
                                    imeAction = ImeAction.Next
                                ),
                                maxLines = 1,
                                textStyle = TextStyle(
                                    color = MaterialTheme.colorScheme.onBackground,
                                    fontSize = 16.ssp, fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Center
                                ),
                                cursorBrush = SolidColor(Color.Gray)
                            )
                        }
                        Spacer(modifier = Modifier.size(10.sdp))
                        Box(
                            modifier =  Modifier
                                .weight(0.2f)
                                .background(
                                    MaterialTheme.colorScheme.background, RoundedCornerShape(8.sdp)
                                )
                                .border(
                                    BorderStroke((0.8f).dp, MaterialTheme.colorScheme.onBackground),
                                    RoundedCornerShape(8.sdp)
                                )
                                .height(35.sdp)
                                .fillMaxWidth()
                                .weight(0.25f)
                                .padding(8.sdp)
                        ) {
                            // The same rule, linked to boxes 4 and 6.
                            BasicTextField(
                                value = code5.value,
                                onValueChange = {
                                    code5.value = it
                                    if (code5.value.isNotEmpty()) {
                                        focusManager.moveFocus(FocusDirection.Next)
                                    } else {
                                        focusManager.moveFocus(FocusDirection.Previous)
                                    }
                                },
                                modifier = Modifier
                                    .fillMaxSize()
                                    .focusRequester(focusRequester5)
                                    .focusProperties {
                                        previous = focusRequester4
                                        next = focusRequester6
                                    },
                                keyboardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Number,
                                    imeAction = ImeAction.Next
                                ),
                                maxLines = 1,
                                textStyle = TextStyle(
                                    color = MaterialTheme.colorScheme.onBackground,
                                    fontSize = 16.ssp, fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Center
                                ),
                                cursorBrush = SolidColor(Color.Gray)
                            )
                        }
                        Spacer(modifier = Modifier.size(10.sdp))
                        Box(
                            modifier =  Modifier
                                .weight(0.2f)
                                .background(
                                    MaterialTheme.colorScheme.background, RoundedCornerShape(8.sdp)
                                )
                                .border(
                                    BorderStroke((0.8f).dp, MaterialTheme.colorScheme.onBackground),
                                    RoundedCornerShape(8.sdp)
                                )
                                .height(35.sdp)
                                .fillMaxWidth()
                                .weight(0.25f)
                                .padding(8.sdp)
                        ) {
                            // The last box has no next link. Filling it leaves focus in place, and
                            // only clearing it moves focus back to box 5.
                            BasicTextField(
                                value = code6.value,
                                onValueChange = {
                                    code6.value = it
                                    if (code6.value.isEmpty()) {
                                        focusManager.moveFocus(FocusDirection.Previous)
                                    }
                                },
                                modifier = Modifier
                                    .fillMaxSize()
                                    .focusRequester(focusRequester6)
                                    .focusProperties {
                                        // Only previous is set, so nothing lies after box 6 in the
                                        // chain.
                                        previous = focusRequester5
                                    },
                                keyboardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Number,
                                    imeAction = ImeAction.Next
                                ),
                                maxLines = 1,
                                textStyle = TextStyle(
                                    color = MaterialTheme.colorScheme.onBackground,
                                    fontSize = 16.ssp, fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Center
                                ),
                                cursorBrush = SolidColor(Color.Gray)

                            )
                        }
                    }
                    // The error row fades in as soon as codeError holds text and fades out when it
                    // is set back to "".
                    AnimatedVisibility(
                        visible = codeError.value.length != 0,
                        content = {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    modifier = Modifier.padding(
                                        bottom = 10.sdp,
                                        top = 10.sdp
                                    ),
                                    text = codeError.value,
                                    softWrap = false,
                                    fontSize = 12.ssp,
                                    color = colorResource(R.color.red),
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    )
                    Spacer(modifier = Modifier.size(18.sdp))
                    // A prompt followed by either a countdown or a RESEND link, both driven by
                    // counterDigit.
                    Row(
                    ) {
                        Text(
                            modifier = Modifier.padding(start = 4.sdp),
                            text = "Didn't receive a code?",
                            softWrap = false,
                            fontSize = 11.ssp,
                            fontWeight = FontWeight.Normal,
                            color = Color.Gray,
                            lineHeight = 15.ssp
                        )
                        Spacer(modifier = Modifier.size(4.sdp))
                        Box(
                            modifier = Modifier
                        ) {
                            // The two visibility tests split on zero: a positive counter shows
                            // "RESEND IN" with the current count, and zero or below shows the
                            // RESEND link.
                            androidx.compose.animation.AnimatedVisibility(
                                visible = counterDigit.value > 0, content = {
                                    Text(
                                        text = "RESEND IN ${counterDigit.value}",
                                        softWrap = false,
                                        fontSize = 12.ssp,
                                        fontWeight = FontWeight.Bold,
                                        color = MaterialTheme.colorScheme.onBackground,
                                        lineHeight = 12.ssp
                                    )
                                })
                            // The link is only present once the countdown has reached zero or
                            // below, so it can't be tapped while a count is still running.
                            androidx.compose.animation.AnimatedVisibility(
                                visible = counterDigit.value <= 0,
                                content = {
                                    Box(modifier = Modifier.clickable(onClick = {
                                        resetOtp()
                                        if (isLogin) {
                                            // isSignInPageVisible is set to 0 on the login path
                                            // and to 4 on the register path before the OTP is
                                            // sent again.
                                            isSignInPageVisible.value = 0
                                            // The login path requests a new code for
                                            // loginOtpNumber.value. resetOtp has already run, so
                                            // the old digits are gone before the new request goes
                                            // out.
                                            callSendOtpApi(loginOtpNumber.value, true)
                                        } else {
                                            isSignInPageVisible.value = 4
                                            // The register path resends to numberRegister.value
                                            // through callAPIRegisterMobileNo.
                                            callAPIRegisterMobileNo()
                                        }
                                    })) {
                                        Text(
                                            text = "RESEND",
                                            softWrap = false,
                                            fontSize = 12.ssp,
                                            fontWeight = FontWeight.Bold,
                                            color = MaterialTheme.colorScheme.onBackground,
                                            lineHeight = 12.ssp
                                        )
                                    }
                                })
                        }
                    }
                    Spacer(modifier = Modifier.height(30.sdp))
                    // A fixed 48.sdp slot that holds both the loader and the verify button, so
                    // swapping one for the other doesn't change the card's height.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.sdp)
                    ) {
                        // Shown while loginLoaderVisible is true. callAPILoginByOTP sets it on the
                        // way in and clears it on success or failure.
                        androidx.compose.animation.AnimatedVisibility(
                            modifier = Modifier.fillMaxSize(),
                            visible = loginLoaderVisible.value,
                            enter = fadeIn(),
                            exit = fadeOut(),
                            content = {
                                Box(
                                    modifier = Modifier
                                        .align(Alignment.Center)
                                        .fillMaxSize()
                                        .background(
                                            MaterialTheme.colorScheme.background,
                                            RoundedCornerShape(12.sdp)
                                        )
                                        .border(
                                            1.dp,
                                            MaterialTheme.colorScheme.onBackground,
                                            RoundedCornerShape(12.sdp)
                                        ),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // The spinner uses the blue color resource and a 3.sdp stroke,
                                    // inside a bordered box that fills the slot.
                                    CircularProgressIndicator(
                                        modifier = Modifier
                                            .padding(8.sdp),
                                        color = colorResource(R.color.blue),
                                        strokeWidth = 3.sdp
                                    )
                                }
                            })
                        // The exact opposite condition to the loader, and both fade, so the button
                        // and spinner cross-fade in the same place.
                        androidx.compose.animation.AnimatedVisibility(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .padding(top = 8.sdp),
                            visible = !loginLoaderVisible.value,
                            enter = fadeIn(),
                            exit = fadeOut(),
                            content = {
                                Row(modifier = Modifier.align(Alignment.Center).fillMaxSize(),
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.SpaceEvenly) {
                                    Box(
                                        modifier = Modifier
                                            .clip(CircleShape)
                                            .background(
                                                MaterialTheme.colorScheme.onBackground,
                                                CircleShape
                                            )
                                            .border(
                                                1.dp,
                                                MaterialTheme.colorScheme.onBackground,
                                                CircleShape
                                            )
                                            .wrapContentWidth()
                                            .wrapContentHeight()
                                            .weight(0.2f),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        // OtpSubmitClick is called while composing, and the
                                        // function it returns becomes the onClick. codeError is
                                        // passed inside a new Ref.ObjectRef built on each
                                        // composition, which gives that function a handle for
                                        // writing the error text.
                                        Box(modifier = Modifier.clickable(onClick = OtpSubmitClick(Ref.ObjectRef<MutableState<String>>().apply { element = codeError })), content = {
                                            Row(
                                                modifier = Modifier.padding(
                                                    start = 12.dp,
                                                    end = 12.dp,
                                                    top = 4.dp,
                                                    bottom = 4.dp
                                                ),
                                                horizontalArrangement = Arrangement.Center,
                                                verticalAlignment = Alignment.CenterVertically
                                            ) {
                                                Text(
                                                    modifier = Modifier.wrapContentWidth(),
                                                    text = "VERIFY OTP",
                                                    softWrap = false,
                                                    fontSize = 12.ssp,
                                                    fontWeight = FontWeight.SemiBold,
                                                    color = MaterialTheme.colorScheme.background,
                                                    lineHeight = 12.ssp
                                                )

                                            }
                                        })
                                    }

                                }
                            }
                        )
                    }
                    Spacer(modifier = Modifier.size(30.sdp))
                }
            }
        }

    }
    // The empty onBack consumes the system back press, so back does nothing while this page is in
    // composition.
    BackHandler(onBack = {
    })
}

/**
 * Shows the loader and runs the verify request on a new IO scope that nothing here keeps or
 * cancels, so the request keeps running after the page leaves composition. Every failure,
 * including either !! below throwing, ends in errorHandler, which prints the stack trace, hides the
 * loader and shows the server error.
 */
fun callAPILoginByOTP(otpCode: String, mobileNumber: String) {
    // The loader is shown before the coroutine starts, so the verify button is hidden for the
    // whole request.
    loginLoaderVisible.value = true
    val errorHandler =
        CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
            // The handler runs on the coroutine's IO thread, so the loader is hidden on the UI
            // thread. The user sees the error and the button again with the boxes unchanged.
            lactivity.runOnUiThread {
                // State is set back on the UI thread, as the earlier comment explains; this is the
                // same Compose state the loader slot reads.
                loginLoaderVisible.value = false
                lactivity.showServerError()
            }
        }
    CoroutineScope(Job() + Dispatchers.IO).launch(errorHandler) {
        // The request body has three fields: the number with "91" in front, the code as typed, and
        // a fixed OtpType value. For example, mobileNumber "12345" and otpCode "111111" send
        // Mobile "9112345" and OTP "111111".
        val jsonObject = JsonObject()
        jsonObject.addProperty("Mobile", "91" + mobileNumber)
        jsonObject.addProperty("OTP", otpCode)
        jsonObject.addProperty("OtpType", "LOG")
        // The base URL is read from preferenceManager on each call, on the IO thread.
        val httpUrl = preferenceManager.getHttpUrl()!!
        // The request runs on the IO dispatcher, off the UI thread. Its reply is used twice: for
        // userDetails and for handleLoginResponse.
        val apiResponse = lviewModel.loginWithOTP(httpUrl, jsonObject)
        // userDetails is only assigned when results is non-null. Otherwise the !! throws,
        // userDetails keeps its previous value, and errorHandler shows the server error.
        userDetails = apiResponse.results!!
        // The code switches back to Main before touching Compose state and before calling
        // handleLoginResponse, which then runs on the UI thread.
        withContext(Dispatchers.Main) {
            // The loader is hidden before the reply is handled. If handleLoginResponse throws,
            // errorHandler runs with the loader already hidden.
            loginLoaderVisible.value = false
            handleLoginResponse(apiResponse)
        }
    }
}

// Sends the registration OTP again to the number being registered.
fun callAPIRegisterMobileNo() = callSendOtpRegisterApi(numberRegister.value)

/**
 * Clears all six boxes by writing the states directly. Direct writes do not go through any
 * BasicTextField's onValueChange, so no focus moves happen. It must only run after InitOTPPage has
 * composed once.
 */
fun resetOtp() {
    code2.value = ""
    code3.value = ""
    code4.value = ""
    code5.value = ""
    code6.value = ""
    // Box 1 is cleared last. All six are empty after the call whatever their order, since every
    // write here is to a separate state.
    code1.value = ""
}
