/*
 * Builds the casino screen in Jetpack Compose: provider logos, a banner carousel, a category menu
 * and a row of games, with a loader shown while games load. Top-level states hold the selected
 * tab, provider and game, the filtered list and the loader flag, and both composables and plain
 * functions share them. InitCasinoPage assigns the lateinit states, so it must have composed
 * before initData, refreshList or filterUpperTabs read them. A cold load runs initData, then
 * callAPIFavouriteCasinoMenus, handleFavGameResponse, callAPICasinoMenu and
 * handleCasinoMenuResponse, and ends in refreshList and filterUpperTabs, which write allgameList.
 * Section rows filter allList by type or provider, cap each at nine copies and give every copy a
 * numbered icon URL.
 */
package com.galrelor.screens

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.galrelor.ExchGames
import ir.kaaveh.sdpcompose.sdp
import kotlinx.coroutines.launch
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.ui.graphics.Color
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.galrelor.R
import com.galrelor.data.BottomMenu
import com.galrelor.ui.theme.GreyVeryLight
import kotlinx.coroutines.delay
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import com.galrelor.CasinoGame
import com.galrelor.utils.advancedShadow
import com.galrelor.utils.bounceClick
import ir.kaaveh.sdpcompose.ssp
import androidx.compose.foundation.BorderStroke
import ir.kaaveh.sdpcompose.getSdp
import ir.kaaveh.sdpcompose.getSsp
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.imageLoader
import androidx.compose.foundation.layout.fillMaxSize
import com.galrelor.ui.theme.greyVeryLight
import kotlinx.coroutines.Job
import androidx.compose.material3.IconButton
import androidx.compose.ui.draw.paint
import com.galrelor.Provider
import android.util.Log
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.navigation.NavHostController
import com.galrelor.FavouriteGameResponse
import com.galrelor.GalrelorApp
import com.galrelor.data.response.CasinoConfigResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import com.galrelor.utils.GifImage
import kotlin.jvm.internal.Ref

/**
 * Upper-tab filter read by filterUpperTabs: 2 keeps new games, 3 popular ones, 4 categoryID 1, 5
 * categoryID 4, and any other value keeps every game.
 */
lateinit var selectedMainTabIndex : MutableState<Int>
/**
 * Provider name passed to getExchGamesByProviderName in refreshList; each load path resets it to
 * "ALL PROVIDER" before filtering.
 */
lateinit var selectedProvider : MutableState<String>
/**
 * Game name passed with the provider to getExchGamesByProviderName; the load paths take it from
 * homeSelectedGame when that is not empty.
 */
lateinit var selectedGame : MutableState<String>
/**
 * Games accepted from the last menu response, before the provider, game and tab filters; the
 * section rows filter it by type or provider to build their rows.
 */
var allList = mutableStateListOf<ExchGames>()
/**
 * Result of the last refreshList, read by GamesList and by the no-games layer; distinct from
 * homeViewModel.allgameList, which holds every accepted game.
 */
lateinit var allgameList : MutableState<List<ExchGames>>
/**
 * Starts true, so any reader sees the loader until a load ends; InitCasinoPage replaces it with a
 * remembered state, and showCasinoLoader writes to whichever instance was assigned last.
 */
var casinoloaderVisible : MutableState<Boolean> = mutableStateOf(true)




/**
 * Assigns the shared states on first composition, starts the load once and stacks three layers;
 * remember returns the same objects on recomposition, so the globals stay stable until the page
 * composes again.
 */
@Composable
fun InitCasinoPage(navController: NavController) {

    // Reassigned here so the loader flag belongs to this composition; an earlier page's flag is no
    // longer written by showCasinoLoader.
    casinoloaderVisible = remember {mutableStateOf(true)}

    allgameList = remember {mutableStateOf(ArrayList<ExchGames>())}
    // initData or the menu handler overwrites this with "ALL PROVIDER" before any filtering runs.
    selectedProvider = remember { mutableStateOf("ALl PROVIDER") }
    selectedGame = remember { mutableStateOf("ALL GAME") }
    // Tab 1 falls into the else branch of filterUpperTabs, so the first list shows every game left
    // by the provider and game filters.
    selectedMainTabIndex = remember { mutableStateOf(1) }
    val scope = rememberCoroutineScope()

    // Runs once per entry into composition; initData starts its own scopes, so the network calls
    // it begins are not cancelled when this page leaves.
    LaunchedEffect(Unit) {
        scope.launch {
            initData()
        }
    }

    // System back goes to the activity's handleBackPress; with no activity the press is consumed
    // and nothing happens.
    BackHandler {
        activity?.handleBackPress()
    }

    // Box draws later children above earlier ones, so the loader, added last, covers both content
    // layers while it is visible.
    Box(modifier = Modifier.fillMaxHeight().fillMaxWidth(), contentAlignment = Alignment.TopStart){
        // Shown once loading is done and no game has a provider
        AnimatedVisibility(
            visible = !casinoloaderVisible.value && allgameList.value.filter { it.providerName != null }.isEmpty(),
            modifier = Modifier
                .fillMaxHeight()
                .padding(top = 60.sdp)
                .background(MaterialTheme.colorScheme.background),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // The message and the back button share one box; the button is aligned to the bottom,
            // over the message area.
            Box {
                CasinoGameDefault(navController)
                CasinoPlayDialogPopup(navController)
            }

        }
        // Can be visible together with the no-games layer, which is drawn above it; that layer's
        // background starts below its 60 sdp top padding, so the header strip stays uncovered.
        AnimatedVisibility(
            visible = !casinoloaderVisible.value,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Column {
                Header()
                UpperMenu()
                GamesList()
            }
        }
        AnimatedVisibility(
            visible = casinoloaderVisible.value,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // The 1300 dp height is clamped to the height the parent allows, and the loader image
            // is centred in it.
            Loader(1300)
        }
    }

}


