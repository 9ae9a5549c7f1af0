package com.galrelor.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import com.galrelor.ExchGames
import com.galrelor.R
import ir.kaaveh.sdpcompose.sdp

// Draws one casino game card with its icon, favourite toggle and tap action.
@Composable
fun GameItem(item: ExchGames, isHorizontal: Boolean) {
    // Read once on first composition; later changes to item.isFav() do not reset this copy.
    val isFav = remember {
        mutableStateOf(item.isFav().value)
    }
    val isClick = remember {
        mutableStateOf(false)
    }
    Box(modifier = Modifier
        .padding(
            start = 3.sdp,
            top = 12.sdp,
            end = 3.sdp,
            bottom = 3.sdp
        )
        .fillMaxWidth()
        .background(
            if (preferanceManager?.darkMode == true) Color(0xFF333333) else MaterialTheme.colorScheme.inverseSurface,
            RoundedCornerShape(4.sdp)
        )
    ) {
        // Horizontal rows use a fixed 100.sdp width; other layouts fill the available width.
        Column(
          modifier = Modifier
              .align(Alignment.Center)
              .then(if (isHorizontal) Modifier.width(100.sdp) else Modifier.fillMaxWidth())
              .clickable {
                  // Throws if activity is null when the card is tapped.
                  activity!!.callAPICasinoToken(item)
              },
          horizontalAlignment = Alignment.CenterHorizontally,
      ) {
          Box() {
              Image(
                  painter = rememberImagePainter(
                      data = item.icon,
                      imageLoader = LocalImageLoader.current
                  ),
                  contentDescription = "",
                  modifier = Modifier
                      .fillMaxWidth()
                      .height(150.sdp)
                      .clip(RoundedCornerShape(8.sdp)),
                  contentScale = ContentScale.Crop
              )

              Box(modifier = Modifier
                  .padding(4.sdp)
                  .align(Alignment.TopEnd)) {
                  // The star follows item.isFav(), not the local isFav copy.
                  Image(
                      painter = painterResource(
                          if (item.isFav().value) R.drawable.ic_star_fill else R.drawable.ic_star_unfill
                      ),
                      contentDescription = "",
                      modifier = Modifier
                          .size(14.sdp)
                          .clickable {
                              // Ignore taps while a favourite request is still running
                              if(!isClick.value) {
                                  // Lock before the toggle so a second tap is ignored; only the
                                  // code given isClick can unlock it.
                                  isClick.value = true
                                  // Flip the local state first, then choose the request from the
                                  // new value: true adds, false removes.
                                  isFav.value = !isFav.value
                                  val obj = isFav.value
                                  if (obj) {
                                      // Both state holders are handed over so the request can
                                      // update the star state and release the lock.
                                      addFavouriteGame(item, isFav, isClick)
                                  } else {
                                      removeFavouriteGame(item, isFav, isClick)
                                  }
                              }
                          },
                      colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                  )
              }
          }

      }
    }
}
