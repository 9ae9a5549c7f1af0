/*
 * Resets a password in two steps on one screen. The first tap sends the mobile number to request
 * an OTP; once that succeeds, the OTP and new-password fields appear and the next tap sends all
 * three. The field values and the step flag are remembered state local to the page, while the
 * loader flag loginLoaderVisible is shared state. callForgotPasswordApi runs the request on the IO
 * dispatcher, then switches to the main thread to hide the loader and run the success action for
 * that step.
 */
package com.galrelor.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.galrelor.R
import com.galrelor.utils.GifImage
import com.google.gson.JsonObject
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Forgot password: an OTP is sent to the user's number, then the OTP and a new password reset it.
@Composable
fun InitForgotPasswordPage() {
    val forgotNumber = remember { mutableStateOf("") }
    val forgotOtp = remember { mutableStateOf("") }
    val newPassword = remember { mutableStateOf("") }
    val isOtpSent = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(16.sdp),
        verticalArrangement = Arrangement.spacedBy(12.sdp)
    ) {
        Text(text = "Forgot Password", color = MaterialTheme.colorScheme.onBackground, fontSize = 16.ssp, fontWeight = FontWeight.Bold)
        ForgotPasswordField("Mobile number", forgotNumber)
        if (isOtpSent.value) {
            ForgotPasswordField("OTP", forgotOtp)
            ForgotPasswordField("New password", newPassword, PasswordVisualTransformation())
        }
        // While a request runs, the button is replaced by the loader, so it cannot be tapped again
        // until the response arrives.
        if (loginLoaderVisible.value) GifImage(Modifier.width(40.sdp).height(40.sdp), R.drawable.loader_button, false)
        else Button(onClick = {
            val jsonObject = JsonObject()
            jsonObject.addProperty("MobileNo", "91${forgotNumber.value.trim()}")
            if (!isOtpSent.value) {
                // Success here only sets isOtpSent, which shows the OTP and password fields and
                // relabels the button.
                callForgotPasswordApi(false, jsonObject) { isOtpSent.value = true }
            } else {
                jsonObject.addProperty("OTP", forgotOtp.value)
                jsonObject.addProperty("Password", newPassword.value)
                // After a successful reset, the page removes itself from the back stack.
                callForgotPasswordApi(true, jsonObject) { lactivity.navController.popBackStack() }
            }
        }) {
            Text(text = if (isOtpSent.value) "RESET PASSWORD" else "SEND OTP", fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * The border is applied before the padding, so the 10 padding sits inside the rounded outline.
 * Only the new-password field passes a masking transformation; the others use the default of none.
 */
@Composable
private fun ForgotPasswordField(hint: String, value: MutableState<String>, visualTransformation: VisualTransformation = VisualTransformation.None) {
    CustomTextField(
        value = value.value,
        onValueChange = { value.value = it },
        modifier = Modifier
            .border(BorderStroke(0.8.dp, MaterialTheme.colorScheme.onBackground), RoundedCornerShape(8.sdp))
            .padding(10.sdp),
        visualTransformation = visualTransformation,
        inputNext = ResetPasswordNextFocus,
        hintText = hint
    )
}

// ForgotPasswordRequest sends the OTP; ForgotResetPassword checks it and sets the new password.
private fun callForgotPasswordApi(isReset: Boolean, jsonObject: JsonObject, onSuccess: () -> Unit) {
    // The loader is shown before the coroutine starts. On success or failure of the response it is
    // hidden on the main thread, while a thrown exception goes to the handler instead.
    loginLoaderVisible.value = true
    // Exceptions from the request end here, including the one the !! throws when no URL is stored.
    // CallAPILoginErrorHandler is posted to the UI thread.
    val errorHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        lactivity.runOnUiThread(CallAPILoginErrorHandler(throwable))
    }
    // A new Job is made for each call, so the request is not tied to the page and runs to the end
    // even if the user leaves.
    CoroutineScope(Job() + Dispatchers.IO).launch(errorHandler) {
        val httpUrl = preferenceManager.getHttpUrl()!!
        val response = if (isReset) lviewModel.forgotResetPassword(httpUrl, jsonObject)
        else lviewModel.forgotPasswordRequest(httpUrl, jsonObject)
        withContext(Dispatchers.Main) {
            loginLoaderVisible.value = false
            // A response that isn't a success shows the generic server error and stays on the
            // current step, so the user can tap again.
            if (response.isSuccess) onSuccess() else lactivity.showServerError()
        }
    }
}
