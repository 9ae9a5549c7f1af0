/*
 * Forwards a send-OTP response, with its resend flag, to handleSendOtpResponse.
 */
package com.galrelor.screens

import com.galrelor.data.response.SendOTPResponse

internal suspend fun callSendOtpApiResponse(response: SendOTPResponse, isResendOtp: Boolean) {
    handleSendOtpResponse(response, isResendOtp)
}
