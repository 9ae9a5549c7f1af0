/*
 * Changes the user's mobile number in two steps: send an OTP, then submit it with the number.
 * InitUpdateMobilePage resets the top-level states uNumber, uLoaderVisible, uOtpVisible and code1
 * to code6 on entry, and the buttons swap on those flags. callSendOtpApi and updateMobile each
 * raise the loader, build a JSON body on the IO dispatcher and switch to Main for the result. A
 * successful send sets uOtpVisible.
 */
package com.galrelor.screens

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import com.galrelor.R
import com.galrelor.data.response.ChangeMobilenoResponse
import com.galrelor.utils.GifImage
import com.google.gson.JsonObject
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Assigned by InitUpdateMobilePage: the new number without "91", the loader, and whether the OTP
 * has been sent.
 */
lateinit var uNumber: MutableState<String>
lateinit var uLoaderVisible: MutableState<Boolean>
lateinit var uOtpVisible: MutableState<Boolean>

@Composable
fun InitUpdateMobilePage() {
    uNumber = remember { mutableStateOf("") }
    uLoaderVisible = remember { mutableStateOf(false) }
    uOtpVisible = remember { mutableStateOf(false) }
    // The six OTP digit states live at top level too; remembering fresh ones here empties the
    // boxes each time the page opens.
    code1 = remember { mutableStateOf("") }
    code2 = remember { mutableStateOf("") }
    code3 = remember { mutableStateOf("") }
    code4 = remember { mutableStateOf("") }
    code5 = remember { mutableStateOf("") }
    code6 = remember { mutableStateOf("") }
    // Each error sits in a Ref holder so the button handlers built below can write to the same
    // state the page reads.
    val numberError = remember { Ref.ObjectRef<MutableState<String>>().apply { element = mutableStateOf("") } }
    val codeError = remember { Ref.ObjectRef<MutableState<String>>().apply { element = mutableStateOf("") } }

    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(12.sdp)) {
        Text("Update Mobile Number", color = MaterialTheme.colorScheme.onBackground, fontSize = 13.ssp, fontWeight = FontWeight.Bold)
        OutlinedTextField(
            value = uNumber.value,
            onValueChange = { uNumber.value = it; numberError.element.value = "" },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Mobile Number") },
            prefix = { Text("+91 ") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
        )
        if (numberError.element.value.isNotEmpty()) Text(numberError.element.value, color = Color.Red, fontSize = 10.ssp)
        // The OTP boxes stay hidden until a send reports success; no length limit is applied to a
        // box.
        if (uOtpVisible.value) {
            Row(modifier = Modifier.fillMaxWidth().padding(top = 8.sdp)) {
                listOf(code1, code2, code3, code4, code5, code6).forEach { code ->
                    OutlinedTextField(
                        value = code.value,
                        onValueChange = { code.value = it },
                        modifier = Modifier.weight(1f).padding(2.sdp),
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                    )
                }
            }
            if (codeError.element.value.isNotEmpty()) Text(codeError.element.value, color = Color.Red, fontSize = 10.ssp)
        }
        Box(modifier = Modifier.fillMaxWidth().height(56.sdp)) {
            if (uLoaderVisible.value) GifImage(Modifier.size(40.sdp).align(Alignment.Center), R.drawable.loader_button, false)
            // The two buttons never show together: while the loader shows neither does, before a
            // sent OTP only Send shows, after it only Verify.
            androidx.compose.animation.AnimatedVisibility(visible = !uLoaderVisible.value && !uOtpVisible.value) {
                // SendButtonContent returns content that needs the Box scope, which is then
                // invoked in the AnimatedVisibility scope.
                SendButtonContent(this@Box, numberError)(this)
            }
            androidx.compose.animation.AnimatedVisibility(visible = !uLoaderVisible.value && uOtpVisible.value, modifier = Modifier.align(Alignment.Center)) {
                Button(onClick = OtpSubmitAction(codeError)) { Text("Verify OTP") }
            }
        }
    }
}

/**
 * Sends the WhatsApp OTP for the new number; the OTP boxes show once it is sent.
 */
fun callSendOtpApi(number: String) {
    uLoaderVisible.value = true
    // The request runs on IO, so the handler posts its error step to the UI thread through the
    // activity.
    CoroutineScope(Job() + Dispatchers.IO).launch(CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        activity!!.runOnUiThread(CallSendOtpErrorHandler(throwable))
    }) {
        val jsonObject = JsonObject()
        // The stored number lacks the country code shown as prefix, so it is added here: 12345 is
        // sent as 9112345.
        jsonObject.addProperty("MobileNo", "91$number")
        jsonObject.addProperty("UserName", "")
        jsonObject.addProperty("OtpType", "UPD")
        // This call goes to httpUrl with no auth token, unlike updateMobile.
        val response = homeViewModel!!.sendWhatsappOTP(preferanceManager!!.httpUrl, jsonObject)
        withContext(Dispatchers.Main) {
            uLoaderVisible.value = false
            // A false or null status keeps the Send button so the user can try again; the server
            // message shows either way.
            uOtpVisible.value = response.status == true
            Toast.makeText(activity, response.msg, Toast.LENGTH_LONG).show()
        }
    }
}

fun updateMobile(number: String, code: String) {
    uLoaderVisible.value = true
    CoroutineScope(Job() + Dispatchers.IO).launch(CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        activity!!.runOnUiThread(UpdateMobileErrorHandler(throwable))
    }) {
        val jsonObject = JsonObject()
        // Same 91 prefix as the OTP request, so both requests carry the same full number.
        jsonObject.addProperty("Mobile", "91$number")
        jsonObject.addProperty("OTP", code)
        val response = homeViewModel!!.updateMobile(preferanceManager!!.appUrl!!, preferanceManager!!.keyAuthToken!!, jsonObject)
        // The response step runs on Main, where Compose state and Toasts may be touched.
        withContext(Dispatchers.Main, UpdateMobileResponseStep(response))
    }
}

/**
 * The server message shows either way; on success the profile is read again and the page closes.
 */
fun handleUpdateMobileResponse(response: ChangeMobilenoResponse) {
    // The loader is hidden before the outcome is checked, so a failed update brings the buttons
    // back.
    uLoaderVisible.value = false
    Toast.makeText(activity, response.result, Toast.LENGTH_LONG).show()
    if (response.isSuccess == true) {
        activity!!.getUserProfile()
        activity!!.navController.navigateUp()
    }
}
