/*
 * Picks what an animated content transition shows on the spin page. When showDetails is true, it
 * shows a 50 by 50 sdp loader GIF on a dark background, centered in the whole available area. When
 * it is false, it shows SpinPageContent instead.
 */
package com.galrelor.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.galrelor.R
import com.galrelor.utils.GifImage
import ir.kaaveh.sdpcompose.sdp

internal object SpinwinPageLambda1 {
  @Composable operator fun AnimatedContentScope.invoke(showDetails: Boolean): Unit {
    if (showDetails) {
      // fillMaxSize first takes the full area; the two wrapContent modifiers then let the content
      // take its own size and center it, so the GIF sits in the middle of the screen.
      Box(modifier = Modifier.fillMaxSize().background(Color.Transparent).wrapContentWidth(Alignment.CenterHorizontally).wrapContentHeight(Alignment.CenterVertically), contentAlignment = Alignment.TopStart, content = {
        GifImage(Modifier.background(Color(0xFF26244F)).width(50.sdp).height(50.sdp), R.drawable.loader_button, false)
      })
    } else {
      SpinPageContent()
    }
  }
}
