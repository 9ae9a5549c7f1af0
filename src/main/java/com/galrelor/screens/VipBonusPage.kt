/*
 * Shows the client's VIP tiers as a horizontal pager of cards, one per VIP category, with arrow
 * buttons and a loading GIF. InitVipBonusPage binds the top-level vipLoaderVisible and
 * clientCategoryData to remembered states, then starts getVipList once. getVipList fetches on an
 * IO coroutine and hands the response to handleVipListResponse, which refills vipCategoryList
 * sorted by applyOrder and replaces the client's progress data. The page and every PageItem read
 * those three shared states, so each fetch leads to recomposition, and the page must have composed
 * before either fetch function touches the lateinit states. PageItem turns the client's progress
 * against one category into percentages and animated bar widths, and the two format helpers render
 * the figures.
 */
package com.galrelor.screens

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.galrelor.R
import com.galrelor.data.response.ClientCategoryData
import com.galrelor.data.response.VipCategory
import com.galrelor.ui.theme.colorAccent
import com.galrelor.utils.GifImage
import com.galrelor.viewmodel.AppViewModel
import ir.kaaveh.sdpcompose.sdp
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.galrelor.ui.theme.colorPrimary
import ir.kaaveh.sdpcompose.ssp
import android.widget.Toast
import com.galrelor.data.response.VipResponse
import com.galrelor.utils.ConnectivityObserver
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Bound by InitVipBonusPage to a remembered state. Because it is lateinit, reading it before that
 * page has composed throws UninitializedPropertyAccessException. handleVipListResponse replaces
 * its value, and PageItem reads the client's deposit, bet and bonus totals from it.
 */
lateinit var clientCategoryData : MutableState<ClientCategoryData>

/**
 * Chooses what InitVipBonusPage's AnimatedContent shows: the loader GIF when true, the pager when
 * false. Like clientCategoryData it is lateinit and bound by InitVipBonusPage, so getVipList and
 * handleVipListResponse may only run after that composition.
 */
lateinit var vipLoaderVisible : MutableState<Boolean>

/**
 * Categories shown as pager pages, kept in applyOrder order. It is created once at top level and
 * not remembered, so it keeps the last successful list across visits to the page until the next
 * 200 response clears and refills it.
 */
var vipCategoryList: SnapshotStateList<VipCategory> = mutableStateListOf()


