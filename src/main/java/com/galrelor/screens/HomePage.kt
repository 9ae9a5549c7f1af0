/*
 * Builds the home screen and the sports page in Jetpack Compose: banner carousels, sport tabs,
 * in-play and upcoming match cards with back and lay rate cells, casino game lists, favourite
 * toggles and a quick deposit form. InitHomePage must compose first, because it stores the view
 * model, preference manager, context and activity in top-level variables and assigns remembered
 * states to the lateinit globals that the other functions read and write. getMatches fetches
 * matches on an IO coroutine, getMatchesAction passes the response to the UI thread, and
 * handleActiveMarketResponse rebuilds sportList, the view model's observableMatchList and the
 * shown matchList and upmatchList. Rate updates passed to setDashboardData or setSignalRData write
 * the rate states of matching ActiveMatch objects, so the cards that read them redraw without a
 * reload. A separate chain started from InitHomePage loads favourite games, then the casino menu,
 * then trending and popular games.
 */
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
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.galrelor.utils.rememberVelocityTrackingFlingBehavior
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import coil.compose.rememberImagePainter
import coil.size.OriginalSize
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.galrelor.ui.theme.GreyVeryLight
import ir.kaaveh.sdpcompose.sdp
import kotlinx.coroutines.delay
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.galrelor.R
import com.galrelor.data.BottomMenu
import com.galrelor.utils.bounceClick
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.animation.Animatable
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.galrelor.GalrelorApp
import com.galrelor.ui.theme.dashboardBackBorderColor
import com.galrelor.ui.theme.dashboardBackColor
import com.galrelor.ui.theme.dashboardLayBorderColor
import com.galrelor.ui.theme.dashboardLayColor
import com.galrelor.utils.AnimatedImage
import com.galrelor.utils.DataUtils
import com.galrelor.utils.ToastManager
import com.galrelor.utils.Utility
import ir.kaaveh.sdpcompose.ssp
import androidx.compose.foundation.shape.CircleShape
import coil.compose.LocalImageLoader
import com.galrelor.ui.theme.backColor
import com.galrelor.ui.theme.colorAccent
import com.galrelor.ui.theme.colorAccent2
import com.galrelor.ui.theme.colorPrimary
import com.galrelor.ui.theme.colorSecondary
import com.galrelor.ui.theme.layColor
import com.galrelor.utils.advancedShadow
import com.google.gson.JsonObject
import com.galrelor.data.response.WebBannerResponse
import com.galrelor.utils.ConnectivityObserver
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galrelor.data.response.ActiveMatchResponse
import com.google.gson.internal.LinkedTreeMap
import com.galrelor.data.RateObj
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.rememberCoroutineScope
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.galrelor.data.model.CasinoGameResponse
import com.galrelor.FavouriteGameResponse
import com.galrelor.data.response.CasinoConfigResponse
import org.json.JSONObject
import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.material3.Surface
import android.text.TextUtils
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import com.galrelor.ui.theme.greyDark
import android.widget.Toast
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.graphics.Brush
import com.galrelor.data.response.B2CUserData
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.Font
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.graphicsLayer
import com.google.accompanist.pager.PagerScope
import com.galrelor.data.response.ActiveMarket


/**
 * Recomputes the promotion lists and resets shared page state on every composition. Each remember
 * call here creates state owned by this call site and then overwrites the global of the same name.
 * Whichever composable last assigned selectedSport, loaderVisible and the rest is therefore the
 * one that showLoader and the match handlers write to.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomePage(onClick: (Int) -> Unit, onSportClick: (Int) -> Unit) {

    // bannerList is lateinit and is only assigned in InitHomePage. Reading it before then throws
    // UninitializedPropertyAccessException, so the copy is skipped until that has happened.
    if (::bannerList.isInitialized) {
        // Copy the current banners into the promotion lists
        promotionBannerList.run {
            // Clearing before adding keeps promotionBannerList equal to the current banners;
            // without it each recomposition would append the same banners again. An empty
            // bannerList leaves both lists empty.
            clear()
            bannerList.value?.let { addAll(it) }

            // Update promotionBannerData
            promotionBannerData.run {
                // promotionBannerData is the snapshot list that Carousel pages through, so
                // refilling it makes the carousel follow the banners. A change to the plain
                // promotionBannerList alone would not trigger recomposition.
                clear()
                addAll(promotionBannerList)
            }
        }
    }

    // The empty string differs from the "Select Sport" default set in SetUpHomeUI. Either value
    // matches no tab, so handleActiveMarketResponse replaces it with the first tab's sport on the
    // next response off sports_page.
    selectedSport = remember { mutableStateOf("") }
    selectedTournament = remember { mutableStateOf("") }

    // Both pickers start hidden, and the check at the end of this function forces them hidden
    // again once loading has finished.
    sportsVisible = remember { mutableStateOf(false) }
    tournamentVisible = remember { mutableStateOf(false) }


    val showSwipe = remember { mutableStateOf(false) }

    Log.d("showSwipe.value", "showSwipe:${showSwipe.value}")

    // The new loader state starts true, so any reader of loaderVisible sees loading in progress
    // until getMatches calls showLoader(false).
    loaderVisible = remember { mutableStateOf(true) }

    // refreshing is the value SetUpHomeUI hands to rememberSwipeRefreshState. It starts false, so
    // no refresh indicator shows on entry.
    refreshing = remember { mutableStateOf(false) }

    // The count is taken after promotionBannerData was refilled above, so it matches what the
    // carousel is about to show.
    val size = promotionBannerData.size
    // The instance is built directly, not remembered, so each composition of HomePage replaces the
    // shared velocityTrackingFlingBehavior that PageContent and SportsPageContent read.
    velocityTrackingFlingBehavior = VelocityTrackingFlingBehavior()
    velocityTrackingFlingBehavior.Views(size)

    // Hide the sport and tournament pickers once loading has finished
    if (!loaderVisible.value) {
        // && binds tighter than ||, so this reads as (sportsVisible set and true) or
        // (tournamentVisible set and true). The isInitialized checks keep the lateinit fields from
        // being read before assignment.
        if (::sportsVisible.isInitialized &&
            sportsVisible.value || ::tournamentVisible.isInitialized && tournamentVisible.value
        ) {
            // Both flags are cleared together even when only one picker was showing.
            sportsVisible.value = false
            tournamentVisible.value = false
        }

    }
}


/**
 * Each composition replaces visibleVirtual with a new state holding true and then draws
 * SlotGameUi.
 */
@Composable
fun VirtualGame() {
    visibleVirtual = mutableStateOf(true)
    SlotGameUi()
}

/**
 * Set by InitHomePage. Most functions below dereference it with !!, so calling them before
 * InitHomePage has composed throws NullPointerException.
 */
var preferanceManager: PreferanceManager? = null
/**
 * The view model that owns internetStatus, the network calls and the shared observableMatchList
 * and allgameList. Assigned in InitHomePage.
 */
var homeViewModel: HomeViewModel? = null
/**
 * Context used for toasts, string resources, date formatting and the density getter near the end
 * of the file. Assigned in InitHomePage.
 */
var context: Context? = null
/**
 * Activity that owns the navController, the appViewModel, and the game and deposit fields written
 * here. It is also used to post work to the UI thread.
 */
var activity: HomeActivity2? = null


/**
 * Copied from the stored init data's isDB() in InitHomePage. When true, each connectivity change
 * also triggers getWebBanner.
 */
var iswebViewBanner = false

/**
 * Holds the remembered banner state created in InitHomePage. SetUpBanner pages through it.
 * InitHomePage fills it with landing_banner and SportsPageContent with games_banner, and
 * handleBannerResponse appends web banners to whatever is there.
 */
lateinit var bannerList: MutableState<List<Banner>>
/**
 * A plain list, so changing it recomposes nothing by itself. HomePage copies it into
 * promotionBannerData, and handleBannerResponse saves it under "DcoPromotionBanner".
 */
var promotionBannerList = mutableListOf<Banner>()
/**
 * Sport tabs built by DataUtils.getNewTabs12 in handleActiveMarketResponse. The first entry
 * supplies the default selectedSport.
 */
lateinit var sportList: MutableState<List<ActiveSport>>
/**
 * Tournament names for the picker. handleActiveMarketResponse adds "All Tournament" on
 * sports_page.
 */
lateinit var tournamentList: MutableState<List<String>>
/**
 * All in-play matches from the last response, before the sport filter. matchList is derived from
 * it.
 */
var inPlayMatchList = mutableStateListOf<ActiveMatch>()
/**
 * All upcoming matches from the last response, before the sport filter. upmatchList is derived
 * from it.
 */
var upCommingMatchList = mutableStateListOf<ActiveMatch>()

/**
 * Visibility of the sport picker. HomePage and SetUpHomeUI reassign it to their own remembered
 * state.
 */
lateinit var sportsVisible: MutableState<Boolean>
/**
 * Visibility of the tournament picker, reassigned like sportsVisible.
 */
lateinit var tournamentVisible: MutableState<Boolean>

/**
 * Name of the chosen sport. It is compared against ActiveSport.appSport to filter matchList and
 * upmatchList and to decide which tab stays selected.
 */
lateinit var selectedSport: MutableState<String>
lateinit var selectedTournament: MutableState<String>

/**
 * Written only through showLoader. SportsPageInitialization shows a progress indicator instead of
 * the page while it is true.
 */
lateinit var loaderVisible: MutableState<Boolean>
/**
 * Handed to the swipe-refresh state in SetUpHomeUI.
 */
lateinit var refreshing: MutableState<Boolean>

/**
 * In-play matches shown on the page. updateRateUi writes live rates into entries whose
 * appCentralizationID matches.
 */
var matchList = mutableStateListOf<ActiveMatch>()
/**
 * Upcoming matches of the selected sport. handleActiveMarketResponse rebuilds it and updateRateUi
 * updates it like matchList.
 */
var upmatchList = mutableStateListOf<ActiveMatch>()
var lastIndex = 0
/**
 * Shared fling behaviour. SetUpHomeUI remembers one and HomePage builds another;
 * SportsPageContent, VelocityTrackingDemo and the velocity getter near the end of the file read
 * whichever was assigned last.
 */
lateinit var velocityTrackingFlingBehavior: VelocityTrackingFlingBehavior
/**
 * Snapshot list of promotion banners read by Carousel. InitHomePage loads it from
 * landing_promotion, and HomePage refills it from promotionBannerList.
 */
var promotionBannerData = mutableStateListOf<Banner>()
/**
 * Casino games matched against allgameList by handlePopularGamesResponse. As a snapshot list, it
 * recomposes the game rows when refilled.
 */
var popularGameList = mutableStateListOf<ExchGames>()
/**
 * Games matched the same way by handleTrendingGamesResponse. VelocityTrackingDemo shows the
 * trending row only while this list has entries.
 */
var trendingGameList = mutableStateListOf<ExchGames>()
/**
 * Starts as a plain state. InitHomePage replaces it with a remembered state and copies the user's
 * remaining spins into it.
 */
var remainingSpins: MutableState<Int> = mutableStateOf(0)

/**
 * Game chosen on the sports page. When it is empty, handleActiveMarketResponse shows every in-play
 * match there and selects "InPlay".
 */
lateinit var homeSelectedGame: MutableState<String>

/**
 * Set to 2 when isESports is true and to 1 otherwise before each rebuild, and passed to
 * DataUtils.getNewTabs12 and getAllSportsMatches.
 */
lateinit var gt: MutableState<Int>
/**
 * True while the e-Sports tab is selected. SportsPageContent flips it, and ItemSportTab prefixes
 * tab names with "E-" while it holds.
 */
lateinit var isESports: MutableState<Boolean>

/**
 * Remembered in InitHomePage with false.
 */
lateinit var isVolumeMuted: MutableState<Boolean>


/**
 * Entry point of the home page. It stores the four references the other functions need, remembers
 * the shared states and assigns them to the lateinit globals, starts the loading effects and then
 * draws SetUpHomeUI. The globals are reassigned on every composition, but remember returns the
 * same objects while the page stays composed, so writers and readers keep sharing one state.
 */
@Composable
fun InitHomePage(hvm: HomeViewModel, pref: PreferanceManager, cntx: Context, homeActivity: HomeActivity2) {
    preferanceManager = pref
    homeViewModel = hvm
    context = cntx
    activity = homeActivity
    // Init data is stored under "initdata". When none is stored, or isDB() returns null,
    // iswebViewBanner keeps its previous value, which starts false.
    val id = pref.getInitData("initdata")
    if (id != null) {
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
    // userDetails may be null, but b2CUserData!! then throws, so the user details must be loaded
    // before the home page composes. The count is copied on every composition and mirrored into
    // the preference store.
    remainingSpins.value = homeActivity.appViewModel.userDetails?.b2CUserData!!.remainingSpins
    preferenceManager.setRemainingSpins(remainingSpins.value)
    // Each list starts empty. The handlers fill it later by writing through the global, which now
    // points at this remembered state.
    val sports = remember {
        mutableStateOf<List<ActiveSport>>(ArrayList())
    }
    sportList = sports

    val tournaments = remember {
        mutableStateOf<List<String>>(ArrayList())
    }
    tournamentList = tournaments
    // bannerList starts empty, so the carousel has no pages until the Unit effect below loads the
    // stored landing banners.
    val lstBanner = remember {
        mutableStateOf<List<Banner>>(ArrayList())
    }
    bannerList = lstBanner

    // Reassigned here as well as in HomePage. Both start true, so the first screen shows loading
    // until getMatches reports back.
    loaderVisible = remember {
        mutableStateOf(true)
    }
    refreshing = remember { mutableStateOf(false) }
    // Sports, not e-sports, is the starting mode, and gt starts at 1 to match.
    isESports = remember {
        mutableStateOf(false)
    }
    gt = remember {
        mutableStateOf(1)
    }
    // Cleared again by the Unit effect below each time the page enters composition.
    homeSelectedGame = remember {
        mutableStateOf("")
    }
    // The matches and the web banners load once the connection is reported (it may come after
    // the page).
    LaunchedEffect(key1 = hvm.internetStatus.value) {
        // getMatches checks the status again and only hides the loader when it is not Available,
        // so a change to offline clears the spinner without making a request.
        getMatches()
        if (iswebViewBanner) getWebBanner(id?.cu)
    }
    // Runs once each time InitHomePage enters composition. The stored banner lists must exist,
    // because getGameBannerList(...)!! throws otherwise and the rest of the effect never runs.
    LaunchedEffect(key1 = Unit) {
        homeSelectedGame.value = ""
        bannerList.value = preferanceManager!!.getGameBannerList("landing_banner")!!
        // Cleared before the stored promotions are added, so that returning to the page does not
        // duplicate them.
        promotionBannerData.clear()
        promotionBannerData.addAll(preferanceManager!!.getGameBannerList("landing_promotion")!!)

        // The favourite, casino menu, trending and popular chain fills allgameList, so it only
        // starts while that list is still empty.
        if (homeViewModel!!.allgameList.isEmpty()){
            callAPIFavouriteCasinoMenu()
        }

    }
    SetUpHomeUI()

}
/**
 * Draws the home page inside a pull-to-refresh container whose pull calls getMatches. It replaces
 * the shared fling behaviour and picker states with ones remembered here. selectedSport starts as
 * the "Select Sport" placeholder until handleActiveMarketResponse picks a real tab.
 */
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
    // isRefreshing is read from refreshing when this composes, so the indicator follows whatever
    // value refreshing holds at that time.
    val refreshState = rememberSwipeRefreshState(isRefreshing = refreshing.value)
    SwipeRefresh(state = refreshState,
        onRefresh = { getMatches() }) {
        Column(
            modifier = Modifier
                .fillMaxSize()
        ) {
            PageContent()
        }
    }

}
/**
 * Lays the home page out as one LazyColumn of three items: the banner carousel, the sport tabs,
 * and the remaining sections in VelocityTrackingDemo.
 */
@Composable
fun PageContent() {
    val listState = androidx.compose.foundation.lazy.rememberLazyListState()

    // Tapping a tab stores its sport (the name the tabs and the match filters compare) before
    // getMatches runs.
    var tabOnClick: (ActiveSport) -> Unit = {
        selectedSport.value = it.appSport!!
        getMatches()
    }

    // derivedStateOf only notifies readers when the value it reads changes, so fling updates that
    // keep the same normalized value do not recompose this page.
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

    // listState is remembered above, so the scroll position survives recompositions of this
    // function.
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


/**
 * Banner carousel over bannerList with a page indicator under it and an effect that moves to the
 * next page every three seconds, wrapping to the first page after the last.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LazyItemScope.SetUpBanner() {
    val selectedIndex = remember { mutableStateOf(0) }
    // pageCount is a lambda, so the pager picks up the new size whenever bannerList is replaced.
    val pageState = rememberPagerState(
        initialPage = 0,
        initialPageOffsetFraction = 0f,
        pageCount = { bannerList.value.size },
    )
    HorizontalPager(
        state = pageState, modifier = Modifier.fillMaxWidth()
    ) { page ->
        if (bannerList.value.size >= page) {
            selectedIndex.value = page
            // Skip the page when the index is out of range
            try {
                val item = bannerList.value[page]
            } catch (e: Exception) {
                e.printStackTrace()
                return@HorizontalPager
            }
            // The banner is read again here after the try above has confirmed the index for this
            // composition.
            PagerItem(item = bannerList.value[page])
        }
    }
    // The page count comes straight from bannerList, so the dots follow the list's current size.
    HorizontalPagerIndicator(
        pagerState = pageState, pageCount = bannerList.value.size, modifier = Modifier.padding(start = 8.sdp, top = 4.sdp), activeColor = MaterialTheme.colorScheme.tertiary, inactiveColor = GreyVeryLight, indicatorWidth = 16.sdp, indicatorHeight = 3.sdp, spacing = 4.sdp, indicatorShape = RoundedCornerShape(1.sdp)
    )

    // i is a plain local captured by the effect below. The effect is keyed on Unit, so it keeps
    // the variable from the first composition and later recompositions do not reset it.
    var i = 0
    LaunchedEffect(Unit) {
        pageState.animateScrollToPage(i)
        i++
        while (true) {
            // Wraps before the wait. With three banners the pages go 0, then 1 and 2 three seconds
            // apart; then i reaches 3 and resets to 0. With no banners, i resets to 0 each time
            // round.
            if (i >= bannerList.value.size) {
                i = 0
            }
            // delay suspends, so the endless loop stops here when the effect is cancelled as the
            // carousel leaves composition.
            delay(3000)
            pageState.animateScrollToPage(i)
            i++
        }
    }
}

/**
 * Draws one banner image at its original size, fitted to the width and clipped to rounded corners,
 * on a light grey rounded background.
 */
@Composable
fun PagerItem(item: Banner) {
    // Keyed on bi, so the slot picks up a new image when its banner changes.
    val state = remember(item.bi) { mutableStateOf(item.bi) }
    Box(
        modifier = Modifier
            .padding(4.sdp)
            .background(GreyVeryLight, RoundedCornerShape(10.sdp)),
        contentAlignment = Alignment.TopStart
    ) {
        val value = state.value
        // OriginalSize asks Coil for the full image, and ContentScale.Fit scales it to the width.
        // The 50 sdp minimum height keeps the slot visible before the image arrives.
        Image(
            painter = rememberImagePainter(data=value) {
                size(OriginalSize)
                        },

            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 50.sdp)
                .clip(RoundedCornerShape(10.sdp)),
            contentScale = ContentScale.Fit,
        )
    }
}


