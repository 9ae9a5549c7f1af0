/*
 * Forwards a password-change response to handleUpdatePwdResponse and suspends until that handler
 * returns.
 */
package com.galrelor.screens

import com.galrelor.data.response.ChangePasswordResponse

internal suspend fun callAPIUpdatePwdResponse(updatePasswordResponse: ChangePasswordResponse) {
    handleUpdatePwdResponse(updatePasswordResponse)
}
