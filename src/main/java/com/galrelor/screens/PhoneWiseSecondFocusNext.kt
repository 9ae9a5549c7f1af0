/*
 * Keyboard action handler that moves focus down to the next focusable element.
 */
package com.galrelor.screens

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection

val PhoneWiseSecondFocusNext: KeyboardActionScope.() -> Unit = { 
    focusManager.moveFocus(FocusDirection.Down)
}
