/*
 * Keyboard action handler that moves focus to the next field below through the activity's shared
 * focusManager.
 */
package com.galrelor.screens

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection

object MoveFocusDown : (KeyboardActionScope) -> Unit {
    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        dActivity.focusManager.moveFocus(FocusDirection.Down)
    }
}
