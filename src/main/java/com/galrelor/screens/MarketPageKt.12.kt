package com.galrelor.screens

import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import com.galrelor.data.response.MatchModel
import com.galrelor.data.response.MatchedBetHeaderModel
import com.galrelor.data.response.MatchedBetModel
import com.galrelor.data.response.RunnerModel
import com.galrelor.data.response.RunningBetModel
import com.galrelor.data.response.SessionBet
import com.galrelor.signalr.RateSignalR
import com.galrelor.viewmodel.MarketViewModel
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

lateinit var marketViewModel: MarketViewModel
internal var restoreMatchedBetList: MutableList<RunningBetModel> = arrayListOf()
internal var restoreUnMatchedBetList: MutableList<RunningBetModel> = arrayListOf()
private var disposable: CompositeDisposable? = null
private var notificationDisposable: Disposable? = null
private var videoView: WebView? = null
private var countDownTimer: CountDownTimer? = null

private fun callAPIGetOrderList() {
    val handler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
        activity!!.runOnUiThread {
            Log.e("callAPIGetOrderList", exception.message.toString())
        }
    }

    // The request runs on the IO dispatcher. The handler logs failures on the UI thread, so an
    // error in the request does not leave the coroutine unhandled.
    CoroutineScope(Job() + Dispatchers.IO).launch(handler) {
        val response =
            marketViewModel.getOrdersList(
                preferanceManager!!.appUrl!!, preferanceManager!!.keyAuthToken!!

            )
        handleOrderList(response as ArrayList<RunningBetModel>, marketViewModel)
    }
}

/**
 * Clears all four view-model collections before refilling them, so an empty order list still
 * leaves the bet lists empty once onComplete copies them to the main thread.
 */
