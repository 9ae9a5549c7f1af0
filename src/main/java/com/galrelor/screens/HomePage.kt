package com.galrelor.screens

import android.content.Context
import android.util.Log
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.galrelor.ExchGames
import com.galrelor.data.response.ActiveMatch
import com.galrelor.data.response.ActiveSport
import com.galrelor.data.response.Banner
import com.galrelor.utils.PreferanceManager
import com.galrelor.utils.VelocityTrackingFlingBehavior
import com.galrelor.viewmodel.HomeViewModel


@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomePage(onClick: (Int) -> Unit, onSportClick: (Int) -> Unit) {

    // bannerList is lateinit and is not assigned here, so reading it before it is set would throw.
    // The check skips the banner copy until then.
    if (::bannerList.isInitialized) {
        // Copy the current banners into the promotion lists
        promotionBannerList.run {
            clear()
            bannerList.value?.let { addAll(it) }

            // Update promotionBannerData
            promotionBannerData.run {
                // The list is rebuilt on every recomposition, after promotionBannerList has been
                // refilled, so it mirrors bannerList's current value.
                clear()
                addAll(promotionBannerList)
            }
        }
    }

    // remember keeps the same state object across recompositions, so these globals keep their
    // values until HomePage leaves composition. After that they reset to these defaults.
    selectedSport = remember { mutableStateOf("") }
    selectedTournament = remember { mutableStateOf("") }

    sportsVisible = remember { mutableStateOf(false) }
    tournamentVisible = remember { mutableStateOf(false) }


    val showSwipe = remember { mutableStateOf(false) }

    Log.d("showSwipe.value", "showSwipe:${showSwipe.value}")

    loaderVisible = remember { mutableStateOf(true) }

    refreshing = remember { mutableStateOf(false) }

    // Read after the refill above, so the fling behaviour is sized to the current banner count.
    val size = promotionBannerData.size
    velocityTrackingFlingBehavior = VelocityTrackingFlingBehavior()
    velocityTrackingFlingBehavior.Views(size)

    // Hide the sport and tournament pickers once loading has finished
    if (!loaderVisible.value) {
        // && binds tighter than ||, so each check pairs with its own flag.
        if (::sportsVisible.isInitialized &&
            sportsVisible.value || ::tournamentVisible.isInitialized && tournamentVisible.value
        ) {
            sportsVisible.value = false
            tournamentVisible.value = false
        }

    }
}


@Composable
fun VirtualGame() {
    // Without remember, this resets to true whenever VirtualGame recomposes.
    visibleVirtual = mutableStateOf(true)
    RoyalSlotmachineGame()
}

var preferanceManager: PreferanceManager? = null
var homeViewModel: HomeViewModel? = null
var context: Context? = null
var activity: HomeActivity2? = null


var iswebViewBanner = false

/**
 * The lateinit globals below are read before assignment only at the risk of an exception.
 */
lateinit var bannerList: MutableState<List<Banner>>
var promotionBannerList = mutableListOf<Banner>()
lateinit var sportList: MutableState<List<ActiveSport>>
lateinit var tournamentList: MutableState<List<String>>
var inPlayMatchList = mutableStateListOf<ActiveMatch>()
var upCommingMatchList = mutableStateListOf<ActiveMatch>()

lateinit var sportsVisible: MutableState<Boolean>
lateinit var tournamentVisible: MutableState<Boolean>

lateinit var selectedSport: MutableState<String>
lateinit var selectedTournament: MutableState<String>

lateinit var loaderVisible: MutableState<Boolean>
lateinit var refreshing: MutableState<Boolean>

var matchList = mutableStateListOf<ActiveMatch>()
var upmatchList = mutableStateListOf<ActiveMatch>()
var lastIndex = 0
lateinit var velocityTrackingFlingBehavior: VelocityTrackingFlingBehavior
var promotionBannerData = mutableStateListOf<Banner>()
var popularGameList = mutableStateListOf<ExchGames>()
var trendingGameList = mutableStateListOf<ExchGames>()
var remainingSpins: MutableState<Int> = mutableStateOf(0)

lateinit var homeSelectedGame: MutableState<String>

lateinit var gt: MutableState<Int>
lateinit var isESports: MutableState<Boolean>

lateinit var isVolumeMuted: MutableState<Boolean>
