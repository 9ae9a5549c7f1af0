package com.galrelor.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.galrelor.R
import com.galrelor.data.BottomMenu
import com.galrelor.utils.bounceClick
import ir.kaaveh.sdpcompose.sdp

// Trending tile: a background, a card holding the item's icon, and a corner button.
@Composable
fun TrendingItem(item: BottomMenu) {
    // Card padding leaves 111 by 67 sdp inside this 120 by 76 tile (120 - 4 - 5, 76 - 4 - 5), so
    // the 106 by 67 thumbnail fills the height exactly.
    Box(
        modifier = Modifier
            .padding(8.sdp)
            .width(120.sdp)
            .height(76.sdp)
            .paint(painterResource(id = R.drawable.bg_exch_games))
    ) {
        // Trending item card
        Card(
            modifier = Modifier
                .padding(start = 4.sdp, top = 4.sdp, end = 5.sdp, bottom = 5.sdp)
                .align(Alignment.Center)
                .bounceClick(),
            shape = RoundedCornerShape(6.sdp),
            elevation = CardDefaults.cardElevation(4.sdp)
        ) {
            // Thumbnail
            Image(painterResource(id = item.icon), "",
                  modifier = Modifier
                      .width(106.sdp)
                      .height(67.sdp),
                  contentScale = ContentScale.Crop)
        }

        // Top-end corner button
        Box(
            modifier = Modifier
                .padding(end = 5.sdp, top = 1.sdp)
                .paint(painterResource(id = R.drawable.bg_side_border))
                .align(Alignment.TopEnd)
        ) {
            // This box comes after the card in the Box, so the button is drawn over the card's
            // corner.
            IconButton(
                onClick = {},
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(17.sdp)
                    .bounceClick(),
            ) {
                // The white tint replaces the drawable's own colours, so the arrow shows white
                // whatever the icon file holds.
                Icon(
                    painterResource(id = R.drawable.ic_trending_arrow),
                    contentDescription = "",
                    tint = Color.White
                )
            }
        }
    }
}
