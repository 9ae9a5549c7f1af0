package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.galrelor.R
import com.galrelor.ui.theme.GreyDark
import com.galrelor.ui.theme.GreyLight
import com.galrelor.utils.GifImage
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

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
    // The caller's modifier is applied to the decoration Row, not the field itself. The field
    // always takes the full width, so padding passed in insets the text and hint inside the
    // editable area.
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


                    // The hint is shown only while the value is empty and sits at the same
                    // top-start spot as the input. It disappears with the first typed character
                    // and comes back when the text is cleared.
                    if (value.isEmpty()) {
                        Text(
                            text = hintText,
                            color = GreyDark,
                            fontSize = 12.ssp,
                            lineHeight = 12.ssp
                        )
                    }
                    innerTextField()
                    // The trailing icon shares the box with the text and is pinned to the top-end
                    // corner. Because it is drawn after the input, it paints on top of any text
                    // that reaches that corner.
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
 * These are top-level states, so they live for the whole process, not for one screen. A value
 * written here is still there the next time any composable reads it, until something resets it.
 */
val accountNumberError = mutableStateOf("")
val ifsError = mutableStateOf("")
val upiAddressError = mutableStateOf("")

@Composable
fun ColumnScope.PhoneWiseRegisterUi() {

    // remember keeps the code across recompositions. The field below is disabled, so its
    // onValueChange never runs and the value stays "+91".
    val countryCode = remember {
        mutableStateOf("+91")
    }

    // With a Unit key this runs once each time the form enters composition, not on every
    // recomposition. Each visit to the phone form starts with an empty referral code.
    LaunchedEffect(Unit) {
        referalCode.value = ""
    }


    Column (
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        ){
            Row(horizontalArrangement = Arrangement.Start,verticalAlignment = Alignment.Top) {


                // The weights split the width left after the 10.sdp spacer in a 25:65 ratio. They
                // sum to 0.9, but Compose divides by the total, so 300dp of free width gives about
                // 83dp here and 217dp to the number box.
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
                                    // The placeholder only appears when the code is empty. That
                                    // cannot happen while the field is disabled and starts at
                                    // "+91".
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



                        // Supplying an onNext handler replaces the default IME action, so an empty
                        // one means Next does not move focus. The Number keyboard type only picks
                        // the keypad; nothing here strips non-digits.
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


        // The error line takes space only while a message is set, so the content below shifts down
        // when an error appears.
        if(numberError.value.isNotEmpty()){
            Text(text =    numberError.value, color = Color.Red,modifier=Modifier.padding(start = 6.sdp,top=4.sdp), fontSize = 10.ssp,lineHeight = 13.ssp)
        }


        Spacer(Modifier.height(30.sdp))


        // The fixed 80.sdp height keeps the layout steady while the loader and the button swap.
        // The two AnimatedVisibility blocks use opposite values of loginLoaderVisible, so only one
        // is visible once the fade ends.
        Box(modifier=Modifier.fillMaxWidth(1f).height(80.sdp)){

            AnimatedVisibility(modifier = Modifier.fillMaxSize(), visible = loginLoaderVisible.value, enter = fadeIn(), exit = fadeOut()) {
                GifImage(
                    modifier = Modifier
                        .width(40.sdp)
                        .height(40.sdp)
                        .align(Alignment.Center),
                    resourceId =R.drawable.loader_button,
                    false)
            }

            AnimatedVisibility( modifier= Modifier
                .align(Alignment.Center)
                .fillMaxWidth(1f)
                .fillMaxHeight(1f).padding(top = 8.sdp), visible = !loginLoaderVisible.value, enter = fadeIn(), exit = fadeOut()) {

                // The same loginLoaderVisible flag controls both forms, so showing the loader on
                // one screen also hides this button.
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

@Composable
fun ColumnScope.EmailWiseRegisterUi(openTermsBottomSheet:()->Unit) {

    val context = LocalContext.current

    // This resets the referral code on entry, the same as the phone form, so switching between the
    // two forms always clears it.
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



                // The label above and the hint inside are separate texts. The hint disappears once
                // emailRegister is non-empty, while the label always stays. An empty inputNext
                // leaves the Next key with no action, so it does not move focus. No length or
                // format limit is applied while typing.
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
            // This uses the same conditional error line as the phone form, so the terms text below
            // moves down while an error is shown.
            if(emailError.value.isNotEmpty()){
                Text(text =    emailError.value, color = Color.Red,modifier=Modifier.padding(start = 10.sdp,top=4.sdp), fontSize = 10.ssp, lineHeight = 13.ssp)
            }

            Text(
                text = stringResource(R.string.terms_and_conditions),
                color = Color.LightGray,
                fontSize = 12.ssp,
                fontWeight = FontWeight.Normal, // Regular,
                fontFamily = FontFamily(
                    Font(R.font.opensansbolditalic, FontWeight.Bold)
                ),
                modifier = Modifier.padding(start = 12.sdp,top=28.sdp, end = 28.sdp).noRippleClickable {
                    // noRippleClickable makes the whole terms paragraph tappable without visual
                    // feedback. Opening the sheet is left to the caller through this callback.
                    openTermsBottomSheet()
                },
                lineHeight = 18.ssp
            )



            Spacer(Modifier.height(38.sdp))


            // The height is fixed for the same reason as in the phone form: swapping the loader
            // and the button must not move the terms text above.
            Box(modifier=Modifier.fillMaxWidth(1f).height(80.sdp)){

                AnimatedVisibility(modifier = Modifier.fillMaxSize(), visible = loginLoaderVisible.value, enter = fadeIn(), exit = fadeOut()) {
                    GifImage(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .width(40.sdp)
                            .height(40.sdp),
                        resourceId =R.drawable.loader_button )
                }

                AnimatedVisibility( modifier= Modifier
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
