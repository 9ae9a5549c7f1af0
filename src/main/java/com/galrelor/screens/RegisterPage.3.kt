package com.galrelor.screens

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.galrelor.data.response.SignUpResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lateinit, so reading either error state before it is assigned throws
 * UninitializedPropertyAccessException.
 */
lateinit var usernameError: MutableState<String>
lateinit var numberError: MutableState<String>

private var promoCode = ""

private fun callValidateInfoApi(
    isUserName: Boolean,
    userName: String,
    mobile: String,
    isRegisterByOTP: Boolean
) {
    loginLoaderVisible.value = true
    val job = Job()
    // Runs off the main thread, so the loader is hidden through runOnUiThread.
    val ceh = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        lactivity.runOnUiThread {
            loginLoaderVisible.value = false
        }
    }
    CoroutineScope(job + Dispatchers.IO).launch(ceh) {
        // type 1 validates a user name, type 3 a mobile number
        val mobileRequest = JsonObject().apply {
            addProperty("text", if (isUserName) userName else mobile)
            addProperty("type", if (isUserName) 1 else 3)
        }

        val response = lviewModel.validateInfo(preferenceManager.httpUrl!!, mobileRequest)

        // The handler writes Compose state and may navigate, so it runs on Main.
        withContext(Dispatchers.Main) {
            handleValidateInfoResponse(response, isUserName, userName, mobile, isRegisterByOTP)
        }
    }
}

private fun handleValidateInfoResponse(
    response: SignUpResponse?,
    isUserName: Boolean,
    userName: String,
    mobile: String,
    isRegisterByOTP: Boolean
) {
    try {
        // A null response, success flag or message throws here, and the catch below hides the
        // loader.
        if (response?.success!!) {
            if (isRegisterByOTP) {
                callRegistrationWithOTPApi(promoCode, mobile)
            } else if (isUserName) {
                // A valid user name chains into checking the mobile number; registration starts
                // only after both checks pass.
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

private fun callRegistrationProcessApi(promoCode: String) {
    // Shown again because this call can also run straight from the validation chain.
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
            addProperty("userName", usernameRegister.value.toString().trim { it <= ' ' })
            addProperty("emailID", "")
            // Control characters and spaces are trimmed before the "91" prefix is added, e.g. "
            // 9876543210 " gives "919876543210".
            addProperty("mobileNo", "91${numberRegister.value.toString().trim { it <= ' ' }}")
            addProperty("password", passwordRegister.value.toString().trim { it <= ' ' })
            addProperty("confirmPassword", "")
            addProperty("referralCode", referalCode.value)
            addProperty("referralCode", "")
            addProperty("Mktcode", "")
            addProperty("clickID", "")
            addProperty("promoCode", promoCode)
        }

        val response =
            lviewModel.registerationProcess(preferenceManager.httpUrl!!, registrationProcessRequest)

        withContext(Dispatchers.Main) {
            handleRegisterationProcessResponse(response)
        }
    }
}

private fun handleRegisterationProcessResponse(response: SignUpResponse?) {
    try {
        if (response?.success!!) {
            // When OTP is required, the token goes to the OTP page; otherwise registration
            // completes at once with an empty OTP.
            if (initData?.isSendOTP!!) {
                loginLoaderVisible.value = false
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
