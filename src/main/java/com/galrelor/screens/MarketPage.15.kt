package com.galrelor.screens

import android.util.Log
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.galrelor.data.response.EventRes
import com.galrelor.data.response.MarketCategory
import com.galrelor.data.response.MarketModel
import com.galrelor.data.response.MatchModel
import com.galrelor.data.response.RunnerModel
import com.galrelor.data.response.SettingsModel
import com.galrelor.utils.DataUtils
import java.util.LinkedList

var setModel: SettingsModel? = null

var categoryList = mutableStateListOf<MarketCategory>()

var matchWiseMarketResponse: EventRes? = null

// Moves the markets of type orderFlag into orderedList one by one; once none is left,
// continues with the next market type of a fixed chain.
private fun getOrderList(inputList: LinkedList<MarketModel>, orderedList: LinkedList<MarketModel>, orderFlag: Int) {

    if (inputList.size > 0) {
        var mSort = false
        for (marketModel in inputList) {
            if (marketModel.ft == orderFlag){
                orderedList.add(marketModel)
                mSort = true
                break
            }
        }
        if (mSort){
            // LinkedList.remove(Object) drops the first element equal to the one just appended, so
            // a market is never moved twice; each pass rescans from the head, keeping input order
            // within one type.
            inputList.remove(orderedList.last)
            getOrderList(inputList, orderedList, orderFlag)
        } else if (inputList.size > 0) {
            // Fixed chain once a type runs out: 0→7→10→14→15→6→9→11→12. Type 12 has no next step,
            // so recursion ends there; markets of other types stay in inputList. Starting at 0
            // visits every type; starting at 6 skips 0, 7, 10, 14 and 15.
            when (orderFlag) {
                0 -> {
                    getOrderList(inputList, orderedList, 7)
                }

                6 -> {
                    getOrderList(inputList, orderedList, 9)
                }

                7 -> {
                    getOrderList(inputList, orderedList, 10)
                }

                9 -> {
                    getOrderList(inputList, orderedList, 11)
                }

                10 -> {
                    getOrderList(inputList, orderedList, 14)
                }

                11 -> {
                    getOrderList(inputList, orderedList, 12)
                }

                14 -> {
                    getOrderList(inputList, orderedList, 15)
                }

                15 -> {
                    getOrderList(inputList, orderedList, 6)
                }
            }
        }
    }
}

private fun createRunnerList(
    destRunnerList: SnapshotStateList<RunnerModel>,
    srcRunnerList: List<RunnerModel?>?,
    marketModel: MarketModel,
    userType: String
) {
    try {
        // These market types also take bId, mmId, button and stack settings per runner. Runners
        // are updated in place and the same objects are added to destRunnerList.
        if (marketModel.ft == 9 || marketModel.ft == 6 || marketModel.ft == 11 || marketModel.ft == 12) {
            for (runnerModel in srcRunnerList!!) {
                runnerModel!!.mkSt.value = marketModel.appMarketStatus
                runnerModel.bId = marketModel.bId
                runnerModel.mId = marketModel.mmId
                runnerModel.userType = userType
                runnerModel.inply = marketModel.inply
                runnerModel.ft = marketModel.ft
                runnerModel.cId = marketModel.cId
                runnerModel.bt1 = marketModel.btn
                runnerModel.bt2 = marketModel.btn
                runnerModel.bt3 = marketModel.btn
                runnerModel.l1 = setModel!!.isMarketStackShow
                runnerModel.l2 = setModel!!.isMarketStackShow
                runnerModel.l3 = setModel!!.isMarketStackShow
                runnerModel.au = marketModel.appIsAllowUnmatch
                runnerModel.cbr = marketModel.appIsAllowBackRate
                runnerModel.clr = marketModel.appIsAllowLayRate
                runnerModel.ur = marketModel.appUnmatchRate!!
                runnerModel.ohl = setModel!!.odds_high_light
                destRunnerList.add(runnerModel)
            }
        } else {
            for (runnerModel in srcRunnerList!!) {
                runnerModel!!.ohl = setModel!!.odds_high_light
                runnerModel.mkSt.value = marketModel.appMarketStatus
                runnerModel.userType = userType
                runnerModel.ft = marketModel.ft
                runnerModel.cId = marketModel.cId
                runnerModel.inply = marketModel.inply
                runnerModel.au = marketModel.appIsAllowUnmatch
                runnerModel.cbr = marketModel.appIsAllowBackRate
                runnerModel.clr = marketModel.appIsAllowLayRate
                runnerModel.ur = marketModel.appUnmatchRate!!
                destRunnerList.add(runnerModel)
            }
        }
    } catch (e: Exception) {
        Log.d("eventData","${e.message}" )
    }
}

