/*
 * Fills a lazy row with one rounded, padded box per entry in trendingGameList, each holding that
 * game's icon loaded through the ambient Coil image loader and made clickable. The list is read
 * both for the item count and for lookups by index, so it must not change size between them.
 */
package com.galrelor.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import com.galrelor.ExchGames
import com.galrelor.ui.theme.colorAccent
import ir.kaaveh.sdpcompose.sdp

// Content of the trending games LazyRow: one clickable game icon per entry
private object TrendingGamesRowContent : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The third argument is the content-type function; ItemKeyLambda wrapping { null } yields
        // null for every index, so all entries share one type, and no key is given.
        scope.items(
            trendingGameList.size,
            null,
            ItemKeyLambda({ null }, trendingGameList)
        ) { indexedItemProvider ->
            val item: ExchGames = trendingGameList[indexedItemProvider]
            // The outer edges differ from the gaps between items: with three games, index 0 gets
            // start 0.sdp and end 4.dp, while index 2 gets start 4.dp and end 10.sdp.
            val startPadder: Dp = if (indexedItemProvider == 0) {
                0.sdp
            } else {
                4.dp
            }
            // With a single game, index 0 is both first and last, so it gets start 0.sdp and end
            // 10.sdp.
            val endPadder: Dp = if (indexedItemProvider == trendingGameList.size - 1) {
                10.sdp
            } else {
                4.dp
            }
            Box(
                modifier = Modifier
                    .padding(
                        start = startPadder,
                        top = 2.sdp,
                        end = endPadder,
                        bottom = 2.sdp
                    )
                    .background(
                        color = MaterialTheme.colorScheme.inverseSurface,
                        RoundedCornerShape(8.sdp)
                    )
            ) {
                val theUrl: String = item.icon
                // A separate click handler is built for each item, so a tap acts on that item's
                // game.
                val gameClick = PageContentGameClick(item)

                Image(
                    painter = rememberImagePainter(
                        data = theUrl,
                        imageLoader = LocalImageLoader.current
                    ),
                    modifier = Modifier
                        .width(74.sdp)
                        .height(110.sdp)
                        .clip(RoundedCornerShape(3.sdp))
                        .background(colorAccent)
                        .clickable(
                            onClick = gameClick
                        ),
                    contentDescription = "",
                )
            }
        }
    }
}
