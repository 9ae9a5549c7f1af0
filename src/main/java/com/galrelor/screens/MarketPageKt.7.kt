package com.galrelor.screens

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.google.gson.reflect.TypeToken
import com.galrelor.data.response.BlockedMarketData
import com.galrelor.data.response.EventRes
import com.galrelor.data.response.MatchModel
import com.galrelor.data.response.RunningBetModel
import com.galrelor.signalr.SignalRCoreConnector
import com.galrelor.utils.GSONBuilder
import com.galrelor.utils.NotificationSignalR
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type
import org.json.JSONArray

/**
 * Set to a bet's appClientBetID only for the length of one updateBetList call, then reset to 0.
 */
private var appclientbetId = 0
/**
 * Once true, further LOGIN_EVENT and LOGOUT_EVENT messages are ignored until the flag is cleared.
 */
var isAuthenctionApiRunning = false
lateinit var notificationSignalR: NotificationSignalR
/**
 * Entries may be null. checkIfMarketIsBlocked skips them because the null-safe comparisons never
 * match.
 */
private var blockedMarketDataList: SnapshotStateList<BlockedMarketData?> = mutableStateListOf()
/**
 * The bId of the last market accepted by the add-market path. It starts at -1 so the first market
 * always passes the bId != betId check.
 */
private var betId = -1
var isSuperOver = false

