package com.galrelor.screens

import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.galrelor.data.response.ChipsResponse
import com.galrelor.data.response.EventRes
import com.galrelor.data.response.MarketModel
import com.galrelor.data.response.MatchModel
import com.galrelor.data.response.RunnerModel
import com.galrelor.data.response.SettingsModel
import com.galrelor.utils.Utility
import com.galrelor.viewmodel.MarketViewModel
import java.util.LinkedList
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

lateinit var marketViewModel: MarketViewModel
private var setModel: SettingsModel? = null
private var matchWiseMarketResponse: EventRes? = null
private var isSuperOver: Boolean = false

fun handleEventDetailsResponse(response: EventRes?): Flow<List<MatchModel>> = flow {
    try {
        val res = response ?: return@flow
        matchWiseMarketResponse = res

        // A null matchInfo or runnerInfo throws here; the generic catch below ends the flow
        // without emitting.
        if (matchWiseMarketResponse!!.matchInfo?.isEmpty()!!) return@flow
        if (matchWiseMarketResponse!!.matchInfo?.isEmpty()!!) return@flow
        if (matchWiseMarketResponse!!.runnerInfo?.isEmpty()!!) return@flow

        val lstMatchModelList = mutableStateListOf<MatchModel>()

        // A market id that is not numeric ends the flow without emitting
        getMAppViewModel().marketId?.toInt()

        // This emits an empty list; the matchInfo size only sets its initial capacity.
        emit(ArrayList<MatchModel>(matchWiseMarketResponse!!.matchInfo?.size!!))

    } catch (e: NumberFormatException) {
        e.printStackTrace()
        Log.d("eventData", e.printStackTrace().toString())
    }catch (e: Exception) {
        Log.d("Exception Match Data : ", e.message.toString())
    }
}

private fun getChips() {
    // The work runs on IO, so the handler posts the Toast back to the UI thread.
    CoroutineScope(Job() + Dispatchers.IO).launch(CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        getActivity()!!.runOnUiThread {
            Toast.makeText(getActivity(), throwable.message, Toast.LENGTH_SHORT).show()
        }
    }) {

        // Chips are fetched only while none are cached.
        if (getMAppViewModel().chipList.isNullOrEmpty()) {
            handleChipsResponse(marketViewModel.getChips(getPreferanceManager()!!.appUrl!!, getPreferanceManager()!!.keyAuthToken!!))
        }

    }
}

private fun handleChipsResponse(chipsResponse: ChipsResponse?) {
    try {
        // Only a 200 status replaces the cached chip list; any other response leaves it as it was.
        if (chipsResponse?.statusCode == 200) {
            getMAppViewModel().chipList = chipsResponse.result
        }
    } catch (e: Exception) {
        Utility.printError("api/Chip/Client/Costume", e, null)
    }
}

private fun createMatchList(
    matchInfo: MutableList<MatchModel>?,
    lstMatchModelList: MutableList<MatchModel>
) {

    // Takes the first match, removes it and recurses, so matchInfo is emptied from the front.
    // Matches with no markets are left out of the result.
    if (matchInfo?.size!! > 0) {
        val matchModel = matchInfo[0]
        matchModel.tournament = marketViewModel.tournament
        val lstMarketModelList = mutableStateListOf<MarketModel>()
        createMarketList(matchModel, matchWiseMarketResponse!!.marketInfo, lstMarketModelList)
        if (lstMarketModelList.isNotEmpty()) {
            matchModel.marketList = lstMarketModelList
            lstMatchModelList.add(matchModel)
        }
        matchInfo.remove(matchModel)
        createMatchList(matchInfo, lstMatchModelList)
    }
    Log.d("createMatchList"," : eventData")
}

