package com.galrelor.screens

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState

/**
 * Listens to layout changes, specifically for keyboard focus updates.
 * Manually sets keyboard state via ViewTreeObserver when state needs to get updated.
 */
@SuppressLint("ComposableNaming")
@Composable
internal fun KeyboardStateEffect(
    view: View,
    keyboardState: MutableState<HomeActivity2.Keyboard>
) = DisposableEffect(Unit) {
    val listener = ViewTreeObserver.OnGlobalLayoutListener {
        val r = Rect()

        view.getWindowVisibleDisplayFrame(r)

        val screenHeight = view.rootView.height

        // Height hidden below the visible frame: root 2000 with frame bottom 1200 gives 800.
        val keypadHeight = screenHeight - r.bottom

        // Anything above 15% of the root height counts as the keyboard: 800 exceeds 300, so
        // Opened.
        keyboardState.value = if (keypadHeight > screenHeight * 0.15) HomeActivity2.Keyboard.Opened else HomeActivity2.Keyboard.Closed
    }

    // Keyed on Unit, so this is registered once while the effect stays composed.
    view.viewTreeObserver.addOnGlobalLayoutListener(listener)

    KeyboardListenerDisposable(view, listener)
}