// Casino banner carousel and casino item card; the banners come from the home page's
// shared banner list and preferences.
@Composable
fun LazyItemScope.SetUpCasinoBanner() {
    val selectedIndex = remember {
        mutableStateOf(0)
    }

    val menuList = ArrayList<BottomMenu>()
    menuList.add(BottomMenu(1, "Casino", R.drawable.ic_casino))
    menuList.add(BottomMenu(2, "Sports", R.drawable.ic_sport))
    menuList.add(BottomMenu(3, "Home", R.drawable.ic_home))
    menuList.add(BottomMenu(4, "Deposit", R.drawable.ic_deposit))
    menuList.add(BottomMenu(5, "Promotion", R.drawable.ic_promotion))

    // Runs on every recomposition, reloading the stored banner list; the two !! throw
    // NullPointerException if the manager or the stored list is null.
    bannerList.value = preferanceManager!!.getGameBannerList("games_banner")!!

    // pageCount reads bannerList through a lambda, so the page count follows the list; with no
    // banners the pager has no pages.
    val pageState =
        rememberPagerState(
            initialPage = 0,
            pageCount = { bannerList.value.size },
        )

    HorizontalPager(
        state = pageState,
        modifier = Modifier
            .fillMaxWidth()

    ) { page ->
        selectedIndex.value = page
        // page is below pageCount, which is the list size, so indexing the banner list stays in
        // range.
        PagerItem(bannerList.value[page])
    }

    // Uses the same list size as the pager, so the indicator has one mark per banner page.
    HorizontalPagerIndicator(
        pagerState = pageState,
        pageCount = bannerList.value.size,
        modifier = Modifier
            .padding(start = 8.sdp, top = 4.sdp),
        activeColor = Color.Yellow,
        inactiveColor = GreyVeryLight,
        indicatorWidth = 16.sdp,
        indicatorHeight = 3.sdp,
        spacing = 4.sdp,
        indicatorShape = RoundedCornerShape(1.sdp),
    )

    // A plain local: the effect below captures the variable from the first composition and keeps
    // using it, while later recompositions make new copies that nothing reads.
    var index = 0
    // Auto-scrolls the banners every 3 seconds, wrapping back to the first one.
    LaunchedEffect(Unit) {
        // The first scroll targets page 0 with no delay and leaves index at 1.
        pageState.animateScrollToPage(index++)
        while (true) {
            // The reset runs before the wait; with 3 banners the targets go 0, 1, 2, then index
            // reaches 3 and is reset, so the next target is 0 again.
            if (index >= bannerList.value.size) index = 0
            delay(3000)

            pageState.animateScrollToPage(index++)

        }
    }

}

/**
 * Draws an empty, flat rounded card with 4 sdp padding and no content.
 */
@Composable
fun PagerCasinoItem(item: BottomMenu) {
    val cardElevation = CardDefaults.cardElevation(defaultElevation = 0.sdp)
    val cardShape = RoundedCornerShape(4.sdp)

    Card(

        shape = cardShape,
        elevation = cardElevation,
        modifier = Modifier
            .padding(4.sdp),
    ) {

    }

}


// Draws one selectable game tab; clicking it reports the game's name.
@Composable
fun GameTabItem(item: CasinoGame, onClick: (String) -> Unit, isSelected: Boolean) {
    // Padding comes first, so the tap area and the drawn tab sit inside the 8 sdp margin; shadow,
    // background and border are drawn in that order, each over the last.
    Box(
        modifier = Modifier
            .padding(8.sdp)
            .bounceClick()
            .clickable {
                // orEmpty turns a null game name into "", so the callback receives a String in
                // every case.
                onClick(item.appGameName.orEmpty())
            }
            .advancedShadow(
                shadowColor = MaterialTheme.colorScheme.secondary,
                shadowRadius = 4.sdp,
                offsetY = 3.sdp,
                cornerRadius = 3.sdp,
                alpha = if (isSelected) 2.0f else 0f
            )
            .background(
                color = if (preferanceManager?.getDarkMode() == true) {
                    // The check is ?.getDarkMode() == true, so a null preference manager falls to
                    // the theme background instead of throwing.
                    Color(0xFF333333)
                } else {
                    MaterialTheme.colorScheme.background
                },
                shape = RoundedCornerShape(4.sdp)
            )
            .border(
                width = 1.dp,
                color = if (isSelected) {
                    // The secondary colour marks the selected tab in both the shadow and the
                    // border.
                    MaterialTheme.colorScheme.secondary
                } else {
                    MaterialTheme.colorScheme.onBackground
                },
                shape = RoundedCornerShape(4.sdp)
            )
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 10.sdp, vertical = 6.sdp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                painter = if (item.appGameName.equals("All Game", ignoreCase = true)) {
                    // The name is compared ignoring case, so "ALL GAME" and "all game" both get
                    // the bundled icon instead of loading appIcon.
                    painterResource(R.drawable.ic_all_games)
                } else {
                    // Other games load their remote icon through the image loader provided by the
                    // composition.
                    rememberImagePainter(
                        data = item.appIcon,
                        imageLoader = LocalImageLoader.current
                    )
                },
                contentDescription = "",
                modifier = Modifier.size(16.sdp)
            )
            Spacer(modifier = Modifier.size(4.sdp))
            Text(
                text = item.appGameName.orEmpty(),
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(bottom = 1.sdp),  // Align vertically in the center of Row
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 11.ssp,
                fontWeight = FontWeight.Medium,
                lineHeight = 13.ssp
            )
        }


    }
}


/**
 * Same layout as the game tabs, but sized with getSdp/getSsp and reporting the menu item's numeric
 * id instead of a name.
 */
@Composable
fun CategoryTabItem(item: BottomMenu, onClick: (Int) -> Unit, isSelected: Boolean) {

    Box(modifier = Modifier
        .padding(getSdp(8))
        .bounceClick()
        .clickable {
            // The id goes to the caller; the value passed matches the ids given when the menu
            // items are built.
            onClick(item.id)

        }
        .advancedShadow(
            color = MaterialTheme.colorScheme.secondary,
            cornersRadius = getSdp(4),
            elevation = if (isSelected) 2f else 0f,
            offsetY = getSdp(3),
            shadowBlurRadius = getSdp(3)
        )
        .background(
            // Dark mode uses a fixed dark grey instead of the theme background
            color = if (preferanceManager?.getDarkMode() == true) Color(0xFF333333)
            else MaterialTheme.colorScheme.background,
            shape = RoundedCornerShape(getSdp(4))
        )
        .border(
            border = BorderStroke(
                1.dp,
                if (isSelected) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.onBackground
            ),
            shape = RoundedCornerShape(getSdp(4))
        ), contentAlignment = Alignment.TopStart) {


        Row(
            modifier = Modifier
                .padding(vertical = getSdp(4), horizontal = getSdp(10)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start

        ) {
            // Icons come from bundled drawable ids, so nothing is fetched over the network.
            Image(
                painter = painterResource(id = item.icon),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = getSdp(2))
                    .size(getSdp(18))
            )
            Spacer(modifier = Modifier.size(getSdp(4)))

            // name!! throws NullPointerException during composition for a menu item with a null
            // name.
            Text(
                text = item.name!!,
                color = MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.Medium,
                fontSize = getSsp(11),
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(bottom = getSdp(1)),
                lineHeight = getSsp(13),


                )



        }

    }

}


