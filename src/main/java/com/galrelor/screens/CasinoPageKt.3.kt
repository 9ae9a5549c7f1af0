package com.galrelor.screens

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.galrelor.ExchGames
import com.galrelor.FavouriteGameResponse
import com.galrelor.GalrelorApp
import com.galrelor.R
import com.galrelor.data.response.CasinoConfigResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

@Composable
fun CasinoPage(navControllerX: NavHostController) {
    val navController = LocalNavController.current
    // The navigation controller is nullable here, so this callback does nothing when none is
    // provided.
    navigateToSubcasino = {
        navController?.navigate(SubCasino.route)
    }

    val homeViewModel = getHomeViewModel()!!
    showCasinoLoaderdefault(false)
    // This runs on every recomposition: an empty game list starts the network load, otherwise the
    // current filters are applied again to the cached games.
    if (homeViewModel.allgameList.isEmpty()) {
        initData()
    } else {
        refreshList()
    }

    val focusManager = LocalFocusManager.current
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(Color.White),
        contentAlignment = Alignment.BottomCenter
    ) {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
        ) {
            Header()
            UpperMenu()

            Row(
                Modifier
                    .fillMaxWidth()
                    .background(colorResource(id = R.color.line_color))
                    .height(1.dp)
            ) {
            }

            Box(
                modifier = Modifier
                    .weight(1f)
            ) {
                Column(Modifier.pointerInput(Unit) {
                    detectTapGestures(onTap = {
                        focusManager.clearFocus()
                    })
                }) {
                    showCasinoLoader2(value = getCasinoloaderVisible().value)
                    GamesList()
                }

            }
        }

    }
}

var allList: SnapshotStateList<ExchGames> = mutableStateListOf()
fun initData() {
    showCasinoLoader(true)
    val homeViewModel = getHomeViewModel()!!

    // The shared game list is filled only by the menu response handler, so an empty list means no
    // successful load has happened yet.
    if (homeViewModel.allgameList.isEmpty()) {
        callAPIFavouriteCasinoMenus()
    } else {
        getSelectedProvider().value = "ALL PROVIDER"
        getSelectedGame().value = if (getHomeSelectedGame().value.isEmpty()) {
            "ALL GAME"
        } else {
            getHomeSelectedGame().value
        }
        refreshList()
        showCasinoLoader(false)
    }
}

fun callAPIFavouriteCasinoMenus() {
    showCasinoLoader(true)


    val coroutineJob = Job()
    val handler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
        // The failure can come from any step of the request, so the loader is hidden on the UI
        // thread to leave the screen usable.
        getActivity()?.runOnUiThread(Runnable {
            Log.d("issueerror", exception.message.toString())
            showCasinoLoader(false)
        })
    }
    CoroutineScope(coroutineJob + Dispatchers.Main).launch(handler) {

        val homeViewModel = getHomeViewModel()!!
        val response = homeViewModel.getFavouriteGames(
            getPreferanceManager()?.appUrl!!,
            getPreferanceManager()?.keyAuthToken!!
        )
        withContext(Dispatchers.Main) {
            handleFavGameResponse(response)
        }
    }

}

private fun handleFavGameResponse(response: FavouriteGameResponse) {

    try {


        // A null success flag or result throws here, and the catch below hides the loader.
        if (response.isSuccess!!) {
            val list: MutableList<Int> = ArrayList()
            response.result!!.let {
                for (i in it.indices) {
                    list.add(it[i].appAngularCasinoGameID!!)
                }
            }
            // The menu is fetched only after the favourites arrive, so each game can be marked as
            // a favourite when it is built.
            callAPICasinoMenu(list)

        }
    } catch (e: Exception) {
        e.printStackTrace()
        showCasinoLoader(false)
    }


}

private fun callAPICasinoMenu(favList: List<Int>) {
    showCasinoLoader(true)
    val coroutineJob = Job()
    val handler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
        getActivity()?.runOnUiThread(Runnable {
            Log.d("issueerror", exception.message.toString())
            showCasinoLoader(false)
        })
    }
    CoroutineScope(coroutineJob + Dispatchers.Main).launch(handler) {

        val homeViewModel = getHomeViewModel()!!
        val response = homeViewModel.getCasinoMenuResponse(
            getPreferanceManager()?.appUrl!!,
            getPreferanceManager()?.keyAuthToken!!
        )
        withContext(Dispatchers.Main) {
            handleCasinoMenuResponse(response, favList)
        }
    }
}