// Trending tile: a background, a card holding the item's icon, and a corner button.
@Composable
fun TrendingItem(item: BottomMenu) {
    // The painted background fills the fixed 120 by 76 sdp box. The card is inset by 4 to 5 sdp,
    // so that background shows around it like a frame.
    Box(
        modifier = Modifier
            .padding(8.sdp)
            .width(120.sdp)
            .height(76.sdp)
            .paint(painterResource(id = R.drawable.bg_exch_games))
    ) {
        // Trending item card
        Card(
            modifier = Modifier
                .padding(start = 4.sdp, top = 4.sdp, end = 5.sdp, bottom = 5.sdp)
                .align(Alignment.Center)
                .bounceClick(),
            shape = RoundedCornerShape(6.sdp),
            elevation = CardDefaults.cardElevation(4.sdp)
        ) {
            // Thumbnail
            Image(painterResource(id = item.icon), "",
                  modifier = Modifier
                      .width(106.sdp)
                      .height(67.sdp),
                  contentScale = ContentScale.Crop)
        }

        // Top-end corner button
        Box(
            modifier = Modifier
                .padding(end = 5.sdp, top = 1.sdp)
                .paint(painterResource(id = R.drawable.bg_side_border))
                .align(Alignment.TopEnd)
        ) {
            IconButton(
                onClick = {},
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(17.sdp)
                    .bounceClick(),
            ) {
                Icon(
                    painterResource(id = R.drawable.ic_trending_arrow),
                    contentDescription = "",
                    tint = Color.White
                )
            }
        }
    }
}


// Draws one game tile with its favourite toggle.
@Composable
fun HomeGameItem(games: ExchGames, isHorizontal: Boolean) {
    // Local copy of the favourite flag, seeded once from the game. addFavouriteGame and
    // removeFavouriteGame reset it when a request fails. The star below reads games.isFav()
    // instead, so it changes only when a handler sets the game's own flag after the server
    // answers.
    var isFav = remember { mutableStateOf(games.isFav().value) }
    // Guards against repeated taps. It is set when a request starts and released by that request's
    // handlers, so a second tap during a request is ignored.
    var isClick = remember { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .padding(3.sdp, 12.sdp, 3.sdp, 3.sdp)
            .fillMaxWidth()
            .background(
                if(preferanceManager?.getDarkMode() == true) Color(0xFF333333) else MaterialTheme.colorScheme.inverseSurface,
                RoundedCornerShape(4.sdp)
            ),
        contentAlignment = Alignment.TopStart
    ) {

        // A tap anywhere on the tile except the star asks the activity for a casino token for this
        // game.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .then(if(isHorizontal) Modifier.width(100.sdp) else Modifier.fillMaxWidth())
                .clickable {
                    activity!!.callAPICasinoToken(games)
                },
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {

            Box(modifier = Modifier) {

                // The game's icon address is loaded by Coil and cropped into a 150 sdp tall
                // rounded area.
                Image(
                    painter = rememberImagePainter(data =  games.icon),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(150.sdp)
                        .clip(RoundedCornerShape(8.sdp)),
                    contentScale = ContentScale.Crop
                )

                // Favourite
                Box(modifier = Modifier
                    .padding(4.sdp)
                    .align(Alignment.TopEnd)) {

                    Image(
                        painter = painterResource(id = if (games.isFav().value) R.drawable.ic_star_fill  else R.drawable.ic_star_unfill),
                        contentDescription = "",
                        modifier = Modifier
                            .size(14.sdp)
                            .clickable {

                                // Taps while isClick is true are dropped. Otherwise the local flag
                                // flips first, and its new value picks the request: true adds the
                                // game, false removes it.
                                if (!isClick.value) {
                                    isClick.value = true
                                    isFav.value = !isFav.value
                                    if (isFav.value) {
                                       addFavouriteGame(games, isFav, isClick)
                                    } else {
                                        removeFavouriteGame(games, isFav, isClick)
                                    }
                                }
                            },
                        colorFilter =ColorFilter.tint(MaterialTheme.colorScheme.primary),
                    )
                }
            }


        }
    }

}


