/*
 * Send-OTP handler: shows an error unless loginOtpNumber has exactly 10 characters, else calls
 * callSendOtpApi.
 */
package com.galrelor.screens

import androidx.compose.runtime.MutableState

class SendOtpClick(private val numberError: MutableState<String>):Function0<Unit>{
    override fun invoke() {
        if (loginOtpNumber.value.isEmpty()) {
            numberError.value = "Please enter valid mobile number"
        } else if (loginOtpNumber.value.length != 10) {
            numberError.value = "Please enter valid mobile number"
        } else {
            // isClick is cleared before the call, so taps are ignored until it is true again, e.g.
            // via enableClickAfterDelay.
            if (isClick.value) {
                isClick.value = false
                callSendOtpApi(loginOtpNumber.value, false)
            }
        }
    }
}
