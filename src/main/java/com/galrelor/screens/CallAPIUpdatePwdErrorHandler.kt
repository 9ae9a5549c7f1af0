/*
 * Runnable that clears the password-update loader first, then shows the failure in a long toast.
 */
package com.galrelor.screens

import android.widget.Toast

internal class CallAPIUpdatePwdErrorHandler(private val throwable: Throwable): Runnable {
    override fun run() {
        pLoader.value = false
        // activity must be set when this runs, or the !! throws.
        Toast.makeText(activity!!, throwable.message ?: throwable.toString(), Toast.LENGTH_LONG).show()
    }
}