/**
 * Composes the page. While a fetch is pending it shows a loader. Otherwise it shows a vertically
 * scrolling pager of category cards, with left and right arrow buttons laid over the top corners.
 * The ExperimentalFoundationApi opt-in covers the pager APIs.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun InitVipBonusPage(appViewModel: AppViewModel) {

    // On first composition the top-level states are rebound to fresh remembered ones with the
    // loader on, so the GIF shows until the fetch finishes. On recomposition remember hands back
    // the same objects.
    vipLoaderVisible = remember {mutableStateOf(true)}
    // Starts as an empty ClientCategoryData until handleVipListResponse sets the server's figures.
    clientCategoryData = remember {mutableStateOf(ClientCategoryData())}

    // Both !! calls require the view model to hold user details with B2C data. If either is null,
    // composing this page throws.
    val userDetails = appViewModel.getUserDetails()!!
    val b2CUserData = userDetails.getB2CUserData()!!
    // Passed unchanged to every pager page through vipPagerPage.
    val vipCategory = b2CUserData.getVipCategory()

    // Keyed on Unit, so the fetch starts once when the page enters composition and not on later
    // recompositions. It runs after the states above have been bound.
    LaunchedEffect(Unit) {
        getVipList()
    }

    // The pager state and arrow state are remembered inside this box but outside AnimatedContent,
    // so they survive each switch between loader and content.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.TopStart
    ) {

        // Scope tied to this composition. The arrow clicks launch their page animations in it, so
        // those animations are cancelled when the page leaves composition.
        val coroutineScope = rememberCoroutineScope()
        // Page index the arrows are decided on, kept in step with the pager by the effect below.
        val selectedIndex = remember { mutableStateOf(0) }
        // Read during composition from the snapshot list, so a refill by handleVipListResponse
        // recomposes this block with the new count.
        val totalCount = vipCategoryList.size
        // The page count is given as a lambda, so the pager sees the list's current size rather
        // than the size at the moment the state was first remembered.
        val pagerState = rememberPagerState {
            vipCategoryList.size
        }
        // The arrows follow the page the pager settles on, not the page last composed.
        LaunchedEffect(pagerState.currentPage) { selectedIndex.value = pagerState.currentPage }

        // Switches between the loader and the content with Compose's default transition whenever
        // vipLoaderVisible flips.
        AnimatedContent(
            targetState = vipLoaderVisible.value,
        ) {

            // it is the vipLoaderVisible value this content slot is drawn for.
            if (it) {

                // Fills the screen in the background colour. The wrapContent modifiers centre the
                // GIF in both directions, whatever the TopStart alignment says.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colorScheme.background)
                        .wrapContentWidth(Alignment.CenterHorizontally)
                        .wrapContentHeight(Alignment.CenterVertically),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The loader GIF, drawn 50 sdp square.
                    GifImage(
                        Modifier
                            .background(MaterialTheme.colorScheme.background)
                            .width(50.sdp)
                            .height(50.sdp),
                        R.drawable.loader_button,
                        false
                    )
                }
            } else {
                // Content box holding the scrolling pager column and the arrow buttons. The arrows
                // are drawn after the column, so they sit on top of it.
                Box(
                    modifier = Modifier
                        .fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {

                    // Scrolls vertically so a tall card fits on screen. The scroll position is
                    // remembered only while this content slot is shown.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        // Each page draws the content returned by vipPagerPage, invoked with the
                        // pager scope and the page index.
                        HorizontalPager(
                            state = pagerState,
                            modifier = Modifier.fillMaxSize()
                        ) { index ->
                            vipPagerPage(vipCategory)(this, index)
                        }

                        // Leaves 40 sdp of empty room below the pager at the end of the scroll.
                        Spacer(
                            modifier = Modifier
                                .size(40.sdp)
                        )
                    }

                    // Arrow buttons to move between VIP category pages
                    if (selectedIndex.value > 0) {

                        // With 4 categories, page 0 shows only the right arrow, pages 1 and 2 show
                        // both, and page 3 shows only the left. With one category or none, no
                        // arrow appears.
                        if (totalCount > 1) {
                            // Left arrow, placed 100 sdp below the top-left corner. A tap animates
                            // to the previous page through prevClick.
                            Box(
                                modifier = Modifier
                                    .padding(start = 4.sdp, top = 100.sdp)
                                    .size(24.sdp)
                                    .background(colorAccent, RoundedCornerShape(8.sdp))
                                    .align(Alignment.TopStart)
                                    .clickable(
                                        onClick = {
                                            prevClick(coroutineScope, pagerState)
                                        }
                                    ),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // The icon is centred in its 24 sdp accent square, shifted
                                // slightly by the 2 sdp end padding.
                                Image(
                                    modifier = Modifier
                                        .padding(end = 2.sdp)
                                        .size(14.sdp)
                                        .align(Alignment.Center),
                                    painter = painterResource(id = R.drawable.ic_arrow_left_vip),
                                    contentDescription = "",
                                )
                            }
                        }
                    }
                    // The right arrow shows only while a later page exists. When the list is empty
                    // the bound totalCount - 1 is -1, so the arrow stays hidden.
                    if (selectedIndex.value < totalCount - 1) {
                        if (totalCount > 1) {
                            // Mirrors the left arrow at the top-right corner and calls nextClick.
                            Box(
                                modifier = Modifier
                                    .padding(end = 4.sdp, top = 100.sdp)
                                    .size(24.sdp)
                                    .background(colorAccent, RoundedCornerShape(8.sdp))
                                    .align(Alignment.TopEnd)
                                    .clickable(
                                        onClick = {
                                            nextClick(coroutineScope, pagerState)
                                        }
                                    ),
                                contentAlignment = Alignment.TopStart
                            ) {
                                Image(
                                    modifier = Modifier
                                        .padding(end = 2.sdp)
                                        .size(14.sdp)
                                        .align(Alignment.Center),
                                    painter = painterResource(id = R.drawable.ic_arrow_right_vip),
                                    contentDescription = "",
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}


// ---------------------------------------------------------------------------
// Page Item — one VIP category card with its deposit, bet and bonus figures
// ---------------------------------------------------------------------------

@Composable
fun PageItem(page: Int, currentVipCategory : Int) {
    // page must be a valid index into vipCategoryList, or this lookup throws
    // IndexOutOfBoundsException.
    val category = vipCategoryList[page]
    // Measured size of the card, set by onSizeChanged below. It starts at zero, so on the first
    // frame the header column and all bars are zero wide. The real size arrives on the next
    // recomposition.
    var sizeInDp by remember { mutableStateOf(DpSize.Zero) }
    // Used to convert the pixel size reported by onSizeChanged into dp.
    val density = LocalDensity.current

    // Progress percentages of the client against this category
    val depositPercent = if (category.depositAmount!! == 0.0) 100.0 else (clientCategoryData.value?.depositAmount!! / category.depositAmount!!) * 100
    // Each !! requires the category target to be non-null. The client figure is read only when the
    // target is non-zero, because a zero target short-circuits to 100.0, and that client figure
    // must then be non-null too.
    val betCountPercent = if (category.betCount!! == 0.0) 100.0 else (clientCategoryData.value?.betCount!! / category.betCount!!) * 100
    // All three percentages are ratios times 100, with a zero target counting as 100, for example
    // 250 deposited against a 1000 target gives 25. Client progress past the target gives more
    // than 100, and nothing here caps it.
    val betAmountPercent = if (category.betAmount!! == 0.0) 100.0 else (clientCategoryData.value?.betAmount!! / category.betAmount!!) * 100

    // Animate the progress bar widths when their targets change
    val trackWidth = maxOf(sizeInDp.width - 12.sdp * 2, 0.dp)
    // Worked example: if the card measures 300 dp and 12.sdp resolves to 12 dp, the track is 276
    // dp, and a 25 percent deposit gives a 69 dp target. Before measurement the track is held at 0
    // dp, so every target is 0 dp.
    val animatedTargetDepositPercent  = (depositPercent.toFloat() / 100 * trackWidth.value).dp
    // The bar width scales against the measured track, the card width less its 12 sdp padding on
    // each side, so 100% maps to the full track. Modifier.width is kept within the track's
    // constraints, so any target wider than the track draws as a full bar.
    val animatedDepBar by animateDpAsState(animatedTargetDepositPercent)

    // Same mapping as the deposit bar, applied to the bet count percentage.
    val animatedTargetBetCountPercent = (betCountPercent.toFloat() / 100 * trackWidth.value).dp
    // animateDpAsState eases from the previous width to each new target. The bars therefore grow
    // from zero once the card is measured, and again whenever fresh data changes a percentage.
    val animatedBetCountBar by animateDpAsState(animatedTargetBetCountPercent)

    // Same mapping again, for the bet amount percentage.
    val animatedTargetBetAmountPercent = (betAmountPercent.toFloat() / 100 * trackWidth.value).dp
    val animatedBetAmountBar by animateDpAsState(animatedTargetBetAmountPercent)

    // Card frame. The padding comes before the size callback, so onSizeChanged reports the
    // bordered card without its outer 12 sdp margin. That width drives both the header column and
    // the bar track.
    Box(
        modifier = Modifier
            .padding(12.sdp)
            .fillMaxWidth()
            .background(
                MaterialTheme.colorScheme.background,
                RoundedCornerShape(12.sdp)
            )
            .border(
                BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground),
                RoundedCornerShape(12.sdp)
            ).onSizeChanged { size ->
                with(density) {
                    // Writing this state recomposes PageItem with the new width. An unchanged size
                    // writes an equal value and does not trigger a recomposition.
                    sizeInDp = DpSize(size.width.toDp(), size.height.toDp())
                }
            }
    ) {
        // Card body: the header with its progress bars, followed by the bonus tiles and the
        // condition sections.
        Column(Modifier.fillMaxWidth()) {
            // Sized to the measured card width and clipped to its rounded corners, so the cropped
            // bg_vip background stays inside the border.
            Column(
                modifier = Modifier
                    .width(sizeInDp.width)
                    .clip(RoundedCornerShape(12.sdp))
                    .paint(
                        painterResource(R.drawable.bg_vip),
                        contentScale = ContentScale.Crop
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Spacer(Modifier.size(30.sdp))
                Image(
                    painter = painterResource(R.drawable.ic_vip_cup),
                    contentDescription = "",
                    modifier = Modifier.size(70.sdp)
                )
                Spacer(Modifier.size(10.sdp))

                // Shows an empty string when the category name is null.
                Text(
                    text = category.category ?: "",
                    modifier = Modifier
                        .background(
                            colorPrimary,
                            RoundedCornerShape(12.sdp)
                        )
                        .padding(horizontal = 12.sdp, vertical = 6.sdp),
                    color = Color.Black,
                    fontSize = 10.ssp,
                    fontWeight = FontWeight.Bold
                )


                // Separates the category label from the three progress rows.
                Spacer(Modifier.size(10.sdp))


                // ── Deposit Row ──────────────────────────────────────────────────
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.sdp)
                ) {
                    Text(
                        text = "Deposit Amount",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 9.ssp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.size(4.sdp))
                    // Deposit progress in formatPercent form, for example 25.0 shows as (25%) and
                    // 33.3333 as (33.33%).
                    Text(
                        text = "(${formatPercent(depositPercent)}%)",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 9.ssp,
                        fontWeight = FontWeight.Bold,
                    )
                    // The weighted spacer takes the free width and pushes the client and target
                    // figures to the row's end.
                    Spacer(Modifier.weight(1f))
                    // Client figure followed by a slash, then the target from the next Text, for
                    // example 250/1000. A null figure shows as 0.
                    Text(
                        text = "${formatPercentage(clientCategoryData.value?.depositAmount?.toFloat() ?: 0f)}/",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 9.ssp,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(
                        text = "${formatPercentage(category.depositAmount?.toFloat() ?: 0f)}",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 9.ssp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // Small gap between the deposit row and its bar.
                Spacer(Modifier.size(4.sdp))
                // Progress bar
                Box(
                    modifier = Modifier
                        .padding(horizontal = 12.sdp)
                        .fillMaxWidth()
                        .height(6.sdp)
                        .background(
                            MaterialTheme.colorScheme.surfaceDim,
                            RoundedCornerShape(8.sdp)
                        )
                        .border(
                            BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground),
                            RoundedCornerShape(8.sdp)
                        )
                ) {
                    // The filled part of the bar. Its width is the animated dp derived from
                    // depositPercent, left-aligned in the track, whose own background shows the
                    // unfilled part.
                    Box(
                        modifier = Modifier
                            .width(animatedDepBar)
                            .fillMaxHeight()
                            .background(
                                colorPrimary,
                                RoundedCornerShape(8.sdp)
                            )
                    ) {
                    }
                }

                // Gap before the bet count section.
                Spacer(Modifier.size(10.sdp))

                // ── Bet Count Row ─────────────────────────────────────────────────
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.sdp)
                ) {
                    Text(
                        text = "Bet Count",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 9.ssp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.size(4.sdp))
                    // Bet count progress, formatted and capped no differently from the deposit
                    // percentage.
                    Text(
                        text = "(${formatPercent(betCountPercent)}%)",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 9.ssp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.weight(1f))
                    // Client's bet count over the category's target, with 0 shown for null.
                    Text(
                        text = "${formatPercentage(clientCategoryData.value?.betCount?.toFloat() ?: 0f)}/",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 9.ssp,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(
                        text = "${formatPercentage(category.betCount?.toFloat() ?: 0f)}",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 9.ssp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Spacer(Modifier.size(4.sdp))
                // Progress bar
                Box(
                    modifier = Modifier
                        .padding(horizontal = 12.sdp)
                        .fillMaxWidth()
                        .height(6.sdp)
                        .background(
                            MaterialTheme.colorScheme.surfaceDim,
                            RoundedCornerShape(8.sdp)
                        )
                        .border(
                            BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground),
                            RoundedCornerShape(8.sdp)
                        )
                ) {
                    // Bet count bar, filled in its own fixed colour and driven by
                    // animatedBetCountBar.
                    Box(
                        modifier = Modifier
                            .width(animatedBetCountBar)
                            .fillMaxHeight()
                            .background(
                                Color(0xFF3D56D4),
                                RoundedCornerShape(8.sdp)
                            )
                    ) {

                    }
                }
                // Gap before the bet amount section.
                Spacer(Modifier.size(10.sdp))

                // ── Bet Amount Row ───────────────────────────────────────────────
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.sdp)
                ) {

                    Text(
                        text = "Bet Amount",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 9.ssp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.size(4.sdp))
                    // Bet amount progress as a formatPercent string.
                    Text(
                        text = "(${formatPercent(betAmountPercent)}%)",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 9.ssp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.weight(1f))
                    // Client's bet amount over the category's target, with 0 shown for null.
                    Text(
                        text = "${formatPercentage(clientCategoryData.value?.betAmount?.toFloat() ?: 0f)}/",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 9.ssp,
                        fontWeight = FontWeight.Bold,

                        )
                    Text(
                        text = "${formatPercentage(category.betAmount?.toFloat() ?: 0f)}",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 9.ssp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Spacer(Modifier.size(4.sdp))
                // Progress bar
                Box(
                    modifier = Modifier
                        .padding(horizontal = 12.sdp)
                        .fillMaxWidth()
                        .height(6.sdp)
                        .background(
                            MaterialTheme.colorScheme.surfaceDim,
                            RoundedCornerShape(8.sdp)
                        )
                        .border(
                            BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground),
                            RoundedCornerShape(8.sdp)
                        )
                ) {
                    // Bet amount bar, driven by animatedBetAmountBar in the primary colour.
                    Box(
                        modifier = Modifier
                            .width(animatedBetAmountBar)
                            .fillMaxHeight()
                            .background(
                                colorPrimary,
                                RoundedCornerShape(8.sdp)
                            )
                    ) {

                    }
                }
                // Bottom margin inside the header column, below the last bar.
                Spacer(Modifier.size(10.sdp))




            }

            // Gap between the header column and the lower section.
            Spacer(Modifier.size(10.sdp))

            // Lower section: bonus tiles, then the update and level conditions and the client's
            // claimed bonuses, each block separated by dividers.
            Column(Modifier.fillMaxWidth()) {
                Row(Modifier.fillMaxWidth()) {
                    Spacer(Modifier.size(10.sdp))

                    // The three tiles share the width left after the 10, 2, 2 and 10 sdp spacers.
                    // Their equal 0.33 weights split that width into three equal parts.
                    Box(
                        modifier = Modifier
                            .weight(0.33f)
                            .border(
                                BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground),
                                RoundedCornerShape(0.sdp)
                            )  // borderRadius 0 → sharp corners
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_vip_reward),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(50.sdp),
                            contentScale = ContentScale.Crop
                        )

                        // The reward value is interpolated as it arrives, prefixed with the rupee
                        // sign, without going through a formatter.
                        Text(
                            text = "₹${category.rewardBonusvalue}",
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .padding(start = 3.sdp, bottom = 3.sdp),
                            color = Color.White,
                            fontSize = 12.ssp,
                            fontWeight = FontWeight.Bold
                        )
                    }

                    Spacer(Modifier.size(2.sdp))


                    Box(
                        modifier = Modifier
                            .weight(0.33f)
                            .border(
                                BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground),
                                RoundedCornerShape(0.sdp)
                            )  // borderRadius 0 → sharp corners
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_vip_casino),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(50.sdp),
                            contentScale = ContentScale.Crop
                        )

                        // Casino bonus percentage, shown as 0% when null.
                        Text(
                            text = "${formatPercent(category.casinoBonusPerc ?: 0.0)}%",
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .padding(start = 3.sdp, bottom = 3.sdp),
                            color = Color.White,
                            fontSize = 12.ssp,
                            fontWeight = FontWeight.Bold
                        )
                    }

                    Spacer(Modifier.size(2.sdp))

                    Box(
                        modifier = Modifier
                            .weight(0.33f)
                            .border(
                                BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground),
                                RoundedCornerShape(0.sdp)
                            )  // borderRadius 0 → sharp corners
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_vip_sports),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(50.sdp),
                            contentScale = ContentScale.Crop
                        )

                        // Sports bonus percentage, shown as 0% when null.
                        Text(
                            text = "${formatPercent(category.sportBonusPerc ?: 0.0)}%",
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .padding(start = 3.sdp, bottom = 3.sdp),
                            color = Color.White,
                            fontSize = 12.ssp,
                            fontWeight = FontWeight.Bold
                        )
                    }

                    Spacer(Modifier.size(10.sdp))
                }

                // Space above the first divider of the condition sections.
                Spacer(Modifier.size(8.sdp))

                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.onBackground,
                    thickness = 1.dp
                )

                Spacer(Modifier.size(8.sdp))

                // Section header: a bold title followed by a star icon, a pattern reused by the
                // two sections below.
                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(Modifier.size(8.sdp))
                    Text(
                        text = "Update Condition",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 12.ssp,
                        lineHeight = 12.ssp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.size(4.sdp))
                    Image(
                        painter = painterResource(R.drawable.ic_star),
                        contentDescription = "",
                        modifier = Modifier.size(14.sdp)
                    )
                }

                Spacer(Modifier.size(6.sdp))

                // Two columns of label and value, each half of the row through its 0.5 weight.
                Row(
                    modifier = Modifier
                        .padding(horizontal = 8.sdp)
                        .fillMaxWidth(), verticalAlignment = Alignment.CenterVertically
                ) {
                    // "Total Deposit" — constrained to half the row width
                    Column(
                        modifier = Modifier
                            .weight(0.5f)
                    ) {
                        Text(
                            text = "Total Deposit",
                            color = Color.Gray,
                            fontSize = 10.ssp,
                            lineHeight = 12.ssp
                        )
                        Spacer(Modifier.size(4.sdp))
                        // This category's deposit target with the rupee sign. Whole values show
                        // without a decimal part.
                        Text(
                            text = "₹${formatPercentage(category.depositAmount?.toFloat() ?: 0f)}",
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 11.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 12.ssp
                        )
                    }
                    // "Total bets" — constrained to half the row width
                    Column(
                        modifier = Modifier
                            .weight(0.5f)
                    ) {
                        Text(
                            text = "Total bets",
                            color = Color.Gray,
                            fontSize = 10.ssp,
                            lineHeight = 12.ssp
                        )
                        Spacer(Modifier.size(4.sdp))
                        // This category's bet count target, shown as its toString text.
                        Text(
                            text = category.betCount.toString(),
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 11.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 12.ssp
                        )
                    }
                }
                Spacer(Modifier.size(8.sdp))

                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.onBackground,
                    thickness = 1.dp
                )

                Spacer(Modifier.size(8.sdp))

                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(Modifier.size(8.sdp))
                    Text(
                        text = "Guaranteed Level Condition",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 12.ssp,
                        lineHeight = 12.ssp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.size(4.sdp))
                    Image(
                        painter = painterResource(R.drawable.ic_star),
                        contentDescription = "",
                        modifier = Modifier.size(14.sdp)
                    )
                }

                Spacer(Modifier.size(6.sdp))

                // Single-column row. Its column still takes a 0.5 weight, so it fills only half
                // the row.
                Row(
                    modifier = Modifier
                        .padding(horizontal = 8.sdp)
                        .fillMaxWidth(), verticalAlignment = Alignment.CenterVertically
                ) {
                    // "Total Deposit" — constrained to half the row width
                    Column(
                        modifier = Modifier
                            .weight(0.5f)
                    ) {
                        Text(
                            text = "Total Deposit",
                            color = Color.Gray,
                            fontSize = 10.ssp,
                            lineHeight = 12.ssp
                        )
                        Spacer(Modifier.size(4.sdp))
                        // Shows rewardBonusvalue with the rupee sign, formatted like the other
                        // amounts, and 0 when null.
                        Text(
                            text = "₹${formatPercentage(category.rewardBonusvalue?.toFloat() ?: 0f) }",
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 11.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 12.ssp
                        )
                    }
                }
                Spacer(Modifier.size(8.sdp))

                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.onBackground,
                    thickness = 1.dp
                )

                Spacer(Modifier.size(8.sdp))

                // ── Claimed Bonus header ──────────────────────────────────────────
                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(Modifier.size(8.sdp))
                    Text(
                        text = "Claimed Bonus",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 12.ssp,
                        lineHeight = 12.ssp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.size(4.sdp))
                    Image(
                        painter = painterResource(R.drawable.ic_star),
                        contentDescription = "",
                        modifier = Modifier.size(14.sdp)
                    )
                }

                Spacer(Modifier.size(6.sdp))

                // ── Claimed bonus values row ──────────────────────────────────────
                Row(
                    modifier = Modifier
                        .padding(horizontal = 8.sdp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Equal 0.5 weights split the claimed bonus row into two columns.
                    Column(
                        modifier = Modifier.weight(0.5f)
                    ) {
                        Text(
                            text = "Casino Bonus",
                            color = Color.Gray,
                            fontSize = 10.ssp,
                            lineHeight = 12.ssp
                        )
                        Spacer(Modifier.size(4.sdp))
                        // Client's total casino bonus from clientCategoryData, shown as 0 when
                        // null.
                        Text(
                            text = "₹${formatPercentage(clientCategoryData.value?.totalCasinoBonus?.toFloat() ?: 0f)}",
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 11.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 12.ssp
                        )
                    }

                    Column(
                        modifier = Modifier.weight(0.5f)
                    ) {
                        Text(
                            text = "Sports Bonus",
                            color = Color.Gray,
                            fontSize = 10.ssp,
                            lineHeight = 12.ssp
                        )
                        Spacer(Modifier.size(4.sdp))
                        // Client's total sports bonus from clientCategoryData, shown as 0 when
                        // null.
                        Text(
                            text = "₹${formatPercentage(clientCategoryData.value?.totalSportBonus?.toFloat() ?: 0f) }",
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 11.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 12.ssp
                        )
                    }
                }

                Spacer(Modifier.size(8.sdp))
            }
        }

        // ── "MY VIP" badge (only shown on the current VIP category) ──────
        if (currentVipCategory == category.categoryId) {
            // Drawn last in the card Box, so it overlays the card's top-left corner. It appears
            // only when the currentVipCategory argument equals this category's categoryId.
            Text(
                text = "MY VIP : ${category.category}",
                modifier = Modifier
                    .background(
                        colorPrimary, RoundedCornerShape(12.sdp)
                    )
                    .padding(horizontal = 12.sdp, vertical = 6.sdp),
                color = Color.Black,
                fontSize = 10.ssp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}


/**
 * Fetches the VIP categories in the background when the view model reports the connection as
 * Available; otherwise it just hides the loader. The loader is shown on entry and hidden again in
 * the finally block, the catch block, or the exception handler.
 */
