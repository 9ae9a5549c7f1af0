/*
 * Runnable that toasts a send-OTP failure; unlike the login handlers, it changes no loader state.
 */
package com.galrelor.screens

import android.widget.Toast

internal class CallSendOtpApiErrorHandler(private val throwable: Throwable): Runnable {
    override fun run() {
        Toast.makeText(lcontext, throwable.message ?: throwable.toString(), Toast.LENGTH_LONG).show()
    }
}
