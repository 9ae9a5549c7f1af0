package com.galrelor.screens

import android.widget.Toast

class SpinResultErrorHandler(private val throwable: Throwable) : Runnable {
    override fun run() {
        showLoader(false)
        // The loader is hidden first, and a null message shows the exception itself.
        Toast.makeText(context, throwable.message ?: throwable.toString(), Toast.LENGTH_LONG).show()
    }
}
