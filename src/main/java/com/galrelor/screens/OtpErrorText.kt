/*
 * Draws the current OTP error message as small red text, padded from the start and top.
 */
package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

import kotlin.jvm.internal.Ref

class OtpErrorText(private val codeError: Ref.ObjectRef<MutableState<String>>) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // The invoke signature fits an AnimatedVisibility content block, and reading
        // codeError.element.value here makes the text recompose whenever that state changes, such
        // as when a submit click writes a message or an empty string.
        Text(
            text = codeError.element.value,
            modifier = Modifier.padding(start = 6.sdp, top = 4.sdp),
            fontSize = 10.ssp,
            color = Color.Red,
            lineHeight = 13.ssp
        )
    }
}
