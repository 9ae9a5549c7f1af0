/*
 * Suspend step that ignores its CoroutineScope and passes the captured send-OTP response to
 * handleSendOtpResponse.
 */
package com.galrelor.screens

import com.galrelor.data.response.SendOTPResponse
import kotlinx.coroutines.CoroutineScope

class SendOtpResponseStep(private val response: SendOTPResponse) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit {
      handleSendOtpResponse(response)
    }
  }
