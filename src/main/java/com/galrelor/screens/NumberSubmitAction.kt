/*
 * Click handler that checks uNumber before requesting an OTP, writing errors into the shared
 * numberError state.
 */
package com.galrelor.screens

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

class NumberSubmitAction(private val numberError: Ref.ObjectRef<MutableState<String>>) : Function0<Unit> {
    override fun invoke(): Unit {
      // An empty number or any length but 10, such as 9, sets the error; exactly 10 calls
      // callSendOtpApi.
      if (uNumber.value.length == 0) {
        numberError.element.value = "Please enter valid mobile number"
      } else if (uNumber.value.length != 10) {
        numberError.element.value = "Please enter valid mobile number"
      } else {
        callSendOtpApi(uNumber.value)
      }
    }
  }
