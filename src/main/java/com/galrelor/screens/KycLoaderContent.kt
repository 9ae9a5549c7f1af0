/*
 * Draws a 40 by 40 sdp animated loader GIF centered in an enclosing Box, to be used as the body of
 * an AnimatedVisibility.
 */
package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width

import com.galrelor.R
import com.galrelor.utils.GifImage

import ir.kaaveh.sdpcompose.sdp

class KycLoaderContent(
    private val boxScope: BoxScope
) {
    // Content of the loader's AnimatedVisibility, centered in the enclosing Box
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        GifImage(
            boxScope.run {
                Modifier
                    .width(40.sdp)
                    .height(40.sdp)
                    .align(Alignment.Center)
            },
            R.drawable.loader_button,
            false
        )
    }
}
