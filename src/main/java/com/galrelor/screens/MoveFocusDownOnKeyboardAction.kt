/*
 * Keyboard action callback that ignores its scope and moves focus down one field through
 * dActivity's focusManager.
 */
package com.galrelor.screens

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection

object MoveFocusDownOnKeyboardAction: (KeyboardActionScope) -> Unit{
    override fun invoke(p1: KeyboardActionScope) {
        dActivity!!.focusManager.moveFocus(FocusDirection.Down)
    }

}
