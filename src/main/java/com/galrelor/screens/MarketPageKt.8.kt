package com.galrelor.screens

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.databinding.ObservableField
import com.galrelor.GalrelorApp
import com.galrelor.data.response.AddGroupReqObj
import com.galrelor.data.response.EventRes
import com.galrelor.data.response.MatchModel
import com.galrelor.data.response.RunnerModel
import com.galrelor.utils.GSONBuilder
import com.galrelor.utils.NotificationSignalR
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Locale

//region------------------------notification signalr----------------------
lateinit var notificationSignalR: NotificationSignalR

/**
 * -1 means no closed-market bet id has been handled yet.
 */
private var betId = -1

fun startSignalR()
{
    Log.d("rate status", " start Signalr")
    try {
        // The delayed block runs on the main thread one second later. An exception thrown inside
        // it is not caught by this try.
        Handler(Looper.getMainLooper()).postDelayed({
            startRateSignalR()
            marketViewModel.startNotificationSignalR()
        }, 1000L)
    } catch (e: Exception) {
        Log.d("execption : ", e.message.toString())
    }
}

private fun initNotificationSignalR() {
    try {
        val app = marketViewModel.application as GalrelorApp
        notificationSignalR =
            app.getNotificationSignalR(mAppViewModel.userDetails!!.appConfig!!.appNotificationSignalr)
        marketViewModel.signalR = notificationSignalR
        marketViewModel.runningDataListener = runningDataListener
        val notificationSignalRResponseCallback1 = notificationSignalRResponseCallback
        notificationSignalR.setDataRateCallBack(notificationSignalRResponseCallback1)

        // The connection is started only when the hub is not already connected.
        if (!notificationSignalR.signalRCoreConnector.isHubConnected) {
            notificationSignalR.startConnection()
        }
    } catch (e: Exception) {
        Log.d("execption : ", e.message.toString())
    }
}

