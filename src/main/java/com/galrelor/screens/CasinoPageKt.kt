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
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import com.galrelor.ExchGames
import com.galrelor.R
import com.galrelor.utils.bounceClick
import ir.kaaveh.sdpcompose.sdp

/**
 * Renders one trending game tile: a framed thumbnail with a close badge in its top-right corner.
 */
@Composable
fun TrendingCasinoItem(item:ExchGames)
{
    // Padding comes before the size, so the 8.sdp margin lies outside the 120x76 area that the
    // frame drawable fills.
    Box(
        modifier = Modifier
            .padding(8.sdp)
            .width(120.sdp)
            .height(76.sdp)
            .paint(painterResource(id = R.drawable.bg_exch_games))
    )
    {
        // Uneven insets leave 120-9=111 by 76-9=67 inside the frame, so the 67.sdp image height
        // fills that space exactly.
        Card(
            modifier= Modifier
                .padding(start = 4.sdp, top = 4.sdp, end = 5.sdp, bottom = 5.sdp)
                .align(Alignment.Center)
                .bounceClick(),
            shape = RoundedCornerShape(6.sdp),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 4.sdp
            )
        ) {

            // Crop fills the fixed 106x67 box and trims any part of the icon that does not match
            // its aspect ratio.
            Image(
                modifier = Modifier
                    .width(106.sdp)
                    .height(67.sdp),
                contentScale = ContentScale.Crop,
                painter = rememberImagePainter(
                    data = item.icon,
                    imageLoader = LocalImageLoader.current,
                    builder = {}
                ),
                contentDescription = ""
            )
        }
        // Declared after the Card so Box draws it on top, overlapping the thumbnail's corner.
        Box(
            modifier = Modifier
                .padding(top = 1.sdp, end = 5.sdp)
                .paint(painterResource(id = R.drawable.bg_side_border))
                .align(Alignment.TopEnd)
        )
        {
            IconButton(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(17.sdp)
                    .bounceClick(),
                onClick = {},
                content = {
                    MyIcon(
                        iconId = "${R.drawable.ic_close_cancel}",
                        size = 10.sdp,
                        color = yellowBg
                    )
                }
            )
        }

    }
}
