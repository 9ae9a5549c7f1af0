package com.galrelor.screens

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.galrelor.GalrelorApp
import com.galrelor.data.response.ActiveMatch
import com.galrelor.data.response.ActiveMatchResponse
import com.galrelor.data.response.ActiveSport
import com.galrelor.utils.DataUtils
import com.galrelor.utils.PreferanceManager
import com.galrelor.viewmodel.HomeViewModel

lateinit var selectedSport: MutableState<String>

lateinit var sportList: MutableState<List<ActiveSport>>
private var inPlayMatchList = mutableStateListOf<ActiveMatch>()
private var upCommingMatchList = mutableStateListOf<ActiveMatch>()

private var matchList = mutableStateListOf<ActiveMatch>()
private var upmatchList = mutableStateListOf<ActiveMatch>()

/**
 * These must be assigned before the handlers run; when one is null, its !! throws inside the try,
 * so the handler logs and stops early.
 */
private var activity: HomeActivity2? = null
private var preferanceManager: PreferanceManager? = null
private var homeViewModel: HomeViewModel? = null
lateinit var isESports:MutableState<Boolean>
/**
 * Hides the loader before anything else, so it is hidden even when the status is not 200 or the
 * match list is empty; in those cases nothing else changes.
 */
fun handleActiveMarketResponse(response: ActiveMatchResponse) {
    showLoader(false)
    try {

        if (response.statusCode == 200 && response.getMatchList?.isNotEmpty() == true) {

            // gt must be set here, before getNewTabs12 and getAllSportsMatches, because both take
            // gt.value as an argument.
            if(isESports.value){
                gt.value=2
            }else {
                gt.value=1
            }
            // The route is read once, so every sports_page branch below sees the same value even
            // if navigation changes during this call.
            val topRoute = activity!!.navController.currentBackStackEntry?.destination?.route
            sportList.value =

                DataUtils.getNewTabs12(
                    response.getMatchList!!,
                    preferanceManager!!.getSportsList("sports_list") as ArrayList<ActiveSport>,
                    activity!!.appViewModel,
                    activity!!.preferenceManager,
                    activity!!.lastSavedScore,
                    topRoute == "sports_page",
                    gt.value
                )
            if (sportList.value.isNotEmpty()) {
                if (topRoute == "sports_page") {
                    tournamentList.value.add("All Tournament")
                    // On sports_page an empty homeSelectedGame falls back to "InPlay"; otherwise
                    // the first tab's appSport becomes the selection.
                    selectedSport.value =
                        if (homeSelectedGame.value.isEmpty()) "InPlay" else
                            homeSelectedGame.value
                } else {
                    selectedSport.value = sportList.value[0].appSport!!
                }
            }

            Log.d("sport Event size : ", "" + sportList.value.size)
            // The shared matchStringList is fully replaced, not merged, so an empty sportList
            // leaves it empty.
            GalrelorApp.instance?.appViewModel!!.matchStringList!!.clear()
            GalrelorApp.instance?.appViewModel!!.matchStringList!!.addAll(sportList.value)

            val allSportsMatches = DataUtils.getAllSportsMatches(
                GalrelorApp.instance!!.appViewModel!!.matchStringList,
                gt.value,
                topRoute == "sports_page"
            )
            GalrelorApp.instance?.appViewModel?.allmatchList = allSportsMatches!!

            // The in-play and upcoming lists below are derived from observableMatchList, so it has
            // to be refilled first.
            homeViewModel!!.observableMatchList.clear()
            homeViewModel!!.observableMatchList.addAll(
                allSportsMatches
            )

            inPlayMatchList.clear()
            inPlayMatchList.addAll(
                DataUtils.getInplayMatches(
                    homeViewModel!!.observableMatchList
                )

            )

            upCommingMatchList.clear()
            upCommingMatchList.addAll(
                DataUtils.getUpComingMatches(
                    homeViewModel!!.observableMatchList
                )!!
            )

            // selectedSport must already be set above, because both filtered lists use its value.
            matchList.clear()
            if (topRoute == "sports_page") {
                if (homeSelectedGame.value.isEmpty())
                    matchList.addAll(inPlayMatchList)
                else
                    matchList.addAll(
                        DataUtils.getInplaySportsWiseMatches(
                            inPlayMatchList,
                            selectedSport.value
                        )

                    )
            } else {
                matchList.addAll(
                    DataUtils.getInplaySportsWiseMatches(
                        inPlayMatchList,
                        selectedSport.value
                    )

                )
            }

            upmatchList.clear()
            upmatchList.addAll(
                DataUtils.getUpComingSportsWiseMatches(
                    upCommingMatchList,
                    selectedSport.value
                )

            )
            // The SignalR feeds start only after all lists are filled.
            activity!!.startRateSignalR()
            activity!!.startScoreDataSignalR()
        }
    }catch (error:Exception){
        // Lists already replaced before the failure keep their new contents; only the loader is
        // reset.
        error.printStackTrace()
        showLoader(false)

    }
}