// Draws one casino game card with its icon, favourite toggle and tap action.
@Composable
fun GameItem(item: ExchGames, isHorizontal: Boolean) {
    // Copies the item's favourite flag at first composition; remember keeps this copy across
    // recompositions, while the star icon below reads item.isFav() directly instead.
    val isFav = remember {
        mutableStateOf(item.isFav().value)
    }
    // Guards the star against repeated taps; this function only sets it to true and passes it to
    // addFavouriteGame or removeFavouriteGame with isFav.
    val isClick = remember {
        mutableStateOf(false)
    }
    // Padding sits before background, so the 12 sdp top margin and the 3 sdp sides stay uncoloured
    // around the card.
    Box(modifier = Modifier
        .padding(
            start = 3.sdp,
            top = 12.sdp,
            end = 3.sdp,
            bottom = 3.sdp
        )
        .fillMaxWidth()
        .background(
            if (preferanceManager?.getDarkMode() == true) Color(0xFF333333) else MaterialTheme.colorScheme.inverseSurface,
            RoundedCornerShape(4.sdp)
        )
    ) {
        // The column is 100 sdp wide in horizontal rows and full width otherwise; a tap anywhere
        // on it calls callAPICasinoToken, and activity!! throws when no activity is set.
        Column(
          modifier = Modifier
              .align(Alignment.Center)
              .then(if (isHorizontal) Modifier.width(100.sdp) else Modifier.fillMaxWidth())
              .clickable {
                  activity!!.callAPICasinoToken(item)
              },
          horizontalAlignment = Alignment.CenterHorizontally,
      ) {
          Box() {
              Image(
                  painter = rememberImagePainter(
                      data = item.icon,
                      imageLoader = LocalImageLoader.current
                  ),
                  contentDescription = "",
                  modifier = Modifier
                      .fillMaxWidth()
                      .height(150.sdp)
                      .clip(RoundedCornerShape(8.sdp)),
                  contentScale = ContentScale.Crop
              )

              // The star sits over the image's top end; its own clickable consumes its taps, so
              // they do not also open the game through the column.
              Box(modifier = Modifier
                  .padding(4.sdp)
                  .align(Alignment.TopEnd)) {
                  Image(
                      painter = painterResource(
                          if (item.isFav().value) R.drawable.ic_star_fill else R.drawable.ic_star_unfill
                      ),
                      contentDescription = "",
                      modifier = Modifier
                          .size(14.sdp)
                          .clickable {
                              // Ignore taps while a favourite request is still running
                              if(!isClick.value) {
                                  isClick.value = true
                                  // The value is flipped before the request, so a new value of
                                  // true calls addFavouriteGame and false calls
                                  // removeFavouriteGame.
                                  isFav.value = !isFav.value
                                  val obj = isFav.value
                                  if (obj) {
                                      addFavouriteGame(item, isFav, isClick)
                                  } else {
                                      removeFavouriteGame(item, isFav, isClick)
                                  }
                              }
                          },
                      colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                  )
              }
          }

      }
    }
}


/**
 * Wraps any content in AnimatedVisibility; because the transition state is remembered, the enter
 * animation plays on first composition and not again on recomposition.
 */
@Composable
fun <T> AnimationBox(
    item: T,
    enter: EnterTransition = expandVertically() + fadeIn(),
    exit: ExitTransition = fadeOut() + shrinkVertically(),
    content: @Composable (item: T) -> Unit
) {
    // Starts hidden and immediately targets visible so the enter transition plays once
    val visibleState =
        remember { MutableTransitionState(initialState = false).apply { targetState = true } }
    AnimatedVisibility(
        visibleState = visibleState,
        enter = enter,
        exit = exit
    ) {
        // The item is handed back to the content lambda, so callers can use it, here named it,
        // without capturing it themselves.
        content(item)
    }

}


/**
 * Sets the favourite flag on the first game in the view model's list with the same id and stops
 * there; no match leaves every flag unchanged, and homeViewModel!! throws when it is null.
 */
fun addFavData(exchgame: ExchGames) {
    homeViewModel!!.let {
        for (i in it.allgameList) {
            if (i.angularCasinoGameId == exchgame.angularCasinoGameId) {
                i.isFav().value = true
                break
            }
        }
    }
}

/**
 * Clears the favourite flag on the first game with the same id, matching addFavData's search; with
 * duplicate ids the later entries keep their flag.
 */
fun removeFavData(exchgame: ExchGames) {
    homeViewModel!!.let {
        for (i in it.allgameList) {
            if (i.angularCasinoGameId == exchgame.angularCasinoGameId) {
                i.isFav().value = false
                break
            }
        }
    }
}

/**
 * Draws nothing when trendingGameList is empty; otherwise a header with arrows and an animated row
 * of trending cards.
 */
@Composable
fun TrendingGamesUi() {
    if (trendingGameList.size > 0) {


        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // One state is shared by the header and the row, so the arrow colours follow this
            // row's scroll position.
            val lazyListState: LazyListState = rememberLazyListState()
            val coroutineScope = rememberCoroutineScope()

            HeaderTitle(
                title = "Trending Games",
                leftClick = {
                    coroutineScope.launch {
                        scrollTrendingLeft(lazyListState)
                    }

                },
                rightClick = {
                    coroutineScope.launch {
                        scrollTrendingRight(lazyListState)
                    }

                },
                lazyListState = lazyListState
            )

            Spacer(Modifier.size(4.sdp))

            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                state = lazyListState
            ) {
                // Keys fall back to the index for games with a null id; LazyRow throws
                // IllegalArgumentException when two items share a key.
                itemsIndexed(
                    items = trendingGameList,
                    key = { index, item ->
                        item.angularCasinoGameId ?: index
                    }
                ) { index, item ->
                    AnimationBox(item = item) {
                        // popularCats[0] throws IndexOutOfBoundsException for a game with no
                        // popular categories; it and item are the same game here.
                        ExchGamesCard(it, item.popularCats[0].id) { data ->
                            appClicked(
                                AppConstantData.Screen.SHOW_CASINOPRODUCT, mapOf(
                                    IntentConstantData.AngularId to data.angularCasinoGameId,
                                    IntentConstantData.IsLoadInFrame to true,
                                    IntentConstantData.CategoryId to data.popularCats[0].id,
                                    IntentConstantData.IsTrending to true
                                )
                            )
                        }
                    }
                }
            }

        }
    }
}


