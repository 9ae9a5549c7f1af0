package com.galrelor.screens

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.google.gson.internal.LinkedTreeMap
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException

/**
 * Gson decodes JSON numbers as Double when the target is a generic map, so numeric fields are cast
 * to Double and then truncated with toInt().
 */
private fun updateMarketLimitChanges(data: Any?) {
    val observable = Observable.create { e: ObservableEmitter<Any?> ->
        try {
            val marketDetails = data as LinkedTreeMap<String, Any>
            if (marketDetails.containsKey("appBetID")) {
                val id = (marketDetails["appBetID"] as Double).toInt()
                // The update goes ahead only when isMarketClosed returns true for this id.
                // Otherwise the message is dropped without touching any market.
                val isContain = isMarketClosed(id)
                if (isContain) {
                    for (y in marketViewModel.finalList) {
                        val marketModelList = y.marketList
                        for (f in marketModelList) {
                            val filterArr = mAppViewModel.getClientLimit(f.ft)
                            var isMaster = false
                            // If there is no client limit for this ft, isMaster stays false and
                            // the payload branch below runs. That branch needs filterArr whenever
                            // a stack, profit or loss key is present, and throws if it is null.
                            if (filterArr != null) {
                                isMaster = filterArr.appIsMasterLimit
                            }
                            if (f.bId == id) {
                                // Master limits are copied as they are from the client limit, with
                                // no division by appPoint. Payload values for those fields are
                                // ignored here.
                                if (isMaster) {
                                    f.clmaxs = filterArr!!.appClientBetMaxStack
                                    f.clmins = filterArr.appClientBetMinStack
                                    f.maxpl = filterArr.appMaxProfit
                                    f.maxll = filterArr.appMaxLoss
                                    f.appIsAllowUnmatch = filterArr.appIsAllowUnmatch
                                    f.appIsAllowBackRate = filterArr.appIsAllowBackRate
                                    f.appIsAllowLayRate = filterArr.appIsAllowLayRate
                                    f.appUnmatchRate = filterArr.appUnmatchRate
                                    for (z in 0 until f.runnerModelList!!.size) {
                                        // Markets with ft 6, 9, 11 or 12 take the session stack
                                        // and profit limits. Every other ft takes the client bet
                                        // limits.
                                        if (f.ft == 6 || f.ft == 9 || f.ft == 11 || f.ft == 12) {
                                            f.runnerModelList!![z].clMxSt.value = filterArr.appSessionMaxStack
                                            f.runnerModelList!![z].clMnSt.value = filterArr.appSessionMinStack
                                            f.runnerModelList!![z].appClientProfit = filterArr.appSessionMaxProfit
                                        } else {
                                            f.runnerModelList!![z].clMxSt.value = filterArr.appClientBetMaxStack
                                            f.runnerModelList!![z].clMnSt.value = filterArr.appClientBetMinStack
                                            f.runnerModelList!![z].appClientProfit = filterArr.appMaxProfit
                                        }
                                        if (marketDetails.containsKey("appMinRate") && marketDetails["appMinRate"] != null)
                                            f.runnerModelList!![z].mnRt.value = marketDetails["appMinRate"] as Double

                                        if (marketDetails.containsKey("appMaxRate") && marketDetails["appMaxRate"] != null)
                                            f.runnerModelList!![z].mkRt = marketDetails["appMaxRate"] as Double

                                        f.runnerModelList!![z].au = f.appIsAllowUnmatch
                                        f.runnerModelList!![z].cbr = f.appIsAllowBackRate
                                        f.runnerModelList!![z].clr = f.appIsAllowLayRate
                                        // This throws if the master limit has no unmatch rate.
                                        // Runners earlier in this loop are then left with the new
                                        // stacks.
                                        f.runnerModelList!![z].ur = f.appUnmatchRate!!
                                    }
                                } else {
                                    // Payload amounts are scaled down by appPoint. For example, an
                                    // appClientMaxStack of 5000 with appPoint 100 gives clmaxs
                                    // 50.0.
                                    if (marketDetails.containsKey("appClientMaxStack") && marketDetails["appClientMaxStack"] != null) {
                                        f.clmaxs =
                                            (marketDetails["appClientMaxStack"] as Double) / filterArr!!.appPoint
                                    }
                                    if (marketDetails.containsKey("appClientMinStack") && marketDetails["appClientMinStack"] != null) {
                                        f.clmins =
                                            (marketDetails["appClientMinStack"] as Double) / filterArr!!.appPoint
                                    }
                                    if (marketDetails.containsKey("appMaxProfit") && marketDetails["appMaxProfit"] != null) {
                                        f.maxpl =
                                            (marketDetails["appMaxProfit"] as Double) / filterArr!!.appPoint
                                    }
                                    if (marketDetails.containsKey("appMaxLoss") && marketDetails["appMaxLoss"] != null) {
                                        f.maxll =
                                            (marketDetails["appMaxLoss"] as Double) / filterArr!!.appPoint
                                    }
                                    // Flags missing from the payload keep the market's current
                                    // value, and the loop below then pushes that value down to
                                    // every runner.
                                    if (marketDetails.containsKey("au") && marketDetails["au"] != null) {
                                        f.appIsAllowUnmatch =
                                            marketDetails["au"] as Boolean
                                    }
                                    if (marketDetails.containsKey("cbr") && marketDetails["cbr"] != null) {
                                        f.appIsAllowBackRate =
                                            marketDetails["cbr"] as Boolean
                                    }
                                    if (marketDetails.containsKey("clr") && marketDetails["clr"] != null) {
                                        f.appIsAllowLayRate =
                                            marketDetails["clr"] as Boolean
                                    }
                                    if (marketDetails.containsKey("ur") && marketDetails["ur"] != null) {
                                        f.appUnmatchRate = marketDetails["ur"] as Double
                                    }
                                    for (z in 0 until f.runnerModelList!!.size) {
                                        // This needs clmaxs and clmins to be set already, either
                                        // from this payload or from an earlier update. Otherwise
                                        // it throws before any runner is changed.
                                        f.runnerModelList!![z].clMxSt.value = f.clmaxs!!
                                        f.runnerModelList!![z].clMnSt.value = f.clmins!!
                                        if (marketDetails.containsKey("appMinRate") && marketDetails["appMinRate"] != null)
                                            // In this branch appMaxRate goes to mxRt.value, while
                                            // the master branch writes it to mkRt.
                                            f.runnerModelList!![z].mnRt.value =
                                                marketDetails["appMinRate"] as Double

                                        if (marketDetails.containsKey("appMaxRate") && marketDetails["appMaxRate"] != null)
                                            f.runnerModelList!![z].mxRt.value =
                                                marketDetails["appMaxRate"] as Double

                                        f.runnerModelList!![z].appClientProfit = f.maxpl!!
                                        // Session-type markets also show the profit limit as text,
                                        // for example "250.0" when maxpl is 250.0.
                                        if (f.ft == 6 || f.ft == 9 || f.ft == 11 || f.ft == 12) {
                                            f.runnerModelList!![z].appProfitLossVal.value =
                                                f.maxpl.toString()
                                        }
                                        f.runnerModelList!![z].au = f.appIsAllowUnmatch
                                        f.runnerModelList!![z].cbr = f.appIsAllowBackRate
                                        f.runnerModelList!![z].clr = f.appIsAllowLayRate
                                        f.runnerModelList!![z].ur = f.appUnmatchRate!!
                                    }
                                }
                                // Only the first market with this bId in each group is updated.
                                // The outer loop still goes on to later groups.
                                break
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        e.onComplete()
    }.subscribeOn(Schedulers.newThread())
    observable.doOnError { t: Throwable? ->
        if (t is UnknownHostException) {
            mAppViewModel.onConnectionState("Offline")
        } else {
            mAppViewModel.onConnectionState("Connecting")
        }
    }.subscribe()
}

private fun updateMarketNewsChanges(data: Any?) {
    val completable = Completable.create { e: CompletableEmitter ->
        try {
            val marketDetails = data as LinkedTreeMap<String, Any>
            if (marketDetails.containsKey("appCentralizationID")) {
                val id = marketDetails["appCentralizationID"] as String?
                if (id != null && !TextUtils.isEmpty(id)) {
                    // The id arrives as a string and must parse as an Int for the lookup. The
                    // market match below compares it with cId as a string.
                    val isContain = isMarketClosed(id.toInt())
                    if (isContain) {
                        for (y in marketViewModel.finalList) {
                            val marketModelList = y.marketList
                            for (f in marketModelList) {
                                if (f.cId == id) {
                                    // A null or missing news field leaves the current news and its
                                    // timers unchanged.
                                    if (marketDetails["news"] != null) {
                                        f.news = marketDetails["news"] as String?
                                        if (f.ft != 0 || f.ft != 7 || f.ft != 10 || f.ft != 14 ||
                                            f.ft != 15 && f.runnerModelList != null
                                        ) {
                                            for (m in f.runnerModelList!!) {
                                                m.news = f.news
                                                // Schedule removal after 2 minutes
                                                Handler(Looper.getMainLooper()).postDelayed({
                                                    m.news = null
                                                }, 120000) // 120000 milliseconds = 2 minutes
                                            }
                                        }
                                        // Schedule removal from the market after 2 minutes
                                        Handler(Looper.getMainLooper()).postDelayed({
                                            f.news = null
                                        }, 120000) // 120000 milliseconds = 2 minutes
                                    }
                                    break
                                }
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        e.onComplete()
    }.subscribeOn(Schedulers.newThread())
    completable.doOnError { t: Throwable? ->
        if (t is UnknownHostException) {
            mAppViewModel.onConnectionState("Offline")
        } else {
            mAppViewModel.onConnectionState("Connecting")
        }
    }.subscribe()
}

private fun updateMarketRateVolumeChanges(data: Any?) {
    val observable = Observable.create { e: ObservableEmitter<Any?> ->
        try {
            // Unlike the other handlers, a payload that is not a map is skipped here without an
            // exception.
            if (data is LinkedTreeMap<*, *>) {
                val marketDetails = data as LinkedTreeMap<String, Any>
                if (marketDetails.containsKey("appBetID")) {
                    val id = (marketDetails["appBetID"] as Double).toInt()
                    val isContain = isMarketClosed(id)
                    if (isContain) {
                        for (y in marketViewModel.finalList) {
                            val marketModelList = y.marketList
                            for (f in marketModelList) {
                                if (f.bId == id) {
                                    // This cast throws if appMarketRate is missing. In that case
                                    // mkr and the runner rates all stay as they were.
                                    f.mkr = marketDetails["appMarketRate"] as Double
                                    if (f.runnerModelList != null) {
                                        for (z in 0 until f.runnerModelList!!.size) {
                                            if (marketDetails["appMarketRate"] != null) {
                                                f.runnerModelList!![z].mkRt =
                                                    marketDetails["appMarketRate"] as Double
                                            }
                                        }
                                    }
                                    break
                                }
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        e.onComplete()
    }.subscribeOn(Schedulers.newThread())
    observable.doOnError { t: Throwable? ->
        if (t is UnknownHostException) {
            mAppViewModel.onConnectionState("Offline")
        } else {
            mAppViewModel.onConnectionState("Connecting")
        }
    }.subscribe()
}

private fun updateMarketInPlayStatus(data: Any?) {
    val completable = Completable.create { e: CompletableEmitter ->
        try {
            val marketDetails = data as LinkedTreeMap<String, Any>
            if (marketDetails.containsKey("appBetID")) {
                // Going through toString() accepts appBetID either as a Double or as a numeric
                // string such as "123.0".
                val id = marketDetails["appBetID"].toString().toDouble().toInt()
                val isContain = isMarketClosed(id)
                if (isContain) {
                    for (y in marketViewModel.finalList) {
                        val marketModelList = y.marketList
                        for (f in marketModelList) {
                            // In-play state is set only for ft 0, 7, 10, 14 or 15. A market with
                            // the same bId but another ft is skipped and the search goes on.
                            if (f.bId == id && (f.ft == 7 || f.ft == 0 || f.ft == 10 || f.ft == 14 || f.ft == 15)) {
                                f.inply = marketDetails["appIsInplay"] as Boolean
                                for (z in f.runnerModelList!!) {
                                    z.inply = f.inply
                                }
                                break
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        e.onComplete()
    }.subscribeOn(Schedulers.newThread())
    completable.doOnError { t: Throwable? ->
        if (t is UnknownHostException) {
            mAppViewModel.onConnectionState("Offline")
        } else {
            mAppViewModel.onConnectionState("Connecting")
        }
    }.subscribe()
}

private fun updateMarketStatusChanges(data: Any?) {
    val completable = Completable.create { e: CompletableEmitter ->
        try {
            val marketDetails = data as LinkedTreeMap<String, Any>
            if (marketDetails.containsKey("appBetID")) {
                val id = (marketDetails["appBetID"] as Double).toInt()
                val isContain = isMarketClosed(id)
                if (isContain) {
                    for (y in marketViewModel.finalList) {
                        val marketModelList = y.marketList
                        for (f in marketModelList) {
                            if (f.bId == id) {
                                // The status is sent as a JSON number and stored as an Int. Every
                                // runner's mkSt mirrors it, so the market and its runners always
                                // show the same status.
                                if (marketDetails["appBetStatus"] != null) {
                                    f.appMarketStatus =
                                        (marketDetails["appBetStatus"] as Double).toInt()
                                    for (z in f.runnerModelList!!) {
                                        z.mkSt.value = f.appMarketStatus
                                    }
                                }
                                break
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        e.onComplete()
    }.subscribeOn(Schedulers.newThread())
    completable.doOnError { t: Throwable? ->
        if (t is UnknownHostException) {
            mAppViewModel.onConnectionState("Offline")
        } else {
            mAppViewModel.onConnectionState("Connecting")
        }
    }.subscribe()
}
