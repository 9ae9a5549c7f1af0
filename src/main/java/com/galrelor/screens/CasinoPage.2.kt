package com.galrelor.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.galrelor.R
import com.galrelor.data.BottomMenu
import com.galrelor.ui.theme.GreyVeryLight
import ir.kaaveh.sdpcompose.sdp
import kotlinx.coroutines.delay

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

    // Requires both the preference manager and the stored "games_banner" list to be non-null. The
    // !! throws otherwise.
    bannerList.value = preferanceManager!!.getGameBannerList("games_banner")!!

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
        // page stays below bannerList.value.size, because pageCount reads the same list.
        PagerItem(bannerList.value[page])
    }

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

    // LaunchedEffect(Unit) is not restarted on recomposition. The effect keeps counting with the
    // index it captured on its first launch.
    var index = 0
    // Auto-scrolls the banners every 3 seconds, wrapping back to the first one.
    LaunchedEffect(Unit) {
        // Shows the first banner at once and leaves index at 1. The loop then waits 3 seconds
        // before each move. With 3 banners the pages go 0, 1, 2, 0, 1, and so on.
        pageState.animateScrollToPage(index++)
        while (true) {
            // Resets before the delay, so index is always a valid page when the next scroll runs.
            if (index >= bannerList.value.size) index = 0
            delay(3000)

            pageState.animateScrollToPage(index++)

        }
    }

}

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
