/*
 * Supplies the Row content for a Home button: a single bold 14.ssp "Home" label in the theme's
 * onPrimary colour, so it stays legible on a primary-coloured button surface.
 */
package com.galrelor.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import ir.kaaveh.sdpcompose.ssp

internal val homeButtonContent: @Composable RowScope.() -> Unit = {
		Text(
			color = MaterialTheme.colorScheme.onPrimary,
			fontSize = 14.ssp,
			fontWeight = FontWeight.Bold,
			text = "Home",
		)
}
