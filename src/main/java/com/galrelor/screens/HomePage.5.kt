package com.galrelor.screens

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import coil.compose.rememberImagePainter
import com.galrelor.ExchGames
import com.galrelor.R
import com.galrelor.utils.PreferanceManager
import ir.kaaveh.sdpcompose.sdp

/**
 * Top-level holders that HomeGameItem reads directly; they must be set before a tile is shown or
 * tapped.
 */
var activity: HomeActivity2? = null
var preferanceManager: PreferanceManager? = null
var context: Context? = null

// Draws one game tile with its favourite toggle.
@Composable
fun HomeGameItem(games: ExchGames, isHorizontal: Boolean) {
    // Seeded once from games.isFav() and not re-seeded if a different games is passed later.
    var isFav = remember { mutableStateOf(games.isFav().value) }
    // Stays true after a tap; nothing in this composable clears it, so it is handed to the
    // add/remove calls along with isFav.
    var isClick = remember { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .padding(3.sdp, 12.sdp, 3.sdp, 3.sdp)
            .fillMaxWidth()
            .background(
                if(preferanceManager?.darkMode == true) Color(0xFF333333) else MaterialTheme.colorScheme.inverseSurface,
                RoundedCornerShape(4.sdp)
            ),
        contentAlignment = Alignment.TopStart
    ) {

        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .then(if(isHorizontal) Modifier.width(100.sdp) else Modifier.fillMaxWidth())
                .clickable {
                    // Throws NullPointerException if activity is still null when the tile is
                    // tapped.
                    activity!!.callAPICasinoToken(games)
                },
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {

            Box(modifier = Modifier) {

                Image(
                    painter = rememberImagePainter(data =  games.icon),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(150.sdp)
                        .clip(RoundedCornerShape(8.sdp)),
                    contentScale = ContentScale.Crop
                )

                // Favourite
                Box(modifier = Modifier
                    .padding(4.sdp)
                    .align(Alignment.TopEnd)) {

                    // The icon follows games.isFav(), not the local isFav toggled below.
                    Image(
                        painter = painterResource(id = if (games.isFav().value) R.drawable.ic_star_fill  else R.drawable.ic_star_unfill),
                        contentDescription = "",
                        modifier = Modifier
                            .size(14.sdp)
                            .clickable {

                                // Taps are ignored while isClick is true, so one pending add or
                                // remove runs at a time.
                                if (!isClick.value) {
                                    isClick.value = true
                                    // Flipped before the branch, so the new value decides whether
                                    // to add or remove.
                                    isFav.value = !isFav.value
                                    if (isFav.value) {
                                       addFavouriteGame(games, isFav, isClick)
                                    } else {
                                        removeFavouriteGame(games, isFav, isClick)
                                    }
                                }
                            },
                        colorFilter =ColorFilter.tint(MaterialTheme.colorScheme.primary),
                    )
                }
            }


        }
    }

}
