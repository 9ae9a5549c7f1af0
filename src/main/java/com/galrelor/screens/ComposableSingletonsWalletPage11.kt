/*
 * Holds one composable that draws an uppercase, letter-spaced REDEEM label in white for a button
 * row whose RowScope the caller passes in.
 */
package com.galrelor.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import ir.kaaveh.sdpcompose.ssp

// Content of the redeem button.
internal object ComposableSingletonsWalletPage11 {
    @Composable
    fun invoke(
        scope: RowScope
    ) {
        // The text is uppercase at 9 ssp with 1 ssp letter spacing, and the line height is 10 ssp.
        Text(
            text = "REDEEM",
            color = Color.White,
            fontSize = 9.ssp,
            letterSpacing = 1.ssp,
            lineHeight = 10.ssp
        )
    }
}
