/*
 * Shows a promotions screen: a loader while the campaign list is fetched, then a scrolling list of
 * promotion cards, and a bottom sheet with the chosen card's details. The composables share state
 * through top-level variables, not parameters. InitPromotionPage must assign the lateinit ones
 * before anything reads them; it does this before its LaunchedEffect starts the fetch and before
 * its children compose. The fetch fills both lists and clears the loader flag, which switches the
 * page from loader to list. A card's Claim button sets selectedPromo and then opens the sheet,
 * whose content reads selectedPromo and innerSelectedTab.
 */
package com.galrelor.screens

import android.text.Html
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import com.google.android.material.textview.MaterialTextView
import com.galrelor.R
import com.galrelor.data.BottomMenu
import com.galrelor.data.response.CampaignResponse
import com.galrelor.data.response.CampaignResult
import com.galrelor.ui.theme.greyDark
import com.galrelor.ui.theme.greyVeryLight
import com.galrelor.ui.theme.marketGradientColor2
import com.galrelor.utils.CustomTextTab
import com.galrelor.utils.DateUtils
import com.galrelor.utils.GifImage
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shared flag for the loader and the list. True hides the list behind the loader; the fetch path
 * sets it false on success, on a rejected response and on any thrown exception.
 */
lateinit var promotionLoaderVisible: MutableState<Boolean>
/**
 * Assigned in InitPromotionPage. It is opened by a card's Claim button and drives the
 * ModalBottomSheetLayout in ShowDetailView.
 */
@OptIn(ExperimentalMaterialApi::class)
lateinit var detailsBottomSheetState: ModalBottomSheetState
/**
 * The promotion shown in the details sheet. It starts as an empty CampaignResult, so the sheet can
 * compose while hidden before any card is claimed.
 */
lateinit var selectedPromo: MutableState<CampaignResult>
/**
 * Index of the selected entry in TabLayout's row. 0 is "All".
 */
lateinit var selectedTab: MutableState<Int>
/**
 * Index of the selected tab inside the details sheet. 0 shows desc and 1 shows tnc. Claim never
 * resets it, so the last choice carries over to the next promotion opened.
 */
lateinit var innerSelectedTab: MutableState<Int>
/**
 * Top-level lists, so they outlive any one composition. promotionDataList keeps the last full
 * result. displayDataList is what MainUi renders. Both are snapshot lists, so MainUi recomposes
 * when the fetch refills them.
 */
var promotionDataList = mutableStateListOf<CampaignResult>()
var displayDataList = mutableStateListOf<CampaignResult>()

/**
 * Sets up the shared state, starts the fetch once and stacks loader, list and sheet in one Box.
 * Every time this enters composition, remember creates fresh state objects and reassigns the
 * global references to them.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun InitPromotionPage() {

    promotionLoaderVisible = remember {
        mutableStateOf(true)
    }
    selectedTab = remember {
        mutableStateOf(0)
    }
    innerSelectedTab = remember {
        mutableStateOf(0)
    }
    selectedPromo = remember {
        mutableStateOf(CampaignResult())
    }
    // skipHalfExpanded makes show() go straight to fully expanded. There is no half-height stop.
    detailsBottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden, skipHalfExpanded = true
    )

    LaunchedEffect(Unit) {
        // This will be called only once when the composable is first launched
        callAPICampaignSubscription()
    }


    // Both AnimatedVisibility blocks watch the same flag with opposite values, so loader and list
    // cross-fade. ShowDetailView is composed last, so its sheet and scrim draw over both.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.inverseSurface)
    ) {
        // Loader
        AnimatedVisibility(
            visible = promotionLoaderVisible.value,
            enter = fadeIn(),
            exit = fadeOut(),
            content =  {
                LoaderView(1)
            }
        )
        // Result
        AnimatedVisibility(
            visible = (!promotionLoaderVisible.value),
            enter = fadeIn(),
            exit = fadeOut(),
            content =  {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(4.sdp)) {

                    Spacer(modifier = Modifier.size(4.sdp))
                    MainUi()
                }
            }
        )

        ShowDetailView()
    }
}

/**
 * Renders displayDataList, with one placeholder row when the list is empty.
 */