fun showLoader(status:Boolean){
    loaderVisible.value=status
}
fun setDashboardData(jsonObject: JsonObject){
    try {
        // The incoming market is matched by its "mi" value against each market's
        // appCentralizationID. A missing "mi" or a null rate field throws, and the catch at the
        // end logs it. Matches updated before that point keep their new rates.
        if (homeViewModel!!.observableMatchList.isNotEmpty()) {
            homeViewModel!!.observableMatchList.forEach { hMatch ->
                hMatch.markets!!.forEach { hMarket ->
                    if (hMarket.appCentralizationID == jsonObject["mi"].asString) {
                        val gson = Gson()
                        val type = object : TypeToken<Map<*, *>>() {}.type
                        // The whole message is converted to a plain Map because
                        // setDashboardMarketRunnerInformation takes the raw map.
                        val runningMarket = gson.fromJson(jsonObject.toString(), type) as Map<*, *>?

                        val runners = setDashboardMarketRunnerInformation(runningMarket!!)

                        val size = runners.size

                        // Rate pairs for runners the market does not have stay 0.0 and are still
                        // written. For example, a two-runner market clears pair 3.
                        var back1 = 0.0
                        var lay1 = 0.0
                        var back2 = 0.0
                        var lay2 = 0.0
                        var back3 = 0.0
                        var lay3 = 0.0

                        // Runner 0 fills pair 1 and runner 1 fills pair 2. Every later runner
                        // overwrites pair 3, so with four runners the fourth one's rates remain.
                        for (index in 0 until size) {
                            when (index) {
                                0 -> {
                                    // An empty rate string counts as 0.0; a non-numeric one throws
                                    // NumberFormatException.
                                    val bf1: Double = if (runners[index].backRate1!!.isEmpty()) {
                                        0.0
                                    } else {
                                        (runners[index].backRate1!!).toDouble()
                                    }
                                    val bf2 = if (runners[index].backRate2!!.isEmpty()) {
                                        0.0
                                    } else {
                                        (runners[index].backRate2!!).toDouble()
                                    }
                                    val bf3 = if (runners[index].backRate3!!.isEmpty()) {
                                        0.0
                                    } else {
                                        (runners[index].backRate3!!).toDouble()
                                    }
                                    val lf1 = if (runners[index].layRate1!!.isEmpty()) {
                                        0.0
                                    } else {
                                        (runners[index].layRate1!!).toDouble()
                                    }
                                    val lf2 = if (runners[index].layRate2!!.isEmpty()) {
                                        0.0
                                    } else {
                                        (runners[index].layRate2!!).toDouble()
                                    }
                                    val lf3 = if (runners[index].layRate3!!.isEmpty()) {
                                        0.0
                                    } else {
                                        (runners[index].layRate3!!).toDouble()
                                    }

                                    back1 = max(bf1, bf2, bf3)
                                    getVolumeFromRate(runners[index], back1, true)

                                    lay1 = min(lf1, lf2, lf3)
                                    getVolumeFromRate(runners[index], lay1, false)

                                }

                                1 -> {
                                    val bf1: Double = if (runners[index].backRate1!!.isEmpty()) {
                                        0.0
                                    } else {
                                        (runners[index].backRate1!!).toDouble()
                                    }
                                    val bf2 = if (runners[index].backRate2!!.isEmpty()) {
                                        0.0
                                    } else {
                                        (runners[index].backRate2!!).toDouble()
                                    }
                                    val bf3 = if (runners[index].backRate3!!.isEmpty()) {
                                        0.0
                                    } else {
                                        (runners[index].backRate3!!).toDouble()
                                    }
                                    val lf1 = if (runners[index].layRate1!!.isEmpty()) {
                                        0.0
                                    } else {
                                        (runners[index].layRate1!!).toDouble()
                                    }
                                    val lf2 = if (runners[index].layRate2!!.isEmpty()) {
                                        0.0
                                    } else {
                                        (runners[index].layRate2!!).toDouble()
                                    }
                                    val lf3 = if (runners[index].layRate3!!.isEmpty()) {
                                        0.0
                                    } else {
                                        (runners[index].layRate3!!).toDouble()
                                    }

                                    back2 = max(bf1, bf2, bf3)
                                    getVolumeFromRate(runners[index], back2, true)

                                    lay2 = min(lf1, lf2, lf3)
                                    getVolumeFromRate(runners[index], lay2, false)

                                }

                                // every runner after the second fills the third rate pair
                                else -> {
                                    val bf1: Double = if (runners[index].backRate1!!.isEmpty()) {
                                        0.0
                                    } else {
                                        (runners[index].backRate1!!).toDouble()
                                    }
                                    val bf2 = if (runners[index].backRate2!!.isEmpty()) {
                                        0.0
                                    } else {
                                        (runners[index].backRate2!!).toDouble()
                                    }
                                    val bf3 = if (runners[index].backRate3!!.isEmpty()) {
                                        0.0
                                    } else {
                                        (runners[index].backRate3!!).toDouble()
                                    }
                                    val lf1 = if (runners[index].layRate1!!.isEmpty()) {
                                        0.0
                                    } else {
                                        (runners[index].layRate1!!).toDouble()
                                    }
                                    val lf2 = if (runners[index].layRate2!!.isEmpty()) {
                                        0.0
                                    } else {
                                        (runners[index].layRate2!!).toDouble()
                                    }
                                    val lf3 = if (runners[index].layRate3!!.isEmpty()) {
                                        0.0
                                    } else {
                                        (runners[index].layRate3!!).toDouble()
                                    }

                                    back3 = max(bf1, bf2, bf3)
                                    getVolumeFromRate(runners[index], back3, true)

                                    lay3 = min(lf1, lf2, lf3)
                                    getVolumeFromRate(runners[index], lay3, false)
                                }
                            }
                        }

                        hMatch.backRate1.value = back1
                        hMatch.layRate1.value = lay1

                        hMatch.backRate2.value = back2
                        hMatch.layRate2.value = lay2

                        hMatch.backRate3.value = back3
                        hMatch.layRate3.value = lay3
                    }
                }
            }
        }
    }catch (msg:Exception){
        Log.d("cids = error ", msg.message.toString())
    }

}



