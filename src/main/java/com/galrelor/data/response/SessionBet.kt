package com.galrelor.data.response

/**
 * The client's book at one session rate: what the bets win (or lose, when negative) if the
 * session ends at that rate.
 */
data class SessionBet(
    var rate: Int = 0,
    var profit: Double = 0.0
)
