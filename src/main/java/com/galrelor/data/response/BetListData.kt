/*
 * Holds one bet's data, where tag is the only constructor value and every other value is a
 * nullable property that stays null until set.
 */
package com.galrelor.data.response

/**
 * Because those properties sit in the body, the generated equals, hashCode and copy use only tag,
 * so two bets with the same tag compare equal.
 */
data class BetListData(val tag: String) {
    var appBetID: Int? = null
    var appClientBetID: Int? = null
    var appMatchID: Int? = null
    var appClientID: Int? = null
    var appMatchDate: String? = null
    var appSportID: Int? = null
    var appMarketIDBF: String? = null
    var appIsMatched: Boolean? = null
    var appIsBack: Boolean? = null
    var appStake: Double? = null
    var appBetName: String? = null
    var appBetDetailID: Int? = null
    var appMarketDate: String? = null
    var appSport: String? = null
    var appTournamentID: Int? = null
    var appTournament: String? = null
    var appMatch: String? = null
    var appRunner: String? = null
    var appRate: Double? = null
    var appProfit: Double? = null
    var appStatus: Double? = null

    /**
     * Prints only tag and none of the bet values.
     */
    override fun toString(): String {
        return "BetListData(tag=$tag)"
    }
}
