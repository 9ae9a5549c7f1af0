/*
 * Returned from a DisposableEffect; on disposal it removes the given global layout listener from
 * the view's ViewTreeObserver, so the listener stops firing.
 */
package com.galrelor.screens

import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.DisposableEffectResult

class KeyboardListenerDisposable(
    private val view: View,
    private val listener: ViewTreeObserver.OnGlobalLayoutListener
) : DisposableEffectResult {
    override fun dispose() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }
}
