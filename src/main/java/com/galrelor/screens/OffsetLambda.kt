/*
 * Converts two mutable float states into a pixel IntOffset. Compose can call it again at layout
 * time to position content from the latest drag values.
 */
package com.galrelor.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

import kotlin.jvm.functions.Function1
import kotlin.math.roundToInt

internal class OffsetLambda(private val offsetXDelegate: MutableState<Float>, private val offsetYDelegate: MutableState<Float>) : Function1<Density, IntOffset> {
    override fun invoke(p1: Density): IntOffset {
        return invokeBjo55l4(p1)
    }

    /**
     * The density argument is ignored, so the values are treated as pixels already.
     */
    fun invokeBjo55l4(density: Density): androidx.compose.ui.unit.IntOffset {
        // Each axis is rounded to the nearest integer, with halves going up. For example, 12.5f
        // and -2.4f give IntOffset(13, -2).
        return androidx.compose.ui.unit.IntOffset(offsetXDelegate.value.roundToInt(), offsetYDelegate.value.roundToInt())
    }
}