@Composable
fun MainUi() {

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // Row count: with 3 promotions this gives 3 rows. With 0 it gives 1, so the "No Data
        // Available" row still has a slot to render into.
        items( if (displayDataList != null) {
            if (displayDataList.size > 0) {
                displayDataList.size
            } else {
                1
            }
        } else {
            1
        }) {
            // Repeats the size check so the single slot of an empty list shows NoDataUi instead of
            // indexing into the list.
            if (displayDataList != null && displayDataList.size > 0) {
                ItemPromotion(displayDataList[it])
            } else {
                NoDataUi("No Data Available")
            }
        }
    }
}

// The loader GIF in the middle of the page.
@Composable
fun LoaderView(type: Int) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        GifImage(Modifier.size(50.sdp), R.drawable.loader_button, false)
    }
}

@Composable
fun NoDataUi(text: String) {
    // The fixed 300.sdp height keeps the message visibly centred inside the LazyColumn, where
    // fillMaxSize would have no bounded height.
    Box(modifier = Modifier.fillMaxWidth().height(300.sdp)) {
        Text(text = text, modifier = Modifier.align(Alignment.Center), color = greyVeryLight)
    }
}

/**
 * Builds a fixed row of three category chips. A chip is highlighted when its position in tabList
 * equals selectedTab.
 */
@Composable
fun TabLayout() {

    // The list is rebuilt on every recomposition. It is cheap, since it holds three constant
    // entries.
    var tabList = mutableListOf<BottomMenu>()
    tabList.add(BottomMenu(0, "All", 0))
    tabList.add(BottomMenu(1, "Sports", 0))
    tabList.add(BottomMenu(2, "Casino", 0))
    var onClick: (BottomMenu) -> Unit = {
    }
    LazyRow (
        Modifier
            .fillMaxWidth()
            .padding(bottom = 6.sdp),
        horizontalArrangement = Arrangement.Center,
    ) {
        items(tabList) { tabItem ->
            val selected = tabList.indexOf(tabItem) == selectedTab.value

            ItemPromotionTab(tabItem, onClick = onClick, selected = selected)
        }
    }

}

/**
 * Chip with a rounded fill and border. Selected chips use the primary colour for both, with black
 * text. Others use the background fill and the secondary border.
 */
@Composable
fun ItemPromotionTab(item: BottomMenu, onClick: (item: BottomMenu)->Unit, selected: Boolean) {

    Box(
        modifier = Modifier
            .padding(horizontal = 10.sdp, vertical = 6.sdp)
            .defaultMinSize(
                minWidth = 40.sdp,
                minHeight = 30.sdp,
            )
            .height(30.sdp)
            .background(
                color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.background,
                shape = RoundedCornerShape(8.sdp)
            )
            .border(
                border = BorderStroke(
                    width = 1.dp,
                    color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.secondary
                ),
                shape = RoundedCornerShape(8.sdp)
            )
            .clickable { onClick(item) }
            .padding(start = 14.sdp, top = 8.sdp, end = 14.sdp, bottom = 8.sdp)
    ) {
        // name!! throws if a BottomMenu has no name. The entries built in TabLayout all have one.
        Text(
            text = item.name!!,
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minWidth = 40.sdp),
            color = if (selected) Color.Black else MaterialTheme.colorScheme.onBackground,
            fontSize = 11.ssp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            lineHeight = 13.ssp,
        )
    }
}

