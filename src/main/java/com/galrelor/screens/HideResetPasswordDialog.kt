/*
 * Closes the reset-password dialog by setting shared isResetPassword state to false.
 */
package com.galrelor.screens

object HideResetPasswordDialog:Function0<Unit>{
    override fun invoke() {
        isResetPassword.value = false
    }
}
