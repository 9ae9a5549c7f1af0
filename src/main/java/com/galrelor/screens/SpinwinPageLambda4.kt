/*
 * Row label that reads "Ok" when selectedSpinResult equals "better luck" in any letter case, such
 * as "Better Luck". For any other result it reads "Collect Points".
 */
package com.galrelor.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object SpinwinPageLambda4 {
  @Composable fun RowScope.invoke(): Unit {
    Text(
      text = if (selectedSpinResult.value.equals("better luck", ignoreCase = true)) "Ok" else "Collect Points",
      color = Color(0xFF1C2963),
    )
  }
}
