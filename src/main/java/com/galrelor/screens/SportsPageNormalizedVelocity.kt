/*
 * Returns the fling behavior's current tracked velocity after normalizeVelocity scales it.
 */
package com.galrelor.screens

object SportsPageNormalizedVelocity : Function0<Float> {
    override fun invoke(): Float {
        return normalizeVelocity(velocityTrackingFlingBehavior.currentVelocity.value.toFloat())
    }
}
