/*
 * Moves the promo pager one page back when clickValue is 0 and forward otherwise, clamped to
 * promoList's index range. It then animates there, copies that entry's pc into promoCode and flips
 * keyState.
 */
package com.galrelor.screens

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

@OptIn(ExperimentalFoundationApi::class)
suspend fun slidePromoCode(
    pageState: PagerState,
    clickValue: MutableState<Int>,
    selectedIndex: MutableState<Int>,
    keyState: MutableState<Boolean>
) {
    if (clickValue.value == 0) {
        if (selectedIndex.value > 0)
            selectedIndex.value = selectedIndex.value - 1
    } else {
        if (selectedIndex.value < promoList.size - 1)
            selectedIndex.value = selectedIndex.value + 1
    }
    pageState.animateScrollToPage(selectedIndex.value)
    var pc = promoList[selectedIndex.value].pc!!
    promoCode = pc
    keyState.value = !keyState.value
    // Suspends the caller for one second after each slide.
    delay(1000)
}
