package com.galrelor.screens

import android.util.Log
import androidx.compose.runtime.mutableStateListOf
import com.galrelor.ExchGames
import com.galrelor.FavouriteGameResponse
import com.galrelor.GalrelorApp
import com.galrelor.data.model.CasinoGameResponse
import com.galrelor.data.response.CasinoConfigResponse
import com.galrelor.utils.PreferanceManager
import com.galrelor.viewmodel.HomeViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

private var activity: HomeActivity2? = null
private var homeViewModel: HomeViewModel? = null
private var preferanceManager: PreferanceManager? = null
val popularGameList= mutableStateListOf<ExchGames>()
val trendingGameList= mutableStateListOf<ExchGames>()


/**
 * Every null along the path (result, data, providerId, exchGamesList) throws inside the try, so
 * the saved "recommendGameList" and trendingGameList stay as they were. Entries with no catalogue
 * match are dropped.
 */
private fun handleTrendingGamesResponse(response: CasinoGameResponse?, exchGamesList: List<ExchGames>?) {
    if (response != null) {
        try {
            val result = response.result!!
            val list = result.data
            val exchList  = java.util.ArrayList<ExchGames>()
            for(i in list?.indices!!) {
                val item = checkTrendingGames(list[i].providerId!!, list[i].gameName, exchGamesList!!)
                item?.let { exchList.add(item) }
            }
            getPreferenceManager().setList("recommendGameList", exchList)
            trendingGameList.clear()
            trendingGameList.addAll(exchList)
        } catch (e: Exception){
            e.printStackTrace()
        }
    }
}

 /**
  * Both providerId and the exact name must match, and the first such entry wins. A null element
  * throws instead of being skipped.
  */
 fun checkTrendingGames(providerId: Int, gameName: String?, exchGamesList: List<ExchGames?>): ExchGames? {
    for (i in exchGamesList.indices) {
        if(exchGamesList[i]!!.appProviderID == providerId){
            if(exchGamesList[i]!!.name == gameName){
                return exchGamesList[i]
            }
        }
    }
    return null
}

 /**
  * Names are compared exactly and case-sensitively. Entries with any other name are ignored.
  */
 fun setTopSectionClicks(exchGamesList: List<ExchGames?>) {
    for (i in exchGamesList.indices) {
        if(exchGamesList[i]!!.name == "Aviator") {
            activity?.setAviatorGame(exchGamesList[i])
        } else if(exchGamesList[i]!!.name == "Stock Market") {
            activity?.setHiloGame(exchGamesList[i])
        } else if(exchGamesList[i]!!.name == "Thimbles") {
            activity?.setThimbleGame(exchGamesList[i])
        } else if(exchGamesList[i]!!.name == "Lightning Roulette") {
            activity?.setLightningGame(exchGamesList[i])
        } else if(exchGamesList[i]!!.name == "Crazy Time") {
            activity?.setCrazyGame(exchGamesList[i])
        }
    }
}

private fun callAPIFavouriteCasinoMenu() {
    val caller = Job()
    val errorHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        getActivity()?.runOnUiThread { }
    }
    // Favourites are fetched before the casino menu, so the favourite IDs are ready when games are
    // flagged. Errors thrown here only reach errorHandler.
    CoroutineScope(caller + Dispatchers.IO).launch(errorHandler) {
        val navLogRes =
            getHomeViewModel()!!.getFavouriteGames(getPreferanceManager()?.appUrl!!, getPreferanceManager()?.keyAuthToken!!)
        withContext(Dispatchers.IO) {
            handleFavGameResponse(navLogRes)
        }
    }
}

private fun handleFavGameResponse(response: FavouriteGameResponse) {
    try {
        // A null isSuccess or a null game ID throws, and then the menu request is never made.
        if (response.isSuccess!!) {
            val result = response.result!!
            val favList = java.util.ArrayList<Int>()
            for (i in 0 until result.size) {
                favList.add(result[i].appAngularCasinoGameID!!)
            }
            callAPICasinoMenu(favList)

        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
}

private fun callAPICasinoMenu(favList: List<Int>) {
    val errorHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        getActivity()?.runOnUiThread { }
    }
    CoroutineScope(Job() + Dispatchers.IO).launch(errorHandler) {
        val navLogRes = getHomeViewModel()!!.getCasinoMenuResponse(
            getPreferanceManager()?.appUrl!!,
            getPreferanceManager()?.keyAuthToken!!
        )
        withContext(Dispatchers.IO) {
            handleCasinoMenuResponse(navLogRes, favList)
        }
    }
}

private fun handleCasinoMenuResponse(
    casinoMenuResponse: CasinoConfigResponse?, favList: List<Int>
) {
    try {
        if (casinoMenuResponse != null) {
            val menuList = casinoMenuResponse?.results?.casinoMenus
            val exchGamesList = menuList
            val permission = GalrelorApp.getInstance()!!.appViewModel!!.getPermission()
            Log.d("issueerror", permission.toString())
            if (permission != null) {
                val url =
                    GalrelorApp.getInstance()!!.appViewModel!!.userDetails?.appWebsiteUrl
                val permObject = JSONObject(permission)
                var gamesIDsList: List<Int>? =
                    GalrelorApp.getInstance()!!.appViewModel!!.userDetails?.tpGamesPermission
                popularGameList.clear()

                // Aviator (provider 22) and JetX3 (provider 23) are handed to the activity before
                // the permission checks, so they are set even when not listed.
                for (games in exchGamesList!!) {
                        games!!
                        if (games.appProviderID == 22 && games.getName() == "Aviator" ){
                            activity!!.setAviatorGame(games)
                        }

                        if (games.appProviderID == 23 && games.getName() == "JetX3" ){
                            activity!!.setJetXGame(games)
                        }

                    // A game is listed only if it is active and its apiParamName key in the
                    // permission JSON is true. A missing key counts as not permitted.
                    if (games.isActive() && (permObject.has(
                            games.apiParamName
                        ) && permObject.getBoolean(games.apiParamName))
                    ) {
                        if (!gamesIDsList!!.contains(games.appTpGameRefType)) {
                            // Relative icon paths are prefixed with the website URL
                            games.icon =
                                (if (games.icon?.trim()
                                        ?.startsWith("http")!!
                                ) games.icon else url + (games.icon))
                            if(favList.contains(games.angularCasinoGameId)) {
                                games.isFav.value = true
                            }
                            homeViewModel!!.allgameList.add(games)
                        }
                    }
                }

                // An empty list replaces a missing one, so the inserts always receive a list.
                activity?.insertCasinoDataToDatabase(casinoMenuResponse?.results?.casinoGameList?: ArrayList())
                activity?.insertProviderDataToDatabase(casinoMenuResponse?.results?.providerList?: ArrayList())
                // Trending and popular lists are built from allgameList only after the loop has
                // filled it.
                getTrendingGames(homeViewModel!!.allgameList)
                getPoppularGames(homeViewModel!!.allgameList)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Log.d("issueerror", e.printStackTrace().toString())
    }
}
