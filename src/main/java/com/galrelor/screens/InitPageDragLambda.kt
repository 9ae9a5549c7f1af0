/*
 * Works as a reusable drag callback with the same clamping as the inline handler in
 * InitPageBoxContent. It writes the new position into the shared MutableState offsets, which
 * InitPageOffsetLambda then reads.
 */
package com.galrelor.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.IntSize

class InitPageDragLambda(
    private val parentWidth: Int,
    private val boxSize: IntSize,
    private val parentHeight: Int,
    private val offsetX: MutableState<Float>,
    private val offsetY: MutableState<Float>
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        // The change argument is ignored. For example, if the value is 900, the drag is +80, the
        // parent is 1080 and the box is 150, the result is clamped to 930.
        offsetX.value = (offsetX.value + dragAmount.x).coerceIn(
            0f,
            parentWidth.toFloat() - boxSize.width
        )
        offsetY.value = (offsetY.value + dragAmount.y).coerceIn(
            0f,
            parentHeight.toFloat() - boxSize.height
        )
    }
}