fun filterCategoryTab(marketModelList: List<MarketModel>) {
    var tempList = ArrayList<MarketCategory>()
    val marketCategoryList = mAppViewModel.marketCategoryList!!
    for (i in marketCategoryList.indices) {
        if (!tempList.contains(marketCategoryList[i])) {
            if (isCategoryAvailable(marketModelList, marketCategoryList[i].appMarketCategoryId)) {
                tempList.add(marketCategoryList[i])
            }
        }
    }
}

fun isCategoryAvailable(marketModelList: List<MarketModel>, categoryId: Int): Boolean {
    for (i in marketModelList.indices) {
        if (marketModelList[i].mscd == categoryId) {
            return true
        }
    }
    return false
}

fun sortMarketByCategory(
    marketModelList: SnapshotStateList<MarketModel>, isAuto: Boolean
): SnapshotStateList<MarketModel> {
    var filteredList = mutableStateListOf<MarketModel>()
    // On auto refresh the tab list is left untouched; otherwise it is rebuilt with "All" (id 0)
    // first.
    if (!isAuto) {
        categoryList.clear()
        val category = MarketCategory()
        category.appMarketCategoryName = "All"
        category.appMarketCategoryId = 0
        categoryList.add(category)
    }
    val marketCategoryList = mAppViewModel.marketCategoryList!!
    // Output follows category order; markets whose mscd matches no category are dropped, and a
    // category listed twice duplicates its markets.
    for (i in marketCategoryList.indices) {
        val eventList = getAllMarketByCategory(
            marketModelList, marketCategoryList[i].appMarketCategoryId, isAuto
        )
        filteredList.addAll(eventList)

        if (!isAuto) {
            // A tab is shown only for a category that has at least one market.
            if (eventList.size > 0) {
                categoryList.add(marketCategoryList[i])
            }
        }

    }

    return filteredList
}

fun sortMarketByCategoryWithoutSnap(
    marketModelList: List<MarketModel>, isAuto: Boolean
): List<MarketModel> {
    var filteredList = mutableStateListOf<MarketModel>()
    if (!isAuto) {
        categoryList.clear()
        val category = MarketCategory()
        category.appMarketCategoryName = "All"
        category.appMarketCategoryId = 0
        categoryList.add(category)
    }
    val marketCategoryList = mAppViewModel.marketCategoryList!!
    for (i in marketCategoryList.indices) {
        val eventList = getAllMarketByCategory(
            marketModelList, marketCategoryList[i].appMarketCategoryId, isAuto
        )
        filteredList.addAll(eventList)

        if (!isAuto) {
            if (eventList.size > 0) {
                categoryList.add(marketCategoryList[i])
            }
        }

    }

    return filteredList
}

// Returns the 1-based position of the first market in the current match that shares
// the category of the given market, or 0 if there is none.
fun getCurrentMarketLastIndex(market: MarketModel): Int {
    val matchModel = marketViewModel.finalList[0] as MatchModel
    matchModel.marketList!!.forEachIndexed { i, model ->
        if (market.mscd == model.mscd) {
            return i + 1
        }
    }
    return 0
}

fun getAllMarketByCategory(
    marketModelList: List<MarketModel>, catId: Int, isAuto: Boolean
): SnapshotStateList<MarketModel> {
    val filteredList = mutableStateListOf<MarketModel>()
    // The first market of a category is flagged as its header (categoryAvailable = true), the rest
    // false. Example: mscd [2, 3, 2] with catId 2 gives index 0 true, index 2 false.
    for (i in marketModelList.indices) {
        if (marketModelList[i].mscd == catId) {
            if (filteredList.size > 0) {
                marketModelList[i].categoryAvailable = false
                filteredList.add(marketModelList[i])
            } else {
                marketModelList[i].categoryAvailable = true
                // lastCategory is only ever set to true here, and only when the header is the
                // final input element; it is never cleared.
                if (i == marketModelList.size - 1) {
                    marketModelList[i].lastCategory = true
                }
                filteredList.add(marketModelList[i])
            }
        }
    }

    return filteredList
}


