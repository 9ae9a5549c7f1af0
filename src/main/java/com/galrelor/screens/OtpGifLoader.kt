/*
 * Shows a 40 by 40 sdp animated loader centered in a Box, as content for an AnimatedVisibility
 * block.
 */
package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.galrelor.R
import com.galrelor.utils.GifImage

import ir.kaaveh.sdpcompose.sdp

import androidx.compose.runtime.Composable

class OtpGifLoader(private val thisBox: BoxScope) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // align is only available inside BoxScope, so the modifier is built within with(thisBox)
        // using the captured scope.
        val loaderModifier = with(thisBox) { Modifier.width(40.sdp).height(40.sdp).align(Alignment.Center) }
        GifImage(loaderModifier, R.drawable.loader_button, false)
    }
}