/**
 * Home-page card for one in-play match. Racing sports show a row of their markets under a sport
 * header image. Other sports show the tournament, market counts, a favourite star, both sides with
 * a live badge or the start date and time, and six back and lay rate cells. Tapping a non-racing
 * card stores the match in the app view model and opens the "market" route.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun InplayMatchItem2(match: ActiveMatch) {

    // appSport is nullable. String?.equals returns false for null, so a match without a sport gets
    // the non-racing layout.
    val isHorseRacing =
        match.appSport.equals("Horse Racing") || match.appSport.equals("Greyhound Racing")
    val itemSize = remember { mutableStateOf(500.dp) }

    val backColorAnim = remember { Animatable(dashboardBackColor) }
    // Measured size of the card content, used to size its background image
    var sizeInDp by remember { mutableStateOf(DpSize.Zero) }
    val density = LocalDensity.current
    val layColorAnim = remember { Animatable(dashboardLayColor) }

    // Read directly during composition rather than through an observable state. The route only
    // decides whether the header text shows.
    val currentBackStackEntry = activity!!.navController.currentBackStackEntry

    // Access the destination's route
    val currentRoute = currentBackStackEntry?.destination?.route

    Column(modifier = Modifier.fillMaxWidth()) {
        // The header shows only when headerText is non-empty and either the selected sport is
        // "Inplay", ignoring case, or the current route is "upcoming".
        if (match.headerText.isNotEmpty() && (selectedSport.value.equals(
                "Inplay",
                true
            ) || currentRoute == "upcoming")
        ) {
            Text(
                match.headerText,
                modifier = Modifier.padding(start = 8.sdp, top = 4.sdp, bottom = 4.sdp),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 14.ssp,
                fontWeight = FontWeight.Bold
            )
        }
        Box(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.inverseSurface)
                .fillMaxWidth()
        ) {
            if (isHorseRacing) {
                // Racing card: a dim surface with a 1 dp border, a half-transparent background
                // image, the event name and a scrolling row of market chips.
                Box(
                    modifier = Modifier
                        .padding(start = 8.sdp, top = 8.sdp, bottom = 4.sdp, end = 8.sdp)
                        .fillMaxWidth()
                        .background(
                            color = MaterialTheme.colorScheme.surfaceDim,
                            shape = RoundedCornerShape(8.sdp)
                        )
                        .border(BorderStroke(1.dp, Color(0xFF3D57D9)), RoundedCornerShape(8.sdp))

                ) {

                    // sizeInDp starts at zero, so the image takes no space on the first frame. It
                    // grows to the card's size after onSizeChanged reports it and the card
                    // recomposes.
                    Image(
                        painter = rememberImagePainter(data = "https://cdn.example/theme/green_theme/assets/images/"),
                        contentDescription = "",
                        modifier = Modifier.width(sizeInDp.width)
                            .height(sizeInDp.height)
                            .background(
                                color = if(preferanceManager!=null && preferanceManager!!.getDarkMode()) Color(0xFF282B30) else Color.White,
                                shape = RoundedCornerShape(12.sdp)
                            )
                            .clip(RoundedCornerShape(12.sdp)),
                        contentScale = ContentScale.Crop,
                        alpha = .7f
                    )
                    // onSizeChanged comes before padding in the chain, so the reported size
                    // includes the 8 sdp padding and the image covers the whole column.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .onSizeChanged {
                                sizeInDp = DpSize(
                                    width = with(density) { it.width.toDp() },
                                    height = with(density) { it.height.toDp() }
                                )
                            }
                            .padding(8.sdp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Keeps only the text before the first "|": "Race 4|Track" becomes "Race
                        // 4". A name without "|" is shown whole.
                        val team1Name =
                            if (match.team1Name().contains("|")) match.team1Name()
                                .substring(0, match.team1Name().indexOf("|")) else match.team1Name()
                        Spacer(modifier = Modifier.size(2.sdp))
                        Text(
                            team1Name,
                            color = MaterialTheme.colorScheme.onBackground,
                            modifier = Modifier.padding(2.sdp, 0.dp, 0.dp, 0.dp),
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 12.ssp,
                            lineHeight = 13.ssp,
                            maxLines = 1
                        )
                        Spacer(modifier = Modifier.size(6.sdp))
                        LazyRow(modifier = Modifier.fillMaxWidth()) {
                            // indexOf returns the first equal market, so two equal markets in the
                            // list both get the first one's index.
                            val markets = match.markets
                            items(markets) { market ->
                                marketItem(markets, match, markets.indexOf(market))
                            }
                        }
                    }

                }
                // Drawn after the bordered box, so it sits over the top end of it. Horse racing
                // uses the 30 sdp header; any other racing sport here uses the greyhound header at
                // 50 sdp.
                Image(
                    painter = painterResource(
                        if (match.appSport.equals("Horse Racing")) R.drawable.header_horse_racing
                        else R.drawable.header_grehoundracing
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .width(100.sdp)
                        .height(if (match.appSport.equals("Horse Racing")) 30.sdp else 50.sdp)
                        .align(Alignment.TopEnd)
                )
            } else {
                // The width comes from itemSize, which starts at 500 dp and is not changed in this
                // function.
                Box(
                    modifier = Modifier
                        .width(itemSize.value)
                        .background(MaterialTheme.colorScheme.inverseSurface)
                        .animateContentSize(
                            animationSpec = tween(
                                durationMillis = 300,
                                easing = LinearOutSlowInEasing
                            )
                        )
                        .clickable {
                            if (isHorseRacing) {
                                ToastManager.success(context, "Please click specific event")
                            } else {

                                // The view model is prepared before navigating, so the "market"
                                // screen reads this match. The super-over and virtual flags come
                                // first, with an appFancyType of 10 setting virtual. Then the
                                // market id is cleared, initSet runs, and the match id and
                                // tournament are stored.
                                Log.d("fancy type :", "" + match.appFancyType)
                                activity!!.appViewModel.setSuperOver(match.isSuperOver)
                                activity!!.appViewModel.setVirtual(match.appFancyType == 10)
                                activity!!.appViewModel?.setMarketId(null)
                                activity!!.appViewModel?.initSet()
                                activity!!.appViewModel?.setMatchId(match.appMatchID.toString())
                                activity!!.appViewModel?.setTournamentName(match.appTournament)
                                activity!!.navController.navigate(route = "market")

                            }
                        }
                ) {
                    Box(
                        modifier = Modifier
                            .padding(start = 8.sdp, top = 4.sdp, bottom = 4.sdp, end = 8.sdp)
                            .fillMaxWidth()
                            .background(
                                color = MaterialTheme.colorScheme.inverseSurface,
                                shape = RoundedCornerShape(12.sdp)
                            )
                            .border(BorderStroke(1.dp, Color(0xFF3D57D9)), RoundedCornerShape(12.sdp))
                            .onSizeChanged {
                                // Here the reported size is that of the bordered box itself, so
                                // the background image below matches its outline.
                                sizeInDp = DpSize(
                                    width = with(density) { it.width.toDp() },
                                    height = with(density) { it.height.toDp() }
                                )
                            }
                    ) {
                        Image(
                            painter = rememberImagePainter(data = "https://cdn.example/theme/green_theme/assets/images/"),
                            contentDescription = "",
                            modifier = Modifier.width(sizeInDp.width)
                                .height(sizeInDp.height)
                                .background(
                                    color = if(preferanceManager!=null && preferanceManager!!.getDarkMode()) Color(0xFF282B30) else Color.White,
                                    shape = RoundedCornerShape(12.sdp)
                                )
                                .clip(RoundedCornerShape(12.sdp)),
                            contentScale = ContentScale.Crop,
                            alpha = .7f
                        )
                        Column {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(8.sdp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The weights split the header 60 to 40: sport and tournament on
                                // the left, counts and star on the right.
                                Box(modifier = Modifier.weight(0.6f)) {
                                    Box(
                                        modifier = Modifier.background(
                                            color = Color.Transparent,
                                            shape = RoundedCornerShape(4.sdp)
                                        )
                                    ) {
                                        Row(verticalAlignment = Alignment.CenterVertically) {
                                            Box(modifier = Modifier.padding(4.sdp)) {
                                                // A null sport shows as an empty label. The rest is
                                                // upper-cased with the device's default locale.
                                                Text(
                                                    match.appSport?.toString()?.uppercase(java.util.Locale.getDefault()) ?: "",
                                                    modifier = Modifier.align(Alignment.Center),
                                                    color = Color(0xFFFC1212),
                                                    fontSize = 8.ssp,
                                                    fontWeight = FontWeight.Bold,
                                                    lineHeight = 8.ssp
                                                )
                                            }
                                            Spacer(modifier = Modifier.size(4.sdp))
                                            // appTournament!! throws when the tournament is null,
                                            // so a non-racing match needs one to be drawn.
                                            Text(
                                                match.appTournament!!,
                                                modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                                                color = MaterialTheme.colorScheme.onBackground,
                                                fontSize = 10.ssp,
                                                fontWeight = FontWeight.Medium,
                                                lineHeight = 13.ssp,
                                                maxLines = 1
                                            )
                                        }
                                    }
                                }
                                Spacer(modifier = Modifier.size(4.sdp))
                                Row(
                                    modifier = Modifier.weight(0.4f),
                                    horizontalArrangement = Arrangement.End,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Each count badge appears only for a non-zero total, in the
                                    // fixed order MK, MO, BM, F, P, S. A match with every total at
                                    // zero shows just the star.
                                    if (match.totalMatchOdds != 0) {
                                        ItemFancyLable("MK", match.totalMatchOdds.toString())
                                        Spacer(modifier = Modifier.size(4.sdp))
                                    }
                                    if (match.totalManualOdds != 0) {
                                        ItemFancyLable("MO", match.totalManualOdds.toString())
                                        Spacer(modifier = Modifier.size(4.sdp))
                                    }
                                    if (match.totalBookMaker != 0) {
                                        ItemFancyLable("BM", match.totalBookMaker.toString())
                                        Spacer(modifier = Modifier.size(4.sdp))
                                    }
                                    if (match.totalFancy != 0) {
                                        ItemFancyLable("F", match.totalFancy.toString())
                                        Spacer(modifier = Modifier.size(4.sdp))
                                    }
                                    if (match.totalPremium != 0) {
                                        ItemFancyLable("P", match.totalPremium.toString())
                                        Spacer(modifier = Modifier.size(4.sdp))
                                    }
                                    if (match.totalSportsBook != 0) {
                                        ItemFancyLable("S", match.totalSportsBook.toString())
                                        Spacer(modifier = Modifier.size(4.sdp))
                                    }
                                    // The star's own clickable takes the tap, so toggling a
                                    // favourite does not also open the market through the card's
                                    // clickable.
                                    Box(
                                        modifier = Modifier
                                            .background(
                                                color = Color.Transparent,
                                                shape = RoundedCornerShape(4.sdp)
                                            )
                                            .size(14.sdp)
                                            .clickable {
                                                // The UI state is flipped first so the star redraws
                                                // immediately, then the change is sent to the view
                                                // model. If GalrelorApp.instance is null, the ?.
                                                // yields null and !! throws.
                                                if (match.isFav.value) {
                                                    match.isFav.value = false
                                                    GalrelorApp.instance?.appViewModel!!.removeFavMatch(match.appMatchID)
                                                } else {
                                                    match.isFav.value = true
                                                    GalrelorApp.instance?.appViewModel!!.addFavMatch(match.appMatchID)
                                                }
                                            }
                                    ) {
                                        Image(
                                            painter = painterResource(
                                                if (match.isFav.value) R.drawable.ic_star_fill
                                                else R.drawable.ic_star_unfill
                                            ),
                                            contentDescription = "",
                                            modifier = Modifier
                                                .fillMaxSize()
                                                .align(Alignment.Center),
                                            colorFilter = ColorFilter.tint(Color(0xFFFC1212))
                                        )
                                    }
                                }
                            }
                            // In-play matches get a two-sided row with a live animation between
                            // the sides. Other matches show each side's icon above its name, with
                            // the start time and day between them.
                            if (match.isAppInPlay) {
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 8.sdp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Box(modifier = Modifier.weight(0.4f)) {
                                        Row(verticalAlignment = Alignment.CenterVertically) {
                                            Box {
                                                // getSportsIconsBackgroundImage is called with true
                                                // for the first side and false for the second.
                                                // appSport!! means the sport must be non-null here.
                                                Image(
                                                    painter = rememberImagePainter(
                                                        data = DataUtils.getSportsIconsBackgroundImage(
                                                            match.appSport!!,
                                                            true
                                                        )
                                                    ),
                                                    contentDescription = "",
                                                    modifier = Modifier
                                                        .size(24.sdp)
                                                        .align(Alignment.CenterEnd)
                                                )
                                            }
                                            Spacer(modifier = Modifier.size(4.sdp))
                                            Text(
                                                match.team1Name(),
                                                modifier = Modifier
                                                    .align(Alignment.CenterVertically)
                                                    .weight(2f)
                                                    .basicMarquee(iterations = Int.MAX_VALUE),
                                                color = MaterialTheme.colorScheme.onBackground,
                                                fontSize = 10.ssp,
                                                fontWeight = FontWeight.SemiBold,
                                                lineHeight = 11.ssp,
                                                maxLines = 1
                                            )
                                        }
                                        Spacer(modifier = Modifier.size(4.sdp))
                                    }
                                    Box(modifier = Modifier.weight(0.2f)) {
                                        AnimatedImage(
                                            Modifier
                                                .size(50.sdp)
                                                .align(Alignment.Center),
                                            R.drawable.live,
                                            false,
                                            130,
                                            130
                                        )
                                    }
                                    Box(modifier = Modifier.weight(0.4f)) {
                                        // The second side and its icon are drawn only when
                                        // team2Name is non-empty, so single-participant events
                                        // show one side.
                                        if (match.team2Name().isNotEmpty()) {
                                            Row(
                                                modifier = Modifier.align(Alignment.CenterEnd),
                                                horizontalArrangement = Arrangement.End,
                                                verticalAlignment = Alignment.CenterVertically
                                            ) {
                                                Text(
                                                    match.team2Name(),
                                                    modifier = Modifier
                                                        .align(Alignment.CenterVertically)
                                                        .widthIn(max = 80.sdp)
                                                        .basicMarquee(iterations = Int.MAX_VALUE),
                                                    color = MaterialTheme.colorScheme.onBackground,
                                                    fontSize = 11.ssp,
                                                    fontWeight = FontWeight.SemiBold,
                                                    lineHeight = 11.ssp,
                                                    maxLines = 1
                                                )
                                                Spacer(modifier = Modifier.size(4.sdp))
                                                Box {
                                                    Image(
                                                        painter = rememberImagePainter(
                                                            data = DataUtils.getSportsIconsBackgroundImage(
                                                                match.appSport!!,
                                                                false
                                                            ),
                                                            builder = {
                                                                placeholder(R.drawable.bg_image_placeholder)
                                                            }
                                                        ),
                                                        contentDescription = "",
                                                        modifier = Modifier
                                                            .size(24.sdp)
                                                            .rotate(360f)
                                                            .align(Alignment.CenterEnd)
                                                    )
                                                }
                                            }
                                        }
                                    }
                                    Spacer(modifier = Modifier.size(4.sdp))
                                }
                            } else {
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 8.sdp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Column(
                                        modifier = Modifier.weight(0.4f),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Image(
                                            painter = rememberImagePainter(
                                                data = DataUtils.getSportsIconsBackgroundImage(
                                                    match.appSport!!,
                                                    true
                                                )
                                            ),
                                            contentDescription = "",
                                            modifier = Modifier.size(30.sdp)
                                        )
                                        Spacer(modifier = Modifier.size(4.sdp))
                                        Text(
                                            match.team1Name(),
                                            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                                            color = MaterialTheme.colorScheme.onBackground,
                                            fontSize = 10.ssp,
                                            fontWeight = FontWeight.SemiBold,
                                            lineHeight = 11.ssp,
                                            maxLines = 1
                                        )
                                    }
                                    // The day text and the time both come from appDate with the
                                    // same format resource, so appDate must match that format.
                                    // context!! needs InitHomePage to have run.
                                    val todayTomorrowDate = DataUtils.getTodayTomorrowDate(
                                        context!!,
                                        match.appDate,
                                        context!!.getString(R.string.from_match_date)
                                    )
                                    val time = DataUtils.getTime(
                                        context!!,
                                        match.appDate,
                                        context!!.getString(R.string.from_match_date)
                                    )
                                    Spacer(modifier = Modifier.size(4.sdp))
                                    Column(
                                        modifier = Modifier.weight(0.2f),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Text(
                                            time,
                                            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                                            color = MaterialTheme.colorScheme.onBackground,
                                            fontSize = 12.ssp,
                                            fontWeight = FontWeight.SemiBold,
                                            lineHeight = 13.ssp,
                                            maxLines = 1
                                        )
                                        Spacer(modifier = Modifier.size(4.sdp))
                                        Text(
                                            todayTomorrowDate,
                                            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                                            color = MaterialTheme.colorScheme.onBackground,
                                            fontSize = 10.ssp,
                                            fontWeight = FontWeight.SemiBold,
                                            lineHeight = 11.ssp,
                                            maxLines = 1
                                        )
                                    }
                                    Spacer(modifier = Modifier.size(4.sdp))
                                    if (match.team2Name().isNotEmpty()) {
                                        Column(
                                            modifier = Modifier.weight(0.4f),
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        ) {
                                            Image(
                                                painter = rememberImagePainter(
                                                    data = DataUtils.getSportsIconsBackgroundImage(
                                                        match.appSport!!,
                                                        false
                                                    )
                                                ),
                                                contentDescription = "",
                                                modifier = Modifier.size(30.sdp)
                                            )
                                            Spacer(modifier = Modifier.size(4.sdp))
                                            Text(
                                                match.team2Name(),
                                                modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                                                color = MaterialTheme.colorScheme.onBackground,
                                                fontSize = 10.ssp,
                                                fontWeight = FontWeight.SemiBold,
                                                lineHeight = 11.ssp,
                                                maxLines = 1
                                            )
                                        }
                                    }
                                }
                            }
                            Spacer(modifier = Modifier.size(8.sdp))
                            // Back and lay rate cells
                            Row(
                                modifier = Modifier.padding(start = 6.sdp, end = 6.sdp, bottom = 8.sdp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Cells run back1, lay1, back3, lay3, back2, lay2 from left to
                                // right. setDashboardData fills pair 1 from the first runner, pair
                                // 2 from the second and pair 3 from any later runner. In a
                                // three-runner market, the middle pair therefore shows the third
                                // runner and the right pair the second.
                                Box(
                                    modifier = Modifier
                                        .padding(2.sdp)
                                        .background(Color.Transparent, RoundedCornerShape(4.sdp))
                                        .border(
                                            BorderStroke(1.dp, dashboardBackBorderColor),
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .weight(1f)
                                        .height(30.sdp)
                                        .padding(4.sdp)
                                ) {
                                    Column(modifier = Modifier.align(Alignment.Center)) {
                                        // Both rate handlers write 0.0 where no rate exists, and
                                        // this cell shows that as "-".
                                        Text(
                                            if (match.backRate1.value == 0.0) "-" else Utility.formatRate(match.backRate1.value),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = MaterialTheme.colorScheme.onBackground,
                                            fontSize = 11.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 13.ssp
                                        )
                                    }
                                }
                                Box(
                                    modifier = Modifier
                                        .padding(2.sdp)
                                        .background(Color.Transparent, RoundedCornerShape(4.sdp))
                                        .border(
                                            BorderStroke(1.dp, dashboardLayBorderColor),
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(modifier = Modifier.align(Alignment.Center)) {
                                        Text(
                                            if (match.layRate1.value == 0.0) "-" else Utility.formatRate(match.layRate1.value),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = MaterialTheme.colorScheme.onBackground,
                                            fontSize = 11.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 13.ssp
                                        )
                                    }
                                }
                                Spacer(modifier = Modifier.size(2.sdp))
                                // 2 sdp spacers separate the three back-lay pairs. Within a pair,
                                // only the cells' own 2 sdp padding separates them.
                                Box(
                                    modifier = Modifier
                                        .padding(2.sdp)
                                        .background(Color.Transparent, RoundedCornerShape(4.sdp))
                                        .border(
                                            BorderStroke(1.dp, dashboardBackBorderColor),
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(modifier = Modifier.align(Alignment.Center)) {
                                        Text(
                                            if (match.backRate3.value == 0.0) "-" else Utility.formatRate(match.backRate3.value),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = MaterialTheme.colorScheme.onBackground,
                                            fontSize = 11.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 13.ssp
                                        )
                                    }
                                }
                                Box(
                                    modifier = Modifier
                                        .padding(2.sdp)
                                        .background(Color.Transparent, RoundedCornerShape(4.sdp))
                                        .border(
                                            BorderStroke(1.dp, dashboardLayBorderColor),
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(modifier = Modifier.align(Alignment.Center)) {
                                        Text(
                                            if (match.layRate3.value == 0.0) "-" else Utility.formatRate(match.layRate3.value),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = MaterialTheme.colorScheme.onBackground,
                                            fontSize = 11.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 13.ssp
                                        )
                                    }
                                }
                                Spacer(modifier = Modifier.size(2.sdp))
                                Box(
                                    modifier = Modifier
                                        .padding(2.sdp)
                                        .background(Color.Transparent, RoundedCornerShape(4.sdp))
                                        .border(
                                            BorderStroke(1.dp, dashboardBackBorderColor),
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(modifier = Modifier.align(Alignment.Center)) {
                                        Text(
                                            if (match.backRate2.value == 0.0) "-" else Utility.formatRate(match.backRate2.value),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = MaterialTheme.colorScheme.onBackground,
                                            fontSize = 11.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 13.ssp
                                        )
                                    }
                                }
                                Box(
                                    modifier = Modifier
                                        .padding(2.sdp)
                                        .background(Color.Transparent, RoundedCornerShape(4.sdp))
                                        .border(
                                            BorderStroke(1.dp, dashboardLayBorderColor),
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(modifier = Modifier.align(Alignment.Center)) {
                                        Text(
                                            if (match.layRate2.value == 0.0) "-" else Utility.formatRate(match.layRate2.value),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = MaterialTheme.colorScheme.onBackground,
                                            fontSize = 11.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 13.ssp
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}


// Outlined label with a circular count badge at its top-end corner.
@Composable
fun ItemFancyLable(lable:String,count:String){
    // The label box is padded 4 sdp at top and end, so the 9 sdp count circle, aligned to the
    // outer box's top end, overlaps its corner.
    Box(modifier = Modifier){
        Box(modifier = Modifier.padding(start = 0.dp,top = 4.sdp,end = 4.sdp, bottom = 0.dp).background(
            color = Color.Transparent,
            shape = RoundedCornerShape(3.sdp) // Border radius
        ).border(
            BorderStroke(0.5.dp, Color(0XFFFC1212)),
            shape = RoundedCornerShape(3.sdp)
        )
            .padding(horizontal = 3.sdp,vertical = 2.sdp)){
            Text(
                text = lable,
                modifier = Modifier.align(Alignment.Center),
                color = Color(0XFFFC1212),
                fontSize = 6.ssp,
                fontWeight = FontWeight.Bold,
                lineHeight = 7.ssp
            )
        }
        // The count is drawn in the background colour on an onBackground circle, so it reads
        // inverted against the page.
        Box(modifier = Modifier.size(9.sdp).background(
            color = MaterialTheme.colorScheme.onBackground,
            shape = CircleShape
        ).align(Alignment.TopEnd)){
            Text(
                text = count,
                modifier = Modifier.align(Alignment.Center),
                color = MaterialTheme.colorScheme.background,
                fontSize = 7.ssp,
                fontWeight = FontWeight.Bold,
                lineHeight = 7.ssp
            )
        }

    }

}


/**
 * Home-page card for one upcoming match. Racing sports list their market names as tappable chips.
 * Other sports show the tournament, a date badge, a TV icon, a favourite heart, both sides with
 * sport icons, and six rate cells over a background chosen per sport. Tapping a non-racing card
 * prepares the app view model and opens "market".
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun UpcommingMatchItem2(match: ActiveMatch) {
    val isRaceSep = match.appSport.equals("Horse Racing") || match.appSport.equals("Greyhound Racing")
    val heightValue = remember { mutableStateOf(500.dp) }
    // Neither animatable is animated in this function, so non-zero rate cells keep the initial
    // backColor and layColor.
    val backColorDb = remember { Animatable(backColor) }
    var sizeInDp by remember { mutableStateOf(DpSize.Zero) }
    val density = LocalDensity.current
    val layColorDb = remember { Animatable(layColor) }

    Box(modifier = Modifier
        .background(MaterialTheme.colorScheme.inverseSurface)
        .fillMaxWidth()){
        if (isRaceSep){
            // Racing events list their markets instead of match rates
            Box(
                modifier = Modifier
                    .padding(start = 8.sdp, top = 4.sdp, bottom = 4.sdp, end = 8.sdp)
                    .fillMaxWidth()
                    .background(
                        MaterialTheme.colorScheme.surfaceDim,
                        RoundedCornerShape(8.sdp)
                    )
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth().padding(8.sdp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Unlike the in-play card, a name without "|" shows as an empty line here.
                    // "Meeting|Race 2" shows "Meeting".
                    var team1Name = ""
                    if (match.team1Name().contains("|")) {
                        team1Name =
                            match.team1Name().substring(0, match.team1Name().indexOf("|"))
                    }

                    Text(
                        text = team1Name,
                        modifier = Modifier
                            .padding(start = 2.sdp),
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 11.ssp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 13.ssp,
                        maxLines = 1
                    )
                    Spacer(modifier = Modifier.size(6.sdp))
                    LazyRow(modifier = Modifier.fillMaxWidth()){
                        // Each market becomes a chip that opens that market when tapped.
                        items(match.markets) { market ->
                            UpcommingMarketItem(market, match)
                        }
                    }

                }
            }

        }else{
            // Non-racing card. The whole box opens the match, except where an inner clickable such
            // as the heart takes the tap.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        MaterialTheme.colorScheme.inverseSurface
                    )
                    .animateContentSize(
                        animationSpec = tween(
                            durationMillis = 300,
                            delayMillis = 0,
                            easing = LinearOutSlowInEasing
                        )
                    )
                    .clickable {
                        if (isRaceSep){
                            ToastManager.success(context,"Please click specific event")
                        }else{

                            // Same preparation as the in-play card. The view model must hold this
                            // match before "market" is composed.
                            activity!!.appViewModel.setSuperOver(match.isSuperOver)
                            activity!!.appViewModel.setVirtual(match.appFancyType ==10)
                            activity!!.appViewModel?.setMarketId(null)
                            activity!!.appViewModel?.initSet()
                            activity!!.appViewModel?.setMatchId(match.appMatchID.toString())
                            activity!!.appViewModel?.setTournamentName(match.appTournament)
                            activity!!.navController.navigate("market")
                        }
                    }
            ) {
                // The box gets a primary-coloured shadow offset 3 sdp right and down, then the
                // rounded fill and a 1 sdp primary border drawn over it.
                Box(
                    modifier = Modifier
                        .padding(start = 8.sdp, top = 4.sdp, bottom = 4.sdp, end = 8.sdp)
                        .fillMaxWidth()
                        .advancedShadow(
                            color = MaterialTheme.colorScheme.primary,
                            cornersRadius = 8.sdp,
                            offsetY = 3.sdp,
                            offsetX = 3.sdp,
                            alpha = 1.7f
                        )
                        .background(
                            MaterialTheme.colorScheme.inverseSurface,
                            RoundedCornerShape(8.sdp)
                        )
                        .border(
                            BorderStroke(
                                1.sdp,
                                color = MaterialTheme.colorScheme.primary
                            ),
                            RoundedCornerShape(8.sdp)
                        )
                        .onSizeChanged {
                            // Keep the card size so the background image can cover it
                            with(density) {
                                // The image below is sized to this box, border included, so it
                                // fills the rounded card.
                                sizeInDp = DpSize(it.width.toDp(), it.height.toDp())
                            }
                        }
                ) {
                    // The background is chosen from appSport and loaded through the composition's
                    // image loader. It is drawn at half opacity on black behind the text.
                    Image(
                        painter = rememberImagePainter(
                            data = DataUtils.getSportsBackgroundImage(match.appSport!!),
                            imageLoader = LocalImageLoader.current,
                            builder = {}
                        ),
                        contentDescription = "",
                        modifier = Modifier
                            .width(sizeInDp.width)
                            .height(sizeInDp.height)
                            .background(
                                Color.Black,
                                RoundedCornerShape(
                                    ((8).sdp)
                                )
                            )
                            .clip(RoundedCornerShape((8).sdp))
                        ,

                        contentScale = ContentScale.Crop, alpha = 0.5F
                    )
                    Column(
                        modifier = Modifier
                        ,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Header row: the tournament takes the left 60 percent, followed by the
                        // date badge, the TV icon and the favourite heart.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 6.sdp, end = 6.sdp, top = 6.sdp, bottom = 0.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Box(modifier = Modifier.weight(0.6f)) {
                                Box(
                                    modifier = Modifier
                                        .background(
                                            Color.Transparent,
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .padding(4.sdp)
                                ) {
                                    Row(
                                        modifier = Modifier,
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.Start
                                    ) {
                                        Text(
                                            text = match.appTournament!!,
                                            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                                            color = Color.White,
                                            fontSize = 9.ssp,
                                            fontWeight = FontWeight.Medium,
                                            lineHeight = 13.ssp,
                                            maxLines = 1
                                        )
                                    }
                                }
                            }
                            // appDate!! throws for a match without a date before any formatting
                            // runs, so upcoming non-racing matches need one.
                            Log.d("date format : ", match.appDate!!)
                            // The badge reads as the day, a comma and the time, both taken from
                            // appDate with the from_match_date format.
                            val date = DataUtils.getTodayTomorrowDate(
                                context!!,
                                match.appDate,
                                context!!.getString(
                                    R.string.from_match_date
                                )
                            ) + ", " + DataUtils.getTime(
                                context!!,
                                match.appDate,
                                context!!.getString(
                                    R.string.from_match_date
                                )
                            )

                            // The date badge keeps 6 sdp from the TV icon that follows it.
                            Box(
                                modifier = Modifier
                                    .padding(end = 6.sdp)
                                    .advancedShadow(
                                        cornersRadius = 4.sdp,
                                        offsetY = 2.sdp,
                                        offsetX = 2.sdp,
                                        alpha = 1.1f
                                    )
                                    .background(
                                        colorSecondary,
                                        RoundedCornerShape(4.sdp)
                                    )
                                    .border(BorderStroke(1.sdp, Color.Black), RoundedCornerShape(4.sdp))
                                    .padding(4.sdp)
                            ) {
                                Text(
                                    text = date,
                                    modifier = Modifier
                                        .align(
                                            Alignment.Center
                                        ),
                                    fontSize = 9.ssp,
                                    fontWeight = FontWeight.Bold,
                                    lineHeight = 13.ssp
                                )
                            }
                            // The TV box has no click handler here.
                            Box(
                                modifier = Modifier
                                    .advancedShadow(
                                        Color.Black,
                                        cornersRadius = 4.sdp,
                                        alpha = 2.0f
                                    )
                                    .background(
                                        Color.Transparent,
                                        RoundedCornerShape(4.sdp)
                                    )
                                    .border(
                                        BorderStroke(
                                            0.8.dp,
                                            color = Color.White
                                        ),
                                        RoundedCornerShape(4.sdp)
                                    )
                                    .height(18.sdp)
                                    .width(20.sdp)
                            ) {
                                Image(
                                    painter = (painterResource(R.drawable.ic_tv)),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .size(10.sdp)
                                        .align(
                                            Alignment.Center
                                        ),
                                    colorFilter = ColorFilter.tint(Color.White)
                                )
                            }
                            Spacer(modifier = Modifier.size(6.sdp))
                            // The heart's own clickable takes the tap, so a favourite toggle does
                            // not also open the match.
                            Box(
                                modifier = Modifier
                                    .advancedShadow(
                                        Color.Black,
                                        cornersRadius = 4.sdp,
                                        alpha = 2.0f
                                    )
                                    .background(
                                        Color.Transparent,
                                        RoundedCornerShape(4.sdp)
                                    )
                                    .border(
                                        BorderStroke(
                                            0.8.dp,
                                            color = Color.White
                                        ),
                                        RoundedCornerShape(4.sdp)
                                    )
                                    .height(18.sdp)
                                    .width(20.sdp)
                                    .clickable {
                                        // The local isFav flag is flipped before the view-model
                                        // call, so the heart recolours on the next frame.
                                        // GalrelorApp.instance?.appViewModel!! throws if either the
                                        // instance or its view model is null, and by then the flag
                                        // has already changed.
                                        if (match.isFav.value) {
                                            match.isFav.value = false
                                            GalrelorApp.instance?.appViewModel!!.removeFavMatch(match.appMatchID)
                                        } else {
                                            match.isFav.value = true
                                            GalrelorApp.instance?.appViewModel!!.addFavMatch(match.appMatchID)
                                        }
                                    }
                            ) {
                                Image(
                                    painter = (painterResource(R.drawable.ic_heart_fill)),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .size(10.sdp)
                                        .align(
                                            Alignment.Center
                                        ),
                                    colorFilter = ColorFilter.tint(if (match.isFav.value) colorAccent else Color.White)
                                )
                            }
                            Spacer(modifier = Modifier.size(4.sdp))
                        }
                        // Rows for the two sides. The second is drawn only when team2Name is
                        // non-empty.
                        Column(
                            modifier = Modifier
                                .padding( top = 6.sdp, end = 6.sdp, bottom = 6.sdp)
                            ,
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Row(
                                modifier = Modifier,
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                if (!isRaceSep) {
                                    // Sport icon on a primary-coloured tab that is rounded only at
                                    // its end corners.
                                    Box(
                                        modifier = Modifier
                                            .width(30.sdp)
                                            .background(
                                                colorPrimary, RoundedCornerShape(
                                                    topStart = 0.dp,
                                                    topEnd = 10.sdp,
                                                    bottomEnd = 10.sdp,
                                                    bottomStart = 0.dp
                                                )
                                            )
                                            .padding(4.sdp)
                                    ) {
                                        Image(
                                            painter = rememberImagePainter(
                                                data = DataUtils.getSportsIconsBackgroundImage(
                                                    match.appSport!!, true
                                                ),
                                                imageLoader = LocalImageLoader.current,
                                                builder = {
                                                    placeholder(R.drawable.bg_image_placeholder)
                                                }
                                            ),
                                            contentDescription = "",
                                            modifier = Modifier
                                                .size(16.sdp)
                                                .align(
                                                    Alignment.CenterEnd
                                                )
                                        )
                                    }
                                    Spacer(modifier = Modifier.size(4.sdp))
                                }
                                if (isRaceSep) {
                                    Spacer(modifier = Modifier.size(8.sdp))
                                }
                                // The first side is coloured colorAccent2 and the second
                                // colorAccent, so the two rows can be told apart.
                                Text(
                                    text = match.team1Name(),
                                    modifier = Modifier
                                        .align(Alignment.CenterVertically)
                                        .weight(2f)
                                        .basicMarquee(iterations = Int.MAX_VALUE),
                                    color = colorAccent2,
                                    fontSize = 11.ssp,
                                    fontWeight = FontWeight.SemiBold,
                                    lineHeight = 13.ssp,
                                    maxLines = 1
                                )
                                Spacer(modifier = Modifier.size(6.sdp))
                            }
                            Spacer(modifier = Modifier.size(6.sdp))
                            if (match.team2Name().isNotEmpty()) {
                                Row(
                                    modifier = Modifier,
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    Box(
                                        modifier = Modifier
                                            .width(30.sdp)
                                            .background(
                                                colorPrimary, RoundedCornerShape(
                                                    topStart = 0.dp,
                                                    topEnd = 10.sdp,
                                                    bottomEnd = 10.sdp,
                                                    bottomStart = 0.dp
                                                )
                                            )
                                            .padding(4.sdp)
                                    ) {
                                        Image(
                                            painter = rememberImagePainter(
                                                data = DataUtils.getSportsIconsBackgroundImage(
                                                    match.appSport!!, false
                                                ),
                                                imageLoader = LocalImageLoader.current,
                                                builder = {
                                                    placeholder(R.drawable.bg_image_placeholder)
                                                }
                                            ),
                                            contentDescription = "",
                                            modifier = Modifier
                                                .size(16.sdp)
                                                .rotate(360f)
                                                .align(
                                                    Alignment.CenterEnd
                                                )
                                        )
                                    }
                                    Spacer(modifier = Modifier.size(4.sdp))
                                    Text(
                                        text = match.team2Name(),
                                        modifier = Modifier
                                            .align(Alignment.CenterVertically)
                                            .weight(2f)
                                            .basicMarquee(iterations = Int.MAX_VALUE),
                                        color = colorAccent,
                                        fontSize = 11.ssp,
                                        fontWeight = FontWeight.SemiBold,
                                        lineHeight = 13.ssp,
                                        maxLines = 1
                                    )
                                    Spacer(modifier = Modifier.size(6.sdp))
                                }
                            }

                        }
                        if (!isRaceSep){
                            Row(
                                modifier = Modifier
                                    .padding(start = 6.sdp,end=6.sdp,bottom = 8.sdp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Shadow and fill both turn transparent for a 0.0 rate, so an
                                // empty cell shows only its white outline and "-".
                                Box(
                                    modifier = Modifier
                                        .padding(2.sdp)
                                        .advancedShadow(
                                            cornersRadius = 4.sdp,
                                            offsetY = 2.sdp,
                                            offsetX = 2.sdp,
                                            alpha = 1.4f,
                                            color = if (match.backRate1.value
                                                    .toDouble() == 0.0
                                            ) Color.Transparent else Color.White
                                        )
                                        .background(
                                            if (match.backRate1.value
                                                    .toDouble() == 0.0
                                            ) Color.Transparent else backColorDb.value,
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .border(0.5.dp, Color.White, RoundedCornerShape(4.sdp))
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(
                                        modifier = Modifier
                                            .align(Alignment.Center),
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.Start
                                    ) {
                                        Text(
                                            text = if (match.backRate1.value
                                                    .toDouble() == 0.0
                                            ) "-" else Utility.formatRate(
                                                match.backRate1.value
                                                    .toDouble()
                                            ),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = Color.White,
                                            fontSize = 11.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 13.ssp
                                        )
                                    }
                                }

                                // Lay cell of pair 1, built like the back cell but filled with
                                // layColorDb.
                                Box(
                                    modifier = Modifier
                                        .padding(2.sdp)
                                        .advancedShadow(
                                            cornersRadius = 4.sdp,
                                            offsetY = 2.sdp,
                                            offsetX = 2.sdp,
                                            alpha = 1.4f,
                                            color = if (match.layRate1.value
                                                    .toDouble() == 0.0
                                            ) Color.Transparent else Color.White
                                        )
                                        .background(
                                            if (match.layRate1.value
                                                    .toDouble() == 0.0
                                            ) Color.Transparent else layColorDb.value,
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .border(0.5.dp, Color.White, RoundedCornerShape(4.sdp))
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(
                                        modifier = Modifier
                                            .align(Alignment.Center),
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.Start
                                    ) {
                                        Text(
                                            text = if (match.layRate1.value
                                                    .toDouble() == 0.0
                                            ) "-" else Utility.formatRate(
                                                match.layRate1.value
                                                    .toDouble()
                                            ),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = Color.White,
                                            fontSize = 11.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 13.ssp
                                        )
                                    }
                                }
                                Spacer(modifier = Modifier.size(2.sdp))
                                Box(
                                    modifier = Modifier
                                        .padding(2.sdp)
                                        .advancedShadow(
                                            cornersRadius = 4.sdp,
                                            offsetY = 2.sdp,
                                            offsetX = 2.sdp,
                                            alpha = 1.4f,
                                            color = if (match.backRate3.value
                                                    .toDouble() == 0.0
                                            ) Color.Transparent else Color.White
                                        )
                                        .background(
                                            if (match.backRate3.value
                                                    .toDouble() == 0.0
                                            ) Color.Transparent else backColorDb.value,
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .border(0.5.dp, Color.White, RoundedCornerShape(4.sdp))
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(
                                        modifier = Modifier
                                            .align(Alignment.Center),
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.Start
                                    ) {
                                        Text(
                                            text = if (match.backRate3.value
                                                    .toDouble() == 0.0
                                            ) "-" else Utility.formatRate(
                                                match.backRate3.value
                                                    .toDouble()
                                            ),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = Color.White,
                                            fontSize = 11.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 13.ssp
                                        )
                                    }
                                }

                                Box(
                                    modifier = Modifier
                                        .padding(2.sdp)
                                        .advancedShadow(
                                            cornersRadius = 4.sdp,
                                            offsetY = 2.sdp,
                                            offsetX = 2.sdp,
                                            alpha = 1.4f,
                                            color = if (match.layRate3.value
                                                    .toDouble() == 0.0
                                            ) Color.Transparent else Color.White
                                        )
                                        .background(
                                            if (match.layRate3.value
                                                    .toDouble() == 0.0
                                            ) Color.Transparent else layColorDb.value,
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .border(0.5.dp, Color.White, RoundedCornerShape(4.sdp))
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(
                                        modifier = Modifier
                                            .align(Alignment.Center),
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.Start
                                    ) {
                                        Text(
                                            text = if (match.layRate3.value
                                                    .toDouble() == 0.0
                                            ) "-" else Utility.formatRate(
                                                match.layRate3.value
                                                    .toDouble()
                                            ),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = Color.White,
                                            fontSize = 11.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 13.ssp
                                        )
                                    }
                                }

                                Spacer(modifier = Modifier.size(2.sdp))
                                Box(
                                    modifier = Modifier
                                        .padding(2.sdp)
                                        .advancedShadow(
                                            cornersRadius = 4.sdp,
                                            offsetY = 2.sdp,
                                            offsetX = 2.sdp,
                                            alpha = 1.4f,
                                            color = if (match.backRate2.value
                                                    .toDouble() == 0.0
                                            ) Color.Transparent else Color.White
                                        )
                                        .background(
                                            if (match.backRate2.value
                                                    .toDouble() == 0.0
                                            ) Color.Transparent else backColorDb.value,
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .border(0.5.dp, Color.White, RoundedCornerShape(4.sdp))
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(
                                        modifier = Modifier
                                            .align(Alignment.Center),
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.Start
                                    ) {
                                        Text(
                                            text = if (match.backRate2.value
                                                    .toDouble() == 0.0
                                            ) "-" else Utility.formatRate(
                                                match.backRate2.value
                                                    .toDouble()
                                            ),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = Color.White,
                                            fontSize = 11.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 13.ssp
                                        )
                                    }
                                }

                                Box(
                                    modifier = Modifier
                                        .padding(2.sdp)
                                        .advancedShadow(
                                            cornersRadius = 4.sdp,
                                            offsetY = 2.sdp,
                                            offsetX = 2.sdp,
                                            alpha = 1.4f,
                                            color = if (match.layRate2.value
                                                    .toDouble() == 0.0
                                            ) Color.Transparent else Color.White
                                        )
                                        .background(
                                            if (match.layRate2.value
                                                    .toDouble() == 0.0
                                            ) Color.Transparent else layColorDb.value,
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .border(0.5.dp, Color.White, RoundedCornerShape(4.sdp))
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(
                                        modifier = Modifier
                                            .align(Alignment.Center),
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.Start
                                    ) {
                                        Text(
                                            text = if (match.layRate2.value
                                                    .toDouble() == 0.0
                                            ) "-" else Utility.formatRate(
                                                match.layRate2.value
                                                    .toDouble()
                                            ),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = Color.White,
                                            fontSize = 11.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 13.ssp
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}


 /**
  * Fetches extra banners from bannerUrl when the view model reports the network as Available;
  * otherwise it does nothing. The request runs in a new IO scope tied to no lifecycle. It sends a
  * body holding the stored banner token together with the auth token, and passes the reply to
  * handleBannerResponse on the same background thread. Any exception, including a missing auth
  * token at !!, only reaches the handler, which prints it.
  */
 fun getWebBanner(bannerUrl: String?) {
    homeViewModel?.internetStatus?.value?.let { status ->
        if (status == ConnectivityObserver.Status.Available) {
            CoroutineScope(Job() + Dispatchers.IO).launch(CoroutineExceptionHandler { coroutineContext, throwable ->
                throwable.printStackTrace()
            }) {

                var secretObject = JsonObject().apply {
                    addProperty("secretKey", preferanceManager!!.getBannerToken())
                }

                val respone = homeViewModel!!.getWebBanner(
                    bannerUrl.toString(), preferanceManager!!.getKeyAuthToken()!!, secretObject
                )
                handleBannerResponse(respone)
            }
        }
    }
}