/**
 * Shows up to nine popular games in a row with arrow buttons that scroll it by fixed steps.
 */
@Composable
fun MostlyPlayedGamesUi() {
    // Copies at most nine games: with 12 popular games index runs 1 to 9 and the rest are skipped;
    // with 4, all 4 are copied.
    val playedGamesList: MutableList<ExchGames> = ArrayList()
    val popularGameList = popularGameList
    // Show at most the first nine popular games
    var maxCount = 9
    if (popularGameList.size < 9) {
        maxCount = popularGameList.size
    }
    var index = 1
    for (games in popularGameList) {
        if (index <= maxCount) {
            playedGamesList.add(games.copy())
            index++
        }
    }
    // With no popular games nothing is composed, not even the header.
    if (playedGamesList.size > 0) {
        val lazyListState = rememberLazyListState()
        val coroutineScope = rememberCoroutineScope()
        // Each press scrolls 800 pixels back over 300 ms; animateScrollBy stops at the list start,
        // so a press near the start moves less.
        val leftClick = {
            coroutineScope.launch {
                lazyListState.animateScrollBy(
                    -800F,
                    animationSpec = tween(
                        durationMillis = 300,
                        delayMillis = 0,
                        easing = LinearOutSlowInEasing
                    )
                )
            }
        }
        // Same step forward; near the end the scroll stops at the last item.
        val rightClick = {
            coroutineScope.launch {
                lazyListState.animateScrollBy(
                    800F,
                    animationSpec = tween(
                        durationMillis = 300,
                        delayMillis = 0,
                        easing = LinearOutSlowInEasing
                    )
                )
            }
        }
        Column(modifier = Modifier.fillMaxWidth()) {
            // The lambdas return the Job from launch, which is the type HeaderTitle expects for
            // its click handlers.
            HeaderTitle("Mostly Played Games", leftClick, rightClick, lazyListState)
            LazyRow(modifier = Modifier.fillMaxWidth(), state = lazyListState) {
                // Passing true gives each card the fixed 100 sdp width used in horizontal rows.
                items(playedGamesList) { games ->
                    GameItem(games, true)
                }
            }
        }
    }
}

@Composable
fun TopProvidersUi(isFromHome: Boolean) {
    // The list is filled just below with eight fixed logo URLs, so the size check after it passes
    // on every call.
    val topProviderList: MutableList<String> = ArrayList()
    topProviderList.add("https://cdn.casino-assets.example/content/casinoimg/provider/supernowa.webp")
    topProviderList.add("https://cdn.casino-assets.example/content/casinoimg/provider/powergames.webp")
    topProviderList.add("https://cdn.casino-assets.example/content/casinoimg/provider/ezugi.webp")
    topProviderList.add("https://cdn.casino-assets.example/content/casinoimg/provider/rtg-slot.webp?v=8")
    topProviderList.add("https://cdn.casino-assets.example/content/casinoimg/provider/evolution.webp")
    topProviderList.add("https://cdn.casino-assets.example/content/casinoimg/provider/qtech.webp")
    topProviderList.add("https://cdn.casino-assets.example/content/casinoimg/provider/evoplay.webp")
    topProviderList.add("https://cdn.casino-assets.example/content/casinoimg/provider/spribe.webp")
    if (topProviderList.size > 0) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // Both branches add the same 8 sdp spacer, so isFromHome leaves the layout unchanged.
            if (!isFromHome) {
                Spacer(modifier = Modifier.size(8.sdp))
            } else {
                Spacer(modifier = Modifier.size(8.sdp))
            }
            LazyRow(
                modifier = Modifier.padding(horizontal = 4.sdp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Height is set before padding, so the 4 sdp padding is taken from inside the 44
                // sdp card height.
                items(topProviderList) { providerUrl ->
                    Card(
                        shape = RoundedCornerShape(12.sdp),
                        elevation = CardDefaults.cardElevation(2.dp),
                        modifier = Modifier
                            .height(44.sdp)
                            .wrapContentWidth()
                            .padding(4.sdp),
                    ) {
                        Box(modifier = Modifier.wrapContentSize(), contentAlignment = Alignment.Center) {
                            // Loaded with the context's image loader and fitted, not cropped, into
                            // a 100 by 40 sdp area less the 10 sdp padding.
                            AsyncImage(
                                model = providerUrl,
                                contentDescription = "",
                                imageLoader = LocalContext.current.imageLoader,
                                contentScale = ContentScale.Fit,
                                modifier = Modifier
                                    .width(100.sdp)
                                    .padding(10.sdp)
                                    .height(40.sdp)
                            )
                        }

                    }
                }
            }
        }
    }
}


// Rows of casino game tiles (Indian, blackjack and slot games) are built from the
// shared allList, each capped at nine entries with a numbered icon URL.
@Composable
fun SlotGameUi() {
    val slotgameList = mutableListOf<ExchGames>()

    // equals with ignoreCase on a nullable String returns false for a null gameType, so games
    // without a type never enter this row.
    val slotGame = allList.filter { it.gameType.equals("slots", true) }

    val scount = if (slotGame.size < 9) slotGame.size else 9
    // Example: with 12 slot games count runs 1 to 12, copies are made for 1 to 9 with icons
    // numbered 1 to 9, and the rest are skipped.
    slotGame?.forEachIndexed { index, games ->
        val count = index + 1
        if (count <= scount) {
            // The icon is set on the copy, so the entry in allList keeps its own icon.
            val game = games.copy()
            game.icon =
                "https://games.example/assets/images/slots/sloat-game" + count + ".png"
            slotgameList.add(game)
        }
    }

    if (slotgameList.size > 0) {
        Column(modifier = Modifier.fillMaxWidth()) {
            LazyRow(modifier = Modifier.fillMaxWidth()) {
                // items calls the content lambda with each index from 0 below the list size, so
                // list[index] stays in range.
                items(slotgameList.size, itemContent = slotGameItemContent(slotgameList))
            }
        }
    }
}

/**
 * Same scheme as the slot row for blackjack games, with a 4 sdp spacer above the row.
 */
