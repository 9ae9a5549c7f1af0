/*
 * Toasts the throwable's message, or its toString when the message is null, then sets
 * uLoaderVisible to false.
 */
package com.galrelor.screens

import android.widget.Toast

internal class UpdateMobileErrorHandler(private val throwable: Throwable) : Runnable {
    override fun run() {
      Toast.makeText(activity, throwable.message ?: throwable.toString(), Toast.LENGTH_LONG).show()
      uLoaderVisible.value = false
    }
  }
