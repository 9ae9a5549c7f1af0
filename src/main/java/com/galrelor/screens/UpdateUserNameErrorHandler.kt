package com.galrelor.screens

import android.widget.Toast

internal class UpdateUserNameErrorHandler(
    private val throwable: Throwable,
): Runnable {
    public override fun run() {
        // The loader stops first; a null message shows the exception itself.
        pLoader.value = false
        Toast.makeText(
                activity,
                throwable.message ?: throwable.toString(),
                1,
        ).show()
    }
}