/**
 * Converts each web banner into a Banner and appends new ones to bannerList. It also collects
 * those positioned as "Promotion" in promotionBannerList and saves that list. A banner is new when
 * no listed banner has the same bi and url. With two results where the first repeats a listed
 * banner, only the second is appended.
 */
fun handleBannerResponse(webBaneerResponse: WebBannerResponse?) {
    try {
        if (webBaneerResponse != null && webBaneerResponse.result != null) {
            val webBanners = webBaneerResponse.result!!
            // The range 0..size - 1 is empty for an empty result, so nothing is added, but the
            // promotion list is still saved below.
            for (i in 0..webBanners.size - 1) {
                // Each result gets a fresh Banner with title into bti, url into bi, redirecturl
                // into url, and targetWindow copied across.
                val bi = Banner()
                bi?.bti = webBanners?.get(i)?.title
                bi?.bi = webBanners?.get(i)?.url
                bi?.url = webBanners?.get(i)?.redirecturl
                bi?.targetWindow = webBanners.get(i)?.targetWindow
                // Banners are appended here unless one with the same image and link is already
                // listed.
                if (bannerList.value.none { it.bi == bi.bi && it.url == bi.url }) {
                    // Assigning a new list to the state, rather than mutating it, is what makes
                    // SetUpBanner and its indicator recompose.
                    bannerList.value = bannerList.value + bi
                }
                // position must equal "Promotion" exactly, case included. The duplicate test for
                // the promotion list is separate from the one above.
                if (webBanners?.get(i)?.position.equals("Promotion") && promotionBannerList.none { it.bi == bi.bi && it.url == bi.url }) {
                    promotionBannerList?.add(bi)
                }
            }
            // Saved after every non-null result, replacing what was stored under the key.
            preferanceManager?.setList(
                "DcoPromotionBanner",
                promotionBannerList
            )
        }
    } catch (e: Exception) {
        // An exception stops the loop. Banners converted before it stay in bannerList, and the
        // promotion list is not saved.
        e.printStackTrace()
    }
}

 /**
  * Reloads active matches. The loader is shown first; offline, it is hidden again and nothing is
  * requested. Online, a new IO coroutine checks that the view model, app URL and auth token exist,
  * requests the active markets, and hands the response to getMatchesAction, which moves the rest
  * onto the UI thread.
  */
 fun getMatches() {
    showLoader(true)
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        // A new scope is made for each call and tied to no lifecycle, so a reload does not cancel
        // a request that is still running.
        CoroutineScope(Job() + Dispatchers.IO).launch(CoroutineExceptionHandler { coroutineContext, throwable ->
            throwable.printStackTrace()
            activity!!.runOnUiThread {
                // The handler runs on the UI thread, and any failure message containing "401",
                // "501" or "398" ends the session (loginAuthTokenenUsingApiKey logs out).
                if (throwable != null && throwable?.message?.contains("401") ?: false) {
                    loginAuthTokenenUsingApiKey()
                }

                if (throwable != null && throwable?.message?.contains("501") ?: false) {
                    loginAuthTokenenUsingApiKey()
                }
                if (throwable != null && throwable?.message?.contains("398") ?: false) {
                    loginAuthTokenenUsingApiKey()
                }

            }
        }) {
            try {
                // Missing setup ends the request quietly: the loader is hidden and no error
                // reaches the handler.
                if (homeViewModel == null || preferanceManager == null ||  preferanceManager!!.getAppUrl() == null) {
                    showLoader(false)
                    return@launch
                }
                if (preferanceManager!!.getKeyAuthToken() == null) {
                    showLoader(false)
                    return@launch
                }
                val activeMatches = homeViewModel!!.getActiveMarket(
                    preferanceManager!!.getAppUrl()!!, preferanceManager!!.getKeyAuthToken()!!
                )
                // The response is passed on whatever its status. handleActiveMarketResponse
                // decides what to apply.
                withContext(Dispatchers.IO) {
                    getMatchesAction(activeMatches)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                showLoader(false)
                // Rethrowing after the loader is hidden lets the exception reach the handler
                // above, which checks its message for the status codes.
                throw e
            }
        }
    } else {
        showLoader(false)
    }
}


/**
 * Applies an active-markets response on the UI thread. The loader is hidden first, so any response
 * ends the loading state. Only a 200 with a non-empty match list rebuilds the tabs, the shared
 * match lists and the shown in-play and upcoming lists, and then starts the two live feeds. On
 * sports_page the default selection and the in-play filter follow homeSelectedGame; elsewhere they
 * follow selectedSport.
 */
fun handleActiveMarketResponse(response: ActiveMatchResponse) {
    showLoader(false)
    try {

        if (response.statusCode == 200 && response.getMatchList?.isNotEmpty() == true) {

            // gt must be set before getNewTabs12 and getAllSportsMatches, which both receive it.
            if(isESports.value){
                gt.value=2
            }else {
                gt.value=1
            }
            // Read once and reused, so every decision below sees the same route.
            val topRoute = activity!!.navController.currentBackStackEntry?.destination?.route
            // The stored "sports_list" is passed when as? accepts it as an ArrayList; any other
            // stored value becomes an empty list.
            sportList.value =

                DataUtils.getNewTabs12(
                    response.getMatchList!!,
                    preferanceManager!!.getSportsList("sports_list") as? ArrayList<ActiveSport> ?: ArrayList(),
                    activity!!.appViewModel,
                    activity!!.preferenceManager,
                    activity!!.lastSavedScore,
                    topRoute == "sports_page",
                    gt.value
                )
            if (sportList.value.isNotEmpty()) {
                if (topRoute == "sports_page") {
                    // The contains check keeps "All Tournament" from being added again on later
                    // reloads.
                    if (!tournamentList.value.contains("All Tournament")) tournamentList.value = tournamentList.value + "All Tournament"
                    // On sports_page an empty homeSelectedGame falls back to "InPlay"; otherwise
                    // a tapped tab stays selected, and the first tab's appSport is the default.
                    selectedSport.value =
                        if (homeSelectedGame.value.isEmpty()) "InPlay" else
                            homeSelectedGame.value
                } else if (sportList.value.none { it.appSport == selectedSport.value }) {
                    // Example: with "Tennis" selected and tabs for "Cricket" and "Soccer", the
                    // selection becomes "Cricket"; with "Soccer" selected it stays. appSport!!
                    // requires the first tab to have a sport.
                    selectedSport.value = sportList.value[0].appSport!!
                }
            }

            Log.d("sport Event size : ", "" + sportList.value.size)
            // The app view model keeps its own copy of the tabs, which getAllSportsMatches reads
            // back. Both !! throw when the app instance or the list is missing.
            GalrelorApp.instance?.appViewModel!!.matchStringList!!.clear()
            GalrelorApp.instance?.appViewModel!!.matchStringList!!.addAll(sportList.value)

            val allSportsMatches = DataUtils.getAllSportsMatches(
                GalrelorApp.instance!!.appViewModel!!.matchStringList,
                gt.value,
                topRoute == "sports_page"
            )
            GalrelorApp.instance?.appViewModel?.allmatchList = allSportsMatches!!.toMutableList()

            // observableMatchList is the list that setDashboardData and setSignalRData search for
            // rate updates, so it is refilled before the feeds start.
            homeViewModel!!.observableMatchList.clear()
            homeViewModel!!.observableMatchList.addAll(
                allSportsMatches
            )

            // In-play and upcoming matches are split from the full list before the sport filter
            // below.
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

            // On sports_page with no game chosen, every in-play match is shown. Otherwise only
            // matches of selectedSport are shown, after the selection has just been checked
            // against the tabs.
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

            // Upcoming matches are filtered by selectedSport on every route.
            upmatchList.clear()
            upmatchList.addAll(
                DataUtils.getUpComingSportsWiseMatches(
                    upCommingMatchList,
                    selectedSport.value
                )

            )
            // Both feeds start after every list above has been refilled, so their first updates
            // can find the matches.
            activity!!.startRateSignalR()
            activity!!.startScoreDataSignalR()
        }
    }catch (error:Exception){
        error.printStackTrace()
        showLoader(false)

    }
}

/**
 * loaderVisible is lateinit, so this throws until InitHomePage or HomePage has assigned it.
 * getMatches also calls it from its IO coroutine.
 */
fun showLoader(status:Boolean){
    loaderVisible.value=status
}
/**
 * Applies one market's rate update to the cached matches. For each market whose
 * appCentralizationID equals "mi", the update becomes runner details. Each runner yields its best
 * back rate (highest non-zero) and best lay rate (lowest non-zero), and those fill the match's
 * three rate pairs. A market id shared by several matches updates each of them.
 */
