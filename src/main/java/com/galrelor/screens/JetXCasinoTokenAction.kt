/*
 * Works as a no-argument callback that asks the activity for a casino token for the JetX game it
 * has stored.
 */
package com.galrelor.screens

import kotlin.jvm.functions.Function0

internal class JetXCasinoTokenAction(
    private val activity: HomeActivity2
) : Function0<Unit> {
    override fun invoke() {
        invokeCasinoToken()
    }

    fun invokeCasinoToken() {
        val exchGames = activity.jetXGame
        // Throws a NullPointerException if jetXGame is still null when the callback runs.
        activity.callAPICasinoToken(exchGames!!)
    }
}
