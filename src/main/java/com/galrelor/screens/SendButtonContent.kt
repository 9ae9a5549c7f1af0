/*
 * Draws the centered 250 by 40 sdp Send OTP button inside the captured box; a click runs
 * NumberSubmitAction, which shares the numberError holder passed in, so validation errors reach
 * whatever reads that state.
 */
package com.galrelor.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.ui.unit.dp
import ir.kaaveh.sdpcompose.sdp
import kotlin.jvm.internal.Ref

internal class SendButtonContent(private val thisBox: BoxScope, private val numberError: Ref.ObjectRef<MutableState<String>>) {
    @Composable
  operator fun invoke(scope: AnimatedVisibilityScope) {
      val thisBox = this.thisBox
      val sizeModifier = Modifier.width(250.sdp).height(40.sdp)
      // align is a BoxScope extension, so it needs with(thisBox) to compile here.
      val modifier = with(thisBox) { sizeModifier.align(Alignment.Center) }
      // Default elevation 4 sdp, pressed elevation 8 sdp, as the first two positional parameters.
      val elevation = ButtonDefaults.buttonElevation(
      4.sdp,
      8.sdp
    )
      val shape = RoundedCornerShape(10.sdp)
      val colors = ButtonDefaults.buttonColors(
      MaterialTheme.colorScheme.primary
    )
      val border = BorderStroke(1.5.dp, MaterialTheme.colorScheme.onPrimary)
      // A new NumberSubmitAction is built on each composition; each one holds only the reference,
      // so all of them write the same state.
      Button(NumberSubmitAction(numberError), modifier, shape = shape, colors = colors, elevation = elevation, border = border) {
        Text("Send OTP")
      }
    }
  }