fun setDashboardData(jsonObject: JsonObject){
    try {
        // Nothing happens until handleActiveMarketResponse has filled observableMatchList.
        if (homeViewModel!!.observableMatchList.isNotEmpty()) {
            // markets!! requires every cached match to carry a markets list.
            homeViewModel!!.observableMatchList.forEach { hMatch ->
                hMatch.markets!!.forEach { hMarket ->
                    if (hMarket.appCentralizationID == jsonObject["mi"].asString) {
                        // Parsing with a Map TypeToken makes Gson build LinkedTreeMap objects with
                        // Double numbers, which setDashboardMarketRunnerInformation expects when
                        // it casts entries.
                        val gson = Gson()
                        val type = object : TypeToken<Map<*, *>>() {}.type
                        val runningMarket = gson.fromJson(jsonObject.toString(), type) as Map<*, *>?

                        val runners = setDashboardMarketRunnerInformation(runningMarket!!)

                        val size = runners.size

                        // Pairs start at 0.0 and are only set by runners that are present. A
                        // two-runner market leaves pair 3 at 0.0, and its cells show "-".
                        var back1 = 0.0
                        var lay1 = 0.0
                        var back2 = 0.0
                        var lay2 = 0.0
                        var back3 = 0.0
                        var lay3 = 0.0

                        // Runners come in the order their "si" first appears in the update.
                        for (index in 0 until size) {
                            when (index) {
                                0 -> {
                                    // An empty string means no rate at that depth and counts as
                                    // 0.0, which max and min then skip. Example for the first
                                    // runner: backs "1.9", "2.0" and "" give 1.9, 2.0 and 0.0, so
                                    // back1 = 2.0; lays "2.02", "2.04" and "2.06" give lay1 =
                                    // 2.02.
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

                                // The second runner fills pair 2 in the same way.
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

                        // Setting the rate states recomposes every card that reads this match.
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
        // Any failure, such as a missing "mi" or a rate that does not parse, ends the whole
        // update. Matches written before the failure keep their new rates.
        Log.d("cids = error ", msg.message.toString())
    }

}


/**
 * Returns the amount stored beside the depth whose rate text equals rate.toString(), or 0.0 when
 * none does. Example: the rate 2.0 becomes "2.0", which equals a backRate1 of "2.0", so
 * totalBackAmount1 is returned. The text match depends on both sides being formatted by
 * Double.toString, as the Gson Doubles are in setDashboardMarketRunnerInformation.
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
 * Largest of three rates, skipping zeros. For non-negative inputs every branch gives the same
 * result as a plain maximum, because a zero never exceeds a positive value. Example: max(0.0, 1.8,
 * 2.0) takes the second branch and returns 2.0. All zeros return 0.0.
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
    return Math.max(Math.max(a, b), c)
}


/**
 * Turns one market update into a MarketDetail per runner. Entries of "rt" are grouped by "si" in
 * first-seen order and split into back (ib true) and lay (ib false). Back entries are sorted by
 * "re" descending and lay entries ascending, and the top three of each fill slots 1 to 3, with
 * "re" as the rate and "rv" as the amount. Example: back entries with re 1.8, 2.0 and 1.9 give
 * backRate1 "2.0", backRate2 "1.9" and backRate3 "1.8"; with only two entries, backRate3 is "".
 */
fun setDashboardMarketRunnerInformation(runningMarket: Map<*, *>): List<MarketDetail> {
    val returnList = mutableListOf<MarketDetail>()
    // Runners grouped by their selection id ("si")
    val marketRunnerList: List<List<Any?>> = buildList {
        // A missing or non-list "rt" leaves the groups empty. The function then returns an empty
        // list, and setDashboardData writes 0.0 to all six rates.
        if (runningMarket.containsKey("rt") && runningMarket["rt"] is List<*>) {
            val lsRunningMarketRunner = runningMarket["rt"] as List<Any?>

            // Entries without "si" are dropped. distinct keeps each value once in first-seen
            // order, which fixes the runner order used for the rate pairs.
            lsRunningMarketRunner
                .mapNotNull { (it as? Map<*, *>)?.get("si") }
                .distinct()
                .forEach { si ->
                    val matches = lsRunningMarketRunner.filter {
                        (it as? Map<*, *>)?.get("si") == si
                    }
                    if (matches.isNotEmpty()) add(matches)
                }

        }
    }

    if (marketRunnerList.isNotEmpty()) {
        marketRunnerList.forEach { lsRunningMarketRunner ->

            // "ib" tells back rates (true) from lay rates (false)
            val vBackRate = lsRunningMarketRunner.filter {
                (it as? LinkedTreeMap<*, *>)?.get("ib") == true
            }

            val vLayRate = lsRunningMarketRunner.filter {
                (it as? LinkedTreeMap<*, *>)?.get("ib") == false
            }


            val objetMarketDetail = MarketDetail()

            // A group with neither back nor lay entries adds no MarketDetail, so any later runners
            // move up one pair in setDashboardData.
            if (vBackRate.isNotEmpty() || vLayRate.isNotEmpty()) {
                // Sorting compares the "re" values directly, so within a group they must be of one
                // comparable type, such as the Doubles Gson produces.
                val sortedBack = vBackRate.sortedByDescending { (it as? LinkedTreeMap<*, *>)?.get("re") as Comparable<Any> }
                val sortedLay = vLayRate.sortedBy { (it as? LinkedTreeMap<*, *>)?.get("re") as Comparable<Any> }

                // Three depths are always written, with "" past the end of each sorted list. Every
                // returned MarketDetail therefore has all twelve rate and amount strings set
                // unless a step throws.
                for (j in 0..2) {
                    // Back and lay each have their own try, so a failure on one side still lets
                    // the other side of the same depth be filled.
                    try {
                        val rate1: String
                        val total1: String
                        if (j < sortedBack.size) {
                            // Gson numbers are Double, so toString gives text such as "2.0", which
                            // getVolumeFromRate later compares against.
                            rate1 = (sortedBack[j] as? LinkedTreeMap<*, *>)?.get("re").toString()
                            total1 = (sortedBack[j] as? LinkedTreeMap<*, *>)?.get("rv").toString()
                        } else {
                            rate1 = ""
                            total1 = ""
                        }

                        val back = if (rate1.toDoubleOrNull() == 0.0) "" else rate1
                        val totalBack = if (total1.toDoubleOrNull() == 0.0) "" else total1

                        when (j) {
                            0 -> {
                                objetMarketDetail.backRate1 = back
                                objetMarketDetail.totalBackAmount1 = totalBack
                            }
                            1 -> {
                                objetMarketDetail.backRate2 = back
                                objetMarketDetail.totalBackAmount2 = totalBack
                            }
                            2 -> {
                                objetMarketDetail.backRate3 = back
                                objetMarketDetail.totalBackAmount3 = totalBack
                            }
                        }
                    } catch (e: Exception) {
                        println("Error in setmarketRunnerinformation vBackRate For Loop - Dashboard ${e.toString()}")
                    }

                    // Lay side of the same depth, taken from the ascending list, so slot 1 holds
                    // the lowest lay rate.
                    try {
                        val rate2: String
                        val total2: String
                        if (j < sortedLay.size) {
                            rate2 = (sortedLay[j] as? LinkedTreeMap<*, *>)?.get("re").toString()
                            total2 = (sortedLay[j] as? LinkedTreeMap<*, *>)?.get("rv").toString()
                        } else {
                            rate2 = ""
                            total2 = ""
                        }

                        val lay = if (rate2.toDoubleOrNull() == 0.0) "" else rate2
                        val totalLay = if (total2.toDoubleOrNull() == 0.0) "" else total2

                        when (j) {
                            0 -> {
                                objetMarketDetail.layRate1 = lay
                                objetMarketDetail.totalLayAmount1 = totalLay
                            }
                            1 -> {
                                objetMarketDetail.layRate2 = lay
                                objetMarketDetail.totalLayAmount2 = totalLay
                            }

                            2 -> {
                                objetMarketDetail.layRate3 = lay
                                objetMarketDetail.totalLayAmount3 = totalLay
                            }
                        }
                    } catch (e: Exception) {
                        println("Error in setmarketRunnerinformation vLayRate For Loop - Dashboard ${e.toString()}")
                    }
                }

                returnList.add(objetMarketDetail)
            }
        }
    }
    return returnList
}

/**
 * Applies one market update to cached matches through RateObj objects. For each match whose
 * appCentralizationID equals "mi", the "rt" entries are parsed into RateObj and grouped by
 * selection id. The first group fills pair 1, the second pair 2, and any later group pair 3, each
 * with the group's highest back rate and lowest lay rate. The values are written to the match, and
 * updateRateUi copies them to entries of matchList and upmatchList with the same id.
 */
fun setSignalRData(jsonObject: JsonObject) {
    // Nothing happens before observableMatchList has been filled.
    if (homeViewModel!!.observableMatchList.size > 0) {
        var backRate1 = 0.0
        var backRate2 = 0.0
        var backRate3 = 0.0
        var layRate1 = 0.0
        var layRate2 = 0.0
        var layRate3 = 0.0
        for (match in homeViewModel!!.observableMatchList) {
            if (match.appCentralizationID.equals(jsonObject.get("mi").asString)) {
                // A JSON null "rt" skips the match and leaves its rates as they were.
                if (!jsonObject.get("rt").isJsonNull) {
                    if (jsonObject.get("rt").asJsonArray.size() > 0) {
                        val vRT = jsonObject.get("rt").asJsonArray
                        if (vRT.size() > 0) {
                            // Groups are kept in a HashMap and read below in its iteration order.
                            val matchMap = HashMap<String, ArrayList<RateObj>>()

                            for (i in 0 until vRT.size()) {
                                val jsonObject = vRT.get(i).asJsonObject
                                val rate = Gson().fromJson(jsonObject.toString(), RateObj::class.java)
                                if (matchMap.containsKey(jsonObject.get("si").toString())) {
                                    val list = matchMap[jsonObject.get("si").toString()]
                                    list?.add(rate)
                                    matchMap[rate.appSelectionID_BF!!] = list!!
                                } else {
                                    val rates = ArrayList<RateObj>()
                                    rates.add(rate)
                                    // A new group is stored under the rate's appSelectionID_BF,
                                    // which must be non-null.
                                    matchMap[rate.appSelectionID_BF!!] = rates
                                }
                            }
                            var i = 0
                            for (eachRates in matchMap.entries) {
                                val vBackRate = ArrayList<RateObj>()
                                val vLayRate = ArrayList<RateObj>()

                                for (eachRate in eachRates.value) {
                                    // isBack!! splits each group into back and lay. A null flag
                                    // throws and ends the update.
                                    if (eachRate.isBack!!) {
                                        vBackRate.add(eachRate)
                                    } else {
                                        vLayRate.add(eachRate)
                                    }
                                }
                                // maxOf and minOf throw on an empty list, so each group needs at
                                // least one back entry and one lay entry.
                                if (i == 0) {
                                    // The highest back rate and the lowest lay rate are taken.
                                    backRate1 = vBackRate.maxOf { it.appRate!! }
                                    layRate1 = vLayRate.minOf { it.appRate!! }
                                } else if (i == 1) {
                                    backRate2 = vBackRate.maxOf { it.appRate!! }
                                    layRate2 = vLayRate.minOf { it.appRate!! }
                                } else {
                                    backRate3 = vBackRate.maxOf { it.appRate!! }
                                    layRate3 = vLayRate.minOf { it.appRate!! }
                                }
                                i += 1
                            }
                            match.backRate1.value = backRate1
                            match.layRate1.value = layRate1
                            match.backRate2.value = backRate2
                            match.layRate2.value = layRate2
                            match.backRate3.value = backRate3
                            match.layRate3.value = layRate3
                            // updateRateUi repeats the assignment on the shown entries, which
                            // matters when they are objects separate from those in
                            // observableMatchList.
                            updateRateUi(
                                backRate1,
                                layRate1,
                                backRate2,
                                layRate2,
                                backRate3,
                                layRate3,
                                match.appCentralizationID!!

                            )
                        } else {
                            match.backRate1.value = 0.0
                            match.layRate1.value = 0.0
                            match.backRate2.value = 0.0
                            match.layRate2.value = 0.0
                            match.backRate3.value = 0.0
                            match.layRate3.value = 0.0
                        }

                    }
                }
            }
        }
    }
}

/**
 * Copies the six rates into every entry of matchList and upmatchList whose appCentralizationID
 * equals cId. equals on a nullable String returns false for a null id, so such entries are never
 * updated.
 */
fun updateRateUi(
    back1: Double,
    lay1: Double,
    back2: Double,
    lay2: Double,
    back3: Double,
    lay3: Double,
    cId: String
) {
    matchList.forEach { match ->
        if (match.appCentralizationID.equals(cId)) {
            match.backRate1.value = back1
            match.layRate1.value = lay1
            match.backRate2.value = back2
            match.layRate2.value = lay2
            match.backRate3.value = back3
            match.layRate3.value = lay3
        }
    }

    upmatchList.forEach { match ->
        if (match.appCentralizationID.equals(cId)) {
            match.backRate1.value = back1
            match.layRate1.value = lay1
            match.backRate2.value = back2
            match.layRate2.value = lay2
            match.backRate3.value = back3
            match.layRate3.value = lay3
        }
    }
}

/**
 * Smallest of three rates, skipping zeros, since a zero marks a missing depth. Example: min(1.8,
 * 0.0, 2.1) matches the third branch and returns 1.8, where a plain minimum would give 0.0. All
 * zeros return 0.0, which the cards show as "-".
 */
fun min(a: Double, b: Double, c: Double): Double {
    return when {
        a == 0.0 && b == 0.0 && c == 0.0 -> 0.0
        a == 0.0 && b > 0.0 && c > 0.0 -> minOf(b, c)
        a > 0.0 && b == 0.0 && c > 0.0 -> minOf(a, c)
        a > 0.0 && b > 0.0 && c == 0.0 -> minOf(a, b)
        a == 0.0 && b == 0.0 && c > 0.0 -> c
        a > 0.0 && b == 0.0 && c == 0.0 -> a
        a == 0.0 && b > 0.0 && c == 0.0 -> b
        else -> minOf(a, b, c)
    }
}


/**
 * Reports whether the list last moved towards its top. A change of first visible index decides
 * alone; otherwise an offset that stayed the same or shrank counts as up. Example: index 3 to 2
 * gives true, and index 2 with offset 40 to 60 gives false. The previous values are updated inside
 * the derived calculation, so each result compares against the reading before it.
 */
@Composable
private fun isScrollingUp(state: LazyListState): Boolean {
	var previousIndex by remember(state) { mutableStateOf(state.firstVisibleItemIndex) }
	var previousScrollOffset by remember(state) { mutableStateOf(state.firstVisibleItemScrollOffset) }
	return remember(state) {
		derivedStateOf {
			when {
				previousIndex != state.firstVisibleItemIndex -> previousIndex > state.firstVisibleItemIndex
				else -> previousScrollOffset >= state.firstVisibleItemScrollOffset
			}.also {
				previousIndex = state.firstVisibleItemIndex
				previousScrollOffset = state.firstVisibleItemScrollOffset
			}
		}
	}.value
}

/**
 * Accompanist pager over promotionBannerData with 35 sdp side padding, so neighbouring pages show
 * at the edges. With more than two banners it opens on index 2; with five banners, the third page
 * is the first one centred.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun Carousel() {
	val scope: CoroutineScope = rememberCoroutineScope()
	val pagerState = rememberPagerState(if(promotionBannerData.size>2) 2 else 0 )

	val padding = PaddingValues(horizontal = 35.sdp)

	HorizontalPager(
		count = promotionBannerData.size, // Number of carousel pages is the number of images
		state = pagerState,
		contentPadding = padding,
		modifier = Modifier
			.fillMaxWidth()
			.background(MaterialTheme.colorScheme.inverseSurface)
	) { index ->
		CarouselPage(promotionBannerData, index)
	}

}
/**
 * Requests popular games when online and passes the reply, with the caller's game list, to
 * handlePopularGamesResponse on the IO thread. Errors are printed and then logged on the UI thread
 * through PopularGamesErrorRunnable.
 */
private fun getPoppularGames(gameList: List<ExchGames>) {
	val internet= homeViewModel?.internetStatus?.value

	if(internet==ConnectivityObserver.Status.Available) {

		val handler = CoroutineExceptionHandler { _, throwable ->
			throwable.printStackTrace()
			activity?.runOnUiThread(PopularGamesErrorRunnable(throwable))
		}


		CoroutineScope(Job() + Dispatchers.IO).launch(handler) {
			val appsData = homeViewModel!!.getPopularGames(
				preferenceManager.getAppUrl()!!,
				preferenceManager.getKeyAuthToken()!!
			)
			withContext(Dispatchers.IO) {
				handlePopularGamesResponse(appsData, gameList)
			}
		}
	}

}

/**
 * Keeps each popular record that matches a game in exchGamesList by provider id and name, in
 * record order. It replaces popularGameList with them and saves it, then lets setTopSectionClicks
 * pick the named games from the full list. A record without a match is left out.
 */
@Suppress("SameParameterValue")
internal fun handlePopularGamesResponse(

	it: CasinoGameResponse?,
	exchGamesList: List<ExchGames>?
) {
	if (it != null) {
		try {
			// A null result throws at result!! and is caught below, leaving popularGameList as it
			// was.
			if (it.result!! != null) {

				val records = it.result.data

				val data = arrayListOf<ExchGames>()
				// A null data list throws at !! and is caught the same way. providerId!! requires
				// each record to carry a provider id.
				records?.indices!!.forEach { index ->
					var game = checkTrendingGames(

						records[index].providerId!!,
						records[index].gameName,
						exchGamesList!!
					)
					game?.let { it1 -> data.add(it1) }

				}

				// The list is cleared and refilled only after every record has been matched, so a
				// failure during matching leaves the old entries.
				popularGameList.clear()
				popularGameList.addAll(data)
				preferenceManager.setList("popularGameList", popularGameList)


				setTopSectionClicks(
					exchGamesList!!
				)
			}
		} catch (ex: Exception) {
			ex.printStackTrace()
		}
	}

}

/**
 * Same flow as getPoppularGames for recommended games, with the reply handled by
 * handleTrendingGamesResponse.
 */
private fun getTrendingGames(
	gameList: List<ExchGames>
) {
	val internet= homeViewModel?.internetStatus?.value

	if(internet==ConnectivityObserver.Status.Available) {

		val handler = CoroutineExceptionHandler { _, throwable ->
			throwable.printStackTrace()
			activity?.runOnUiThread(TrendingGamesErrorRunnable(throwable))

		}


		CoroutineScope(Job() + Dispatchers.IO).launch(handler) {
			val appsData = homeViewModel!!.getRecommendatedGames(
				preferenceManager.getAppUrl()!!,
				preferenceManager.getKeyAuthToken()!!
			)

			withContext(Dispatchers.IO) {

				handleTrendingGamesResponse(appsData, gameList)
			}
		}


	}

}


/**
 * Matches recommended records against exchGamesList in the same way as popular games. Any failure
 * before the save leaves trendingGameList unchanged.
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
            // Saved under "recommendGameList" before trendingGameList is replaced, so the stored
            // list and the shown list hold the same games.
            preferenceManager.setList("recommendGameList", exchList)
            trendingGameList.clear()
            trendingGameList.addAll(exchList)
        } catch (e: Exception){
            e.printStackTrace()
        }
    }
}

 /**
  * Returns the first game whose appProviderID equals providerId and whose name equals gameName, or
  * null if none does. A null entry in the list throws at !!. Example: with two games from the same
  * provider, only the one with the record's name is returned.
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
  * Stores the games named "Aviator", "Stock Market", "Thimbles", "Lightning Roulette" and "Crazy
  * Time" on the activity. Names must match exactly, and a later game with the same name replaces
  * an earlier one.
  */
 fun setTopSectionClicks(exchGamesList: List<ExchGames?>) {
    for (i in exchGamesList.indices) {
        if(exchGamesList[i]!!.name == "Aviator") {
            activity?.aviatorGame = exchGamesList[i]
        } else if(exchGamesList[i]!!.name == "Stock Market") {
            activity?.hiloGame = exchGamesList[i]
        } else if(exchGamesList[i]!!.name == "Thimbles") {
            activity?.thimbleGame = exchGamesList[i]
        } else if(exchGamesList[i]!!.name == "Lightning Roulette") {
            activity?.lightningGame = exchGamesList[i]
        } else if(exchGamesList[i]!!.name == "Crazy Time") {
            activity?.crazyGame = exchGamesList[i]
        }
    }
}

/**
 * First step of the casino chain: fetch the favourite games, after which handleFavGameResponse
 * requests the casino menu with their ids. A missing preference manager, app URL or auth token
 * throws inside the coroutine and only reaches the error handler, so the chain stops there.
 */
private fun callAPIFavouriteCasinoMenu() {
    val caller = Job()
    val errorHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        activity?.runOnUiThread(FavouriteCasinoMenuErrorHandler(throwable))
    }
    CoroutineScope(caller + Dispatchers.IO).launch(errorHandler) {
        val navLogRes =
            homeViewModel!!.getFavouriteGames(preferanceManager?.getAppUrl()!!, preferanceManager?.getKeyAuthToken()!!)
        withContext(Dispatchers.IO) {
            handleFavGameResponse(navLogRes)
        }
    }
}

/**
 * Collects the favourite game ids and always requests the menu next: with the ids on success, and
 * with an empty list when the response is null or not successful.
 */
internal fun handleFavGameResponse(response: FavouriteGameResponse?) {
    try {
        // A null game ID throws, and then the menu request is never made.
        if (response?.isSuccess == true) {
            val result = response.result!!
            val favList = java.util.ArrayList<Int>()
            for (i in 0 until result.size) {
                favList.add(result[i].appAngularCasinoGameID!!)
            }
            callAPICasinoMenu(favList)

        } else {
            callAPICasinoMenu(java.util.ArrayList())
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
}

/**
 * Requests the casino menu and passes it, with the favourite ids, to handleCasinoMenuResponse.
 */
private fun callAPICasinoMenu(favList: List<Int>) {
    val errorHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        activity?.runOnUiThread(CasinoMenuErrorHandler(throwable))
    }
    CoroutineScope(Job() + Dispatchers.IO).launch(errorHandler) {
        val navLogRes = homeViewModel!!.getCasinoMenuResponse(
            preferanceManager?.getAppUrl()!!,
            preferanceManager?.getKeyAuthToken()!!
        )
        withContext(Dispatchers.IO) {
            handleCasinoMenuResponse(navLogRes, favList)
        }
    }
}

/**
 * Builds allgameList from the casino menu. The aviator and JetX3 games are stored on the activity
 * whenever provider id and name match. A game is added to the list only when it is active, its
 * apiParamName is present and true in the permission JSON, and its appTpGameRefType is not in the
 * user's tpGamesPermission list. The game and provider lists then go to the activity's database,
 * and trending and popular games are requested against the new list.
 */
internal fun handleCasinoMenuResponse(
    casinoMenuResponse: CasinoConfigResponse?, favList: List<Int?>
) {
    try {
        if (casinoMenuResponse != null) {
            val menuList = casinoMenuResponse?.results?.casinoMenus
            val exchGamesList = menuList
            // getPermission returns JSON text. Without it nothing below runs and allgameList stays
            // as it was.
            val permission = GalrelorApp.getInstance()!!.appViewModel!!.getPermission()
            Log.d("issueerror", permission.toString())
            if (permission != null) {
                val url =
                    GalrelorApp.getInstance()!!.appViewModel!!.userDetails?.appWebsiteUrl
                val permObject = JSONObject(permission)
                var gamesIDsList: List<Int>? =
                    GalrelorApp.getInstance()!!.appViewModel!!.userDetails?.tpGamesPermission
                // popularGameList is cleared here and refilled when the popular games reply
                // arrives.
                popularGameList.clear()

                for (games in exchGamesList!!) {
                        games!!
                        // Stored before the permission checks, so the activity gets these games
                        // even when they are left out of allgameList.
                        if (games.appProviderID == 22 && games.getName() == "Aviator" ){
                            activity!!.aviatorGame = games
                        }

                        if (games.appProviderID == 23 && games.getName() == "JetX3" ){
                            activity!!.jetXGame = games
                        }

                    if (games.isActive() && (permObject.has(
                            games.apiParamName
                        ) && permObject.getBoolean(games.apiParamName))
                    ) {
                        // gamesIDsList!! requires the user details to carry this list. Icons that
                        // start with "http" after trimming are kept; other icons are joined to the
                        // website URL exactly as they are, with no separator added.
                        if (!gamesIDsList!!.contains(games.appTpGameRefType)) {
                            // Relative icon paths are prefixed with the website URL
                            games.icon =
                                (if (games.icon?.trim()
                                        ?.startsWith("http")!!
                                ) games.icon else url + (games.icon))
                            // A game whose angularCasinoGameId is in favList is marked as a
                            // favourite before it is shown.
                            if(favList.contains(games.angularCasinoGameId)) {
                                games.isFav.value = true
                            }
                            homeViewModel!!.allgameList.add(games)
                        }
                    }
                }

                // Missing lists are inserted as empty lists.
                activity?.insertCasinoDataToDatabase(casinoMenuResponse?.results?.casinoGameList?.toMutableList()?: ArrayList())
                activity?.insertProviderDataToDatabase(casinoMenuResponse?.results?.providerList?.toMutableList()?: ArrayList())
                // Both requests read allgameList after every game above has been added.
                getTrendingGames(homeViewModel!!.allgameList)
                getPoppularGames(homeViewModel!!.allgameList)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Log.d("issueerror", e.printStackTrace().toString())
    }
}


/**
 * Sports page root: it loads matches once on entry and shows a centred progress indicator while
 * loaderVisible is true, and the page otherwise. getMatches shows the loader first, so every
 * reload, including an e-Sports switch, replaces the page with the indicator until the response is
 * handled.
 */
@Composable
fun SportsPageInitialization() {
    LaunchedEffect(Unit) {
        getMatches()
    }

    Box(modifier = Modifier
        .fillMaxHeight()
        .fillMaxWidth()
        .background(MaterialTheme.colorScheme.inverseSurface), contentAlignment = Alignment.TopStart) {
        // AnimatedContent animates the swap between the indicator and the page whenever
        // loaderVisible changes.
        AnimatedContent(
            targetState = loaderVisible.value,
            content = {
                if(it){
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = MaterialTheme.colorScheme.primaryContainer)
                }
                else{
                    SportsPageContent()
                }
            })
    }
}

/**
 * Sports page: banners, an e-Sports and Sports tab row, the sport tabs, then the in-play matches
 * and, in sports mode only, the upcoming ones. A "No Match Found" text fades in behind the list
 * when both match lists are empty.
 */
@SuppressLint("UnusedBoxWithConstraintsScope", "UnrememberedMutableState")
@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
@Composable
fun SportsPageContent() {
    // The argument is never read. Each tab calls this only when it is not already selected, so a
    // click flips isESports and reloads the matches for the new mode.
    var tabOnClick: (ActiveSport?) -> Unit = {
        isESports.value = !isESports.value
        getMatches()
    }


    // A positive velocity reads as 0, and a negative one is clamped between minus maxOffsetEffect
    // in pixels and 1. Example at density 2: the floor is -200 px, so -350 becomes -200 and -50
    // stays -50.
    val normalizedVelocity by remember {
        derivedStateOf {
            if (velocityTrackerState.value > 0f) {
                0f
            } else {
                val maxOffset = with(density) { -maxOffsetEffect.toPx() }
                velocityTrackerState.value.coerceIn(maxOffset, 1f)
            }
        }
    }

    val listState = rememberLazyListState()


    // bannerList is shared with the home page, so the home carousel shows these games banners
    // until InitHomePage loads landing_banner again.
    LaunchedEffect(Unit) {
        bannerList.value = preferanceManager!!.getGameBannerList("games_banner")!! }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Earlier children of a Box are drawn first, so the text lies under the LazyColumn, and
        // the tab rows in the list stay usable while it shows.
        AnimatedVisibility(
            visible = upmatchList.isEmpty() && matchList.isEmpty(),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
           Text(text = "No Match Found", color = MaterialTheme.colorScheme.onTertiary, modifier = Modifier
               .align(Alignment.Center)
               .fillMaxWidth()
               .padding(10.dp),
               overflow = TextOverflow.Ellipsis,
               maxLines = 1,
               style = MaterialTheme.typography.bodyLarge,
               textAlign = TextAlign.Center
           )
        }
        // Uses the shared fling behaviour last assigned by SetUpHomeUI or HomePage.
        LazyColumn(state = listState, flingBehavior = velocityTrackingFlingBehavior) {
            item {
                BannerComponent(bannerList.value)
            }
            item {
                // Index 0 is e-Sports and 1 is Sports, matching the order of the two tabs below.
                TabRow(
                    selectedTabIndex = if (isESports.value) 0 else 1,
                    containerColor = MaterialTheme.colorScheme.background, // Background color of the TabRow
                    contentColor = MaterialTheme.colorScheme.onBackground // Content color
                ) {
                    Tab(
                        selected = isESports.value,
                        onClick = { if (!isESports.value) tabOnClick(null) },
                        text = {
                            Text(text = "e-Sports".uppercase(),
                                style = MaterialTheme.typography.bodyLarge,
                                modifier = Modifier.padding(8.dp))
                        },
                        modifier = Modifier
                            .background(
                                if (isESports.value)
                                    MaterialTheme.colorScheme.onSecondary
                                else MaterialTheme.colorScheme.onTertiary
                            ),
                        selectedContentColor = MaterialTheme.colorScheme.background,
                        unselectedContentColor = MaterialTheme.colorScheme.secondary
                    )
                    Tab(
                        selected = !isESports.value,
                        onClick = { if (isESports.value) tabOnClick(null) },
                        text = {
                            Text(text = "Sports".uppercase(),
                                style = MaterialTheme.typography.bodyLarge, modifier = Modifier.padding(8.dp))
                        },
                        modifier = Modifier
                            .background(
                                if (isESports.value)
                                    MaterialTheme.colorScheme.onTertiary
                                else MaterialTheme.colorScheme.onSecondary
                            ),
                        selectedContentColor = MaterialTheme.colorScheme.background,
                        unselectedContentColor = MaterialTheme.colorScheme.secondary,
                    )
                }
            }
            item {
                Tabs(tabOnClick = SportsPageTabOnClick)
            }
            // Runs when the list content is rebuilt, not once per item.
            Log.d("TAG COMPOSE : ", " matchList " + matchList.size)
            if(matchList.isNotEmpty()){
                // Each in-play match gets its own heading. "In-Play" has no spaces to remove, so
                // it reads "IN-PLAY".
                items(matchList) { eventItem ->
                if(eventItem.isAppInPlay) {
                    Text(text = "In-Play".replace(" ", "").uppercase(),
                        style=MaterialTheme.typography.titleLarge,
                        modifier = Modifier
                            .padding(5.dp)
                            .fillMaxWidth(),
                        textAlign = TextAlign.Start
                    )
                }
                EventListView(
                        eventItem,
                        modifier = Modifier
                    )
                }
            }

            // E-sports mode shows no upcoming section.
            if (!isESports.value) {
                item {
                    Text(text = "Upcoming".replace(" ", "").uppercase(),
                        style=MaterialTheme.typography.titleLarge,
                        modifier = Modifier
                            .padding(5.dp)
                            .fillMaxWidth(),
                        textAlign = TextAlign.Start
                    )
                }

                // Upcoming matches use the same EventListView card as the in-play ones on this
                // page.
                items(upmatchList) { eventItem ->
                EventListView(
                        eventItem,
                        modifier = Modifier
                    )
                }
            }
        }
    }
}


/**
 * Sports-page card for one upcoming match. Racing sports show one bordered card per market that
 * lists its runners. Other sports show the tournament, a date badge, a TV icon, a favourite heart,
 * both sides, and six rate cells over the sport's background. Tapping a non-racing card prepares
 * the app view model and opens "market".
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun UpcommingSportsItem(match: ActiveMatch) {

    var isHorseRacing =
        match.appSport.equals("Horse Racing") || match.appSport.equals("Greyhound Racing")

    val backColorAnimation = remember { Animatable(backColor) }

    var sizeInDp by remember {
        mutableStateOf(DpSize.Zero)
    }

    val density = LocalDensity.current

    val layColorAnimation = remember { Animatable(layColor) }

    val backgroundImage = remember(match.appSport) {
        // This is keyed on match.appSport, so the background is chosen again when this item's
        // slot shows a match of another sport. appSport
        // must be non-null here, or composing the card throws.
        mutableStateOf(DataUtils.getSportsBackgroundImage(match.appSport!!))
    }

    // Outer strip in the inverse surface colour; the inner cards are inset 8 sdp on each side.
    Box(
        Modifier
            .background(MaterialTheme.colorScheme.inverseSurface)
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {

        // Racing events have no card-wide click, so only their market content is shown.
        if (isHorseRacing) {

            Box(
                Modifier
                    .padding(start = 8.sdp, top = 4.sdp, end = 8.sdp, bottom = 4.sdp)
                    .fillMaxWidth()
                    .background(
                        MaterialTheme.colorScheme.surfaceDim,
                        RoundedCornerShape(8.sdp)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(8.sdp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // Event name is the part before the "|" separator
                    val name: String =
                        if (match.team1Name().contains("|")) match.team1Name().substring(
                            0,
                            match.team1Name().indexOf("|")
                        ) else ""

                    Text(
                        name,
                        modifier = Modifier.padding(start = 2.sdp),
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 11.ssp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 13.ssp,
                        maxLines = 1,
                    )

                    Spacer(modifier = Modifier.size(6.sdp))

                    LazyRow(
                        Modifier
                            .fillMaxWidth()
                    ) {

                        // Each market is a 200 sdp column with its name on a primary-coloured
                        // header and its runners below.
                        items(match.markets) { item ->

                            Column(
                                Modifier
                                    .width(200.sdp)
                                    .padding(start = 0.sdp, end = 0.sdp, top = 0.sdp, bottom = 0.sdp)
                                    .border(
                                        BorderStroke(1.dp, MaterialTheme.colorScheme.primary),
                                        RoundedCornerShape(4.sdp)
                                    )
                            ) {

                                // Header rounded only at the top, so it joins the bordered body
                                // below it.
                                Row(
                                    Modifier
                                        .fillMaxWidth()
                                        .padding(bottom = 1.sdp)
                                        .background(
                                            MaterialTheme.colorScheme.primary,
                                            RoundedCornerShape(
                                                bottomStart = 0.sdp,
                                                bottomEnd = 0.sdp,
                                                topStart = 4.sdp,
                                                topEnd = 4.sdp
                                            )
                                        )
                                        .padding(4.sdp)
                                ) {

                                    Row(
                                        Modifier.weight(1f),
                                        horizontalArrangement = Arrangement.Center
                                    ) {
                                        Text(
                                            text = item.appMarketName,
                                            modifier = Modifier
                                                .padding(
                                                    start = 10.sdp,
                                                    end = 10.sdp,
                                                    top = 0.sdp,
                                                    bottom = 0.dp
                                                ),
                                            color = Color.White,
                                            fontSize = 10.ssp,
                                            fontWeight = FontWeight.Bold,
                                            lineHeight = 12.ssp,
                                        )
                                    }
                                }


                                // Light grey surface around the runner list, inset 4 sdp from the
                                // market's border.
                                Surface(
                                    Modifier.padding(start = 4.sdp, end = 4.sdp),
                                    color = Color.LightGray,
                                    shape = RoundedCornerShape(4.sdp)
                                ) {
                                    Column(
                                        Modifier.fillMaxWidth()
                                    ) {
                                        Column(
                                            Modifier
                                                .fillMaxWidth()
                                                .padding(horizontal = 4.sdp)
                                                .background(
                                                    MaterialTheme.colorScheme.surfaceVariant,
                                                    RoundedCornerShape(4.sdp)
                                                )
                                                .border(
                                                    BorderStroke(
                                                        0.5.dp,
                                                        MaterialTheme.colorScheme.onSurfaceVariant
                                                    ),
                                                    RoundedCornerShape(4.sdp)
                                                ),
                                        ) {

                                            // A 1 sdp divider follows every runner except the
                                            // last, so three runners give two dividers.
                                            item.runners.forEachIndexed { position, it ->

                                                Row(
                                                    Modifier.height(30.sdp),
                                                    verticalAlignment = Alignment.CenterVertically
                                                ) {

                                                    // A runner without a name still takes a 30 sdp row,
                                                    // left empty.
                                                    if (it.runnerName().isNotEmpty()) {

                                                        Box(
                                                            Modifier
                                                                .weight(1f)
                                                                .padding(horizontal = 4.sdp)
                                                                .fillMaxHeight()
                                                                .background(
                                                                    MaterialTheme.colorScheme.surfaceVariant,
                                                                    RoundedCornerShape(4.sdp),
                                                                ),
                                                            contentAlignment = Alignment.CenterStart
                                                        ) {
                                                            Row(
                                                                Modifier,
                                                                verticalAlignment = Alignment.CenterVertically
                                                            ) {
                                                                Text(
                                                                    text = it.runnerName(),
                                                                    modifier = Modifier
                                                                        .padding(
                                                                            start = 5.sdp,
                                                                            end = 5.sdp,
                                                                            top = 2.sdp,
                                                                            bottom = 0.sdp
                                                                        ),
                                                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                                                    fontSize = 10.ssp,
                                                                    fontWeight = FontWeight.Bold,
                                                                    lineHeight = 10.ssp,
                                                                )
                                                            }
                                                        }
                                                    }
                                                }

                                                if (position < (item.runners.size - 1)) {
                                                    Spacer(
                                                        modifier = Modifier
                                                            .height(1.sdp)
                                                            .fillMaxWidth()
                                                            .background(
                                                                MaterialTheme.colorScheme.surfaceDim
                                                            )
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // A 4 sdp gap after each market card, inside the same item.
                            Box(modifier = Modifier.width(4.sdp))
                        }
                    }
                }
            }
        } else {

            // Non-racing card. The whole box opens the match, apart from the heart, whose own
            // clickable takes the tap.
            Box(
                Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.inverseSurface)
                    .animateContentSize(
                        animationSpec = tween(
                            300,
                            easing = LinearOutSlowInEasing
                        )
                    )
                    .clickable {

                        if (isHorseRacing) {

                            ToastManager.success(context, "Please click specific event")
                        } else {
                            // Here marketId and tournamentName are assigned as properties, where
                            // the home cards call setMarketId and setTournamentName. The order is
                            // otherwise the same.
                            activity!!.appViewModel.setSuperOver(match.isSuperOver)
                            activity!!.appViewModel.setVirtual(match.appFancyType == 10)
                            activity!!.appViewModel?.marketId = null
                            activity!!.appViewModel?.initSet()
                            activity!!.appViewModel?.setMatchId(match.appMatchID.toString())
                            activity!!.appViewModel?.tournamentName = match.appTournament
                            activity!!.navController.navigate("market")
                        }
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // Reports its size through onSizeChanged so that the background image below can be
                // drawn at the card's full size; until then the image is zero-sized.
                Box(
                    Modifier
                        .padding(start = 8.sdp, top = 4.sdp, end = 8.sdp, bottom = 4.sdp)
                        .fillMaxWidth()
                        .advancedShadow(
                            color = MaterialTheme.colorScheme.primary,
                            cornersRadius = 8.sdp,
                            shadowBlurRadius = 3.sdp,
                            offsetY = 3.sdp,
                            alpha = 1.7f
                        )
                        .background(
                            shape = RoundedCornerShape(8.sdp),
                            color = MaterialTheme.colorScheme.inverseSurface
                        )
                        .border(
                            BorderStroke(1.sdp, MaterialTheme.colorScheme.primary),
                            RoundedCornerShape(8.sdp)
                        )
                        .onSizeChanged {
                            val width = density.run { it.width.toDp() }
                            val height = density.run { it.height.toDp() }
                            sizeInDp = DpSize(width, height)
                        },
                    contentAlignment = Alignment.TopStart
                ) {

                    // The painter is keyed by its data, so a new image address makes it load
                    // again. The address itself comes from the remember above.
                    val painter =
                        rememberImagePainter(data = backgroundImage.value)

                    Image(
                        painter = painter,
                        contentDescription = "",
                        modifier = Modifier
                            .width(sizeInDp.width)
                            .height(sizeInDp.height)
                            .background(Color.Black, RoundedCornerShape(8.sdp))
                            .clip(RoundedCornerShape(8.sdp)),
                        contentScale = ContentScale.Crop,
                        alpha = 0.5f
                    )

                    Column(
                        Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        Row(
                            Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = 6.sdp,
                                    top = 6.sdp,
                                    end = 6.sdp
                                ),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {

                            // The tournament takes 60 percent of the header row, and the date
                            // badge and icons share the rest.
                            Box(
                                Modifier.weight(0.6f),
                                contentAlignment = Alignment.TopStart
                            ) {

                                Box(
                                    Modifier
                                        .background(
                                            Color.Transparent,
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .padding(4.sdp),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    Row(
                                        Modifier,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Text(
                                            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                                            text = match.appTournament!!,
                                            color = Color.White,
                                            fontSize = 9.ssp,
                                            fontWeight = FontWeight.Medium,
                                            lineHeight = 13.ssp,
                                            maxLines = 1
                                        )
                                    }
                                }
                            }

                            // Date badge on colorSecondary with a black border.
                            Box(
                                Modifier
                                    .padding(end = 6.sdp)
                                    .advancedShadow(
                                        cornersRadius = 4.sdp,
                                        shadowBlurRadius = 2.sdp,
                                        offsetY = 2.sdp,
                                        alpha = 1.1f
                                    )
                                    .background(colorSecondary, RoundedCornerShape(4.sdp))
                                    .border(
                                        BorderStroke(1.sdp, Color.Black),
                                        RoundedCornerShape(4.sdp)
                                    )
                                    .padding(4.sdp)
                            ) {
                                // appDate!! throws for a match without a date before the badge
                                // text is built.
                                Log.d("date format : ", match.appDate!!)
                                Text(
                                    text = DataUtils.getTodayTomorrowDate(
                                        context!!,
                                        match.appDate,
                                        context!!.getString(R.string.from_match_date)
                                    ) + ", " + DataUtils.getTime(
                                        context!!,
                                        match.appDate,
                                        context!!.getString(R.string.from_match_date)
                                    ),
                                    modifier = Modifier.align(Alignment.Center),
                                    fontSize = 9.ssp,
                                    fontWeight = FontWeight.Bold,
                                    lineHeight = 13.ssp
                                )
                            }

                            Box(
                                Modifier
                                    .advancedShadow(
                                        color = Color.Black,
                                        cornersRadius = 4.sdp,
                                        alpha = 2.0f
                                    )
                                    .background(Color.Transparent, RoundedCornerShape(4.sdp))
                                    .border(
                                        BorderStroke(0.8.dp, Color.White),
                                        RoundedCornerShape(4.sdp)
                                    )
                                    .height(18.sdp)
                                    .width(20.sdp)
                            ) {
                                Image(
                                    painter = painterResource(R.drawable.ic_tv),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .size(10.sdp)
                                        .align(Alignment.Center),
                                    colorFilter = ColorFilter.tint(Color.White)
                                )
                            }

                            Spacer(modifier = Modifier.size(6.sdp))

                            // The heart's own clickable takes the tap, so a favourite toggle does
                            // not also open the match.
                            Box(
                                Modifier
                                    .advancedShadow(
                                        color = Color.Black,
                                        cornersRadius = 4.sdp,
                                        alpha = 2.0f
                                    )
                                    .background(Color.Transparent, RoundedCornerShape(4.sdp))
                                    .border(
                                        BorderStroke(0.8.dp, Color.White),
                                        RoundedCornerShape(4.sdp)
                                    )
                                    .height(18.sdp)
                                    .width(20.sdp)
                                    .clickable {
                                        // isFav is state, so flipping it recomposes the heart tint
                                        // straight away. The view model is then told to add or
                                        // remove the favourite. GalrelorApp.instance and its
                                        // appViewModel must both exist at tap time; if either is
                                        // null, the !! throws.
                                        if (match.isFav.value) {
                                            match.isFav.value = false
                                            GalrelorApp.instance?.appViewModel!!.removeFavMatch(match.appMatchID)
                                        } else {
                                            match.isFav.value = true
                                            GalrelorApp.instance?.appViewModel!!.addFavMatch(match.appMatchID)
                                        }
                                    }
                            ) {
                                Image(
                                    painter = painterResource(R.drawable.ic_heart_fill),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .size(10.sdp)
                                        .align(Alignment.Center),
                                    colorFilter = ColorFilter.tint(
                                        if (match.isFav.value) colorAccent else Color.White
                                    )
                                )
                            }

                            Spacer(modifier = Modifier.size(4.sdp))
                        }

                        // Rows for the two sides. The second is drawn only when team2Name is
                        // non-empty.
                        Column(
                            Modifier.padding(top = 6.sdp, end = 6.sdp, bottom = 6.sdp)
                        ) {

                            Row {

                                if (!isHorseRacing) {
                                    Box(
                                        Modifier
                                            .width(30.sdp)
                                            .background(
                                                colorPrimary,
                                                RoundedCornerShape(topEnd = 10.sdp, bottomEnd = 10.sdp)
                                            )
                                            .padding(4.sdp)
                                    ) {
                                        Image(
                                            painter = rememberImagePainter(
                                                data = DataUtils.getSportsIconsBackgroundImage(
                                                    match.appSport!!,
                                                    true
                                                ),
                                                builder = {
                                                    placeholder(R.drawable.bg_image_placeholder)
                                                }
                                            ),
                                            contentDescription = "",
                                            modifier = Modifier
                                                .size(16.sdp)
                                                .align(Alignment.CenterEnd)
                                        )
                                    }

                                    Spacer(modifier = Modifier.size(4.sdp))
                                }

                                if (isHorseRacing) {
                                    Spacer(modifier = Modifier.size(8.sdp))
                                }

                                Text(
                                    text = match.team1Name(),
                                    modifier = Modifier
                                        .align(Alignment.CenterVertically)
                                        .weight(2f)
                                        .basicMarquee(iterations = Int.MAX_VALUE),
                                    color = colorAccent2,
                                    fontSize = 11.ssp,
                                    fontWeight = FontWeight.SemiBold,
                                    lineHeight = 13.ssp,
                                    maxLines = 1
                                )

                                Spacer(modifier = Modifier.size(6.sdp))
                            }

                            Spacer(modifier = Modifier.size(6.sdp))

                            if (match.team2Name().isNotEmpty()) {
                                Row {
                                    Box(
                                        Modifier
                                            .width(30.sdp)
                                            .background(
                                                colorPrimary,
                                                RoundedCornerShape(topEnd = 10.sdp, bottomEnd = 10.sdp)
                                            )
                                            .padding(4.sdp)
                                    ) {
                                        Image(
                                            painter = rememberImagePainter(
                                                data = DataUtils.getSportsIconsBackgroundImage(
                                                    match.appSport!!,
                                                    false
                                                ),
                                                builder = {
                                                    placeholder(R.drawable.bg_image_placeholder)
                                                }
                                            ),
                                            contentDescription = "",
                                            modifier = Modifier
                                                .size(16.sdp)
                                                .rotate(360f)
                                                .align(Alignment.CenterEnd)
                                        )
                                    }

                                    Spacer(modifier = Modifier.size(4.sdp))

                                    Text(
                                        text = match.team2Name(),
                                        modifier = Modifier
                                            .align(Alignment.CenterVertically)
                                            .weight(2f)
                                            .basicMarquee(iterations = Int.MAX_VALUE),
                                        color = colorAccent,
                                        fontSize = 11.ssp,
                                        fontWeight = FontWeight.SemiBold,
                                        lineHeight = 13.ssp,
                                        maxLines = 1
                                    )

                                    Spacer(modifier = Modifier.size(6.sdp))
                                }
                            }
                        }

                        if (!isHorseRacing) {
                            Row(
                                Modifier.padding(start = 6.sdp, bottom = 8.sdp, end = 6.sdp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {

                                // Same left-to-right order as the home cards: pair 1, then pair 3,
                                // then pair 2. A 0.0 rate makes the shadow and fill transparent
                                // and shows "-".
                                Box(
                                    Modifier
                                        .padding(2.sdp)
                                        .advancedShadow(
                                            color = if (match.backRate1.value == 0.0) Color.Transparent else Color.White,
                                            cornersRadius = 4.sdp,
                                            offsetY = 2.sdp,
                                            shadowBlurRadius = 2.sdp,
                                            alpha = 1.4f
                                        )
                                        .background(
                                            if (match.backRate1.value == 0.0) Color.Transparent else backColorAnimation.value,
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .border(
                                            BorderStroke(0.5.dp, Color.White),
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(Modifier.align(Alignment.Center)) {
                                        Text(
                                            text = if (match.backRate1.value == 0.0) "-" else Utility.formatRate(match.backRate1.value),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = Color.White,
                                            fontWeight = FontWeight.Bold,
                                            fontSize = 11.ssp,
                                            lineHeight = 13.ssp,
                                            textAlign = TextAlign.Center
                                        )
                                    }
                                }

                                Box(
                                    Modifier
                                        .padding(2.sdp)
                                        .advancedShadow(
                                            color = if (match.layRate1.value == 0.0) Color.Transparent else Color.White,
                                            cornersRadius = 4.sdp,
                                            offsetY = 2.sdp,
                                            shadowBlurRadius = 2.sdp,
                                            alpha = 1.4f
                                        )
                                        .background(
                                            if (match.layRate1.value == 0.0) Color.Transparent else layColorAnimation.value,
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .border(
                                            BorderStroke(0.5.dp, Color.White),
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(Modifier.align(Alignment.Center)) {
                                        Text(
                                            text = if (match.layRate1.value == 0.0) "-" else Utility.formatRate(match.layRate1.value),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = Color.White,
                                            fontWeight = FontWeight.Bold,
                                            fontSize = 11.ssp,
                                            lineHeight = 13.ssp,
                                            textAlign = TextAlign.Center
                                        )
                                    }
                                }

                                Spacer(modifier = Modifier.size(2.sdp))

                                Box(
                                    Modifier
                                        .padding(2.sdp)
                                        .advancedShadow(
                                            color = if (match.backRate3.value == 0.0) Color.Transparent else Color.White,
                                            cornersRadius = 4.sdp,
                                            offsetY = 2.sdp,
                                            shadowBlurRadius = 2.sdp,
                                            alpha = 1.4f
                                        )
                                        .background(
                                            if (match.backRate3.value == 0.0) Color.Transparent else backColorAnimation.value,
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .border(
                                            BorderStroke(0.5.dp, Color.White),
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(Modifier.align(Alignment.Center)) {
                                        Text(
                                            text = if (match.backRate3.value == 0.0) "-" else Utility.formatRate(match.backRate3.value),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = Color.White,
                                            fontWeight = FontWeight.Bold,
                                            fontSize = 11.ssp,
                                            lineHeight = 13.ssp,
                                            textAlign = TextAlign.Center
                                        )
                                    }
                                }

                                Box(
                                    Modifier
                                        .padding(2.sdp)
                                        .advancedShadow(
                                            color = if (match.layRate3.value == 0.0) Color.Transparent else Color.White,
                                            cornersRadius = 4.sdp,
                                            offsetY = 2.sdp,
                                            shadowBlurRadius = 2.sdp,
                                            alpha = 1.4f
                                        )
                                        .background(
                                            if (match.layRate3.value == 0.0) Color.Transparent else layColorAnimation.value,
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .border(
                                            BorderStroke(0.5.dp, Color.White),
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(Modifier.align(Alignment.Center)) {
                                        Text(
                                            text = if (match.layRate3.value == 0.0) "-" else Utility.formatRate(match.layRate3.value),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = Color.White,
                                            fontWeight = FontWeight.Bold,
                                            fontSize = 11.ssp,
                                            lineHeight = 13.ssp,
                                            textAlign = TextAlign.Center
                                        )
                                    }
                                }

                                Spacer(modifier = Modifier.size(2.sdp))

                                Box(
                                    Modifier
                                        .padding(2.sdp)
                                        .advancedShadow(
                                            color = if (match.backRate2.value == 0.0) Color.Transparent else Color.White,
                                            cornersRadius = 4.sdp,
                                            offsetY = 2.sdp,
                                            shadowBlurRadius = 2.sdp,
                                            alpha = 1.4f
                                        )
                                        .background(
                                            if (match.backRate2.value == 0.0) Color.Transparent else backColorAnimation.value,
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .border(
                                            BorderStroke(0.5.dp, Color.White),
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(Modifier.align(Alignment.Center)) {
                                        Text(
                                            text = if (match.backRate2.value == 0.0) "-" else Utility.formatRate(match.backRate2.value),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = Color.White,
                                            fontWeight = FontWeight.Bold,
                                            fontSize = 11.ssp,
                                            lineHeight = 13.ssp,
                                            textAlign = TextAlign.Center
                                        )
                                    }
                                }

                                Box(
                                    Modifier
                                        .padding(2.sdp)
                                        .advancedShadow(
                                            color = if (match.layRate2.value == 0.0) Color.Transparent else Color.White,
                                            cornersRadius = 4.sdp,
                                            offsetY = 2.sdp,
                                            shadowBlurRadius = 2.sdp,
                                            alpha = 1.4f
                                        )
                                        .background(
                                            if (match.layRate2.value == 0.0) Color.Transparent else layColorAnimation.value,
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .border(
                                            BorderStroke(0.5.dp, Color.White),
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(Modifier.align(Alignment.Center)) {
                                        Text(
                                            text = if (match.layRate2.value == 0.0) "-" else Utility.formatRate(match.layRate2.value),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = Color.White,
                                            fontWeight = FontWeight.Bold,
                                            fontSize = 11.ssp,
                                            lineHeight = 13.ssp,
                                            textAlign = TextAlign.Center
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}


// Reads and writes the size state held by the upcoming sports item.
private fun upcommingSportsItemSize(state: MutableState<DpSize>): DpSize = state.value

private fun setUpcommingSportsItemSize(state: MutableState<DpSize>, value: DpSize) {
    state.value = value
}

/**
 * The given modifier goes to the Text, not the Row, so callers pad the title itself.
 */
@Composable
fun HighLightedHeaderTitle(title: String, modifier: Modifier) {
    androidx.compose.foundation.layout.Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = title,
            modifier = modifier,
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 13.ssp,
            fontWeight = FontWeight.Bold,
            lineHeight = 13.ssp,
        )
    }
}


/**
 * Quick deposit card. The amount field accepts digits only. The button checks the amount against
 * the stored minimum and maximum before handing it to the activity's deposit sheet.
 */
@Composable
fun QuickDepositUi() {
    val quickDepositImageHeight = remember { mutableStateOf(DpSize.Zero) }
    val density = LocalDensity.current
    val depositAmount = remember {
        mutableStateOf("0")
    }
    val quickDepositError = remember {
        mutableStateOf("")
    }
    // Limits are read on every composition and turned into text. !! requires both limits to be
    // stored.
    var depositMaxLimit = preferanceManager!!.getDepositMaxLimit()!!.toString()
    var depositMinLimit =  preferanceManager!!.getDepositMinLimit()!!.toString()
    Box(
        modifier = Modifier
            .padding(8.sdp)
            .fillMaxWidth()
            .background(
                color = MaterialTheme.colorScheme.inverseSurface,
                shape = RoundedCornerShape(8.sdp)
            )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {

            HighLightedHeaderTitle("Quick Deposit", Modifier)

            Spacer(modifier = Modifier.size(8.sdp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = MaterialTheme.colorScheme.inverseSurface,
                        shape = RoundedCornerShape(8.sdp)
                    )
            ) {

                // The height comes from the measured column below and starts at zero, so the
                // background image appears one frame after the content is measured.
                Image(
                    painter = painterResource(id = R.drawable.bg_deposit_image),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(quickDepositImageHeight.value.height)
                        .clip(RoundedCornerShape(8.sdp)),
                    contentScale = ContentScale.Crop
                )
                // Text content over the image. Its measured size drives the image height above.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = 8.sdp,
                            vertical = 4.sdp
                        )
                        // The background image takes the measured size of this column
                        .onSizeChanged {
                            quickDepositImageHeight.value = DpSize(
                                width = with(density) { it.width.toDp() },
                                height = with(density) { it.height.toDp() })
                        }
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(8.sdp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "DEPOSIT & GET",
                            color = Color.White,
                            fontSize = 18.ssp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                    Spacer(modifier = Modifier.size(10.sdp))
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Box(
                            modifier = Modifier
                                .background(color = Color.Transparent)
                                .height(28.sdp)
                                .fillMaxWidth()
                                .padding(
                                    start = 8.sdp,
                                    top = 4.sdp,
                                    end = 8.sdp,
                                    bottom = 2.sdp
                                )
                        ) {
                            // Non-empty text is accepted only when every character is a digit,
                            // which also clears the error. Empty text is accepted and shows the
                            // range message. Anything else, such as "12a" or "1,5", is dropped, so
                            // the field keeps its previous value. The field starts at "0", and
                            // leading zeros such as "05" are kept.
                            BasicTextField(
                                value = depositAmount.value,
                                onValueChange = {
                                    if (it.isNotEmpty() && TextUtils.isDigitsOnly(it)
                                    ) {
                                        depositAmount.value = (it)
                                        quickDepositError.value = ""
                                    } else if (it.isEmpty()) {
                                        depositAmount.value = it
                                        quickDepositError.value =
                                            "Please enter deposit amount between " + Utility.getRsValue(
                                                context!!,
                                                depositMinLimit,
                                            ) + " and " + Utility.getRsValue(
                                                context!!,
                                                depositMaxLimit
                                            )
                                    }
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .align(Alignment.CenterStart),
                                textStyle = TextStyle(
                                    color = Color.White,
                                    fontSize = 12.ssp,
                                    fontWeight = FontWeight.Bold,
                                ),
                                keyboardOptions = KeyboardOptions.Default.copy(
                                    keyboardType = KeyboardType.Number
                                ),
                                visualTransformation = HomeActivity2.MNumberCommaTransformation(context!!),
                                cursorBrush = SolidColor(Color.Gray),
                                decorationBox = {
                                    Box {
                                        // The hint shows only while the field is empty. it() draws
                                        // the field itself over it.
                                        if (depositAmount.value.isEmpty())
                                            Text(
                                                text = "Enter Amount",
                                                color = greyDark,
                                                fontSize = 14.ssp,
                                                lineHeight = 13.ssp,
                                            )
                                        it()
                                    }
                                }
                            )
                        }
                        // White underline beneath the amount field.
                        Divider(
                            modifier = Modifier.padding(horizontal = 8.sdp),
                            thickness = 1.sdp,
                            color = Color.White
                        )
                        // The error line animates in when the message becomes non-empty and out
                        // when it is cleared.
                        AnimatedVisibility(visible = quickDepositError.value.isNotEmpty()) {
                            Text(
                                text = quickDepositError.value,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = 6.sdp, top = 4.sdp),
                                color = Color.Red,
                                fontSize = 10.ssp,
                                lineHeight = 11.ssp,
                            )
                        }
                        Spacer(modifier = Modifier.size(24.sdp))
                        // Focus is cleared first. The amount is then checked for being empty,
                        // below the minimum and above the maximum, in that order. With limits
                        // "100" and "50000", "50" gets the minimum message, "60000" the maximum
                        // message, and "100" passes, since both comparisons are strict.
                        Button(
                            onClick = {
                                activity!!.focusManager.clearFocus()
                                if (depositAmount.value.isEmpty()) {
                                    quickDepositError.value =
                                        "Please enter deposit amount between " + Utility.getRsValue(
                                            context!!,
                                            depositMinLimit
                                        ) + " and " + Utility.getRsValue(
                                            context!!,
                                            depositMaxLimit
                                        )
                                } else if (depositAmount.value.toFloat() < depositMinLimit.toFloat()) {
                                    quickDepositError.value =
                                        "Deposit amount should be more than " + Utility.getRsValue(
                                            context!!,
                                            depositMinLimit
                                        )
                                } else if (depositAmount.value.toFloat() > depositMaxLimit.toFloat()) {
                                    quickDepositError.value =
                                        "Deposit amount should be less than " + Utility.getRsValue(
                                            context!!,
                                            depositMaxLimit
                                        )
                                } else {
                                    // The amount is stored on the activity before the sheet
                                    // becomes visible, so the sheet reads the value entered here.
                                    // quickDepositChecked is reset at the same time.
                                    activity!!.quickDeposit = depositAmount.value
                                    activity!!.quickDepositChecked = false
                                    activity!!.depositSheetVisible.value = true
                                    hideKeyboard()
                                }
                            },
                            modifier = Modifier
                                .width(250.sdp)
                                .height(35.sdp),
                            shape = RoundedCornerShape(6.sdp),
                            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
                            elevation = ButtonDefaults.buttonElevation(
                                defaultElevation = 4.sdp,
                                pressedElevation = 8.sdp
                            )
                        ) {
                            Text(
                                text = "Continue to Deposit",
                                color = Color.White,
                                fontSize = 12.ssp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center,
                                modifier = Modifier.wrapContentWidth(),
                            )
                        }
                        Spacer(modifier = Modifier.size(16.sdp))
                    }
                }
            }
        }
    }

}


// Getter and setter for the size state held by QuickDepositUi.
private fun quickDepositUiLambda198(
   largeDepositTextSize: MutableState<DpSize>,
): DpSize = largeDepositTextSize.value

private fun quickDepositUiLambda199(
   largeDepositTextSize: MutableState<DpSize>,
   it: DpSize,
) {
   largeDepositTextSize.value = it
}

/**
 * Four fixed feature rows, each a bordered box holding its title, with the feature image
 * overlapping its top end.
 */
@Composable
fun AppFeatureUi() {
   // The list is rebuilt on every composition from fixed entries.
   val appFeatureList = ArrayList<BottomMenu>()
   appFeatureList.add(BottomMenu(0, "SUPER FAST WITHDRAWAL", R.drawable.bg_super_fast_withdrawal))
   appFeatureList.add(BottomMenu(1, "INSTANT DEPOSIT", R.drawable.bg_instant_deposit))
   appFeatureList.add(
      BottomMenu(
         2,
         "ONE CLICK REGISTRATION",
         R.drawable.bg_one_click_registration
      )
   )
   appFeatureList.add(
      BottomMenu(
         3,
         "MOST TRUSTED PLATFORM",
         R.drawable.bg_secure_and_trusted
      )
   )
   Column(
      modifier = Modifier
         .fillMaxWidth(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
   ) {
      HighLightedHeaderTitle(
         "Play With galrelor",
         modifier = Modifier
            .padding(start = 8.sdp)
      )
      Spacer(modifier = Modifier.size(4.sdp))

      appFeatureList.forEach {
         Box(modifier = Modifier.fillMaxWidth()) {
            // The last padding comes after the border, so it insets the title inside the box
            // rather than outside it.
            Box(
               modifier = Modifier
                  .fillMaxWidth()
                  .height(65.sdp)
                  .padding(8.sdp)
                  .background(
                     MaterialTheme.colorScheme.background,
                     RoundedCornerShape(8.sdp)
                  )
                  .border(
                     BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground),
                     RoundedCornerShape(8.sdp)
                  )
                  .then(Modifier.padding(12.sdp))
            ) {
               Text(
                  text = it.name!!,
                  modifier = Modifier
                     .widthIn(max = 200.sdp)
                     .align(Alignment.CenterStart),
                  color = MaterialTheme.colorScheme.onBackground,
                  fontSize = 12.ssp,
                  fontWeight = FontWeight.SemiBold,
                  lineHeight = 13.ssp
               )
            }
            // Drawn after the bordered box, so the 40 sdp image overlays it at the top end, 20 sdp
            // from the edge.
            Image(
               painter = painterResource(id = it.icon),
               contentDescription = "",
               modifier = Modifier
                  .align(Alignment.TopEnd)
                  .padding(end = 20.sdp)
                  .size(40.sdp)
            )
         }
      }
   }
}


/**
 * Sends an add-favourite request for a game whose local flag the caller has already set to true,
 * with isClick held. Every path ends with either the result handler settling the flags or the code
 * here putting isFav back to false.
 */
fun addFavouriteGame(
    exchgame: ExchGames,
    isFav: MutableState<Boolean>,
    isClick: MutableState<Boolean>
) {
    // Nothing is sent unless the view model reports the network as Available; otherwise the
    // toggle is undone and isClick is released.
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        // Any exception in the request or its handling lands here, undoes the toggle and releases
        // isClick so the control can be pressed again.
        val handler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            isFav.value = false
            isClick.value = false
        }
        CoroutineScope(Job() + Dispatchers.IO).launch(handler) {
            // The body carries the game's provider id and AngularCasinoGameId.
            val jsonObject = JsonObject().apply {
                addProperty("appProviderID", exchgame.appProviderID)
                addProperty("appAngularCasinoGameID", exchgame.AngularCasinoGameId)
            }

            // Without a stored auth token the request is skipped and the toggle is undone.
            val authToken = preferanceManager!!.getKeyAuthToken() ?: run {
                isFav.value = false
                isClick.value = false
                return@launch
            }

            // The app URL is read with !! at this point, so a missing URL throws and reaches the
            // handler above.
            val result = homeViewModel!!.addFavouriteGame(preferanceManager!!.getAppUrl()!!, authToken, jsonObject)
            // The handler shows a toast and writes state, so it runs on the main thread.
            withContext(Dispatchers.Main) {
                handleAddFavouriteGame(result, exchgame, isFav, isClick)
            }
        }
    } else {
        isFav.value = false
        isClick.value = false
    }
}

/**
 * The response is typed Any, so Gson serialises it back to JSON and org.json reads isSuccess and
 * result.message. On success the game's own flag is set, which redraws the star in HomeGameItem.
 * On failure only the local flag is reset and a fixed message is shown.
 */
fun handleAddFavouriteGame(
    response: Any?,
    exchgame: ExchGames,
    isFav: MutableState<Boolean>,
    isClick: MutableState<Boolean>
) {
    try {
        val gson = Gson()
        val body = gson.toJson(response)
        val jsonObject = JSONObject(body)
        if (jsonObject.getBoolean("isSuccess")) {
            // The game's flag, not the local one, is what HomeGameItem's star reads.
            exchgame.isFav.value = true
            addFavData(exchgame)
            Toast.makeText(
                context,
                jsonObject.getJSONObject("result").getString("message"),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // Puts the local flag back so the next tap tries to add again.
            isFav.value = false
            val ctx = context!!
            Toast.makeText(
                ctx,
                ctx.getString(R.string.msg_cannot_add_game_to_favourite), Toast.LENGTH_SHORT
            ).show()
        }

        // isClick is released whether or not the server accepted the change, and again in the
        // catch when the reply cannot be read.
        isClick.value = false
    } catch (e: Exception) {
        e.printStackTrace()
        isClick.value = false
    }
}

/**
 * Counterpart of addFavouriteGame for removal. The caller has set isFav to false, so every failure
 * path puts it back to true.
 */
fun removeFavouriteGame(
    exchgame: ExchGames,
    isFav: MutableState<Boolean>,
    isClick: MutableState<Boolean>
) {
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        // Same as for adding: failures undo the toggle and release isClick.
        val handler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            isFav.value = true
            isClick.value = false
        }
        CoroutineScope(Job() + Dispatchers.IO).launch(handler) {
            val jsonObject = JsonObject().apply {
                addProperty("appProviderID", exchgame.appProviderID)
                addProperty("appAngularCasinoGameID", exchgame.AngularCasinoGameId)
            }

            val authToken = preferanceManager!!.getKeyAuthToken() ?: run {
                isFav.value = true
                isClick.value = false
                return@launch
            }

            val result = homeViewModel!!.removeFavouriteGame(preferanceManager!!.getAppUrl()!!, authToken, jsonObject)
            withContext(Dispatchers.Main) {
                handleRemoveFavouriteGame(result, exchgame, isFav, isClick)
            }
        }
    } else {
        isFav.value = true
        isClick.value = false
    }
}

