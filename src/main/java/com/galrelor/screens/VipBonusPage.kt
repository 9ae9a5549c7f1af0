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

/**
 * Assigned on every composition of InitVipBonusPage. Code that reads it before that first
 * composition throws UninitializedPropertyAccessException.
 */
lateinit var clientCategoryData : MutableState<ClientCategoryData>

/**
 * Same lateinit rule as clientCategoryData. While true the loader GIF is shown instead of the
 * pager.
 */
lateinit var vipLoaderVisible : MutableState<Boolean>

/**
 * Top-level state, so the list outlives this screen and keeps its items between visits. Reads of
 * it during composition recompose when it changes.
 */
var vipCategoryList: SnapshotStateList<VipCategory> = mutableStateListOf()


@OptIn(ExperimentalFoundationApi::class)
@Composable
fun InitVipBonusPage(appViewModel: AppViewModel) {

    // remember returns the same state across recompositions, so reassigning the global each time
    // keeps it pointing at this composition's instance. It starts true so the loader shows first.
    vipLoaderVisible = remember {mutableStateOf(true)}
    clientCategoryData = remember {mutableStateOf(ClientCategoryData())}

    // Both non-null assertions throw a NullPointerException if user details or the B2C data are
    // missing.
    val userDetails = appViewModel.getUserDetails()!!
    val b2CUserData = userDetails.getB2CUserData()!!
    val vipCategory = b2CUserData.getVipCategory()

    // Keyed on Unit, so the list loads once when the screen enters composition, not on
    // recomposition. It is cancelled if the screen leaves first.
    LaunchedEffect(Unit) {
        getVipList()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.TopStart
    ) {

        val coroutineScope = rememberCoroutineScope()
        val selectedIndex = remember { mutableStateOf(0) }
        // Read during composition, so it updates whenever vipCategoryList changes size.
        val totalCount = vipCategoryList.size
        // The pager re-evaluates this lambda, so the page count follows later changes to
        // vipCategoryList. An empty list gives zero pages.
        val pagerState = rememberPagerState {
            vipCategoryList.size
        }

        // Animates between the loader and the content each time vipLoaderVisible flips.
        AnimatedContent(
            targetState = vipLoaderVisible.value,
        ) {

            if (it) {

                // The wrapContent modifiers centre the GIF in the full-screen box, whatever the
                // contentAlignment.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colorScheme.background)
                        .wrapContentWidth(Alignment.CenterHorizontally)
                        .wrapContentHeight(Alignment.CenterVertically),
                    contentAlignment = Alignment.TopStart
                ) {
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
                Box(
                    modifier = Modifier
                        .fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {

                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        HorizontalPager(
                            state = pagerState,
                            modifier = Modifier.fillMaxSize()
                        ) { index ->
                            vipPagerPage(selectedIndex, vipCategory)
                        }

                        Spacer(
                            modifier = Modifier
                                .size(40.sdp)
                        )
                    }

                    // Arrow buttons to move between VIP category pages
                    if (selectedIndex.value > 0) {

                        // Arrows are drawn only when there is more than one category to move
                        // between.
                        if (totalCount > 1) {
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
                    if (selectedIndex.value < totalCount) {
                        // Same rule as the back arrow: a single category shows no arrows.
                        if (totalCount > 1) {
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
