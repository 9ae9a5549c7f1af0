/*
 * Shows a failure's message, or the throwable itself when it has none, in a long toast, then sets
 * loaderVisible to false.
 */
package com.galrelor.screens

import android.widget.Toast

internal class GetUserProfileErrorHandler(
    private val throwable: Throwable,
): Runnable {
    public override fun run() {
        Toast.makeText(
                activity,
                throwable.message ?: throwable.toString(),
                1
        ).show()
        loaderVisible.value = false
    }
}