fun getVipList() {
    vipLoaderVisible.value = true
    // homeViewModel is read through safe calls, so a null view model or status counts as not
    // Available.
    val prevStatus = homeViewModel?.internetStatus?.value
    if (prevStatus == ConnectivityObserver.Status.Available) {
        // Receives only throwables that escape the try, catch and finally blocks below, such as an
        // Error. It hides the loader and shows the message as a toast on the UI thread through
        // activity, which must be non-null at that point.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            activity!!.runOnUiThread {
                vipLoaderVisible.value = false
                Toast.makeText(activity, throwable.message, Toast.LENGTH_SHORT).show()
            }

        }
        // A fresh Job on every call, so the coroutine belongs to no screen scope and is not
        // cancelled when the page leaves composition.
        val _job = Job()
        CoroutineScope(_job + Dispatchers.IO).launch(exceptionHandler) {
            try {
                // A null homeViewModel, appUrl, keyAuthToken or response ends the coroutine
                // without calling handleVipListResponse. The finally block still hides the loader.
                val response = homeViewModel?.getVipCategory(
                    preferanceManager?.appUrl ?: return@launch,
                    preferanceManager?.keyAuthToken ?: return@launch
                ) ?: return@launch
                // withContext(Dispatchers.IO) keeps the work on the IO pool it already runs on.
                // handleVipListResponse updates the shared states from that thread.
                withContext(Dispatchers.IO) { handleVipListResponse(response) }
            } catch (ex: Exception) {
                ex.printStackTrace()
                // Hides the loader on failure. The list and client data keep their previous
                // values.
                vipLoaderVisible.value = false
            } finally { vipLoaderVisible.value = false }
        }
    } else vipLoaderVisible.value = false
}

