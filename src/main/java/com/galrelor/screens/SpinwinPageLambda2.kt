/*
 * Row label that shows how many spins remain, for example "3 spins available" when remainingSpins
 * holds 3.
 */
package com.galrelor.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object SpinwinPageLambda2 {
  @Composable fun RowScope.invoke(): Unit {
    Text("${remainingSpins.value} spins available", color = Color.White)
  }
}
