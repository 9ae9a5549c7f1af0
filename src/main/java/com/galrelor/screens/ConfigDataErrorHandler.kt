/*
 * Shows the throwable's message in a long toast, falling back to its toString when the message is
 * null.
 */
package com.galrelor.screens

import android.os.Looper
import android.widget.Toast

class ConfigDataErrorHandler(
    private val activity: HomeActivity2,
    private val throwable: Throwable
) : Runnable {

    override fun run() {

        // A toast needs a Looper on the calling thread, so one is prepared here; Looper.loop then
        // blocks, and run does not return on this path.
        if (Looper.myLooper() == null) {
            Looper.prepare()
            Toast.makeText(activity, throwable.message ?: throwable.toString(), Toast.LENGTH_LONG).show()
            Looper.loop()
        } else {
            Toast.makeText(activity, throwable.message ?: throwable.toString(), Toast.LENGTH_LONG).show()
        }
    }
}