// Routes incoming SignalR notification events to their handlers.
fun getNotificationSignalRResponseCallback(): SignalRCoreConnector.Callback {
    return object : SignalRCoreConnector.Callback {
        override fun onDataFetched(data: Any?, eventType: String?) {
            // Handling moves off the SignalR callback onto Schedulers.io(). onComplete is reached
            // even when a handler throws, because every exception is caught and only logged.
            Observable.create<Any> {
                try {
                    // A null eventType throws here. The exception is logged and the event is
                    // skipped.
                    Log.d("Event Type : status", eventType!!)
                    when (eventType) {
                        "balance" -> {
                            data?.let {
                                val array = JSONArray(data.toString())
                                // Only the first object is used, and an empty array changes
                                // nothing. A missing key makes getDouble throw, which the outer
                                // catch logs.
                                if (array.length() > 0) {
                                 val obj=   array.getJSONObject(0)
                                    val balance = obj.getDouble("appBalance")
                                    val withdrawableAmount = obj.getDouble("appWithdrawableAmount")
                                    setBalance(balance)
                                    setWithdrawableAmount(withdrawableAmount)
                                }
                            }
                        }

                        "liability" -> {
                            // Only a Double payload is applied. Other numeric types, such as an
                            // Integer, are ignored.
                            if (data is Double) {
                                setLiability(data)
                            }
                        }

                        "CLIENT_LIMIT_CHANGES" -> {
                            // Market updates are dropped until finalList has data. This guard
                            // repeats for every market event below.
                            if (marketViewModel.finalList.isNotEmpty()) {
                                updateClientLimit(data)
                            }
                        }

                        "MARKET_LIMIT_CHANGES" -> {
                            if (marketViewModel.finalList.isNotEmpty()) {
                                updateMarketLimitChanges(data)
                            }
                        }

                        "MARKET_NEWS" -> {
                            if (marketViewModel.finalList.isNotEmpty()) {
                                updateMarketNewsChanges(data)
                            }
                        }

                        "GET_BET_LIST" -> {
                            if (marketViewModel.finalList.isNotEmpty()) {

                                // Single.create never emits here. Errors are caught inside because
                                // subscribe() has no error handler. Schedulers.single() runs bet
                                // evaluation one task at a time, in order with the other bet-list
                                // tasks.
                                Single.create<Any> {
                                    try {

                                        val response = GSONBuilder.getString(data)
                                        val listType: Type =
                                            object : TypeToken<List<RunningBetModel>>() {}.type
                                        val bets: List<RunningBetModel> =
                                            GSONBuilder.getObject(response, listType)!!

                                        marketViewModel.evaluateBets_(bets)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }.subscribeOn(Schedulers.single()).subscribe()

                            }
                        }

                        "GET_BET_LIST_WAGER" -> {
                            if (marketViewModel.finalList.isNotEmpty()) {

                                Single.create<Any> {
                                    try {

                                        val response = GSONBuilder.getString(data)
                                        val listType: Type =
                                            object : TypeToken<List<RunningBetModel>>() {}.type
                                        val bets: List<RunningBetModel> =
                                            GSONBuilder.getObject(response, listType)!!

                                        marketViewModel.evaluateBets_(bets)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }.subscribeOn(Schedulers.single()).subscribe()

                            }
                        }

                        "MARKET_RATE_VOLUME_CHANGES" -> {
                            if (marketViewModel.finalList.isNotEmpty()) {

                                updateMarketRateVolumeChanges(data)

                            }
                        }

                        "GET_DELETED_BET_LIST" -> {
                            if (marketViewModel.finalList.isNotEmpty()) {

                                // Runs two seconds after the event: the main looper delays it,
                                // then the work moves to the single scheduler.
                                // selectedBetIndex.value is read when it runs, not when the event
                                // arrived.
                                Handler(Looper.getMainLooper()).postDelayed({
                                    Single.create<Any> {
                                        try {
                                            val response = GSONBuilder.getString(data)
                                            val listType: Type =
                                                object : TypeToken<List<RunningBetModel>>() {}.type
                                            val deletedBets: List<RunningBetModel> =
                                                GSONBuilder.getObject(response, listType)!!
                                            val bet = deletedBets[0]
                                            // Only the first bet's appClientBetID is compared, but
                                            // the whole list is passed on. An empty list throws
                                            // here and is only printed.
                                            if (appclientbetId != bet.appClientBetID) {
                                                appclientbetId = bet.appClientBetID

                                                marketViewModel.updateBetList(
                                                    deletedBets, selectedBetIndex.value
                                                )
                                                // The id is held only while updateBetList runs and
                                                // then goes back to 0. Because tasks on
                                                // Schedulers.single() run one at a time, this check
                                                // skips only bets whose appClientBetID equals the
                                                // current value, which is 0 between runs.
                                                appclientbetId = 0


                                            }
                                        } catch (e: java.lang.Exception) {
                                            e.printStackTrace()

                                        }

                                    }.subscribeOn(Schedulers.single()).subscribe()

                                }
                                    , 2000)

                            }
                        }

                        "GET_DELETED_BET_LIST_WAGER" -> {
                            if (marketViewModel.finalList.isNotEmpty()) {

                                Handler(Looper.getMainLooper()).postDelayed({
                                    Single.create<Any> {
                                        try {
                                            val response = GSONBuilder.getString(data)
                                            val listType: Type =
                                                object : TypeToken<List<RunningBetModel>>() {}.type
                                            val deletedBets: List<RunningBetModel> =
                                                GSONBuilder.getObject(response, listType)!!
                                            val bet = deletedBets[0]
                                            if (appclientbetId != bet.appClientBetID) {
                                                appclientbetId = bet.appClientBetID

                                                marketViewModel.updateBetList(
                                                    deletedBets, selectedBetIndex.value
                                                )
                                                appclientbetId = 0


                                            }
                                        } catch (e: java.lang.Exception) {
                                            e.printStackTrace()

                                        }

                                    }.subscribeOn(Schedulers.single()).subscribe()

                                }, 2000)

                            }
                        }

                        "MARKET_STATUS_CHANGES" -> {
                            if (marketViewModel.finalList.isNotEmpty()) {
                                updateMarketStatusChanges(data)
                            }


                        }

                        "MARKET_BET_ALLOW_CHANGES" -> {
                            if (marketViewModel.finalList.isNotEmpty()) {

                                updateMarketBetAllowChanges(data)
                            }
                        }

                        "MARKET_CHANGES" -> {
                            if (marketViewModel.finalList.isNotEmpty()) {
                                removeMarketOnChanges(data)

                            }
                        }

                        "BlockMarket" -> {
                            if (marketViewModel.finalList.isNotEmpty()) {
                                removeMarketOnBlockMarket(data)
                            }
                        }

                        "IN_PLAY_CHANGES" -> {
                            if (marketViewModel.finalList.isNotEmpty()) {
                                updateMarketInPlayStatus(data)
                            }
                        }

                        "mwcl" -> {
                            if (marketViewModel.finalList.isNotEmpty()) {
                                updatemclData(data)
                            }
                        }


                        "AddNewMarketDashboard" -> {
                            data?.let {
                                Log.d("market added : ", "dashboard : " + data)
                                if (isSuperOver) {
                                    val response = GSONBuilder.getString(data)
                                    // Runs straight away on the io thread with no delay. A null
                                    // string throws here and is only logged.
                                    addSuperOvermarket(response!!)
                                } else {
                                    // Delays the add by one second before parsing on the single
                                    // scheduler. The isSuperOver check inside the block reads the
                                    // flag again at that later time.
                                    Handler(Looper.getMainLooper()).postDelayed({


                                            Single.create<Any> {
                                                val matchId = mAppViewModel.marketId
                                                // New dashboard markets are handled only while
                                                // finalList has data and mAppViewModel.marketId is
                                                // null. Otherwise the event is dropped with no
                                                // retry.
                                                if (marketViewModel.finalList.isNotEmpty() && matchId == null) {
                                                    try {

                                                        Log.d("notification : status", data.toString())
                                                        val response = GSONBuilder.getString(data)
                                                        val matchWiseMarketResponse: EventRes =
                                                            GSONBuilder.getObject(
                                                                response, EventRes::class.java
                                                            )!!

                                                        val marketList =
                                                            matchWiseMarketResponse.marketInfo!!
                                                        // Read before the isNotEmpty check below, so an
                                                        // empty marketInfo throws here and lands in the
                                                        // catch.
                                                        val matchModel = marketList[0]
                                                        val isBlocked = checkIfMarketIsBlocked(
                                                            matchModel.mmId, matchModel.bId,
                                                            matchModel.si, matchModel.tid
                                                        )
                                                        if (!isBlocked) {

                                                            val runnerList =
                                                                matchWiseMarketResponse.runnerInfo
                                                            if ((marketList.isNotEmpty() &&
                                                                        (runnerList != null && runnerList.isNotEmpty()))
                                                            ) {


                                                                // This shadows the outer matchId. It holds the
                                                                // incoming market's mmId, not
                                                                // mAppViewModel.marketId.
                                                                val matchId = marketList[0].mmId
                                                                val matchExistingInDashboard =
                                                                    if (marketViewModel.finalList[0] is MatchModel && (marketViewModel.finalList[0] as MatchModel).appMatchID == matchId) {
                                                                        true
                                                                    } else {
                                                                        false
                                                                    }

                                                                // This branch is posted only when isSuperOver was
                                                                // false, so it runs only if the flag turned true
                                                                // during the one-second delay.
                                                                if (isSuperOver) {


                                                                    val newMatchModel = MatchModel()
                                                                    newMatchModel.appMatchID =
                                                                        matchModel.mmId

                                                                    // Only markets with ft 14 are added on this path.
                                                                    if (marketList[0].ft == 14) {
                                                                        val bId =
                                                                            marketList[0].bId

                                                                        if (isMarketClosed(
                                                                                bId
                                                                            ) &&
                                                                            bId != betId
                                                                        ) {
                                                                            // betId is recorded before the duplicate scan, so a
                                                                            // repeat event for the same bId is skipped even when
                                                                            // the market already existed.
                                                                            betId =
                                                                                bId

                                                                            var marketExist =
                                                                                false
                                                                            // The break leaves only the inner loop. Later
                                                                            // matches are still walked, but marketExist stays
                                                                            // true.
                                                                            for (count in marketViewModel.finalList.iterator()) {
                                                                                val model =
                                                                                    count.marketList

                                                                                for (market in model.iterator()) {


                                                                                    if (market.bId == bId) {

                                                                                        marketExist =
                                                                                            true
                                                                                        break
                                                                                    }
                                                                                }
                                                                            }
                                                                            if (!marketExist) {
                                                                                addNewMarket(
                                                                                    matchWiseMarketResponse,
                                                                                    newMatchModel
                                                                                )


                                                                            }


                                                                        }
                                                                    }

                                                                } else if (matchExistingInDashboard) {

                                                                    val bId = marketList[0].bId

                                                                    if (isMarketClosed(bId) &&
                                                                        bId != betId
                                                                    ) {
                                                                        betId =
                                                                            bId

                                                                        var marketExist = false
                                                                        for (count in marketViewModel.finalList.iterator()) {
                                                                            val model =
                                                                                count.marketList

                                                                            for (market in model.iterator()) {


                                                                                if (market.bId == bId) {

                                                                                    marketExist =
                                                                                        true
                                                                                    break
                                                                                }
                                                                            }
                                                                        }
                                                                        if (!marketExist) {

                                                                            addNewMarket(
                                                                                matchWiseMarketResponse,
                                                                                MatchModel()
                                                                            )


                                                                        }

                                                                    }

                                                                }


                                                            }


                                                        }
                                                    } catch (e: java.lang.Exception) {
                                                        e.printStackTrace()
                                                    }
                                                }
                                            }.subscribeOn(Schedulers.single()).subscribe()

                                        }, 1000)


                                }


                            }
                        }

                        "LOGIN_EVENT" -> {
                            // Both login and logout events call the logout API. The flag lets only
                            // one call through at a time.
                            if (!isAuthenctionApiRunning) {
                                isAuthenctionApiRunning = true
                                callAPILogoutEvent()

                            }
                        }

                        "LOGOUT_EVENT" -> {
                            if (!isAuthenctionApiRunning) {
                                isAuthenctionApiRunning = true
                                callAPILogoutEvent()

                            }
                        }
                    }


                } catch (exception: Exception) {
                    // exception.message can be null, which logs the text "null".
                    Log.d("execption : ", exception.message.toString())

                }

                it.onComplete()
            }.subscribeOn(Schedulers.io()).subscribe()

        }


        override fun onConnectionClosed() {
            // Reconnects and subscribes to notification events again only when a connection object
            // exists. Otherwise nothing happens after a close.
            if (marketViewModel.notificationSignalR != null) {
                marketViewModel.notificationSignalR?.startConnection()
                subscribeNotificationEvent()
            }


        }
    }
}

// Blocked entries are grouped by appEventType: 1 = sport, 2 = tournament, 3 = match, 4 = market.
fun checkIfMarketIsBlocked(matchId: Int, marketId: Int, sportId: Int, tournamentId: Int): Boolean {
    var isBlocked = false


    val sportList =
        blockedMarketDataList.filter { it -> it?.appEventType == 1 }
    val compList =
        blockedMarketDataList.filter { it -> it?.appEventType == 2 }
    val matchList =
        blockedMarketDataList.filter { it -> it?.appEventType == 3 }
    val marketList =
        blockedMarketDataList.filter { it -> it?.appEventType == 4 }
    // Any one level matching blocks the market, so a blocked sport blocks every market in it. An
    // empty list gives false. The arguments are passed as mmId, bId, si, tid and must keep the
    // order matchId, marketId, sportId, tournamentId.
    isBlocked =
        sportList.any { it -> it?.appEventID == sportId } || compList.any { it -> it?.appEventID == tournamentId } ||
                matchList.any { it -> it?.appEventID == matchId } || marketList.any { it -> it?.appEventID == marketId }

    return isBlocked
}