/**
 * Finds the level whose stored string equals rate.toString() and returns that level's total
 * amount, or 0.0 when no level matches. The match is textual: rate 2.0 becomes "2.0", so a stored
 * "2" does not match.
 */
fun getVolumeFromRate(marketDetail: MarketDetail, rate: Double, isBack: Boolean): Double {

    if (isBack) {
        if (rate.toString() == marketDetail.backRate1) {
            return marketDetail.totalBackAmount1!!.toDouble()
        } else if (rate.toString() == marketDetail.backRate2) {
            return marketDetail.totalBackAmount2!!.toDouble()
        } else if (rate.toString() == marketDetail.backRate3) {
            return marketDetail.totalBackAmount3!!.toDouble()
        }
    } else {
        if (rate.toString() == marketDetail.layRate1) {
            return marketDetail.totalLayAmount1!!.toDouble()
        } else if (rate.toString() == marketDetail.layRate2) {
            return marketDetail.totalLayAmount2!!.toDouble()
        } else if (rate.toString() == marketDetail.layRate3) {
            return marketDetail.totalLayAmount3!!.toDouble()
        }
    }
    return 0.0
}
/**
 * A zero rate is treated as an empty level. The result is 0.0 only when all three are zero;
 * otherwise it is the largest of the non-zero values. For example, max(0.0, 1.5, 2.1) is 2.1.
 */
fun max(a: Double, b: Double, c: Double): Double {
    if (a == 0.0 && b == 0.0 && c == 0.0) {
        return 0.0
    }
    if (a == 0.0 && b > 0 && c > 0) {
        return Math.max(b, c)
    }
    if (a > 0 && b == 0.0 && c > 0) {
        return Math.max(a, c)
    }
    if (a > 0 && b > 0 && c == 0.0) {
        return Math.max(a, b)
    }
    if (a == 0.0 && b == 0.0 && c > 0) {
        return c
    }
    if (a > 0 && b == 0.0 && c == 0.0) {
        return a
    }
    if (a == 0.0 && b > 0 && c == 0.0) {
        return b
    }
    // Mixed or negative inputs that fit none of the cases above use the plain maximum of all
    // three.
    return Math.max(Math.max(a, b), c)
}