fun getCategoryName(categoryId: Int): String {
    val marketCategoryList = mAppViewModel.marketCategoryList!!
    for (i in marketCategoryList.indices) {
        if (marketCategoryList[i].appMarketCategoryId == categoryId) {
            return marketCategoryList[i].appMarketCategoryName!!
        }
    }
    // Unknown ids yield an empty string rather than null.
    return ""
}

fun createHorseMatchList(
    matchInfo: MutableList<MatchModel>?,
    lstMatchModelList: MutableList<MatchModel>,
    marketId: Int
) {
    var match: MatchModel
    // A null matchInfo throws here. Each call removes the head match, so matchInfo ends up empty,
    // with one recursion level per match.
    if (matchInfo?.size!! > 0) {
        match = matchInfo[0]
        val marketModelList = mutableStateListOf<MarketModel>()
        createHorseMarketList(
            match.appMatchID,
            marketId,
            matchWiseMarketResponse!!.marketInfo,
            marketModelList
        )

        // Matches without any market are left out of the result.
        if (marketModelList.isNotEmpty()) {
            match.marketList = marketModelList
            lstMatchModelList.add(match)
        }

        matchInfo.remove(match)
        createHorseMatchList(matchInfo, lstMatchModelList, marketId)
    }
}

private fun createHorseMarketList(
    appMatchId: Int,
    marketId: Int,
    marketInfo: MutableList<MarketModel>?,
    lstMarketModelList: MutableList<MarketModel>,
) {
    var market: MarketModel
    // The list is modified while being iterated; the recursive call plus return/break right after
    // each remove keeps the stale iterator from being advanced, which would throw
    // ConcurrentModificationException.
    for (marketModel: MarketModel in marketInfo!!) {
        if (marketModel.bId == marketId) {
            if (marketModel.appMarketStatus == 4 && marketModel.appMarketStatus == 5) {
                marketInfo.remove(marketModel)
                createHorseMarketList(appMatchId, marketId, marketInfo, lstMarketModelList)
                return
            } else {
                if (marketModel.mmId == appMatchId) {
                    market = marketModel
                    val runnerModelList = mutableStateListOf<RunnerModel>()
                    createRunnerList(
                        market.bId,
                        matchWiseMarketResponse!!.runnerInfo as MutableList<RunnerModel>,
                        runnerModelList
                    )
                    market.runnerModelList = runnerModelList
                    if (market.runnerModelList != null) {
                        for (runner in market.runnerModelList!!) {
                            // Every !! here throws unguarded if a market limit is null; setModel
                            // must also be set beforehand.
                            runner.clMxSt.value = market.clmaxs!!
                            runner.clMnSt.value = market.clmins!!
                            runner.mkRt = market.mkr!!
                            runner.mnRt.value = market.minr!!
                            runner.mxRt.value = market.maxr!!
                            runner.appClientProfit = market.maxpl!!
                            runner.ohl =
                                setModel!!.odds_high_light
                            runner.au = market.appIsAllowUnmatch
                            runner.cbr = market.appIsAllowBackRate
                            runner.clr = market.appIsAllowLayRate
                            runner.ur = market.appUnmatchRate!!

                            // Only these market types get the max profit/loss text and the in-play
                            // flag on each runner.
                            if (market.ft == 6 || market.ft == 9 || market.ft == 11 || market.ft == 12) {
                                runner.appProfitLossVal.value = market.maxpl.toString()
                                runner.inply = market.inply
                            }
                        }
                    }
                    DataUtils.getBetName(market)

                    lstMarketModelList.add(market)
                    // Consumes the shared marketInfo, so each market is attached to one match
                    // only, and the recursive call restarts the scan from the head.
                    marketInfo.remove(market)
                    createHorseMarketList(
                        appMatchId,
                        marketId,
                        marketInfo,
                        lstMarketModelList
                    )
                    break
                }
            }
        }
    }
}

fun showMarketLoader(status: Boolean) {
    marketLoaderVisible.value = status
}
