/*
 * Supplies the content for a Row-based deposit option: a 20.sdp white circle with a black drop
 * shadow and a 0.5.dp black border holding the ic_telegram drawable, a 10.sdp gap, then a bold
 * black "Deposit with telegram" label. The RowScope receiver means it is meant to be passed as a
 * Row content lambda, and the sdp/ssp units scale with screen size.
 */
package com.galrelor.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.galrelor.R
import com.galrelor.utils.advancedShadow

import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

internal val depositWithTelegramContent: @Composable RowScope.() -> Unit = {
		Box(
			modifier  = Modifier
				.size(20.sdp)
				.advancedShadow(
					color = Color.Black,
					shadowBlurRadius = 18.sdp,
					offsetY = 2.dp,
					offsetX = 2.dp,
					alpha = 1.5f
				)
				.background(Color.White, CircleShape)
				.border(BorderStroke(0.5.dp, Color.Black), CircleShape),
			contentAlignment = Alignment.TopStart) {
			
			// The image is centered explicitly with align, which overrides the Box's TopStart
			// alignment. A 14.sdp icon inside the 20.sdp circle leaves 3.sdp of white ring on each
			// side.
			Image(
				modifier = Modifier
					.align(Alignment.Center)
					.size(14.sdp),
				painter = painterResource(R.drawable.ic_telegram),
				contentDescription = "",
			)
		}
		Spacer(modifier = Modifier.size(10.sdp))
		
		
		Text(
			text = "Deposit with telegram",
			color = Color.Black,
			fontSize = 10.ssp,
			fontWeight = FontWeight.Bold,
			lineHeight = 13.ssp
		)
}