// Keeps only the active games that the user's permission profile allows
private fun handleCasinoMenuResponse(casinoMenuResponse: CasinoConfigResponse?, favList: List<Int>) {
    casinoMenuResponse?.let { response ->
        try {
            // The list is rebuilt from scratch; a game that fails any check below is simply
            // absent.
            allList.clear()
            val list = response.results?.casinoMenus
            val permission = GalrelorApp.instance!!.appViewModel!!.permission
            Log.d("issueerror", permission.toString())
            // Without a permission profile no game is added to either list.
            if (permission != null) {
                val apiUrl =
                    GalrelorApp.instance!!.appViewModel!!.userDetails?.appWebsiteUrl

                val profile = JSONObject(permission)

                val ids = GalrelorApp.instance!!.appViewModel!!.userDetails?.tpGamesPermission

                list!!.forEach {

                    if (it?.isActive!!) {
                        // A game is shown only when the profile has its key, that key is true, and
                        // its ref type is not in the user's third-party permission list. A
                        // non-boolean value throws JSONException and ends in the catch.
                        if (profile.has(it.apiParamName)) {
                            val isShowGames = profile.getBoolean(it.apiParamName)
                            if (isShowGames == true) {

                                if (!ids!!.contains(it.appTpGameRefType)) {
                                    // Relative icon paths get the website URL prefixed, e.g.
                                    // "/img/a.png" becomes apiUrl + "/img/a.png". Leading spaces
                                    // are ignored only for the check. A null icon throws.
                                    it.icon =
                                        if (it.icon?.trim()!!.startsWith("http")) it.icon else "$apiUrl${it.icon}"
                                    if (favList.contains(it.angularCasinoGameId)) {
                                        it.isFav.value = true
                                    }
                                    // This list is appended to and never cleared here, and being
                                    // non-empty stops later visits from fetching again.
                                    getHomeViewModel()!!.allgameList.add(it)
                                    allList.add(it)
                                }


                            }
                        }
                    }
                }

                // The provider filter is reset to all providers, while a game picked on the home
                // screen is kept.
                getSelectedProvider().value = "ALL PROVIDER"
                getSelectedGame().value = if (getHomeSelectedGame().value.isEmpty()) {
                    "ALL GAME"
                } else {
                    getHomeSelectedGame().value
                }
                refreshList()
                showCasinoLoader(false)
            }

        } catch (e: Exception) {
            try {
                e.printStackTrace()
                Log.d("issueerror", e.printStackTrace().toString())
                showCasinoLoader(false)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                showCasinoLoader(false)
                Log.d("issueerror", e.printStackTrace().toString())
            }
        }
    }
}

fun showCasinoLoader(status: Boolean) {
    getCasinoloaderVisible().value = status
}

fun refreshList() {
    var list = getHomeViewModel()!!.getExchGamesByProviderName(
        getSelectedProvider().value,
        getSelectedGame().value
    )
    filterUpperTabs(list)
}

/**
 * Tab 2 keeps new games, 3 popular ones, 4 category 1, 5 category 4, and any other tab keeps
 * everything.
 */
fun filterUpperTabs(gamesList: List<ExchGames>) {
    var list2 = mutableListOf<ExchGames>()
    gamesList.forEach {
        if (getSelectedMainTabIndex().value == 2) {
            if (it.isNewGame) {
                list2.add(it)
            }
        } else if (getSelectedMainTabIndex().value == 3) {
            if (it.isPopular) {
                list2.add(it)
            }
        } else if (getSelectedMainTabIndex().value == 4) {
            if (it.categoryID == 1) {
                list2.add(it)
            }
        } else if (getSelectedMainTabIndex().value == 5) {
            if (it.categoryID == 4) {
                list2.add(it)
            }
        } else {
            list2.add(it)
        }
    }
    Log.d("refresh list : Done ", " " + list2.size)
    getAllgameList().value = list2
    // The list is seeded only when empty, so a filled list is never replaced here.
    if (allList.isEmpty()) {
        allList.clear()
        allList.addAll(getAllgameList().value)
    }
}
