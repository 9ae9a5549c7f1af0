/*
 * Flips bets-sheet visibility. When the sheet opens, it fills the shared bet list with matched bet
 * groups for index 0 and with unmatched bets otherwise, and closing leaves the list unchanged.
 */
package com.galrelor.screens

object MarketInitPageSheetToggleSecond : Function0<Unit> {
    override operator fun invoke() {
        sheetVisible.value = !sheetVisible.value
        if (sheetVisible.value) {
            if (selectedBetIndex.value == 0) {
                marketViewModel.betList.clear()
                marketViewModel.betList.addAll(marketViewModel.matchedBetGroup)
            } else {
                marketViewModel.betList.clear()
                marketViewModel.betList.addAll(marketViewModel.unMatchedBet)
            }
        }
    }
}
