/*
 * Picks what an animated content area shows for a Boolean target state: when true, a loader
 * animation centred in a full-size transparent box; when false, the regular content from
 * PageContent().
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.galrelor.R
import com.galrelor.utils.GifImage
import ir.kaaveh.sdpcompose.sdp

internal object ComposableSingletonsHomePage1 {
  /**
   * AnimatedContent calls this for each state it displays, including the outgoing state while a
   * transition runs.
   */
  internal val lambda1: @Composable AnimatedContentScope.(Boolean) -> Unit = { targetState ->
    if (targetState) {
      // fillMaxSize together with both wrapContent alignments centres the 50 by 50 sdp loader in
      // whatever space the content area gets.
      Box(
        modifier = Modifier.fillMaxSize().background(color = Color.Transparent).wrapContentWidth(Alignment.CenterHorizontally).wrapContentHeight(Alignment.CenterVertically),
      ) {
        GifImage(modifier = Modifier.background(color = MaterialTheme.colorScheme.inverseSurface).width(50.sdp).height(50.sdp), imageID = R.drawable.loader_button, false)
      }
    } else {
      PageContent()
    }
  }
}
