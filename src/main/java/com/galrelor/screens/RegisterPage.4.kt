package com.galrelor.screens

import com.google.gson.JsonObject
import com.galrelor.data.response.SendOTPResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun callRegistrationCompleteApi(token:String,otp:String){
    loginLoaderVisible.value = true
    // The handler runs off the main thread, so the error UI is posted through runOnUiThread. A
    // null httpUrl also lands here, because the !! runs inside the coroutine.
    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        lactivity.runOnUiThread(CallRegistrationCompleteApiErrorHandler(throwable))
    }
    // Each call gets a fresh scope tied to no lifecycle, so nothing cancels the request if the
    // screen goes away.
    val coroutineScope = CoroutineScope(Job() + Dispatchers.IO)
    coroutineScope.launch(exceptionHandler) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("Token", token)
        jsonObject.addProperty("OTP", otp)
        val loginData = lviewModel.registrartionComplete(preferenceManager.httpUrl!!, jsonObject)
        withContext(Dispatchers.Main){
            registrationCompleteUi(loginData)
        }
    }
}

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
        val signUpResponse = lviewModel.registrationWithOTP(preferenceManager.httpUrl!!, jsonObject)
        withContext(Dispatchers.Main){
            signUpWithOtpUi(signUpResponse)
        }
    }
}

/**
 * Returns true when the password breaks a rule: under 6 characters, or no digit, uppercase letter,
 * lowercase letter or non-alphanumeric character. Only a password meeting all five returns false,
 * so "Abcde1!" gives false.
 */
fun isValidPassword(password:String):Boolean{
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

fun callSendOtpRegisterApi(number:String){
    loginLoaderVisible.value = true
    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        lactivity.runOnUiThread(CallSendOtpRegisterApiErrorHandler(throwable))
    }
    CoroutineScope(Job() + Dispatchers.IO).launch(exceptionHandler) {
        val jsonObject = JsonObject()
        // Unlike the registration call, this number is not trimmed, so "91" is prefixed to it
        // exactly as passed.
        jsonObject.addProperty("mobileNo", "91"+number)
        jsonObject.addProperty("OtpType", "REG")
        var sendOTPResponse = lviewModel.sendWhatsappOTP(preferenceManager.httpUrl!!, jsonObject)
        withContext(Dispatchers.Main){
            sendOtpUi(sendOTPResponse)
        }
    }
}

private fun handleSendOtpResponse(sendOTPResponse: SendOTPResponse?) {
    try {
        // A null response or null status throws here; the catch hides the loader and no snackbar
        // is shown.
        if (sendOTPResponse?.status!!) {
            startCounter()
            resetOtp()
        }
        // The loader is hidden before the snackbar, so a null msg, which throws on the next line,
        // still leaves it off.
        loginLoaderVisible.value = false
        lactivity.showSnackbar(sendOTPResponse.msg!!)
    } catch (e: Exception) {
        e.printStackTrace()
        loginLoaderVisible.value = false
    }
}
