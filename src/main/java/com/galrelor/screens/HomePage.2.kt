package com.galrelor.screens

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.galrelor.data.response.ActiveSport
import com.galrelor.data.response.Banner
import com.galrelor.utils.PreferanceManager
import com.galrelor.utils.rememberVelocityTrackingFlingBehavior
import com.galrelor.viewmodel.HomeViewModel

var preferanceManager: PreferanceManager? = null
var homeViewModel: HomeViewModel? = null
var context: Context? = null
var activity: HomeActivity2? = null
var iswebViewBanner = false
var remainingSpins = mutableStateOf(0)
lateinit var bannerList: MutableState<List<Banner>>
val promotionBannerData = mutableStateListOf<Banner>()
/**
 * Publishes its remembered states through file-level variables so other functions in the file can
 * read and set them. Each recomposition points them back at the same remembered objects.
 */
@Composable
fun InitHomePage(hvm: HomeViewModel, pref: PreferanceManager, cntx: Context, homeActivity: HomeActivity2) {
    preferanceManager = pref
    homeViewModel = hvm
    context = cntx
    activity = homeActivity
    val id = pref.getInitData("initdata")
    if (id != null) {
        // iswebViewBanner keeps its previous value when init data or its flag is missing.
        if (id.isDB() != null) {
            iswebViewBanner = id.isDB()!!
        }
    }
    isVolumeMuted = remember {
        mutableStateOf(false)
    }
    remainingSpins = remember {
        mutableStateOf(0)
    }
    // Runs on every recomposition and throws if userDetails or b2CUserData is null. The value is
    // copied into preferences right after.
    remainingSpins.value = homeActivity.appViewModel.userDetails?.b2CUserData!!.remainingSpins
    preferenceManager.remainingSpins = remainingSpins.value
    val sports = remember {
        mutableStateOf<List<ActiveSport>>(ArrayList())
    }
    sportList = sports

    val tournaments = remember {
        mutableStateOf<List<String>>(ArrayList())
    }
    tournamentList = tournaments
    val lstBanner = remember {
        mutableStateOf<List<Banner>>(ArrayList())
    }
    bannerList = lstBanner

    loaderVisible = remember {
        mutableStateOf(true)
    }
    refreshing = remember { mutableStateOf(false) }
    isESports = remember {
        mutableStateOf(false)
    }
    gt = remember {
        mutableStateOf(1)
    }
    homeSelectedGame = remember {
        mutableStateOf("")
    }
    // Keyed on Unit, so this runs once each time the page enters composition, not on
    // recomposition.
    LaunchedEffect(key1 = Unit) {
        homeSelectedGame.value = ""
        bannerList.value = preferanceManager!!.getGameBannerList("landing_banner")!!
        // Cleared first so that entering the page again does not duplicate promotion banners.
        promotionBannerData.clear()
        promotionBannerData.addAll(preferanceManager!!.getGameBannerList("landing_promotion")!!)
        getMatches()

        // The casino menu is fetched only when no games are loaded yet.
        if (homeViewModel!!.allgameList.isEmpty()){
            callAPIFavouriteCasinoMenu()
        }

    }
    SetUpHomeUI()

}
@Composable
fun SetUpHomeUI() {
    velocityTrackingFlingBehavior = rememberVelocityTrackingFlingBehavior()
    // Create mutable state variables for sportsVisible and tournamentVisible
    sportsVisible = remember {
        mutableStateOf(false)
    }
    tournamentVisible = remember {
        mutableStateOf(false)
    }
    selectedSport = remember { mutableStateOf("Select Sport") }
    selectedTournament = remember { mutableStateOf("Select Tournament") }
    // Tracks refreshing.value, so the pull indicator shows while that state is true.
    val refreshState = rememberSwipeRefreshState(isRefreshing = refreshing.value)
    SwipeRefresh(state = refreshState,
        onRefresh = { getMatches() }) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(state = ScrollState(0), enabled = true)
        ) {
            PageContent()
        }
    }

}
@Composable
fun PageContent() {
    val listState = androidx.compose.foundation.lazy.rememberLazyListState()

    // Tapping a tab requires a non-null sport_name. It stores the selection before getMatches
    // runs.
    var tabOnClick: (ActiveSport) -> Unit = {
        selectedSport.value = it.sport_name!!
        getMatches()
    }

    val normalizedVelocity by remember {
        derivedStateOf {
            velocityTrackingFlingBehavior.normalizedVelocity
        }
    }

    val getCurrentVelocity = remember {
        {
            normalizedVelocity
        }
    }

    LazyColumn(state = listState) {

        item {
            PromotionCarousel()
        }

        item {
            Tabs(tabOnClick = tabOnClick)
        }

        item {
            VelocityTrackingDemo(velocityTrackingFlingBehavior)
        }
    }
}