/**
 * Same handling as handleAddFavouriteGame with the flags reversed: success clears the game's own
 * flag, and failure restores the local flag to true.
 */
fun handleRemoveFavouriteGame(
    response: Any?,
    exchgame: ExchGames,
    isFav: MutableState<Boolean>,
    isClick: MutableState<Boolean>
) {
    try {
        val gson = Gson()
        val body = gson.toJson(response)
        val jsonObject = JSONObject(body)
        if (jsonObject.getBoolean("isSuccess")) {
            exchgame.isFav.value = false
            removeFavData(exchgame)
            Toast.makeText(
                context,
                jsonObject.getJSONObject("result").getString("message"),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            isFav.value = true
            val ctx = context!!
            Toast.makeText(
                ctx,
                ctx.getString(R.string.msg_cannot_remove_game_from_favourite), Toast.LENGTH_SHORT
            ).show()
        }

        isClick.value = false
    } catch (e: Exception) {
        e.printStackTrace()
        isClick.value = false
    }
}


/**
 * Sport tab card showing an icon and a name. It is accent-coloured and outlined when selected,
 * with a badge at the top end showing totalCount on a dark part and inplayCount on the primary
 * part.
 */
@Composable
fun ItemSportTab(
	item: ActiveSport,
	onClick: (ActiveSport) -> Unit,
	selected: Boolean
) {

	Box {
		// A selected tab fills with colorAccent and gets a 1 dp accent border; an unselected one
		// uses the background colour and no visible border.
		val cardColor = if (selected) colorAccent else MaterialTheme.colorScheme.background
		Card(
			modifier = Modifier
				.padding(6.sdp)
				.height(30.sdp)
				.border(
					BorderStroke(
						if (selected) 1.dp else 0.dp,
						colorAccent
					), RoundedCornerShape(6.sdp)
				)
				.clickable {
					onClick(item)
				},
			shape = RoundedCornerShape(6.sdp),
			colors = CardDefaults.cardColors(
				containerColor = cardColor,
			),
			elevation = CardDefaults.cardElevation(
				defaultElevation = 4.sdp
			),
		) {
			Row(
				modifier = Modifier
					.fillMaxHeight()
					.padding(horizontal = 8.sdp, vertical = 6.sdp),
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.CenterVertically
			) {
				// appSport!! means a tab without a sport throws.
				item.appSport!!.let { it ->
					var image =
						DataUtils.getSportsIcons(
							sport = it
						)
					Image(
						painter = rememberImagePainter(
							data = image, builder = {

							}
						),
						modifier = Modifier.size(16.sdp),
						contentDescription = ""
					)
					Spacer(modifier = Modifier.size(2.sdp))
					// In e-sports mode every name except "inplay", in any letter case, gets an
					// "E-" prefix: "Cricket" shows "E-Cricket", and "InPlay" stays.
					Text(
						text = if (isESports.value && !it.equals("inplay", ignoreCase = true)) "E-" + it else it,
						color = if (selected)Color.White else MaterialTheme.colorScheme.onBackground,
						fontSize = 10.ssp,
						fontWeight = FontWeight.SemiBold,
						lineHeight = 9.ssp,
						maxLines = 1
					)
				}
			}
		}
		// The badge sits at the top end of the outer box, over the card's corner.
		Row(
			modifier = Modifier
				.align(Alignment.TopEnd)
				.background(
					MaterialTheme.colorScheme.primary,
					RoundedCornerShape(4.sdp)
				)
				.clip(RoundedCornerShape(4.sdp)),
			verticalAlignment = Alignment.Top
		) {
			Text(
				text = item.totalCount.toString(),
				modifier = Modifier.background(MaterialTheme.colorScheme.onBackground)
					.padding(horizontal = 4.sdp, vertical = 1.sdp),
				color = MaterialTheme.colorScheme.background,
				fontSize = 8.ssp,
				fontWeight = FontWeight.SemiBold,
				lineHeight = 9.ssp
			)
			Text(
				text = item.inplayCount.toString(),
				modifier = Modifier.padding(horizontal = 4.sdp, vertical = 1.sdp),
				color = MaterialTheme.colorScheme.onPrimary,
				fontSize = 8.ssp,
				fontWeight = FontWeight.SemiBold,
				lineHeight = 9.ssp
			)
		}
	}
}


// Top providers strip on the home screen: a bordered, rounded box
// holding a horizontally scrolling row of provider items.
@Composable
fun TopProvidersHomeUi() {
    Box(modifier = Modifier
        .height(100.sdp)
        .padding(8.sdp)
        .background(
            MaterialTheme.colorScheme.inverseSurface, RoundedCornerShape(8.sdp)
        )
        .border(BorderStroke(0.5.dp, Color.Black), RoundedCornerShape(8.sdp))
    ) {
        LazyRow(
            verticalAlignment = Alignment.CenterVertically,
            content = TopProvidersRowContent
        )
    }
}


/**
 * Builds eight top tiles and draws a deposit button and, when the user may withdraw, a withdraw
 * button above a row of the tiles. The tile list is created anew on every composition.
 */
@SuppressLint("RememberReturnType")
@Composable
fun TopSectionHomeUi(){
    val managers = mutableStateListOf<BottomMenu>()

    managers.add(
        BottomMenu(
            id = 1,
            "https://cdn.example/assets/images/lp-images/esport.webp", 0
        )
    )
    managers.add(
        BottomMenu(
            2,  "https://cdn.example/assets/images/lp-images/hilo.webp", 0
        )
    )
    managers.add(
        BottomMenu(
            3, "https://cdn.example/assets/images/lp-images/thimble.webp", 0
        )
    )
    managers.add(
        BottomMenu(
            4, "https://cdn.example/assets/images/lp-images/andar-bahar.webp", 0
        )
    )
    managers.add(
        BottomMenu(
            5, "https://cdn.example/assets/images/lp-images/cricket.webp", 0
        )
    )
    managers.add(
        BottomMenu(
            6, "https://cdn.example/assets/images/lp-images/roullete.webp", 0
        )
    )
    managers.add(
        BottomMenu(
            7, "https://cdn.example/assets/images/lp-images/teenpatti.webp", 0
        )
    )
    managers.add(
        BottomMenu(
            8, "https://cdn.example/assets/images/lp-images/crazytime.webp", 0
        )
    )


    if(managers.size > 0){
        Column(modifier = Modifier.fillMaxWidth(), Arrangement.Top, Alignment.Start){

            // Deposit & Withdraw Section...
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 6.sdp,
                        end = 6.sdp,
                        top = 1.sdp
                    ), Arrangement.Start, Alignment.Top
            ){
                // The deposit button is drawn for every user and takes half the row when the
                // withdraw button is present, or the full row otherwise.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(30.sdp)
                        .background(
                            brush = Brush.horizontalGradient(
                                listOf(
                                    Color(0xFF3B9ABF),
                                    Color(0xFF31CC91)
                                )
                            ), RoundedCornerShape(4.sdp)
                        )
                        .clickable {
                            // Deposit and withdraw open the same Operations screen, with "send"
                            // for deposit and "get" for withdraw.
                            activity!!.switchTo(Operations::class.java, "send")
                        },
                    contentAlignment = Alignment.TopStart
                ){
                    Text(text = "DEPOSIT", modifier = Modifier.align(Alignment.Center), color = Color.White, fontSize = 11.ssp, fontWeight = FontWeight.Bold)
                }

                // Missing user data falls back to a new B2CUserData. appIsAllowWithdraw!! then
                // requires that flag to be non-null.
                val b2CUserData = activity!!.appViewModel.userDetails?.b2CUserData ?: B2CUserData()
                if(b2CUserData.appIsAllowWithdraw!!){
                    Spacer(modifier = Modifier.size(4.sdp))
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(30.sdp)
                            .background(color = colorAccent, RoundedCornerShape(4.sdp))
                            .clickable {
                                activity!!.switchTo(Operations::class.java, "get")
                            },
                        contentAlignment = Alignment.TopStart
                    ){
                        Text(text = "WITHDRAW", modifier = Modifier.align(Alignment.Center), color = Color.White, fontSize = 11.ssp, fontWeight = FontWeight.Bold)
                    }
                }
            }

            Spacer(modifier = Modifier.size(10.sdp))

            //TITAL SECTION
            LazyRow(modifier = Modifier.fillMaxWidth()){
                // Each tile is drawn by topSectionItem from its index into the list.
                itemsIndexed(managers){ index, _ ->
                    topSectionItem(managers, this@Column, index)
                }
            }
        }
    }
}


