/*
 * Toasts the throwable's message, falling back to toString when null, then sets uLoaderVisible
 * false.
 */
package com.galrelor.screens

import android.widget.Toast

class CallSendOtpErrorHandler(private val throwable: Throwable) : Runnable {
    override fun run() {
      Toast.makeText(activity, throwable.message ?: throwable.toString(), Toast.LENGTH_LONG).show()
      uLoaderVisible.value = false
    }
  }