@Composable
fun BlackJackUi() {
    val blackJackList = mutableListOf<ExchGames>()

    val blackJeck =
        allList.filter { it.gameType.equals("blackjack", true) }

    // Caps the row at nine: 5 blackjack games give 5 tiles, 20 give 9.
    val cnt = if (blackJeck.size < 9) blackJeck.size else 9
    blackJeck?.forEachIndexed { index, games ->
        val count = index + 1
        if (count <= cnt) {
            val game = games.copy()
            game.icon =
                "https://games.example/assets/images/blackjack/blackjack" + count + ".png"
            blackJackList.add(game)
        }
    }

    if (blackJackList.size > 0) {
        Column(modifier = Modifier.fillMaxWidth()) {

            Spacer(modifier = Modifier.size(4.sdp))

            LazyRow(modifier = Modifier.fillMaxWidth()) {
                items(blackJackList.size, itemContent = blackJackItemContent(blackJackList))
            }

        }
    }
}

/**
 * Same scheme as the slot row, but it matches one provider name ignoring case instead of a game
 * type.
 */
@Composable
fun IndianGamesUi() {
    val indianGamesList = mutableListOf<ExchGames>()

    val indianGames =
        allList.filter { it.providerName.equals("supernowa", true) }

    // Caps the row at nine entries, numbered from 1 in list order.
    val size = if (indianGames.size < 9) indianGames.size else 9
    indianGames?.forEachIndexed { index, games ->
        val count = index + 1
        if (count <= size) {
            val game = games.copy()
            game.icon =
                "https://games.example/assets/images/indian-casino/indian-game" + count + ".png"
            indianGamesList.add(game)
        }
    }

    if (indianGamesList.size > 0) {

        Column(modifier = Modifier.fillMaxWidth()) {

            LazyRow(modifier = Modifier.fillMaxWidth()) {
                items(indianGamesList.size, itemContent = indianGamesItemContent(indianGamesList))
            }

        }
    }
}



/**
 * Same capped, numbered scheme as the slot row for baccarat games, drawn through GameUiView.
 */
@Composable
fun BaccaratGameUi() {
    val baccaratList = arrayListOf<ExchGames>()
    val bList = allList.filter { it.gameType.equals("baccarat",true) }
    // At most nine games are shown, each with a numbered icon.
    val size = if(bList.size<9) bList.size else 9
    // withIndex is zero-based, so the icon number index+1 runs from 1 to size.
    for((index,item) in bList.withIndex()){
        if(index+1<=size){
            // copy() gives a new object, so assigning the icon leaves the shared allList entry as
            // it was.
            item.copy().let {
                it.icon = "https://games.example/assets/images/baccarat/baccarat"+(index+1)+".png"
                baccaratList.add(it)
            }
        }
    }
    if(baccaratList.size>0) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
            ){
                // GameUiView draws each copy as a horizontal GameItem, 100 sdp wide.
                items(baccaratList) { item ->
                    GameUiView(model = item)
                }
            }
        }
    }

}

/**
 * Roulette games, built the same way as the baccarat row; the local named baccaratList holds the
 * roulette copies.
 */
@Composable
fun RouletteGameUi() {
    val baccaratList = arrayListOf<ExchGames>()
    // The type match ignores case, so "Roulette" and "ROULETTE" both pass.
    val bList = allList.filter { it.gameType.equals("roulette",true) }
    // At most nine games are shown, each with a numbered icon.
    val size = if(bList.size<9) bList.size else 9
    for((index,item) in bList.withIndex()){
        if(index+1<=size){
            item.copy().let {
                it.icon = "https://games.example/assets/images/roulette/roulette"+(index+1)+".png"
                baccaratList.add(it)
            }
        }
    }
    // Nothing is composed when no roulette game is left, not even the spacer.
    if(baccaratList.size>0) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(Modifier.size(4.sdp))
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
            ){
                items(baccaratList) { item ->
                    GameUiView(model = item)
                }
            }
        }
    }

}


// Title row with two arrow buttons whose colors follow the list's scroll state.
@Composable
fun HeaderTitle(
    title: String,
    leftClick: () -> Job,
    rightClick: () -> Job,
    lazyListState: LazyListState,
) {
    Row (
        modifier = Modifier.fillMaxWidth().padding(start = 8.sdp, top = 12.sdp, end = 8.sdp, bottom = 0.dp),
        verticalAlignment = Alignment.CenterVertically
    ){
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 12.ssp ,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 12.ssp ,
        )
        // The weighted spacer takes the free width, pushing both arrow buttons to the end of the
        // row.
        Spacer(modifier = Modifier.weight(1f))
        Row (verticalAlignment = Alignment.Top){
            // canScrollBackward is false at the start of the list, so the left button shows the
            // dim colours there; its click still runs and the scroll then moves nothing.
            Box (modifier = Modifier
                .size(20.sdp)
                .clickable { leftClick() }
                .background(
                    if(lazyListState.canScrollBackward){
                        // Uses preferanceManager!!, so a null manager throws here, unlike the ?.
                        // checks in the tab items.
                        if (preferanceManager!!.getDarkMode()) Color(0xFF363333) else greyVeryLight
                    }else{
                        if (preferanceManager!!.getDarkMode()) Color(0xFF181D1F) else Color(0xFFF7F7F7)
                    },
                    RoundedCornerShape(4.sdp)
                )
                .padding(4.sdp)
            ){
                Image(
                    painter = painterResource(id = R.drawable.ic_arrow_left),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    colorFilter = ColorFilter.tint(
                        if (lazyListState.canScrollBackward){
                            // A full-contrast tint marks an arrow that can scroll; the grey tints
                            // below mark one at a list end.
                            if (preferanceManager!!.getDarkMode()) Color.White else Color.Black
                        }else{
                            if (preferanceManager!!.getDarkMode()) Color(0xFF656669) else Color(0xFF9E9E9E)
                        }
                    )
                )
            }
            Spacer(modifier = Modifier.size(4.sdp))
            // Mirrors the left button, using canScrollForward, which turns false once the last
            // item is fully shown.
            Box (modifier = Modifier
                .size(20.sdp)
                .clickable { rightClick() }
                .background(
                    if (lazyListState.canScrollForward){
                        if (preferanceManager!!.getDarkMode()) Color(0xFF363333) else greyVeryLight
                    }else{
                        if (preferanceManager!!.getDarkMode()) Color(0xFF181D1F) else Color(0xFFF7F7F7)
                    },
                    RoundedCornerShape(4.sdp)
                )
                .padding(4.sdp)
            ){
                Image(
                    painter = painterResource(id = R.drawable.ic_arrow_right),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    colorFilter = ColorFilter.tint(
                        if (lazyListState.canScrollForward) {
                            if (preferanceManager!!.getDarkMode()) Color.White else Color.Black
                        } else {
                            if (preferanceManager!!.getDarkMode()) Color(0xFF656669) else Color(0xFF9E9E9E)
                        }
                    )
                )
            }
        }
        Spacer(modifier = Modifier.size(4.sdp))
    }
}


