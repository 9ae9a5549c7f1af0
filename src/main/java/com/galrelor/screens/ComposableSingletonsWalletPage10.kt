/*
 * Holds one composable that draws the white Redeem label for a button row. The caller passes in
 * that row's RowScope.
 */
package com.galrelor.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import ir.kaaveh.sdpcompose.ssp

// Content of the redeem button.
internal object ComposableSingletonsWalletPage10 {
    @Composable
    fun invoke(
        scope: RowScope
    ) {
        // Sizes use ssp units, which scale with screen size, and the line height is one unit
        // larger than the font size.
        Text(
            text = "Redeem",
            modifier = Modifier,
            color = Color.White,
            fontSize = 10.ssp,
            lineHeight = 11.ssp
        )
    }
}
