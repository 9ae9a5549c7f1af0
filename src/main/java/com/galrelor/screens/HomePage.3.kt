package com.galrelor.screens

import android.content.Context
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import coil.compose.rememberImagePainter
import coil.size.OriginalSize
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.galrelor.data.response.Banner
import com.galrelor.ui.theme.GreyVeryLight
import ir.kaaveh.sdpcompose.sdp
import kotlinx.coroutines.delay

private var context: Context? = null

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LazyItemScope.SetUpBanner() {
    val selectedIndex = remember { mutableStateOf(0) }
    // The page count is read through a lambda, so the pager follows later changes to bannerList.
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
            PagerItem(item = bannerList.value[page])
        }
    }
    HorizontalPagerIndicator(
        pagerState = pageState, pageCount = bannerList.value.size, modifier = Modifier.padding(start = 8.sdp, top = 4.sdp), activeColor = MaterialTheme.colorScheme.tertiary, inactiveColor = GreyVeryLight, indicatorWidth = 16.sdp, indicatorHeight = 3.sdp, spacing = 4.sdp, indicatorShape = RoundedCornerShape(1.sdp)
    )

    // This plain local is captured by the effect below and carries the next page index between
    // loop turns.
    var i = 0
    // Keyed on Unit, so this loop starts once and keeps running while the banner stays on screen.
    // It shows page 0 at once, then advances every 3000 ms. With three banners the pages go 0, 1,
    // 2, 0, 1 and so on.
    LaunchedEffect(Unit) {
        pageState.animateScrollToPage(i)
        i++
        while (true) {
            // The wrap check comes before the delay, so after the last page the next scroll goes
            // back to 0.
            if (i >= bannerList.value.size) {
                i = 0
            }
            delay(3000)
            pageState.animateScrollToPage(i)
            i++
        }
    }
}

@Composable
fun PagerItem(item: Banner) {
    // Without a key, remember keeps the first bi this slot received.
    val state = remember { mutableStateOf(item.bi) }
    Box(
        modifier = Modifier
            .padding(4.sdp)
            .background(GreyVeryLight, RoundedCornerShape(10.sdp)),
        contentAlignment = Alignment.TopStart
    ) {
        val value = state.value
        Image(
            painter = rememberImagePainter(data=value) {
                // OriginalSize loads the image at its own pixel size rather than the view's size.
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
