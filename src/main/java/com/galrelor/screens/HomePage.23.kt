package com.galrelor.screens

import androidx.compose.runtime.State

private fun readPageContentFloat(state: State<Float>): Float = state.value

private fun readSportsPageContentFloat(state: State<Float>): Float = state.value

// Maps the magnitude of a velocity onto a level from 0 to 10.
fun normalizeVelocity(velocity: Float): Float {

    val value = if (velocity < 0) velocity * -1 else velocity

    // Ranges share endpoints and the first match wins, so exactly 5000 gives 0 and 10000 gives 1;
    // NaN falls to else, giving 10.
    return when (value) {
        in 0f..5000f -> 0f         // Level 0 (Minimum)
        in 5000f..10000f -> 1f
        in 10000f..15000f -> 2f
        in 15000f..20000f -> 3f
        in 20000f..30000f -> 4f
        in 30000f..40000f -> 5f
        in 40000f..50000f -> 6f
        in 50000f..60000f -> 7f
        in 60000f..70000f -> 8f
        in 70000f..80000f -> 9f
        else -> 10f
    }
}