/**
 * Paints a frame drawable, centres the game image in a card inset from it and puts a small icon in
 * a top-end badge.
 */
@Composable
fun TrendingCasinoItem(item:ExchGames)
{
    Box(
        modifier = Modifier
            .padding(8.sdp)
            .width(120.sdp)
            .height(76.sdp)
            .paint(painterResource(id = R.drawable.bg_exch_games))
    )
    {
        // The uneven insets, 4 sdp at top and start and 5 at end and bottom, keep the card inside
        // the painted frame.
        Card(
            modifier= Modifier
                .padding(start = 4.sdp, top = 4.sdp, end = 5.sdp, bottom = 5.sdp)
                .align(Alignment.Center)
                .bounceClick(),
            shape = RoundedCornerShape(6.sdp),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 4.sdp
            )
        ) {

            Image(
                modifier = Modifier
                    .width(106.sdp)
                    .height(67.sdp),
                contentScale = ContentScale.Crop,
                painter = rememberImagePainter(
                    data = item.icon,
                    imageLoader = LocalImageLoader.current,
                    builder = {}
                ),
                contentDescription = ""
            )
        }
        Box(
            modifier = Modifier
                .padding(top = 1.sdp, end = 5.sdp)
                .paint(painterResource(id = R.drawable.bg_side_border))
                .align(Alignment.TopEnd)
        )
        {
            // The icon id is passed as text and MyIcon parses it back to an int resource id.
            IconButton(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(17.sdp)
                    .bounceClick(),
                onClick = {},
                content = {
                    MyIcon(
                        iconId = "${R.drawable.ic_close_cancel}",
                        size = 10.sdp,
                        color = yellowBg
                    )
                }
            )
        }

    }
}


// One provider tab: a shadowed, bordered card with the provider's icon and name.
// Clicking it reports the provider name (empty when missing).
@Composable
fun ProviderTabItem(
    item: Provider,
    onClick: (String) -> Unit,
    isSelected: Boolean
) {
    // Reports the untrimmed provider name, or "" when it is null, while the label below shows the
    // trimmed name.
    Box(
        modifier = Modifier
            .padding(8.sdp)
            .bounceClick()
            .clickable { onClick(item.appProviderName ?:"") }
            .advancedShadow(
                color = MaterialTheme.colorScheme.secondary,
                cornerRadius = 4.sdp,
                alpha = if(isSelected) 2f else 0f,
                offsetX = 3.sdp,
                offsetY = 3.sdp
            )
            .background(
                color = if(preferanceManager?.getDarkMode() == true)Color(0xFF333333) else MaterialTheme.colorScheme.background,
                shape = RoundedCornerShape(4.sdp)
            )
            .border(
                width = 1.dp,
                color = if(isSelected) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.onBackground,
                shape = RoundedCornerShape(4.sdp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 10.sdp, vertical = 6.sdp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = if (item.appProviderName.equals("all provider", ignoreCase = true)) {
                    painterResource(R.drawable.ic_all_games)
                } else {
                    rememberImagePainter(data = item.appIcon)
                },
                contentDescription = "",
                modifier = Modifier.size(16.sdp)
            )
            Spacer(modifier = Modifier.size(4.sdp))
            Text(
                text = item.appProviderName?.trim() ?: "",
                modifier = Modifier.align(Alignment.CenterVertically).padding(bottom = 1.sdp),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 11.ssp,
                fontWeight = FontWeight.Medium,
                lineHeight = 13.ssp
            )
        }
    }

}


/**
 * Lays out header, menu, divider and game list; the game area takes the remaining height and
 * clears focus when tapped.
 */
@Composable
fun CasinoPage(navControllerX: NavHostController) {
    val navController = LocalNavController.current
    // Reassigned on every composition; it navigates with the local controller to the route in
    // SubCasino, and does nothing when no controller is provided.
    navigateToSubcasino = {
        navController?.navigate(SubCasino.route)
    }

    // Throws NullPointerException during composition when no view model is set.
    val homeViewModel = homeViewModel!!
    // This runs once when the page enters composition: an empty game list starts the network
    // load, otherwise the current filters are applied again to the cached games.
    LaunchedEffect(Unit) {
        // Hides the loader first; initData shows it again when a network load starts.
        showCasinoLoaderdefault(false)
        if (homeViewModel.allgameList.isEmpty()) {
            initData()
        } else {
            // refreshList reads the lateinit filter states, so InitCasinoPage must have assigned
            // them before this runs.
            refreshList()
        }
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

            // A 1 dp row filled with the line colour serves as the divider under the menu.
            Row(
                Modifier
                    .fillMaxWidth()
                    .background(colorResource(id = R.color.line_color))
                    .height(1.dp)
            ) {
            }

            // weight(1f) gives this box the height left after header, menu and divider.
            Box(
                modifier = Modifier
                    .weight(1f)
            ) {
                // Tapping the game area clears focus, which closes any field that holds it.
                Column(Modifier.pointerInput(Unit) {
                    detectTapGestures(onTap = {
                        focusManager.clearFocus()
                    })
                }) {
                    // When the flag is true the loader is placed above the list inside this
                    // column; otherwise nothing is added.
                    showCasinoLoader2(value = casinoloaderVisible.value)
                    GamesList()
                }

            }
        }

    }
}

/**
 * Chooses between a network load and a refilter of cached games, based on whether the view model's
 * list is empty.
 */
fun initData() {
    // On the network path the loader stays visible until a response handler or an error handler
    // hides it.
    showCasinoLoader(true)
    val homeViewModel = homeViewModel!!

    if (homeViewModel.allgameList.isEmpty()) {
        callAPIFavouriteCasinoMenus()
    } else {
        selectedProvider.value = "ALL PROVIDER"
        // A game chosen on the home screen is applied here; an empty value means no game filter.
        selectedGame.value = if (homeSelectedGame.value.isEmpty()) {
            "ALL GAME"
        } else {
            homeSelectedGame.value
        }
        refreshList()
        showCasinoLoader(false)
    }
}

