/*
 * Supplies a layout offset by rounding the two shared float states to whole pixels. The density
 * argument is unused.
 */
package com.galrelor.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

class InitPageOffsetLambda(
    private val offsetX: MutableState<Float>,
    private val offsetY: MutableState<Float>
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        // Each value rounds to the nearest pixel, so 12.6 becomes 13 and 12.4 becomes 12.
        return IntOffset(
            offsetX.value.roundToInt(),
            offsetY.value.roundToInt()
        )
    }
}