/**
 * One promotion card: the campaign image, the name with two ced-based date texts, and a Claim
 * button that opens the details sheet.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ItemPromotion(it: CampaignResult) {

    // The scope is tied to this card's composition. The sheet's show() is a suspend call and needs
    // a coroutine.
    val coroutineScope = rememberCoroutineScope()

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(4.sdp)
            .background(
                color = MaterialTheme.colorScheme.surfaceDim,
                shape = RoundedCornerShape(10.sdp)
            )
            .border(
                border = BorderStroke(0.5.dp, greyDark),
                shape = RoundedCornerShape(10.sdp)
            )
    ) {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.sdp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(115.sdp)
            ) {
                // The primary-coloured rounded background sits under the image. It shows wherever
                // the loaded image leaves the area uncovered.
                Image(
                    painter = rememberImagePainter(
                        data = it.ci,
                        imageLoader = LocalImageLoader.current,
                        builder = {
                        }
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(115.sdp)
                        .background(
                            MaterialTheme.colorScheme.primary,
                            RoundedCornerShape(10.sdp)
                        )
                        .clip(RoundedCornerShape(10.sdp)),
                    contentScale = ContentScale.Crop
                )

            }
            Spacer(modifier = Modifier.size(8.sdp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Transparent, shape = RoundedCornerShape(10.sdp))
                    .padding(8.sdp)
                    ,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weights split the row 0.7 to the text column and 0.3 to the Claim button.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(0.7f),
                    horizontalAlignment = Alignment.Start
                ) {
                    // cn!! throws during composition if a campaign arrives without a name.
                    Text(
                        text = it.cn!!,
                        color = MaterialTheme.colorScheme.onBackground ,
                        fontSize = 11.ssp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 12.ssp,
                    )
                    Spacer(modifier = Modifier.size(2.sdp))
                    Row(
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(
                            text = DateUtils.setPromotionDateFormatTextExpired(it.ced),
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 9.ssp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 12.ssp,
                        )

                        Spacer(modifier = Modifier.size(6.sdp))

                        Text(
                            text = DateUtils.setPromotionDateFormatText(it.ced),
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 9.ssp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 12.ssp,
                        )
                    }
                }
                // The promotion is stored before the sheet is shown. That way DetailsUi already
                // reads the claimed campaign when the sheet animates in.
                Button(
                    onClick = {
                        selectedPromo.value = it
                        coroutineScope.launch {
                            detailsBottomSheetState.show()
                        }

                    },
                    modifier = Modifier
                        .weight(0.3f)
                        .height(30.sdp),
                    shape = RoundedCornerShape(8.sdp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.Black
                    ),
                    elevation = ButtonDefaults.buttonElevation(
                        defaultElevation = 4.sdp,
                        pressedElevation = 8.sdp
                    ),
                    contentPadding = PaddingValues(8.sdp),
                ) {
                    Text(
                        text = "Claim",
                        color = Color.White,
                        fontSize = 11.ssp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Start,
                        lineHeight = 12.ssp,
                    )
                }
            }
        }
    }
}


// Send Campaign Subscription Data API Call

private fun callAPICampaignSubscription() {
    // Shows the loader for the duration of the request. The exception handler and the response
    // handler are the two places that clear it.
    promotionLoaderVisible.value = true
    val job = Job()
    // Catches anything thrown inside the launched coroutine, including a null homeViewModel or
    // preferanceManager field hit by the !! operators. It hides the loader and leaves the lists as
    // they were.
    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        promotionLoaderVisible.value = false
    }
    // The scope is built on a new Job, not a lifecycle scope. The request is not tied to this
    // screen's composition.
    CoroutineScope(job + Dispatchers.Main).launch(exceptionHandler) {
        val response = (homeViewModel!!.getCampaignList(preferanceManager!!.appUrl!!, preferanceManager!!.keyAuthToken!!))
        withContext(Dispatchers.Main) {
            handleCampaignSubscriptionResponse(response)
        }
    }
}

/**
 * Copies a successful result into both lists and always clears the loader flag. If the response is
 * unsuccessful or has a null result, the previous list contents stay.
 */
private fun handleCampaignSubscriptionResponse(commonResponse: CampaignResponse) {

    try {
        // isSuccess!! throws when the flag is null. The catch below then still hides the loader.
        if (commonResponse.isSuccess!! && commonResponse.result != null) {
            // Clearing before addAll replaces, rather than appends to, any data from an earlier
            // fetch.
            promotionDataList.clear()
            promotionDataList.addAll(commonResponse.result!!)
            displayDataList.clear()
            displayDataList.addAll(commonResponse.result!!)
        }

        promotionLoaderVisible.value = false
    } catch (e: Exception) {
        e.printStackTrace()
        promotionLoaderVisible.value = false
    }

}

/**
 * Hosts the details sheet as an overlay. The layout's own content is empty because the page behind
 * it is drawn by InitPromotionPage's Box.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ShowDetailView() {

    val coroutineScope = rememberCoroutineScope()

    // A 50% black scrim dims the promotion list while the sheet is open.
    val scrimColor = Color.Black.copy(alpha = 0.5f)
    val detailSheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)

    ModalBottomSheetLayout(
        sheetContent = {
            DetailsUi()
        },
        sheetState = detailsBottomSheetState,
        sheetShape = detailSheetShape,
        scrimColor = scrimColor,
        content = {}
    )

}

/**
 * Sheet body: the claimed promotion's image, the inner tabs, the HTML text for the chosen tab, and
 * a "Play Now" box. It reads selectedPromo and innerSelectedTab, so it recomposes when either
 * changes.
 */
