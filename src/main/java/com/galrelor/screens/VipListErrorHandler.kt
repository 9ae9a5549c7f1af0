package com.galrelor.screens

import android.widget.Toast

class VipListErrorHandler(private val throwable: Throwable) : Runnable {
    override fun run() {
        vipLoaderVisible.value = false
        // A null message falls back to the throwable's own description.
        Toast.makeText(context, throwable.message ?: throwable.toString(), Toast.LENGTH_LONG).show()
    }
}
