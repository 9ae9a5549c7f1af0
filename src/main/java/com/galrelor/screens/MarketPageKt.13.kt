package com.galrelor.screens

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import com.google.gson.internal.LinkedTreeMap
import com.galrelor.R
import com.galrelor.data.response.ClientWalletBalanceResponse
import com.galrelor.data.response.WalletResult
import com.galrelor.utils.ConnectivityObserver
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

lateinit var balance: MutableState<String>
lateinit var liability: MutableState<String>

var walletResultList = mutableStateListOf<WalletResult>()

fun setBalance(b: Double) {
    try {
        // Keeps two decimals in the device locale, e.g. 1234.5 becomes "1234.50", or "1234,50"
        // where the decimal mark is a comma.
        balance.value="%.2f".format(Locale.getDefault(),b)
    }catch (e: Exception) {
        balance.value="0.0"
    }
}

fun setWithdrawableAmount(wAmount: Double) {
    activity!!.runOnUiThread {
        for(i in walletResultList.indices)
            // Only entries named exactly "Withdrawable" are updated.
            if (walletResultList[i].walletName == "Withdrawable") {
                walletResultList[i].walletAmount =
                    abs(wAmount)
            }
    }
}

fun setLiability(lia: Double){
    activity!!.runOnUiThread {
        for (i in walletResultList.indices)
            if (walletResultList[i].walletName ==
                context!!.getString(R.string.exposure)) {
                walletResultList[i].walletAmount =
                    abs(lia)
            }
    }
    // This runs on the calling thread right away, while the list update is queued on the UI
    // thread; both keep the absolute value, e.g. -150.5 becomes "150.5".
    liability.value=abs(lia).toString()
}

fun getClientWalletAndBalance() {
    // Nothing is requested unless the connection status is Available.
    if (homeViewModel?.internetStatus?.value== ConnectivityObserver.Status.Available) {
        CoroutineScope(Job() + Dispatchers.Main).launch (
            CoroutineExceptionHandler { coroutineContext, throwable ->
                throwable.printStackTrace()
                // A failed request or handling step runs clientWalletErrorHandler on the UI
                // thread.
                activity!!.runOnUiThread(clientWalletErrorHandler)
            }
        ) {
            val response = homeViewModel!!.getClientWalletAndBalance(preferanceManager!!.appUrl!!,preferanceManager!!.keyAuthToken!!)
            withContext(Dispatchers.IO) {
                handleClientWalletAndBalance(response)
            }
        }
    }
}

suspend fun handleClientWalletAndBalance(
    o: ClientWalletBalanceResponse
) = withContext(Dispatchers.Default) {
    try {
        val wallet = o as ClientWalletBalanceResponse
        if (wallet.isSuccess == true) {
            val result = wallet.result
            if (result != null) {
                val clientBalance = result.clientBalance
                setBalance(clientBalance!!.balance!!)
                setLiability(clientBalance!!.liability!!)
                // The list is rebuilt with Withdrawable first, then exposure, then the other
                // wallets.
                walletResultList.clear()
                val w = WalletResult()
                w.walletId = 0
                w.walletName = context!!.getString(
                    R.string.lbl_withdrawable
                )
                w.walletAmount =
                    clientBalance!!.withdrawableAmount!!
                walletResultList.add(w)
                // The withdraw amount and the max limit both take the same withdrawable value.
                preferanceManager!!.withdrawAmount =
                    clientBalance!!.withdrawableAmount!!.toFloat()
                preferanceManager!!.withdrawMaxLimit =
                    clientBalance!!.withdrawableAmount!!.toFloat()
                val exposureW = WalletResult()
                exposureW.walletId = 0
                exposureW.walletName = context!!.getString(R.string.exposure)
                exposureW.walletAmount =
                    abs(clientBalance!!.liability!!)
                walletResultList.add(exposureW)
                for (i in 0 until result.lstWalletAmount!!.size)
                    // Wallets with a zero amount are left out.
                    if (result.lstWalletAmount!![i].walletAmount != 0.0)
                        walletResultList.add(result.lstWalletAmount!![i])
            }
        }
    }catch (e: Exception){
        e.printStackTrace()
    }
}