private fun handleOrderList(orderList: ArrayList<RunningBetModel>, viewModel: MarketViewModel?) {
    Observable.create<Any> { e ->
        if (orderList.isNotEmpty()) {
            try {
                viewModel?.volumeMap!!.clear()
                viewModel!!.sessionMap!!.clear()
                viewModel.matchedBetModels!!.clear()
                viewModel.unmatchedBetModels!!.clear()
                // filterBetList emits [type, bet] pairs through this emitter; onNext sorts them
                // into matchedBetModels or unmatchedBetModels.
                viewModel.filterBetList(orderList, e)
                e.onComplete()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else {
            viewModel?.volumeMap!!.clear()
            viewModel!!.sessionMap!!.clear()
            viewModel.matchedBetModels!!.clear()
            viewModel.unmatchedBetModels!!.clear()
            e.onComplete()
        }
    }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Observer<Any> {
            // Runs on the main thread and copies the filled working lists into the lists the
            // screen reads, then refreshes the counts and the market book status.
            override fun onComplete() {
                viewModel?.matchedBetGroup?.clear()
                viewModel!!.matchedBetGroup.addAll(viewModel.matchedBetModels!!)
                viewModel.unMatchedBet.clear()
                viewModel.unMatchedBet.addAll(viewModel.unmatchedBetModels!!)
                viewModel.betList.clear()
                viewModel.betList.addAll(viewModel.matchedBetGroup)
                viewModel.setBetCount()
                if (viewModel.runningDataListener != null) viewModel.runningDataListener!!.onData(
                    "1"
                )
                viewModel.updateMarketBookStatus()
            }

            override fun onSubscribe(d: Disposable) {}
            override fun onNext(o: Any) {
                // Items are emitted as [type, bet]: type 0 is a matched bet, anything else unmatched
                if (o is Array<*>) {
                    if (o[0] as Int == 0) {
                        viewModel?.matchedBetModels!!.add(o[1] as MatchedBetModel)
                    } else viewModel?.unmatchedBetModels!!.add(o[1] as MatchedBetModel)
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }
        })
}
/**
 * Only the first bet group's "Match Odds" markets are merged; the group list comes from the
 * matched bets when selectedBetIndex is 0, otherwise from the unmatched bets.
 */
fun getAverageBets() {

    val betGroup: MutableList<MatchedBetModel> = arrayListOf()
    if (selectedBetIndex.value == 0) {
        betGroup.addAll(marketViewModel.matchedBetGroup)
    } else {

        betGroup.addAll(marketViewModel.unMatchedBet)
    }

    if (betGroup.size > 0) {
        val matchedListItem = betGroup[0]
        val runnerList = matchedListItem.marketList!!
        for (i in runnerList.indices) {
            if (runnerList[i].marketName!!.contains("Match Odds")) {

                val details = getMarketBetList(runnerList[i])

                runnerList[i].bets.value = details
            }
        }


    }

    marketViewModel.betList.clear()
    marketViewModel.betList.addAll(betGroup)
    if (marketViewModel.betList.isNotEmpty()) {
        marketViewModel.betList[0].averageChecked.value = true
    }

}

/**
 * Puts the saved bets back on the first group's "Match Odds" markets, undoing the merge made by
 * getAverageBets.
 */
fun retsoreBets(matchedBetModelList: List<MatchedBetModel?>, betList: List<RunningBetModel>?) {
    if (betList != null) {

        if (matchedBetModelList.isNotEmpty()) {
            val matchedListItem = matchedBetModelList[0]
            val runnerList = matchedListItem?.marketList
            for (i in runnerList!!.indices) {
                if (runnerList[i].marketName!!.contains("Match Odds")) {

                    runnerList[i].bets.value = betList as MutableList<RunningBetModel>
                }
            }
        }
    }

    if (matchedBetModelList.isNotEmpty()) {
        matchedBetModelList[0]!!.averageChecked.value = true
    }

}

/**
 * Saves an unmerged copy of the market's bets in the matched or unmatched restore list, chosen by
 * selectedBetIndex, before merging.
 */
fun getMarketBetList(market: MatchedBetHeaderModel): List<RunningBetModel> {
    val betList = market.bets.value
    if (selectedBetIndex.value == 0) {
        restoreMatchedBetList = arrayListOf()

        restoreMatchedBetList.addAll(betList)
    } else {
        restoreUnMatchedBetList = arrayListOf()
        restoreUnMatchedBetList.addAll(betList)
    }

    val filterBetList: MutableList<RunningBetModel> = arrayListOf()

    // Bets with the same title and side become one entry. For example, two back bets on one title
    // with stakes 100 and 50 give one entry with stake 150 and betCount 2.
    for (i in betList.indices) {
        if (!checkRunner(filterBetList, betList[i])) {
            val details = RunningBetModel()
            details.appBetID = betList[i].appBetID
            details.appMatch = betList[i].appMatch
            details.appBetTitle = betList[i].appBetTitle
            details.appStake = betList[i].appStake
            details.appRate = betList[i].appRate
            details.appProfit = betList[i].appProfit
            details.appIsBack = betList[i].appIsBack
            details.betCount = 1
            filterBetList.add(details)
        }

    }

    return filterBetList
}

// Adds the bet to an existing entry with the same title and side; returns false if none exists
fun checkRunner(filterBetList: MutableList<RunningBetModel>, bet: RunningBetModel?): Boolean {
    for (i in filterBetList.indices) {
        if (bet != null) {
            if (filterBetList[i].appBetTitle == bet.appBetTitle && filterBetList[i].appIsBack == bet.appIsBack) {
                filterBetList[i].appProfit = filterBetList[i].appProfit + bet.appProfit
                filterBetList[i].appStake = filterBetList[i].appStake + bet.appStake
                filterBetList[i].appRate = filterBetList[i].appRate + bet.appRate
                filterBetList[i].betCount++
                return true
            }
        }

    }

    return false
}

fun setSessionRate(
    currentRate: Int, runningBetModels: List<RunningBetModel>, runnerModel: RunnerModel
) {

    val sessionBets: ArrayList<SessionBet> = ArrayList()
    // Covers currentRate - 5 to currentRate + 5, eleven rates, skipping negative ones. For
    // currentRate 3 that is 0 to 8, nine entries.
    var start = currentRate + 5
    var end = currentRate - 5

    while (end <= start) {
        if (start >= 0) {
            var sessionBet = SessionBet()
            sessionBet.rate = start
            sessionBet.profit = setWinnerProfit(start, runningBetModels)!!
            sessionBets.add(sessionBet)
            sessionBets.sortWith { o1, o2 -> o1.rate - o2.rate }
        }

        start--

    }

    runnerModel.ml.value = getMaxLiabilty(sessionBets)

}

/**
 * Returns the negative profit nearest zero, or 0.0 when none is negative. For profits -50, -20 and
 * 10 it returns -20.
 */
fun getMaxLiabilty(sessionBets: ArrayList<SessionBet>): Double {
    var ml = 0.0

    sessionBets.forEach {
        if (it.profit < 0.0) {
            if (ml == 0.0) {
                ml = it.profit
            } else if (it.profit > ml) {
                ml = it.profit
            }
        }
    }
    return ml
}
fun performDestroy() {
    activity!!.setMarketPageOpen(false)

    // Disconnecting and removing markets run on Schedulers.single(), so they run in submission
    // order off the caller's thread.
    Single.create<Any> { emitter ->
        getMarketViewModel().disconnect()
        if (notificationDisposable != null) {
            notificationDisposable!!.dispose()
        }
    }
        .subscribeOn(Schedulers.single())
        .subscribe()

    if (disposable != null) {
        if (!disposable!!.isDisposed) disposable!!.dispose()
    }

    if (videoView != null) {
        videoView!!.destroy()
    }

    Single.create<Any> { emitter -> getMarketViewModel().removeMarkets(getCentralizationIds()) }
        .subscribeOn(Schedulers.single())
        .subscribe()


    val rateSignalR: RateSignalR? = getMarketViewModel().rateSignalR
    rateSignalR?.stopConnection()

    if (countDownTimer != null) {
        countDownTimer!!.cancel()
    }

    marketViewModel.betCountString.value = "0/0"
    marketViewModel.matchedBetGroup.clear()
    marketViewModel.unMatchedBet.clear()
    marketViewModel.betList.clear()
    marketViewModel.finalList.clear()
    mAppViewModel.matchId?.clear()
    Log.d("perform destroy : ", " Done")
}

/**
 * The set drops duplicate cId values, and the result is comma-joined in HashSet order. An empty
 * finalList gives an empty string, and any exception gives null.
 */
fun getCentralizationIds(): String? {
    try {
        val cIds: MutableSet<String?> = HashSet()
        val finalList = marketViewModel.finalList
        for (obj in finalList) {
            val model = obj as MatchModel
            val marketList = model.marketList
            for (headerModel in marketList) {
                cIds.add(headerModel.cId)
            }
        }
        return TextUtils.join(",", cIds)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}
