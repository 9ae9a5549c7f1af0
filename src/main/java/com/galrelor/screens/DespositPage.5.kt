package com.galrelor.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.galrelor.utils.InitTimer

/**
 * Minutes passed to [InitTimer] for the payment countdown.
 */
private var timerMinute = 1

@Composable
fun InitPaymentTimer() {
    // timerMinute is a plain var, not Compose state, so changing it does not by itself recompose
    // this screen.
    InitTimer(timerMinute = timerMinute)
    // fillMaxSize lets the theme background cover the whole screen.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        initPaymentTimerItems()
    }
}
