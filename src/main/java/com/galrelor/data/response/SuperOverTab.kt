package com.galrelor.data.response

/**
 * [SuperOverTab] Data class
 * @property tournamentId is [Int] field, will be tournament id super over will be played
 * @property matchId is [Int] field, will be match id super over will be played
 *
 */
data class SuperOverTab(
    var tournamentId: Int,
    var matchId: Int
)
