/*
 * Shows the loader_button GIF at 40 by 40 sdp, centered in the enclosing Box.
 */
package com.galrelor.screens

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.galrelor.R
import com.galrelor.utils.GifImage

import ir.kaaveh.sdpcompose.sdp

/**
 * Declared on BoxScope because align only exists there, so it can only be called inside a Box.
 */
@Composable
fun BoxScope.LoaderButton() {
    GifImage(
        Modifier
            .width(40.sdp)
            .height(40.sdp)
            .align(Alignment.Center), R.drawable.loader_button, false
    )
}