/**
 * Starts the favourites request, whose result leads to the menu request; each call makes a new
 * scope that is not tied to any composition.
 */
fun callAPIFavouriteCasinoMenus() {
    showCasinoLoader(true)


    val coroutineJob = Job()
    // Catches exceptions thrown in the launched coroutine, including those from the !! on the URL
    // and token, then logs and hides the loader on the UI thread.
    val handler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
        activity?.runOnUiThread(Runnable {
            Log.d("issueerror", exception.message.toString())
            showCasinoLoader(false)
        })
    }
    // Launched on the main dispatcher; a new Job per call means no earlier request is cancelled by
    // a new one.
    CoroutineScope(coroutineJob + Dispatchers.Main).launch(handler) {

        val homeViewModel = homeViewModel!!
        val response = homeViewModel.getFavouriteGames(
            preferanceManager?.getAppUrl()!!,
            preferanceManager?.getKeyAuthToken()!!
        )
        // Already on the main dispatcher, so this block runs in place; the response is handled on
        // the UI thread.
        withContext(Dispatchers.Main) {
            handleFavGameResponse(response)
        }
    }

}

private fun handleFavGameResponse(response: FavouriteGameResponse) {

    try {


        // A null result throws here, and the catch below hides the loader. Without the favourites
        // the menu is fetched with none marked.
        if (response.isSuccess == true) {
            // Collects favourite game ids in order: a result with ids 12 and 40 gives [12, 40]; a
            // null id throws and ends in the catch.
            val list: MutableList<Int> = ArrayList()
            response.result!!.let {
                for (i in it.indices) {
                    list.add(it[i].appAngularCasinoGameID!!)
                }
            }
            callAPICasinoMenu(list)

        } else {
            // An unsuccessful response still loads the menu, with an empty favourites list.
            callAPICasinoMenu(ArrayList())
        }
    } catch (e: Exception) {
        e.printStackTrace()
        showCasinoLoader(false)
    }


}

/**
 * Same scope and handler scheme as the favourites request; the favourites list is passed through
 * to the handler.
 */
private fun callAPICasinoMenu(favList: List<Int>) {
    showCasinoLoader(true)
    val coroutineJob = Job()
    val handler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
        activity?.runOnUiThread(Runnable {
            Log.d("issueerror", exception.message.toString())
            showCasinoLoader(false)
        })
    }
    CoroutineScope(coroutineJob + Dispatchers.Main).launch(handler) {

        val homeViewModel = homeViewModel!!
        val response = homeViewModel.getCasinoMenuResponse(
            preferanceManager?.getAppUrl()!!,
            preferanceManager?.getKeyAuthToken()!!
        )
        withContext(Dispatchers.Main) {
            handleCasinoMenuResponse(response, favList)
        }
    }
}

// Keeps only the active games that the user's permission profile allows
private fun handleCasinoMenuResponse(casinoMenuResponse: CasinoConfigResponse?, favList: List<Int>) {
    // A null response skips the block, and the elvis at the end hides the loader; the block itself
    // yields Unit, so the elvis does not run after it.
    casinoMenuResponse?.let { response ->
        try {
            // Only allList is cleared here; the view model's list is appended to.
            allList.clear()
            val list = response.results?.casinoMenus
            // A null permission skips the whole filter, so no game is added, but the filter reset
            // and refresh below still run.
            val permission = GalrelorApp.instance!!.appViewModel!!.permission
            Log.d("issueerror", permission.toString())
            if (permission != null) {
                val apiUrl =
                    GalrelorApp.instance!!.appViewModel!!.userDetails?.appWebsiteUrl

                // A malformed permission string makes JSONObject throw JSONException, which ends
                // in the catch that clears both lists.
                val profile = JSONObject(permission)

                // Games whose appTpGameRefType is in this list are left out even when the profile
                // allows them.
                val ids = GalrelorApp.instance!!.appViewModel!!.userDetails?.tpGamesPermission

                list!!.forEach {

                    // isActive!! throws for a null flag, which aborts the build and ends in the
                    // catch.
                    if (it?.isActive!!) {
                        if (profile.has(it.apiParamName)) {
                            // getBoolean accepts a Boolean or the strings "true" and "false", and
                            // throws JSONException for any other value.
                            val isShowGames = profile.getBoolean(it.apiParamName)
                            if (isShowGames == true) {

                                if (!ids!!.contains(it.appTpGameRefType)) {
                                    // Relative icons get the website URL prepended: with a base
                                    // URL and "/img/a.png" the icon becomes the base followed by
                                    // "/img/a.png"; a null icon throws.
                                    it.icon =
                                        if (it.icon?.trim()!!.startsWith("http")) it.icon else "$apiUrl${it.icon}"
                                    // Marks games whose id is in the favourites list, so their
                                    // star shows filled.
                                    if (favList.contains(it.angularCasinoGameId)) {
                                        it.isFav.value = true
                                    }
                                    // This list is appended to here (and cleared if building it
                                    // fails), and being non-empty stops later visits from fetching again.
                                    homeViewModel!!.allgameList.add(it)
                                    allList.add(it)
                                }


                            }
                        }
                    }
                }
            }

                // Reached after the filter for both null and non-null permission, resetting the
                // filters before the refresh.
                selectedProvider.value = "ALL PROVIDER"
                selectedGame.value = if (homeSelectedGame.value.isEmpty()) {
                    "ALL GAME"
                } else {
                    homeSelectedGame.value
                }
                refreshList()
                showCasinoLoader(false)

        } catch (e: Exception) {
            // The fallback empties both lists and refreshes, so allgameList ends empty and the
            // no-games view can show.
            try {
                e.printStackTrace()
                Log.d("issueerror", e.printStackTrace().toString())
                homeViewModel!!.allgameList.clear()
                allList.clear()
                refreshList()
                showCasinoLoader(false)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                showCasinoLoader(false)
                Log.d("issueerror", e.printStackTrace().toString())
            }
        }
    } ?: showCasinoLoader(false)
}

/**
 * Writes the state that casinoloaderVisible references now; every layer that reads it recomposes.
 */
fun showCasinoLoader(status: Boolean) {
    casinoloaderVisible.value = status
}

/**
 * The view model filters by provider and game, then the upper-tab filter runs on that result.
 */
fun refreshList() {
    var list = homeViewModel!!.getExchGamesByProviderName(
        selectedProvider.value,
        selectedGame.value
    )
    filterUpperTabs(list)
}

