/*
 * Toggles the bets sheet. Only when it opens is the shared bet list replaced: matched bet groups
 * when selected index 0 is chosen, and unmatched bets otherwise.
 */
package com.galrelor.screens

object MarketInitPageSheetToggle : Function0<Unit> {
    override operator fun invoke() {
        sheetVisible.value = !sheetVisible.value
        if (sheetVisible.value) {
            if (selectedBetIndex.value == 0) {
                // Clearing first stops bets from piling up each time the sheet opens.
                marketViewModel.betList.clear()
                marketViewModel.betList.addAll(marketViewModel.matchedBetGroup)
            } else {
                marketViewModel.betList.clear()
                marketViewModel.betList.addAll(marketViewModel.unMatchedBet)
            }
        }
    }
}
