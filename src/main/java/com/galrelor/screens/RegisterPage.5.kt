package com.galrelor.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import com.galrelor.R
import com.galrelor.data.response.CampaignResult
import com.galrelor.ui.theme.GreyLight
import ir.kaaveh.sdpcompose.sdp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Promo-code slider: a pager of promo codes between a left and a right arrow.
@Composable
fun SetUpPromoCodeSlider() {

    val currentIndex = remember {
        mutableStateOf(0)
    }

    val clickedValue = remember {
        mutableStateOf(0)
    }

    val pagerState = rememberPagerState(
        pageCount = { promoList.size }
    )

    val startCounter = remember {
        mutableStateOf(false)
    }

    // The effect restarts whenever startCounter changes, and the loop ends once startCounter reads
    // false, so auto-advance runs only while it is true.
    LaunchedEffect(startCounter.value) {
        launch {
            while (startCounter.value) {
                delay(4000)
                // Steps forward every 4 seconds and wraps to the first page after the last one;
                // with 3 promos the index goes 0, 1, 2, 0.
                if (currentIndex.value < promoList.size - 1) {
                    currentIndex.value++
                } else {
                    currentIndex.value = 0
                }
                pagerState.animateScrollToPage(currentIndex.value)
            }
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start) {

        Spacer(Modifier.size(2.sdp))
        // Weights 0.05, 0.9 and 0.05 split the width left after the spacers.
        Box(
            modifier = Modifier
                .weight(0.05f)
                .size(15.sdp),
            contentAlignment = Alignment.TopStart
        ){

            Image(
                painter = painterResource(id = R.drawable.ic_arrow_left),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(15.sdp)
                    .clickable {
                        // The left arrow sets 0 and the right arrow sets 1.
                        clickedValue.value = 0
                    },
                colorFilter = ColorFilter.tint(
                    color = if (currentIndex.value == 0)
                        GreyLight
                    else MaterialTheme.colorScheme.onBackground
                )
            )
        }

        Spacer(Modifier.size(2.sdp))
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.weight(0.9f)
        ) {
                page ->
            currentIndex.value = page
            ItemPromoCode(promoList[page])
        }
        Spacer(Modifier.size(4.sdp))
        Box(
            modifier = Modifier
                .weight(0.05f)
                .size(15.sdp),
            contentAlignment = Alignment.TopStart
        ){

            Image(
                painter = painterResource(id = R.drawable.ic_arrow_right),
                contentDescription = "",
                modifier = Modifier
                    .size(15.sdp)
                    .align(Alignment.Center)
                    .clickable {
                        clickedValue.value = 1
                    },
                colorFilter = ColorFilter.tint(
                    color =
                    if (currentIndex.value == promoList.size - 1)
                        GreyLight
                    else
                        MaterialTheme.colorScheme.onBackground
                )
            )
        }

    }

}

/**
 * Being snapshot state, size changes here are seen by the pager's pageCount lambda, so the page
 * count follows this list.
 */
var promoList = mutableStateListOf<CampaignResult>()