private fun updateMarketBetAllowChanges(data: Any?) {
        var completable: Completable = Completable.create { emitter ->
            try {
                val map = data as LinkedTreeMap<*, *>
                if (map.containsKey(
                        "appBetID"
                    ) && map.containsKey("appIsBetAllow")
                ) {
                    // Gson parses JSON numbers in a LinkedTreeMap as Double, so the id is cast to
                    // Double and then truncated to Int.
                    val i = (map["appBetID"] as Double).toInt()
                    if (isMarketClosed(i)) {
                        // The break leaves only the inner marketList loop, so matching markets in
                        // later groups are updated too.
                        for (ml in marketViewModel.finalList) for (m in ml.marketList) if (m.bId == i) {
                            val isa: Boolean = map["appIsBetAllow"] as Boolean
                            m.appIsAllowPlaceBet = isa
                            if (m.runnerModelList != null) for (rm in m.runnerModelList) rm.btAlw = isa
                            break
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The emitter always completes; a bad payload is only printed and leaves the markets
            // unchanged.
            emitter.onComplete()
        }
        completable = completable.subscribeOn(Schedulers.newThread())
        completable.doOnError { it.printStackTrace() }
            .subscribe()
    }

/**
 * Returns false only when closedMarket holds an entry for betId; a null or empty closedMarket
 * gives true.
 */
private fun isMarketClosed(betId: Int): Boolean {
    var isMarketClosed = true
        if (marketViewModel.closedMarket != null) {
        if (marketViewModel.closedMarket!!.size() > 0) {
            if (marketViewModel.closedMarket!!.get(betId) != null) {
                isMarketClosed = false
            }
        }
    }
    return isMarketClosed
}

fun getSignalREventHanlder(): SignalREventHanlder {
    return signalREventHanlder
}

private fun removeMarketOnBlockMarket(data: Any?) {
    val completable: Completable = Completable.create { emitter ->
        try {
            val map = data as LinkedTreeMap<*, *>
            if (map.containsKey("appEventId")) {
                // The event id is matched against each market's bId.
                val i = (map["appEventId"] as Double).toInt()
                if (isMarketClosed(i)) {
                    for (ml in marketViewModel.finalList) for (m in ml.marketList) if (m.bId == i) {
                        signalREventHanlder.onMarketClosed(m, false)
                        break
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        emitter.onComplete()
    }.subscribeOn(Schedulers.newThread())
    completable.doOnError { it.printStackTrace() }
        .subscribe()
}

private fun removeMarketOnChanges(data: Any?) {
    Log.d("notification : status", java.lang.String.valueOf(data))
    val completable: Completable = Completable.create { emitter ->
        try {
            val map = data as LinkedTreeMap<*, *>
            if (map.containsKey("appBetID")) {
                val i = (map["appBetID"] as Double).toInt()
                if (isMarketClosed(i)) {
                    for (ml in marketViewModel.finalList) {
                        for (m in ml.marketList) {
                            // A match on the market closes it and skips its runners; otherwise
                            // each runner is checked, and a runner break leaves only the runner
                            // loop.
                            if (m.bId == i) {
                                signalREventHanlder.onMarketClosed(m, false)
                                break
                            }
                            for(rm in m.runnerModelList) {
                                if(rm.bId == i){
                                    signalREventHanlder.onMarketClosed(rm, false)
                                    break
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        emitter.onComplete()
    }.subscribeOn(Schedulers.newThread())
    completable.doOnError { it.printStackTrace() }
        .subscribe()
}

private fun removeMarket(centrlizationId: String) {
    marketViewModel.removeMarkets(centrlizationId)
}
