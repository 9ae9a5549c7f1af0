/*
 * Finishes a bet-evaluation Single for a MarketViewModel. On success it copies the newly built
 * matched or unmatched models into the shown lists, then refreshes the count, the listeners and
 * the market book status. Errors are ignored.
 */
package com.galrelor.viewmodel

import io.reactivex.observers.DisposableSingleObserver

internal class EvaluateBetsObserver(private val matched: Boolean, private val viewModel: MarketViewModel) : DisposableSingleObserver<Any>() {

    override fun onSuccess(o: Any) {
        if (matched) {
            viewModel.matchedBetGroup.clear()
            viewModel.matchedBetGroup.addAll(viewModel.matchedBetModels!!)
        } else {
            viewModel.unMatchedBet.clear()
            viewModel.unMatchedBet.addAll(viewModel.unmatchedBetModels!!)
        }
        // betList is always rebuilt from matchedBetGroup alone, even after an unmatched update.
        viewModel.betList.clear()
        viewModel.betList.addAll(viewModel.matchedBetGroup)
        viewModel.setBetCount()

        if(viewModel.runningDataListener != null)
            viewModel.runningDataListener!!.onData("1")
        if(viewModel.dataListener != null)
            viewModel.dataListener!!.onData("1")

        viewModel.updateMarketBookStatus()
    }

    override fun onError(e: Throwable) {}
}
