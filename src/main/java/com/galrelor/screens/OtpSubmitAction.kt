/*
 * Joins code1 through code6; a six-character result clears codeError and goes to updateMobile with
 * uNumber.
 */
package com.galrelor.screens

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal class OtpSubmitAction(private val codeError: Ref.ObjectRef<MutableState<String>>) : Function0<Unit> {
    override fun invoke(): Unit {
      // Join the six single-digit fields into one code
      var code: String =
          "${code1.value}${code2.value}${code3.value}${code4.value}${code5.value}${code6.value}"
      // With five fields filled the joined length is 5, so the error is set.
      if (code.length != 6) {
        codeError.element.value = "Please enter valid otp"
      } else {
        codeError.element.value = ""
        updateMobile(uNumber.value, code)
      }
    }
  }
