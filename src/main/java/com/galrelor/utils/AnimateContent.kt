/*
 * Runs a one-off enter animation by giving AnimatedVisibility a transition state that starts
 * hidden and already targets visible.
 */
package com.galrelor.utils

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

// Slides and fades a destination's content in when it first shows.
@Composable
fun AnimateContent(content: @Composable () -> Unit) {
    // The state is remembered, so it starts at false only on first composition; recompositions
    // keep it visible and do not replay the animation.
    val visibleState = remember { MutableTransitionState(false).apply { targetState = true } }
    // The lambda gets the full width, so content slides in from half its width to the right.
    AnimatedVisibility(visibleState = visibleState, enter = fadeIn() + slideInHorizontally { it / 2 }) {
        content()
    }
}