/**
 * Example: with tab 3 and 10 games of which 4 are popular, list2 gets those 4; tab 1 or any value
 * outside 2 to 5 keeps all 10.
 */
fun filterUpperTabs(gamesList: List<ExchGames>) {
    var list2 = mutableListOf<ExchGames>()
    gamesList.forEach {
        if (selectedMainTabIndex.value == 2) {
            if (it.isNewGame) {
                list2.add(it)
            }
        } else if (selectedMainTabIndex.value == 3) {
            if (it.isPopular) {
                list2.add(it)
            }
        } else if (selectedMainTabIndex.value == 4) {
            if (it.categoryID == 1) {
                list2.add(it)
            }
        } else if (selectedMainTabIndex.value == 5) {
            if (it.categoryID == 4) {
                list2.add(it)
            }
        } else {
            list2.add(it)
        }
    }
    Log.d("refresh list : Done ", " " + list2.size)
    // Assigning a new list to the state makes GamesList and the no-games check recompose.
    allgameList.value = list2
    // When allList is empty, as after the failure path or a refilter of cached games, it takes the
    // filtered list, so the section rows then build from that filtered set.
    if (allList.isEmpty()) {
        allList.clear()
        allList.addAll(allgameList.value)
    }
}

/** The top providers' logos above the casino menu. */
@Composable
fun Header() {
    // false selects the same 8 sdp spacer as true in TopProvidersUi.
    TopProvidersUi(false)
}

/** Banners, tabs, game types, the provider selector and the sections, in one scrolling list. */
@Composable
fun UpperMenu() {
    LazyColumn {
        item { SetUpCasinoBanner() }
        item(content = CasinoPageItemContent)
    }
}

/** The games that the selected tab, game type and provider leave. */
@Composable
fun GamesList() {
    // Wraps the current filtered list in a holder for CasinoPageLazyRowContent, whose returned
    // block runs inside the LazyRow's scope.
    val gameList = Ref.ObjectRef<List<ExchGames>>()
    gameList.element = allgameList.value
    LazyRow { CasinoPageLazyRowContent(gameList)(this) }
}

/** Shown when no game is left to list. */
@Composable
fun CasinoGameDefault(navController: NavController) {
    // The positional arguments are modifier, vertical arrangement and horizontal alignment,
    // centring the icon and text on the screen.
    Column(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
        Image(painterResource(R.drawable.ic_casino), "", Modifier.size(60.sdp))
        Text("No games found", color = MaterialTheme.colorScheme.onBackground)
    }
}

/** Above the default view: a way back from the casino page. */
@Composable
fun CasinoPlayDialogPopup(navController: NavController) {
    Box(Modifier.fillMaxSize().padding(bottom = 40.sdp), contentAlignment = Alignment.BottomCenter) {
        // Pops the back stack of the controller passed in, leaving the casino page.
        TextButton(onClick = { navController.popBackStack() }) { Text("Back") }
    }
}

/** The loader image, centred in a box of the given height in dp (or what room there is). */
@Composable
fun Loader(height: Int) {
    // height.dp is clamped by the incoming constraints, so a large value fills the room there is.
    Box(Modifier.fillMaxWidth().height(height.dp), contentAlignment = Alignment.Center) {
        GifImage(Modifier, R.drawable.loader_button, false)
    }
}

/**
 * Composes the loader only when value is true; when false it adds nothing.
 */
@Composable
fun showCasinoLoader2(value: Boolean) {
    if (value) Loader(1300)
}

/**
 * Forwards the flag to showCasinoLoader without any change.
 */
fun showCasinoLoaderdefault(status: Boolean) {
    showCasinoLoader(status)
}

/** CasinoPage's navigation controller; none is provided unless a caller provides one. */
val LocalNavController = staticCompositionLocalOf<NavHostController?> { null }

/**
 * The route CasinoPage's navigateToSubcasino opens.
 */
object SubCasino {
    const val route = "casino"
}

/**
 * A no-op until CasinoPage composes and assigns a navigation action.
 */
var navigateToSubcasino: () -> Unit = {}

/** A game tile that reports a tap on it. */
@Composable
fun ExchGamesCard(item: ExchGames, categoryId: Int?, onClick: (ExchGames) -> Unit) {
    // The whole tile is clickable and passes the item to the caller, which here opens the game
    // through appClicked.
    Box(Modifier.clickable { onClick(item) }) {
        TrendingCasinoItem(item)
    }
}

/**
 * One screen value, so the when in appClicked is exhaustive without an else.
 */
object AppConstantData {
    enum class Screen { SHOW_CASINOPRODUCT }
}

/**
 * Keys of the map given to appClicked; appClicked reads AngularId to find the game.
 */
object IntentConstantData {
    const val AngularId = "AngularId"
    const val IsLoadInFrame = "IsLoadInFrame"
    const val CategoryId = "CategoryId"
    const val IsTrending = "IsTrending"
}

/** Opens a screen; a casino product is the trending game with the given id, opened as any game tap. */
fun appClicked(screen: AppConstantData.Screen, params: Map<String, Any?>) {
    when (screen) {
        // == compares the Int? id with the map's Any? value, so a game with id 7 matches a
        // parameter of 7; no match means nothing opens.
        AppConstantData.Screen.SHOW_CASINOPRODUCT ->
            trendingGameList.firstOrNull { it.angularCasinoGameId == params[IntentConstantData.AngularId] }
                ?.let { activity?.callAPICasinoToken(it) }
    }
}

/**
 * Draws the game as a horizontal GameItem, 100 sdp wide.
 */
@Composable
fun GameUiView(model: ExchGames) {
    GameItem(model, true)
}

/**
 * Returns item content that looks up list[it]; items(size, ...) passes indexes below the size, so
 * the lookup stays in range.
 */
fun slotGameItemContent(list: List<ExchGames>): @Composable LazyItemScope.(Int) -> Unit = { GameItem(list[it], true) }

/**
 * Shares the slot content builder, since the tiles differ only in the list passed in.
 */
fun blackJackItemContent(list: List<ExchGames>) = slotGameItemContent(list)

fun indianGamesItemContent(list: List<ExchGames>) = slotGameItemContent(list)

/**
 * iconId must be a decimal drawable id; toInt throws NumberFormatException for any other text.
 */
@Composable
fun MyIcon(iconId: String, size: Dp, color: Color) {
    Icon(painterResource(iconId.toInt()), "", Modifier.size(size), tint = color)
}

/**
 * Tint for the close icon drawn on trending tiles.
 */
val yellowBg = Color.Yellow
