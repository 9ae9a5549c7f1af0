package com.galrelor.screens

import androidx.compose.foundation.lazy.LazyListScope
import com.galrelor.data.response.ActiveSport

// Content of the sport tabs LazyRow; only sports with at least one event get a tab
internal class SportTabsRowContent(
    private val tabOnClick: (ActiveSport) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(context: LazyListScope) {
        val items: List<ActiveSport>
        // Tab indices refer to this filtered list, not to sportList.value. Sports with a
        // totalCount of zero or below get no tab.
        items = sportList.value.filter { it.totalCount > 0 }
        context.items(items.size, null,  {null} ) { indexedItemProvider ->
            ItemSportTab(
                items[indexedItemProvider],
                tabOnClick,
                selectedSport.value == items[indexedItemProvider].appSport
            )
        }
    }
}
