/*
 * Keyboard action that moves focus down to the next field; it throws through !! if activity is
 * null.
 */
package com.galrelor.screens

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection

object FocusDownActionFirst: Function1<KeyboardActionScope, Unit> {
  override fun invoke(it: KeyboardActionScope): Unit {
    activity!!.focusManager.moveFocus(FocusDirection.Down)
  }
}
