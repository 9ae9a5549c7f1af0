package com.galrelor.spinwin

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * One slice of the wheel: its fill colours and its label.
 */
data class SpinWheelItem(
    val colors: PersistentList<Color>,
    val content: @Composable () -> Unit
)

/**
 * Slice i spans the clockwise angles [i, i + 1) * 360 / items.size from the top, where the tick
 * is. A rotation of r degrees turns the whole wheel clockwise by r.
 */
class SpinWheelState(
    val items: PersistentList<SpinWheelItem>,
    @DrawableRes val backgroundImage: Int,
    @DrawableRes val centerImage: Int,
    @DrawableRes val indicatorImage: Int,
    private val onTickChange: () -> Unit,
    private val initialPercentage: Float,
    private val scope: CoroutineScope
) {
    val rotation = Animatable(0f)
    private var tickIndex = -1

    private val sliceAngle: Float get() = 360f / items.size

    // The rotation that puts the given fraction of slice index under the tick.
    private fun angleOf(index: Int): Float = -(index + initialPercentage) * sliceAngle

    private fun onFrame(value: Float) {
        val index = ((-value).mod(360f) / sliceAngle).toInt()
        if (index != tickIndex) {
            tickIndex = index
            onTickChange()
        }
    }

    /** Spins on without end, one turn every 600 ms, until another move takes over. */
    fun launchInfinite() {
        scope.launch {
            rotation.snapTo(rotation.value.mod(360f))
            rotation.animateTo(rotation.value + 360f, infiniteRepeatable(tween(600, easing = LinearEasing))) { onFrame(value) }
        }
    }

    /** Slows the wheel over five turns and stops it with slice index under the tick. */
    fun stoppingWheel(index: Int) {
        scope.launch {
            val from = rotation.value.mod(360f)
            rotation.snapTo(from)
            val target = from + 360f * 5 + (angleOf(index) - from).mod(360f)
            rotation.animateTo(target, tween(6000, easing = FastOutSlowInEasing)) { onFrame(value) }
        }
    }

    /** Turns the wheel the short way round to slice index. */
    suspend fun goto(index: Int) {
        val from = rotation.value.mod(360f)
        rotation.snapTo(from)
        rotation.animateTo(from + (angleOf(index) - from).mod(360f), tween(500)) { onFrame(value) }
    }

    suspend fun goto_(index: Int) = goto(index)
}

@Composable
fun rememberSpinWheelState(
    wheelItems: PersistentList<SpinWheelItem>,
    @DrawableRes backgroundRes: Int,
    @DrawableRes centerRes: Int,
    @DrawableRes tickRes: Int,
    onTickChange: () -> Unit = {},
    initialPercentage: Float = 0.5f
): SpinWheelState {
    val scope = rememberCoroutineScope()
    return remember {
        SpinWheelState(wheelItems, backgroundRes, centerRes, tickRes, onTickChange, initialPercentage, scope)
    }
}

/**
 * Draws the slices, each with its label at the rim along the slice's middle.
 */
@Composable
fun SpinWheel(modifier: Modifier, items: PersistentList<SpinWheelItem>) {
    val sliceAngle = 360f / items.size
    Box(modifier) {
        Canvas(Modifier.fillMaxSize()) {
            items.forEachIndexed { i, item ->
                drawArc(
                    brush = Brush.radialGradient(item.colors),
                    startAngle = -90f + i * sliceAngle,
                    sweepAngle = sliceAngle,
                    useCenter = true
                )
            }
        }
        items.forEachIndexed { i, item ->
            Box(
                Modifier
                    .fillMaxSize()
                    .graphicsLayer { rotationZ = (i + 0.5f) * sliceAngle },
                contentAlignment = Alignment.TopCenter
            ) {
                item.content()
            }
        }
    }
}
