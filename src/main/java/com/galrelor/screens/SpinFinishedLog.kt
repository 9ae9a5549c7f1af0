/*
 * Callback that logs a spin-finished message at error level under the tag TAG.
 */
package com.galrelor.screens

import android.util.Log

object SpinFinishedLog : () -> Unit {
    override fun invoke() {
        Log.e("TAG", "Spinning Finished")
    }
}
