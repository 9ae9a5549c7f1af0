/*
 * Runnable that shows a social-media login failure in a long toast, then hides the login loader.
 */
package com.galrelor.screens

import android.widget.Toast

internal class CallAPISocialMediaLoginErrorHandler(private val throwable: Throwable) : Runnable {
    override fun run() {
        Toast.makeText(lcontext, throwable.message ?: throwable.toString(), Toast.LENGTH_LONG).show()
        loginLoaderVisible.value = false
    }
}
