/*
 * Forwards a social-media login response to handleLoginResponse, the same handler used by plain
 * login.
 */
package com.galrelor.screens

import com.galrelor.data.response.LoginResponse

internal suspend fun callAPISocialMediaLoginResponse(loginResponse: LoginResponse) {
    handleLoginResponse(loginResponse)
}
