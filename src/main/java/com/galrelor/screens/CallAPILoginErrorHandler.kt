package com.galrelor.screens

import android.widget.Toast

/**
 * Runnable so it can be posted; Toast needs a Looper thread, e.g. main.
 */
internal class CallAPILoginErrorHandler(private val throwable: Throwable): Runnable {
    override fun run() {
        // A null throwable message shows the throwable itself, by toString.
        Toast.makeText(lcontext, throwable.message ?: throwable.toString(), Toast.LENGTH_LONG).show()
        loginLoaderVisible.value = false
    }
}