private fun createMarketList(
    matchModel: MatchModel,
    marketInfo: MutableList<MarketModel>?,
    lstMarketModelList: MutableList<MarketModel>
) {

    // Each handled market is taken out of marketInfo and the scan starts again
    for (marketModel in marketInfo!!) {
        // Markets with status 4 or 5 are dropped. Removing one ends this loop's iteration, so the
        // scan restarts on the shorter list rather than going on with a stale iterator.
        if (marketModel.appMarketStatus == 4 || marketModel.appMarketStatus == 5) {
            marketInfo.remove(marketModel)
            createMarketList(matchModel, marketInfo, lstMarketModelList)
            return
        }
        // Markets of other matches stay in marketInfo, so later calls for those matches still find
        // them.
        if (marketModel.mmId == matchModel.appMatchID){

            // For these ft values the market sets the match's in-play flag. If several such
            // markets exist, the last one handled wins.
            if (marketModel.ft == 0 || marketModel.ft == 7 || marketModel.ft == 10 || marketModel.ft == 14 || marketModel.ft == 15){
                matchModel.appIsInplay = marketModel.inply
            }
            val lstRunnerModelList = mutableStateListOf<RunnerModel>()
            // Runners taken here are removed from runnerInfo, so later markets never rescan them.
            createRunnerList(marketModel.bId, matchWiseMarketResponse!!.runnerInfo as MutableList<RunnerModel>?, lstRunnerModelList)
            marketModel.runnerModelList = lstRunnerModelList
            val runnerList = marketModel.runnerModelList
            if (runnerList != null) {
                for (i in runnerList.indices) {
                    val runnerModel = runnerList[i]
                    // Each runner gets its market's limits and rates. A null value on the market
                    // throws here.
                    runnerModel.clMxSt.value = marketModel.clmaxs!!
                    runnerModel.clMnSt.value = marketModel.clmins!!
                    runnerModel.mkRt = marketModel.mkr!!
                    runnerModel.mnRt.value = marketModel.minr!!
                    runnerModel.mxRt.value = marketModel.maxr!!
                    runnerModel.appClientProfit = marketModel.maxpl!!
                    runnerModel.ohl = setModel!!.odds_high_light
                    runnerModel.au = marketModel.appIsAllowUnmatch
                    runnerModel.cbr = marketModel.appIsAllowBackRate
                    runnerModel.clr = marketModel.appIsAllowLayRate
                    runnerModel.ur = marketModel.appUnmatchRate!!
                    // For ft 6, 9, 11 and 12 the runner shows the market's maxpl as its
                    // profit/loss text and takes the market's in-play flag.
                    if (marketModel.ft == 6 || marketModel.ft == 9 || marketModel.ft == 11 || marketModel.ft == 12) {
                        runnerModel.appProfitLossVal.value = marketModel.maxpl.toString()
                        runnerModel.inply = marketModel.inply
                    }
                }
            }
            lstMarketModelList.add(marketModel)
            marketInfo.remove(marketModel)
            createMarketList(matchModel, marketInfo, lstMarketModelList)
            return
        }
    }

}

private fun createRunnerList(
    appBetID: Int,
    runnerInfo: MutableList<RunnerModel>?,
    lstRunnerModelList: MutableList<RunnerModel>
) {
    // Same remove-then-restart pattern as createMarketList. It ends when no runner with this bId
    // is left.
    for (runnerModel in runnerInfo!!) {
        if (runnerModel.bId == appBetID) {
            runnerModel.ohl = setModel!!.odds_high_light
            runnerModel.l1 = setModel!!.isMarketStackShow
            runnerModel.l2 = setModel!!.isMarketStackShow
            runnerModel.l3 = setModel!!.isMarketStackShow
            lstRunnerModelList.add(runnerModel)
            runnerInfo.remove(runnerModel)
            createRunnerList(appBetID, runnerInfo, lstRunnerModelList)
            return
        }
    }
}

private fun createFinalList(
    lstMatchModelList: List<MatchModel>,
    finalList: MutableList<MatchModel>
) {
    try {
        val usertype = getMAppViewModel().userDetails!!.usertype.toString()
        for (matchModel in lstMatchModelList) {

            if (isSuperOver){
                getMAppViewModel().superOverMatchId!!.let {
                    // Every match must have an entry in superOverMatchId. Otherwise the index is
                    // -1, the access throws, and the catch below stops the loop.
                    matchModel.tid = it[it.indexOfFirst { it.matchId == matchModel.appMatchID }].tournamentId
                }
            }

            val lstMarketFinalList: MutableList<MarketModel> = LinkedList()
            for (marketModel in matchModel.marketList) {
                marketModel.showCashout = getMAppViewModel().isCashoutEnabled
                marketModel.showCashoutConfirmDialog = getMAppViewModel().isCashoutConfirmDialog
                marketModel.isShowCashoutManual.value = getMAppViewModel().isShowCashoutManualOddsEnabled
                marketModel.isShowCashoutSportsBook.value = getMAppViewModel().isShowCashoutSportsBookEnabled
                marketModel.isShowCashoutClient.value = getMAppViewModel().isShowCashoutClient
                marketModel.cashoutMarketCategoryId.value = getMAppViewModel().cashoutMarketCategoryId
                marketModel.statusText = marketViewModel.getStatusText(marketModel.appMarketStatus, marketModel.ft)
                if (isSuperOver){
                    marketModel.tid = matchModel.tid
                }
                val lstRunnerFinalList: SnapshotStateList<RunnerModel> = mutableStateListOf()
                createRunnerList(
                    destRunnerList = lstRunnerFinalList,
                    srcRunnerList = marketModel.runnerModelList,
                    marketModel,
                    userType = usertype
                )
                marketModel.runnerModelList = lstRunnerFinalList
                lstMarketFinalList.add(marketModel)
            }
            val lstMarketFinalList1: MutableList<MarketModel> = LinkedList()
            matchModel.marketList = sortMarketByCategory(matchModel.marketList, false)
            finalList.add(matchModel)
        }
        Log.d("createFinalList"," : eventData")
    } catch (e: Exception) {
        Log.d("eventData", e.message.toString())
    }

}
