package com.galrelor.screens

import android.widget.Toast

class VipListErrorHandler(private val throwable: Throwable) : Runnable {
    override fun run() {
        vipLoaderVisible.value = false
        // A null message is shown as the literal text "null" through toString().
        Toast.makeText(context, throwable.message.toString(), Toast.LENGTH_LONG).show()
    }
}
