/*
 * Sends API log messages to Android's debug log under a tag the caller gives.
 */
package com.galrelor.utils

import android.util.Log

object Logger {
    fun apiLog(tag: String, message: String) {
        Log.d(tag, message)
    }
}
