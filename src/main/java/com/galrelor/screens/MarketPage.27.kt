package com.galrelor.screens

import android.annotation.SuppressLint
import android.util.Log
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import com.google.gson.JsonObject
import com.galrelor.data.response.ClientLimitData
import com.galrelor.data.response.ClientLimitDataResponse
import com.galrelor.data.response.MarketModel
import com.galrelor.data.response.RunnerModel
import com.galrelor.viewmodel.MarketViewModel
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * This must be assigned before either API call returns, or reading it throws
 * UninitializedPropertyAccessException.
 */
lateinit var rmodel: List<RunnerModel>
/**
 * This stays empty until a successful response arrives, so every market lookup returns null until
 * then.
 */
private var clientLimitData: List<ClientLimitData> =  mutableListOf()

@SuppressLint("StaticFieldLeak")
lateinit var marketViewModel : MarketViewModel

private fun setSignalRMarketLimitChanges(m_list: List<MarketModel>, r_list: List<RunnerModel>) {
    Observable.create { emitter: ObservableEmitter<Any?> ->

        try {
            for (mm in m_list) {
                var limitData: ClientLimitData? =
                    getClientLimitForParticularMarket(mm.ft, mm.mmId)
                // A null activity throws here; the catch below logs it and skips the remaining
                // markets and all runners.
                val clientLimitModel = getActivity()!!.appViewModel.getClientLimit(mm.ft)
                // Under a master limit, the client limit overwrites every market field, whatever
                // value the market already holds.
                if(clientLimitModel != null && clientLimitModel!!.appIsMasterLimit){
                    Log.d("limit logic : ", "master limit")
                    if (limitData != null) {
                        Log.d("limit logic : ", "limit not null")
                        mm.minr = limitData.mmr
                        mm.maxr = limitData.mxr
                        // A null field fails the `!!` here, and the catch leaves earlier markets
                        // updated and the runners untouched.
                        mm.clmaxs = limitData?.mxs!!
                        mm.clmins = limitData?.mms!!
                        mm.maxpl = limitData?.mmp!!
                        mm.appIsAllowUnmatch = limitData?.isMiu!!
                        mm.appUnmatchRate = limitData?.mur!!
                        mm.appIsAllowBackRate = limitData?.isMbr!!
                        mm.appIsAllowLayRate = limitData?.isMlr!!
                        mm.appIsAllowPlaceBet = limitData?.isMip!!
                        mm.appLowVolumeLimit = limitData?.mll!!
                    }
                }else {
                    Log.d("limit logic : ", "not master limit")
                    if (limitData != null) {
                        Log.d("limit logic : ", "limit not null")
                        mm.minr = if (mm.minr==0.0) limitData.mmr else 0.0
                        mm.maxr = if (mm.maxr==0.0) limitData.mxr else 0.0
                        mm.clmaxs = if (mm.clmaxs==0.0) limitData?.mxs!! else 0.0
                        Log.d("max data : ","Market : "+mm.clmaxs+" Limit : "+limitData.mxs)
                        mm.clmins = if (mm.clmins==0.0) limitData?.mms!! else 0.0
                        mm.maxpl = if (mm.maxpl==0.0) limitData?.mmp!! else 0.0
                        mm.appIsAllowUnmatch = limitData?.isMiu!!
                        mm.appUnmatchRate = if (mm.appUnmatchRate==0.0) limitData?.mur!! else 0.0
                        mm.appIsAllowBackRate = limitData?.isMbr!!
                        mm.appIsAllowLayRate = limitData?.isMlr!!
                        mm.appIsAllowPlaceBet = limitData?.isMip!!
                        mm.appLowVolumeLimit = limitData?.mll!!
                    }

                }
            }
            // Runners are filled only after every market has been updated, so they copy the
            // limit-adjusted values. A runner with no market of the same bId keeps its old values.
            for(rr in r_list) {
                var market: MarketModel? =
                    getMarketForParticularRunner(rr.bId, m_list)
                if(market != null){
                    Log.d("limit logic : ", "market not null")
                    rr.mnRt.value = market.minr ?: 0.0

                    rr.mxRt.value = market.maxr ?: 0.0

                    rr.clMxSt.value = market.clmaxs ?: 0.0

                    rr.clMnSt.value = market.clmins ?: 0.0

                    rr.appClientProfit = market.maxpl ?: 0.0

                    rr.au = market?.appIsAllowUnmatch

                    rr.ur = market?.appUnmatchRate ?: 0.0

                    rr.cbr = market?.appIsAllowBackRate

                    rr.clr = market?.appIsAllowLayRate
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("limit logic : ", e.printStackTrace().toString())
        }
        // This runs after the catch, so the stream always completes and the empty doOnError is
        // never reached.
        emitter.onComplete()
    }.subscribeOn(Schedulers.newThread())
        .doOnError { }
        .subscribe()
}
/**
 * This returns the first entry matching both eid and mt, or null when none match or the list is
 * empty.
 */
private fun getClientLimitForParticularMarket(ft: Int, eid: Int): ClientLimitData? {
    val iterator = clientLimitData.iterator()
    while (iterator.hasNext()) {
        val data = iterator.next()
        if (data.eid == eid && data.mt == ft) {
            return data
        }
    }
    return null
}

/**
 * This returns the first market with the runner's bId, or null.
 */
private fun getMarketForParticularRunner(bId: Int, m_list: List<MarketModel>): MarketModel? {
    for (i in m_list.indices) {
        if (m_list[i].bId == bId) {
            return m_list[i]
        }
    }
    return null
}

private fun callgetClientLimitApi() {
    val errorHandler =
        CoroutineExceptionHandler { coroutineContext, throwable -> throwable.printStackTrace()
        getActivity()!!.runOnUiThread { Log.d("limit logic : ", throwable.toString()) }
        }
    val job = Job()
    val scope = CoroutineScope(job + Dispatchers.IO)
    // Each call builds its own Job and scope. Failures go to errorHandler, which needs a non-null
    // activity to log them.
    scope.launch(errorHandler) {
        val jObject = JsonObject()
        jObject.addProperty("matchID", getActivity()!!.appViewModel!!.matchId_2)
        val clientLimitDataResponse = marketViewModel.getClientLimit(getPreferenceManager()!!.appUrl!!,getPreferenceManager()!!.keyAuthToken!!,jObject)
        // Runner values change on the main thread, after the request has finished on IO.
        withContext(Dispatchers.Main) {
            if (clientLimitDataResponse != null) {
                if (clientLimitDataResponse.isSuccess) {
                    Log.d("limit logic : ",""+clientLimitDataResponse.result.size)
                    // Later market lookups read this list, so they follow the latest successful
                    // response.
                    clientLimitData = clientLimitDataResponse.result
                    val mmodel = clientLimitDataResponse.result
                    // Every runner is visited for each limit entry, with no check on eid or mt.
                    for (mm in mmodel) {
                        for (i in rmodel.indices) {
                            rmodel[i].mnRt.value = if (rmodel[i].mnRt.value==0.0)  mm.mmr else 0.0
                            rmodel[i].mxRt.value = if (rmodel[i].mxRt.value==0.0)  mm.mxr else 0.0
                            rmodel[i].clMxSt.value =  if (rmodel[i].clMxSt.value==0.0) mm.mxs else 0.0
                            Log.d("max data : ","Runner : "+  rmodel[i].clMxSt.value+" Limit : "+mm.mxs)
                            rmodel[i].clMnSt.value = if (rmodel[i].clMnSt.value==0.0) mm.mms else 0.0
                            rmodel[i].appClientProfit = if (rmodel[i].appClientProfit==0.0) mm.mmp else 0.0
                            rmodel[i].au = mm.isMiu
                            rmodel[i].ur = if (rmodel[i].ur==0.0) mm.mur else 0.0
                            rmodel[i].cbr = mm.isMbr
                            rmodel[i].clr = mm.isMlr
                            rmodel[i].pb = mm.isMip
                        }
                    }
                }
            }
        }
    }
}

/**
 * An unsuccessful response keeps the previous limit list.
 */
fun handleClientLimitResponse(response: ClientLimitDataResponse){

    if (response.isSuccess) {
        Log.d("limit logic : ", ""+response.result.size)
        clientLimitData = response.result
    }

}

fun callApiBlockedMarketData() {
    val errorHandler = CoroutineExceptionHandler { coroutineContext, throwable ->
        throwable.printStackTrace()
    }
    val job = Job()
    val scope = CoroutineScope(job + Dispatchers.IO)
    scope.launch(errorHandler) {

        val blockedMarketResponse =  marketViewModel.getBlockedMarketData(
            getPreferenceManager()!!.appUrl!!,getPreferenceManager()!!.keyAuthToken!!)
        // This stays on IO, so runner flags change off the main thread.
        withContext(Dispatchers.IO) {
            if (blockedMarketResponse != null) {
                if (blockedMarketResponse.isSuccess()) {
                    for(blocked in blockedMarketResponse?.result!!) {
                        for (i in rmodel.indices) {
                            // The break means each blocked entry updates only the first runner
                            // with that bId.
                            if (rmodel[i].bId.equals(blocked.bId)) {
                                rmodel[i].isAllBets = blocked.isAllBets
                                rmodel[i].isBackBets = blocked.isBackBets
                                rmodel[i].isLayBets = blocked.isLayBets
                                break
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * This is the raw Dp number, in dp and not pixels; 56.dp gives 56f.
 */
private fun bottomSheetHeightValue(bottomSheetHeight: State<Dp>): Float {
    return bottomSheetHeight.value.value
}
