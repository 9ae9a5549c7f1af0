package com.galrelor.screens

import android.widget.Toast

internal class CasinoMenuErrorHandler(
    private val it: Throwable,
) : Runnable {
    override fun run() {
        // Hides the loader before showing the error, so a failure does not leave it on screen.
        showCasinoLoader(false)
        // A null message shows the exception itself, by toString().
        Toast.makeText(activity, it.message ?: it.toString(), Toast.LENGTH_LONG).show()
    }
}
