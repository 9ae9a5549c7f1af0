/*
 * On submit, joins the six box values into one OTP and either reports an error or passes it on.
 */
package com.galrelor.screens

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Ref

class OtpSubmitClick(private val codeError: Ref.ObjectRef<MutableState<String>>) : () -> Unit {
    override fun invoke() {
        val otpInNumber = code1.value + code2.value + code3.value + code4.value + code5.value + code6.value

        // An empty box shortens the join, e.g. 1,2,'',4,5,6 gives 5 characters and shows the
        // error.
        if (otpInNumber.length != 6) {
            codeError.element.value = "Please enter valid otp"
        } else {
            // Clears any earlier error; isLogin then picks login with loginOtpNumber or
            // registration with token.
            codeError.element.value = ""
            if (isLogin) {
                callAPILoginByOTP(otpInNumber, loginOtpNumber.value)
            } else {
                callRegistrationCompleteApi(token, otpInNumber)
            }
        }
    }
}
