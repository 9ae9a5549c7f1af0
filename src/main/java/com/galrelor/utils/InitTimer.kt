package com.galrelor.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.delay
import java.util.Locale

// The fraction of the payment time left, drawn by the timer ring.
val progress: MutableState<Float> = mutableStateOf(1f)

// The time left as "mm:ss", shown in the ring's centre.
val text: MutableState<String> = mutableStateOf("")

/**
 * Counts the payment time down once a second, from the given minutes to zero. Callers name the
 * length either minutes or timerMinute.
 */
@Composable
fun InitTimer(minutes: Int = 1, timerMinute: Int = minutes) {
    LaunchedEffect(timerMinute) {
        val total = timerMinute * 60
        for (left in total downTo 0) {
            progress.value = left / total.toFloat()
            text.value = String.format(Locale.US, "%02d:%02d", left / 60, left % 60)
            if (left > 0) delay(1000)
        }
    }
}
