/*
 * Turns each connectivity broadcast into a true or false call on the listener. The state is read
 * afresh from the ConnectivityManager, not from the intent.
 */
package com.galrelor.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/**
 * Registered for ConnectivityManager.CONNECTIVITY_ACTION; each broadcast reports the current
 * state to the listener.
 */
class ConnectionReceiver(private val listener: ConnectivityReceiverListener) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        listener.onNetworkConnectionChanged(isConnected(context))
    }

    interface ConnectivityReceiverListener {
        fun onNetworkConnectionChanged(isConnected: Boolean)
    }

    companion object {
        fun isConnected(context: Context): Boolean {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network the safe call yields null, which is not equal to true, so the
            // result is false rather than null.
            return connectivityManager.activeNetworkInfo?.isConnected == true
        }
    }
}
