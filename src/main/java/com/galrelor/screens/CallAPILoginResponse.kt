/*
 * Passes a login response, unchanged, on to handleLoginResponse as a suspend call.
 */
package com.galrelor.screens

import com.galrelor.data.response.LoginResponse

internal suspend fun callAPILoginResponse(loginResponse: LoginResponse) {
    handleLoginResponse(loginResponse)
}