private fun readPageContentFloat(state: State<Float>): Float = state.value

private fun readSportsPageContentFloat(state: State<Float>): Float = state.value

// Maps the magnitude of a velocity onto a level from 0 to 10.
fun normalizeVelocity(velocity: Float): Float {

    // Only the magnitude matters, so -12000 becomes 12000.
    val value = if (velocity < 0) velocity * -1 else velocity

    // when takes the first matching range, and neighbouring ranges share their ends, so 5000 gives
    // 0 and 10000 gives 1. Example: 12000 falls in 10000..15000 and gives 2; anything above 80000
    // gives 10.
    return when (value) {
        in 0f..5000f -> 0f         // Level 0 (Minimum)
        in 5000f..10000f -> 1f
        in 10000f..15000f -> 2f
        in 15000f..20000f -> 3f
        in 20000f..30000f -> 4f
        in 30000f..40000f -> 5f
        in 40000f..50000f -> 6f
        in 50000f..60000f -> 7f
        in 60000f..70000f -> 8f
        in 70000f..80000f -> 9f
        else -> 10f
    }
}

// The parts below are named by the pages above; each is written from its callers.

// The home banners (landing_banner) above the sport tabs.
@Composable
fun LazyItemScope.PromotionCarousel() {
    SetUpBanner()
}