@Composable
fun DetailsUi() {

    Box (
        modifier = Modifier
            .padding(4.sdp)
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background, RoundedCornerShape(10.sdp))
            .border(BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground), RoundedCornerShape(10.sdp))
    ) {
        // The column scrolls on its own because long terms text can exceed the sheet height.
        Column (modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).clip(RoundedCornerShape(10.sdp)), horizontalAlignment = Alignment.Start) {
            // Top Image
            Box(
                modifier = Modifier
                    .padding(4.sdp)
                    .fillMaxWidth()
                    .height(140.sdp)
                    .background(MaterialTheme.colorScheme.background, RoundedCornerShape(10.sdp))
            ) {
                Image(
                    painter = rememberImagePainter(
                        data = selectedPromo.value.ci,
                        imageLoader = LocalImageLoader.current,
                        builder = {
                        }
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(120.sdp)
                        .background(
                            marketGradientColor2,
                            RoundedCornerShape(10.sdp)
                        )
                        .align(Alignment.CenterStart)
                        .clip(RoundedCornerShape(10.sdp)),
                    contentScale = ContentScale.Crop
                )
            }

            // Tapping a tab here changes innerSelectedTab, which switches descText below between
            // desc and tnc.
            InnerTabUi()

            // Desc
            val descText: String
            // Tab 0 shows desc and any other index shows tnc. The sheet is composed while hidden,
            // before any promotion is chosen, so a missing field reads as no details.
            if (innerSelectedTab.value == 0) {
                descText = selectedPromo.value.desc ?: ""
            } else {
                descText = selectedPromo.value.tnc ?: ""
            }

            // Parses the field as HTML. The flag separates paragraphs with a single line break
            // instead of a blank line.
            val dText = Html.fromHtml(descText, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
            // An empty field shows the placeholder, so a hidden sheet with the default
            // CampaignResult shows "No Details Available".
            if (descText.length > 0) {
                // The parsed Spanned text is shown in a MaterialTextView because Compose Text does
                // not take a Spanned. update re-runs when dText changes, which refreshes the text
                // for a new tab or promotion.
                AndroidView(factory = { MaterialTextView(it) }, modifier = Modifier
                    .fillMaxSize()
                    .padding(8.sdp),
                    update = {
                        it.text = dText
                        it.textSize = 14f
                        it.setTextColor(context!!.resources.getColor(R.color.black))
                    })
            } else {
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .height(300.sdp)) {
                    Text(text = "No Details Available", modifier = Modifier
                        .align(Alignment.Center), color = greyVeryLight)
                }
            }

            Box(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(4.sdp))
                    .border(BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground), RoundedCornerShape(4.sdp))
                    .width(80.sdp)
                    .height(28.sdp)
                    .align(Alignment.CenterHorizontally)
                    .clickable(onClick = { })
            ) {
                Text(
                    text = "Play Now",
                    modifier = Modifier
                        .align(Alignment.Center),
                    color = Color.Black,
                    fontSize = 10.ssp,
                    lineHeight = 11.ssp,
                )
            }

            Spacer(modifier = Modifier.size(20.sdp))
        }
    }

}

/**
 * Two-tab switcher for the sheet. Index 0, "Rules & Regulations", shows desc and index 1, "Terms &
 * Conditions", shows tnc.
 */
@Composable
fun InnerTabUi() {

    val tabNames = listOf("Rules & Regulations", "Terms & Conditions")

    val onItemClick: (Int) -> Unit = { idx ->
        innerSelectedTab.value = idx
    }

    Box(modifier = Modifier.fillMaxWidth()) {
        val configuration = LocalConfiguration.current
        // Each tab gets half the screen width minus 16.sdp. On a 360dp-wide screen that is 180dp
        // minus 16.sdp, which leaves room for the padding around the switcher.
        val width = (configuration.screenWidthDp).dp / 2 - 16.sdp
        CustomTextTab(selectedItemIndex = innerSelectedTab.value, items = tabNames,
            modifier = Modifier
                .padding(4.sdp)
                .background(Color.Black, RoundedCornerShape(8.sdp))
                .padding(4.sdp)
                .height(35.sdp)
                .align(Alignment.Center), itemWidth = width, onItemClick = onItemClick)
    }
}
