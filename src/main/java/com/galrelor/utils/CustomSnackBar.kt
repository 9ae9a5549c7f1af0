/*
 * Draws one line of white semi-bold text on a rounded background whose colour depends on a flag.
 * The text is vertically centred and starts at the left edge.
 */
package com.galrelor.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.galrelor.ui.theme.errorRed
import com.galrelor.ui.theme.successGreen
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

// A message bar, green for success and red for an error. The caller sizes and places it.
@Composable
fun CustomSnackBar(message: String, isSuccess: Boolean, modifier: Modifier) {
    // The background comes after the caller's modifier, so any padding given there lies outside
    // the coloured area.
    Box(
        modifier = modifier.background(if (isSuccess) successGreen else errorRed, RoundedCornerShape(8.sdp)),
        contentAlignment = Alignment.CenterStart
    ) {
        // Only horizontal padding is set, so vertical room comes from the caller's modifier.
        Text(
            text = message,
            color = Color.White,
            fontSize = 11.ssp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(horizontal = 12.sdp)
        )
    }
}
