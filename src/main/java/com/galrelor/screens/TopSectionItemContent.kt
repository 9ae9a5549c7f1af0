/*
 * Draws one tile of the top section inside a lazy list, padded according to its position. The
 * caller supplies the items, the enclosing ColumnScope whose weight modifier the tile uses, and
 * the state list whose size decides which index is last. Each tile shows an image loaded through
 * Coil from the menu item's name and passes clicks to TopSectionItemClick for that item.
 */
package com.galrelor.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import com.galrelor.data.BottomMenu
import com.galrelor.ui.theme.colorAccent
import ir.kaaveh.sdpcompose.sdp

class TopSectionItemContent(
    private val items:List<Any>,
    private val columnScope: ColumnScope ,
    private val topSectionList:SnapshotStateList<BottomMenu>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Called once per index; items[index] must be a BottomMenu, or this cast throws
        // ClassCastException.
        val item=items[index] as BottomMenu
        // First and last items get a wider outer padding
        val padding1=if(index==0) 10.sdp else 4.dp
        // The last index is checked against topSectionList, not items. With a single tile, index 0
        // gets 10.sdp on both sides. In a list of 5, only index 4 gets the wide end padding.
        val padding3=if(index==topSectionList.size-1) 10.sdp else 4.dp
        val padding2 = 2.sdp
        // weight(1f) is only available inside ColumnScope, so the modifier is built within
        // with(columnScope) and the tile takes a share of the column's free height.
        with(columnScope){
            val modifier= Modifier
                .padding(start = padding1, top = padding2, end = padding3, bottom = padding2)
                .weight(1f)
                .background(
                    color = MaterialTheme.colorScheme.inverseSurface,
                    shape = RoundedCornerShape(8.sdp)
                )
            Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
                // The painter is remembered across recompositions; item.name is the request data,
                // and the loader comes from the composition.
                val painter = rememberImagePainter(
                    request = ImageRequest.Builder(LocalContext.current).data(item.name).build(),
                    imageLoader = LocalImageLoader.current
                )
                // Only the fixed 74 by 110 sdp image handles clicks, not the whole padded Box, so
                // taps on the surrounding background do nothing.
                Image(
                    painter = painter,
                    contentDescription = "",
                    modifier = Modifier
                        .width(74.sdp)
                        .height(110.sdp)
                        .clip(RoundedCornerShape(3.sdp))
                        .background(colorAccent)
                        .clickable(
                            onClick = TopSectionItemClick(item)
                        )
                )
            }
        }

    }
}
