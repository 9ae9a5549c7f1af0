/*
 * Keyboard action for the reset-password screen that moves focus down via the shared focusManager.
 */
package com.galrelor.screens

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection

object ResetPasswordNextFocus:Function1<KeyboardActionScope, Unit>{
    override fun invoke(scope: KeyboardActionScope) {
        focusManager.moveFocus(FocusDirection.Down)
    }
}
