/*
 * Draws the lazy-list row at a given index by passing that entry of items to InplayMatchItem2.
 */
package com.galrelor.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.galrelor.data.response.ActiveMatch

class SportsInplayItemContent(val items: List<ActiveMatch>) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val item = items[index]
        InplayMatchItem2(item)
    }
}
