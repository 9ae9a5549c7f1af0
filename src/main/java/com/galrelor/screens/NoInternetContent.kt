package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer

import kotlin.jvm.functions.Function3

internal class NoInternetContent(
    private val activity: HomeActivity2
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    /**
     * The animation scope is not used; only the composer is passed on to NoInternetPage.
     */
    override fun invoke(p1: AnimatedVisibilityScope, p2: Composer, p3: Int) {
        activity.NoInternetPage(p2, 8)
    }
}
