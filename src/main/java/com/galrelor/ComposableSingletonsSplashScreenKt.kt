/*
 * Keeps one composable lambda, run with an AnimatedVisibilityScope receiver, that draws the
 * ic_logo drawable as an image.
 */
package com.galrelor

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import ir.kaaveh.sdpcompose.sdp

// Splash logo shown inside the splash screen's AnimatedVisibility.
object ComposableSingletonsSplashScreenKt {

    /**
     * The receiver scope is not used in the body, and width and height are both 200.sdp, so the
     * logo is drawn square in the library's sdp units.
     */
    internal val `lambda-1`: @Composable AnimatedVisibilityScope.() -> Unit = {
        Image(
                painter = painterResource(R.drawable.ic_logo),
                contentDescription = "",
                modifier = Modifier.width(200.sdp).height(200.sdp)
        )
    }
}
