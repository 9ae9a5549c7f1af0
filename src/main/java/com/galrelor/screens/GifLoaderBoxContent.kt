/*
 * Draws a 40 by 40 sdp loader GIF at the center of the box captured at construction, as content
 * for an AnimatedVisibility whose scope goes unused.
 */
package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.galrelor.R
import com.galrelor.utils.GifImage
import ir.kaaveh.sdpcompose.sdp

class GifLoaderBoxContent(private val thisBox: BoxScope) {
    @Composable
  operator fun invoke(scope: AnimatedVisibilityScope) {
      val thisBox = this.thisBox
      // Size is set first; align, a BoxScope extension reachable only inside with(thisBox), is
      // chained after it.
      val sizeModifier = Modifier.width(40.sdp).height(40.sdp)
      // Loader centered inside the enclosing box
      GifImage(with(thisBox) { sizeModifier.align(Alignment.Center) }, R.drawable.loader_button, false)
    }
  }
