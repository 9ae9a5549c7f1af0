package com.galrelor.utils

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.animateDecay
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import com.galrelor.screens.normalizeVelocity
import kotlin.math.abs

/**
 * A decaying fling that keeps its current velocity as state, so screens can follow how fast a
 * list is flung.
 */
class VelocityTrackingFlingBehavior : FlingBehavior {

    private val velocityState = mutableFloatStateOf(0f)

    val currentVelocity: State<Float> = velocityState

    // The velocity as a level from 0 to 10.
    val normalizedVelocity: Float get() = normalizeVelocity(velocityState.floatValue)

    override suspend fun ScrollScope.performFling(initialVelocity: Float): Float {
        velocityState.floatValue = initialVelocity
        if (abs(initialVelocity) <= 1f) return initialVelocity
        var lastValue = 0f
        var velocityLeft = initialVelocity
        AnimationState(0f, initialVelocity).animateDecay(exponentialDecay()) {
            val delta = value - lastValue
            val consumed = scrollBy(delta)
            lastValue = value
            velocityLeft = velocity
            velocityState.floatValue = velocity
            // The list hit an end, so the rest of the fling is dropped.
            if (abs(delta - consumed) > 0.5f) cancelAnimation()
        }
        velocityState.floatValue = 0f
        return velocityLeft
    }

    // Called with the promotion banner count; it draws nothing of its own.
    @Composable
    fun Views(size: Int) {
    }
}

@Composable
fun rememberVelocityTrackingFlingBehavior(): VelocityTrackingFlingBehavior = remember { VelocityTrackingFlingBehavior() }