/**
 * Applies a fetched response to the shared page state. The loader is hidden first. Only a 200
 * status changes the list and the client data; any other status leaves both as they were.
 */
fun handleVipListResponse(response: VipResponse) {
    vipLoaderVisible.value = false
    try {
        if (response.statusCode == 200) {
            // Cleared before the refill, so a 200 response with no categories leaves the pager
            // empty.
            vipCategoryList.clear()
            // Sorted by applyOrder with compareValues, which ranks null lowest, so null entries
            // and categories without an applyOrder come first. For example, orders 3, null, 1
            // become null, 1, 3. A null result or category list yields an empty list.
            val vipList =
                response.result?.vipCategories?.sortedWith { a, b ->
                    compareValues(
                        a?.applyOrder,
                        b?.applyOrder
                    )
                }
                    ?.toMutableList()
                    ?: mutableListOf()
            // Null entries are dropped here, after the sort.
            vipCategoryList.addAll(vipList.filterNotNull())
            // Missing client data resets to an empty ClientCategoryData rather than keeping the
            // previous figures.
            clientCategoryData.value = response.result?.clientCategoryData ?: ClientCategoryData()
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
        vipLoaderVisible.value = false
    }
}

/**
 * Renders an amount. A whole value loses its fraction, so 1500.0 gives 1500, while a value such as
 * 12.5 keeps Float's own text, 12.5.
 */
fun formatPercentage(value: Float): String {
    return if (value % 1 == 0f) {
        value.toInt().toString()  // Whole number
    } else {
        value.toString()  // Decimal number
    }
}

/**
 * Renders a percentage with at most two decimals. Where the default locale uses a dot: 25.0 gives
 * 25, 33.3333 gives 33.33, 12.5 formats to 12.50 and trims to 12.5, and 99.999 rounds to 100.00
 * and trims to 100.
 */
fun formatPercent(value: Double): String {
   return if (value % 1.0 == 0.0) {
        value.toInt().toString() // Return as integer if no decimal part
    } else {
        // Format to 2 decimal places and remove unnecessary trailing zeros
        val formattedValue = String.format("%.2f", value).trimEnd('0').trimEnd('.')
        formattedValue
    }
}

/**
 * Called for every page inside HorizontalPager, each time with the same vipCategory. The returned
 * VipPagerPageContent is invoked there with the pager scope and the page index.
 */
fun vipPagerPage(vipCategory: Int) = VipPagerPageContent(vipCategory)

// The arrows step the pager one page back or forward.
fun prevClick(scope: CoroutineScope, pagerState: PagerState) {
    // Targets the page before the current one. The left arrow is shown only when selectedIndex is
    // above 0.
    scope.launch { pagerState.animateScrollToPage(pagerState.currentPage - 1) }
}

fun nextClick(scope: CoroutineScope, pagerState: PagerState) {
    // Targets the page after the current one. The right arrow is shown only while a later page
    // exists.
    scope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
}