private fun subscribeNotificationEvent() {
    try {
        Log.d("execption : ", "Connection closed")
        // A missing or non-numeric client id throws here and is only logged, so no events get
        // registered.
        val i_clientId = preferanceManager!!.keyClientId!!.toInt()
        val obj = AddGroupReqObj()

        obj.connectionId = "abc test"
        obj.connectionType = 0
        obj.matchID = 0
        obj.betID = 0
        obj.centralizationID = 0L
        obj.clientID = i_clientId
        obj.distributorID = 0
        obj.masterDistributorID = 0

        // The group is joined before the event handlers are registered. Only the client id is set;
        // the other ids are zero.
        marketViewModel.notificationSignalR?.onLoginAddGroupEvent(obj)
        marketViewModel.notificationSignalR?.onLogoutEvent()
        marketViewModel.notificationSignalR?.onIsLoginEvent()
        marketViewModel.notificationSignalR?.onTestEvent()
        marketViewModel.notificationSignalR?.onIsLoginMultiUserEvent()
        marketViewModel.notificationSignalR?.onBalanceChangesEvent()
        marketViewModel.notificationSignalR?.onLiabilityChangesEvent()
        marketViewModel.notificationSignalR?.onAddNewMarketDashboardEvent()

        val isSuperOver = activity!!.appViewModel.isSuperOver


        // The limit and date-change handlers are added only for super over. A null flag throws
        // after the other handlers are already registered.
        if (isSuperOver!!) {
            Log.d("limit logic : ", "super over subscribe")
            notificationSignalR.onMarketLimitReceiveEvent()
            notificationSignalR.onEventDateChange()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Log.d("execption : ", e.message.toString())
    }
}

private fun startNotificationSignalR() {
    try {
        Observable.create<Any> { emitter ->
            if (!marketViewModel.finalList!!.isEmpty()) {
                val isConnected = ObservableField(false)
                isConnected.addOnPropertyChangedCallback(object :
                    androidx.databinding.Observable.OnPropertyChangedCallback() {
                    override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
                        // ObservableField notifies only when its value changes. Events are
                        // therefore subscribed each time the connection goes from false to true,
                        // not on repeated true.
                        if (isConnected.get() == true) {
                            subscribeNotificationEvent()
                        }
                    }
                })
                onCheckConnectionNotification(isConnected)
            }
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .subscribe()
    } catch (e: Exception) {
        Log.d("execption : ", e.message.toString())
    }
}

private fun setMarketPL() {
    try {
        if (!marketViewModel.finalList!!.isEmpty()) {
            // The loops run on an io thread and set each runner's value from there.
            Observable.create<Any> { emitter ->
                try {
                    for (competitionModel in marketViewModel.finalList!!) {
                        for (marketModel in competitionModel.marketList!!) {
                            // Profit/loss is derived here only for these ft values. ft 15 runners
                            // are handled by the sports book functions.
                            if (marketModel.ft == 0 ||
                                marketModel.ft == 10 ||
                                marketModel.ft == 14 ||
                                marketModel.ft == 7
                            ) {
                                for (i in marketModel.runnerModelList!!.indices) {
                                    val runner = marketModel.runnerModelList!![i]

                                    var pl = 0.0
                                    // An empty sessionMap gives a null list, so every runner of
                                    // these market types is reset to 0.00.
                                    val list = if (marketViewModel.sessionMap!!.size() > 0)
                                        marketViewModel.sessionMap!!.get(runner.bId)
                                    else
                                        null

                                    if (list?.isNotEmpty() == true) {
                                        val btdId = runner.btdId

                                        // Bets on this runner count their profit, bets on other runners their stake
                                        for (runningBet in list) {
                                            // Example: a back bet on this runner with profit 50
                                            // adds 50, and a back bet on another runner with stake
                                            // 20 subtracts 20, so pl is 30.00. Lay bets flip both
                                            // signs.
                                            if (runningBet.appBetDetailID == btdId) {
                                                pl += if (!runningBet.appIsBack) {
                                                    -runningBet.appProfit
                                                } else {
                                                    runningBet.appProfit
                                                }
                                            } else {
                                                pl += if (!runningBet.appIsBack) {
                                                    runningBet.appStake
                                                } else {
                                                    -runningBet.appStake
                                                }
                                            }
                                        }
                                    }
                                    marketModel.runnerModelList!![i].appProfitLossVal!!.value =
                                        String.format(Locale.US, "%.2f", pl)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }.subscribeOn(Schedulers.io())
                .subscribe()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

private fun setSportsBookMarketProfit(runner: RunnerModel) {
    try {
        if (!marketViewModel.finalList!!.isEmpty()) {
            Observable.create<Any> { emitter ->
                try {
                    for (competitionModel in marketViewModel.finalList!!) {
                        for (marketModel in competitionModel.marketList!!) {
                            if (marketModel.ft == 15) {
                                for (i in marketModel.runnerModelList!!.indices) {
                                    val run = marketModel.runnerModelList!![i]

                                    val btdId = run.btdId
                                    // Only the runner whose btdId equals the passed runner's is
                                    // rewritten. Other ft 15 runners keep their current values.
                                    val isRunnerRemove = runner.btdId == btdId

                                    if (isRunnerRemove) {
                                        var pl = 0.0
                                        var liability = 0.0

                                        // With no running bets the matching runner is reset to
                                        // 0.00 for both values. setSportsBookInitalPL instead
                                        // leaves runners untouched in that case.
                                        val list = if (marketViewModel.sessionMap!!.size() > 0) {
                                            marketViewModel.sessionMap!!.get(run.bId)
                                        } else {
                                            null
                                        }

                                        if (list?.isNotEmpty() == true) {



                                            for (runningBet in list) {
                                                // Only matched back bets count here. Lay and
                                                // unmatched bets are skipped. Two matched back bets
                                                // with profit 40/stake 10 and profit 15/stake 5 give
                                                // pl 55.00 and liability -15.00.
                                                if (runningBet.appBetDetailID == btdId && runningBet.appIsMatched) {
                                                    if (runningBet.appIsBack) {
                                                        pl += runningBet.appProfit!!
                                                        liability -= runningBet.appStake!!
                                                    }
                                                }
                                            }

                                        }

                                        marketModel.runnerModelList!![i].appProfitLossVal!!.value =
                                            String.format(Locale.US, "%.2f", pl)
                                        marketModel.runnerModelList!![i].appLiabilityVal!!.value =
                                            String.format(Locale.US, "%.2f", liability)
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }.subscribeOn(Schedulers.io())
                .subscribe()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}


fun setSportsBookInitalPL() {
    try {
        if (!marketViewModel.finalList!!.isEmpty()) {
            Observable.create<Any> { emitter ->
                try {
                    for (competitionModel in marketViewModel.finalList!!) {
                        for (marketModel in competitionModel.marketList!!) {
                            if (marketModel.ft == 15) {
                                for (i in marketModel.runnerModelList!!.indices) {
                                    val runner = marketModel.runnerModelList!![i]

                                    // Runners are only updated while there are running bets
                                    if (marketViewModel.sessionMap!!.size() > 0) {
                                        var pl = 0.0
                                        var liability = 0.0

                                        val list = marketViewModel.sessionMap!!.get(runner.bId)

                                        if (list?.isNotEmpty() == true) {
                                            val btdId = runner.btdId
                                            for (runningBet in list) {
                                                if (runningBet.appBetDetailID == btdId && runningBet.appIsMatched) {
                                                    if (runningBet.appIsBack) {
                                                        pl += runningBet.appProfit!!
                                                        liability -= runningBet.appStake!!
                                                    }
                                                }
                                            }
                                        }

                                        marketModel.runnerModelList!![i].appProfitLossVal!!.value =
                                            String.format(Locale.US, "%.2f", pl)
                                        marketModel.runnerModelList!![i].appLiabilityVal!!.value =
                                            String.format(Locale.US, "%.2f", liability)
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }.subscribeOn(Schedulers.io())
                .subscribe()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun addSuperOvermarket(data_: String) {
    // Filled from the first market info entry and passed to addNewMarket.
    val matchModel = MatchModel()

    Handler(Looper.getMainLooper()).postDelayed({

        val observable = Single.create<Any> { emitter ->
            val marketId = mAppViewModel.marketId

            // Only runs while no market id is set and the match list is non-empty. Otherwise
            // nothing is added.
            if (!marketViewModel.finalList!!.isEmpty() && marketId == null) {
                try {
                    val matchWiseMarketResponse = GSONBuilder.Companion.getObject(data_, EventRes::class.java)!!
                    val marketInfoList = matchWiseMarketResponse.marketInfo!!
                    var isContainBet = false

                    val f = marketInfoList[0]
                    val runnerInfoList = matchWiseMarketResponse.runnerInfo

                    // A response without market or runner info ends here without adding a market.
                    if (marketInfoList.isEmpty() || runnerInfoList == null || runnerInfoList.isEmpty()) {
                        return@create
                    }

                    val marketModel1 = marketInfoList[0]

                    matchModel.appMatchID = marketModel1.mmId
                    matchModel.appMatch = marketModel1.en
                    matchModel.appDate = marketModel1.ed
                    matchModel.gt = marketModel1.gt
                    matchModel.tid = marketModel1.tid

                    val appOfferRate = marketModel1.mmId
                    val firstCompetitionModel = marketViewModel!!.finalList!![0]

                    if (firstCompetitionModel is MatchModel) {
                        val competitionModel = firstCompetitionModel
                        val groupMatchId1 = competitionModel.appMatchID
                    }

                    // A closed market is added only once, and only if no listed match holds its bet id yet
                    if (marketModel1.ft == 14) {
                        val bID = marketModel1.bId

                        // betId records the last closed-market bet id handled, and -1 means none
                        // yet. The same id twice in a row is ignored. betId is updated even when
                        // the match list already holds that market.
                        if (isMarketClosed(bID) && bID != betId) {
                            betId = bID

                            for (competitionModel in marketViewModel!!.finalList!!) {
                                for (model in competitionModel.marketList!!) {
                                    if (model.bId == bID) {
                                        isContainBet = true
                                        break
                                    }
                                }
                            }

                            if (!isContainBet) {
                                addNewMarket(matchWiseMarketResponse, matchModel)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Work runs on the single-thread scheduler, so concurrent calls cannot interleave the
        // check and update of betId.
        observable.subscribeOn(Schedulers.single()).subscribe()
    }, 1000L)
}
//endregion
