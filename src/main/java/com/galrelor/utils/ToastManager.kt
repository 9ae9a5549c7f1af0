/*
 * Shows short toasts for success and long toasts for errors; with a null context, nothing is
 * shown.
 */
package com.galrelor.utils

import android.content.Context
import android.widget.Toast

object ToastManager {

    fun success(context: Context?, message: String?) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    fun error(context: Context?, message: String?) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
    }
}