// The sports page banners: bannerList holds the games banners given here.
@Composable
fun LazyItemScope.BannerComponent(banners: List<Banner>) {
    SetUpBanner()
}

// The tabs of the sports that have events.
@Composable
fun Tabs(tabOnClick: (ActiveSport) -> Unit) {
    LazyRow(content = SportTabsRowContent(tabOnClick))
}

// The home page under the sport tabs: top tiles, the matches of the selected sport, trending games,
// providers and the casino sections.
@Composable
fun LazyItemScope.VelocityTrackingDemo(flingBehavior: VelocityTrackingFlingBehavior) {
    // Remembered state for the trending row, which the header's left and right controls scroll.
    val trendingLazyListState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    Column(modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.inverseSurface)) {
        TopSectionHomeUi()
        // Headings appear only when their list has entries. The match cards are composed directly
        // in this column, not lazily.
        if (matchList.isNotEmpty()) HighLightedHeaderTitle("In-Play", Modifier.padding(8.sdp))
        matchList.forEach { InplayMatchItem2(it) }
        if (upmatchList.isNotEmpty()) HighLightedHeaderTitle("Upcoming", Modifier.padding(8.sdp))
        upmatchList.forEach { UpcommingMatchItem2(it) }
        if (trendingGameList.isNotEmpty()) {
            HeaderTitle("Trending Games", { scope.launch { scrollTrendingLeft(trendingLazyListState) } },
                { scope.launch { scrollTrendingRight(trendingLazyListState) } }, trendingLazyListState)
            // The trending row uses the fling behaviour passed in by PageContent.
            LazyRow(state = trendingLazyListState, flingBehavior = flingBehavior, content = TrendingGamesRow)
        }
        TopProvidersHomeUi()
        HomePageLambda4()
    }
}

// A match of the sports page.
@Composable
fun EventListView(match: ActiveMatch, modifier: Modifier) {
    Box(modifier = modifier) { UpcommingSportsItem(match) }
}

// One market of a racing event; a tap opens it.
@Composable
fun LazyItemScope.marketItem(markets: List<ActiveMarket>, match: ActiveMatch, index: Int) {
    InplayMatchItemContent(markets, match)(this, index)
}

@Composable
fun UpcommingMarketItem(market: ActiveMarket, match: ActiveMatch) {
    // appBetName!! requires every market of a racing event to carry a bet name.
    Text(
        text = market.appBetName!!,
        modifier = Modifier
            .padding(2.sdp)
            .border(BorderStroke(0.5f.dp, MaterialTheme.colorScheme.onBackground), RoundedCornerShape(4.sdp))
            .clickable(onClick = UpcomingMatchClick(match, market))
            .padding(top = 5.sdp, bottom = 5.sdp, start = 7.sdp, end = 7.sdp),
        color = MaterialTheme.colorScheme.onBackground,
        fontSize = 10.ssp,
        fontWeight = FontWeight.SemiBold
    )
}

// One promotion of the carousel: it shrinks as it moves aside, and a tap opens the promotions.
@OptIn(ExperimentalPagerApi::class)
@Composable
fun PagerScope.CarouselPage(banners: SnapshotStateList<Banner>, page: Int) {
    Box(modifier = Modifier
        .graphicsLayer(ComposableSingletonsHomePage10Lambda1(this, page))
        .clickable(onClick = ComposableSingletonsHomePage10Lambda2)) {
        PagerItem(banners[page])
    }
}

// The list's last fling speed, the screen's density and how far a fling may pull back.
val velocityTrackerState: State<Float> get() = velocityTrackingFlingBehavior.currentVelocity
/**
 * A new Density is built from context on every read. context!! requires InitHomePage to have run.
 */
val density: Density get() = Density(context!!)
/**
 * Lower bound of the clamp in SportsPageContent's normalizedVelocity, converted to pixels there.
 */
val maxOffsetEffect = 100.dp

/**
 * Starts false. VirtualGame replaces it with a state holding true.
 */
var visibleVirtual: MutableState<Boolean> = mutableStateOf(false)

/**
 * The reply arrives on an IO thread. handleActiveMarketResponse writes shared state and reads the
 * navController, so it is posted to the UI thread.
 */
fun getMatchesAction(response: ActiveMatchResponse) {
    activity!!.runOnUiThread { handleActiveMarketResponse(response) }
}

// The server refused the auth token: the user signs in again for a new one.
fun loginAuthTokenenUsingApiKey() {
    // doLogout receives the stored context and activity, so both must still be set when a status
    // code triggers it.
    preferanceManager!!.doLogout(context!!, activity!!)
}

/**
 * Posted to the UI thread by the popular-games error handler. It only logs the error message.
 */
class PopularGamesErrorRunnable(private val it: Throwable) : Runnable {
    override fun run() {
        Log.d("issueerror", it.message.toString())
    }
}

/**
 * Posted to the UI thread by the trending-games error handler. It only logs the error message.
 */
class TrendingGamesErrorRunnable(private val it: Throwable) : Runnable {
    override fun run() {
        Log.d("issueerror", it.message.toString())
    }
}

@Composable
fun LazyItemScope.topSectionItem(managers: SnapshotStateList<BottomMenu>, columnScope: ColumnScope, index: Int) {
    TopSectionItemContent(managers, columnScope, managers)(this, index)
}

@Composable
fun agentImageLoadingPlaceHolder(): Painter = painterResource(R.drawable.bg_image_placeholder)

val textFontFamily = FontFamily(Font(R.font.opensansbolditalic))

// "View All" of the most played games opens the casino, that of the promotions the promotion page.
val homePageViewAllClick: (Boolean) -> Unit = { activity!!.navController.navigate("casino") }
val homePagePromotionViewAllClick: (Unit) -> Unit = { ComposableSingletonsHomePage10Lambda2() }
