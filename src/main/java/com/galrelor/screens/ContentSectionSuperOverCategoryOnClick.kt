/*
 * Switches to a tapped super-over tournament by cancelling any running countdown, leaving the live
 * tab, storing the tournament id and then checking whether betting has closed.
 */
package com.galrelor.screens

import com.galrelor.data.response.SportTournamentList

object ContentSectionSuperOverCategoryOnClick : Function1<SportTournamentList, Unit> {
    override operator fun invoke(item: SportTournamentList) {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        isLiveTabClicked.value = false
        // A null tournament id throws here.
        selectedSuperOverTournamentId.value = item.tid!!
        checkForBetClosed()
    }
}
