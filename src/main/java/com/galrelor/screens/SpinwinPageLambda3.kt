/*
 * Content of an animated visibility block that shows the win result dialog.
 */
package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

internal object SpinwinPageLambda3 {
  @Composable fun AnimatedVisibilityScope.invoke(): Unit {
    ShowWinResultDialog()
  }
}
