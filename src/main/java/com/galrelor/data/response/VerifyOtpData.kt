package com.galrelor.data.response

/**
 * Result of an OTP check. The app reads nothing of it, so no key is mapped.
 */
class VerifyOtpData
