package com.galrelor.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ir.kaaveh.sdpcompose.sdp

// Top providers strip on the home screen: a bordered, rounded box
// holding a horizontally scrolling row of provider items.
@Composable
fun TopProvidersHomeUi() {
    // Modifier order matters: padding follows height, so the 8.sdp inset eats into the fixed
    // 100.sdp height, and background and border come after padding, so both draw inset with
    // matching corners.
    Box(modifier = Modifier
        .height(100.sdp)
        .padding(8.sdp)
        .background(
            MaterialTheme.colorScheme.inverseSurface, RoundedCornerShape(8.sdp)
        )
        .border(BorderStroke(0.5.dp, Color.Black), RoundedCornerShape(8.sdp))
    ) {
        // Items of different heights are centred vertically within the row.
        LazyRow(
            verticalAlignment = Alignment.CenterVertically,
            content = topProvidersRowContent
        )
    }
}
