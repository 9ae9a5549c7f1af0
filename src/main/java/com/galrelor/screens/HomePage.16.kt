package com.galrelor.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import ir.kaaveh.sdpcompose.ssp

// Reads and writes the size state held by the upcoming sports item.
private fun upcommingSportsItemSize(state: MutableState<DpSize>): DpSize = state.value

/**
 * Writing the value makes composables that read this state recompose.
 */
private fun setUpcommingSportsItemSize(state: MutableState<DpSize>, value: DpSize) {
    state.value = value
}

@Composable
fun HighLightedHeaderTitle(title: String, modifier: Modifier) {
    androidx.compose.foundation.layout.Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The caller's modifier is applied to the Text, not the Row. A line height equal to the
        // font size adds no extra spacing between wrapped lines.
        Text(
            text = title,
            modifier = modifier,
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 13.ssp,
            fontWeight = FontWeight.Bold,
            lineHeight = 13.ssp,
        )
    }
}
