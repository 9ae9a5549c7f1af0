/*
 * Builds the content of the spin result popup as composable lambdas kept in one object. `lambda-6`
 * is the root: a full-size box with a centered card whose body is `lambda-5`, and a Lottie
 * animation placed over it. `lambda-5` reads `selectedSpinResult.value` and makes one
 * case-insensitive "better luck" test to choose between a winning layout and a losing one. The
 * first four lambdas each hand their scope's call to a separate `SpinwinPageLambda` object through
 * `with`, and `lambda-4` is reused as the collect button's label.
 */
package com.galrelor.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.galrelor.R
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * Each lambda is held in a `val` of an object, so it is built once when the object is first used
 * and the same instance is passed on every recomposition.
 */
object ComposableSingletonsSpinwinPageKt {
    /**
     * Passes the Boolean it receives to SpinwinPageLambda1's `invoke`, with that object as the
     * receiver and the AnimatedContentScope still available as an outer receiver.
     */
    internal val `lambda-1`: @Composable (AnimatedContentScope.(Boolean) -> Unit) = { with(SpinwinPageLambda1) { invoke(it) } }

    /**
     * Its RowScope receiver matches the content slot of a Material3 Button or similar row-based
     * slot.
     */
    internal val `lambda-2`: @Composable (RowScope.() -> Unit) = { with(SpinwinPageLambda2) { invoke() } }

    /**
     * Runs inside AnimatedVisibilityScope, so whatever SpinwinPageLambda3 draws can use that
     * scope's enter and exit modifiers.
     */
    internal val `lambda-3`: @Composable (AnimatedVisibilityScope.() -> Unit) = { with(SpinwinPageLambda3) { invoke() } }

    /**
     * Given to the Button in `lambda-5` as its `content`, which is why its receiver is RowScope.
     */
    internal val `lambda-4`: @Composable (RowScope.() -> Unit) = { with(SpinwinPageLambda4) { invoke() } }

    // Spin result card content; crown, prize text and coin are hidden for "better luck"
    internal val `lambda-5`: @Composable (ColumnScope.() -> Unit) = {
        androidx.compose.foundation.layout.Column(
            Modifier
                .fillMaxWidth()
                .background(
                    Brush.linearGradient(
                        listOf(Color(0xFF3D53D1), Color(0xFF1C2963))
                    )
                )
                .padding(20.sdp), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The crown shows for any value other than "better luck" in any letter case. For
            // example, "Better Luck" or "BETTER LUCK" hides it, while "50" shows it.
            if (!selectedSpinResult.value.equals("better luck", ignoreCase = true)) {
                Image(
                    painterResource(id = R.drawable.ic_spin_crown),
                    contentDescription = "",
                    Modifier.size(60.sdp)
                )
            }
            // The heading uses the same test. A losing spin shows the fixed text "Better Luck",
            // and a win shows a label whose prize value is placed below it.
            Text(
                if (selectedSpinResult.value.equals("better luck", ignoreCase = true)) "Better Luck" else "You have won : ",
                modifier = Modifier.padding(horizontal = 8.sdp),
                color = Color.White,
                fontSize = 13.ssp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                lineHeight = 14.ssp
            )
            // Keeps a 2.sdp gap between the heading and whatever follows it.
            androidx.compose.foundation.layout.Spacer(
                modifier = Modifier.size(2.sdp)
            )
            // Prints the raw result value as the prize line. Concatenating with "" turns the value
            // into a String for Text.
            if (!selectedSpinResult.value.equals("better luck", ignoreCase = true)) {
                Text(
                    "" + selectedSpinResult.value,
                    modifier = Modifier.padding(horizontal = 8.sdp),
                    color = Color.White,
                    fontSize = 13.ssp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    lineHeight = 14.ssp
                )
            }
            // This is the third guard using the same test, so a win shows crown, heading, prize
            // and coin, and a loss shows only the heading before the button.
            if (!selectedSpinResult.value.equals("better luck", ignoreCase = true)) {
                Image(
                    painterResource(id = R.drawable.ic_coin),
                    contentDescription = "",
                    Modifier.size(70.sdp)
                )
            }
            // The 10.sdp gap always sits above the button, in both layouts.
            androidx.compose.foundation.layout.Spacer(
                modifier = Modifier.size(10.sdp)
            )
            // The button label comes from `lambda-4`, and taps go to SpinwinPageCollectAction.
            androidx.compose.material3.Button(
                SpinwinPageCollectAction,
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFFCCFF00)
                ), shape = RoundedCornerShape(8.sdp),
                content = `lambda-4`
            )
        }

    }


    /**
     * Root of the popup. It fills the whole available area so that the card and the animation can
     * both be centered within it.
     */
    internal val `lambda-6`: @Composable (() -> Unit) =
        {
            Box(
                modifier = Modifier.fillMaxSize(), Alignment.TopStart
            ) {
                // The 40.sdp padding is applied after fillMaxWidth, so it shrinks the card inward
                // on every side.
                Card(
                    Modifier
                        .align(
                            Alignment.Center
                        )
                        .fillMaxWidth()
                        .padding(40.sdp),
                    shape = RoundedCornerShape(12.sdp), colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.background
                    ),
                    content = `lambda-5`
                )
                // Lottie animation
                val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.party))

                // Declared after the card in the same Box, so it is drawn on top of it. Its
                // 400.sdp size can extend beyond the card's edges. Until the raw resource has
                // loaded, the composition is null and nothing is drawn.
                LottieAnimation(
                    composition = composition, modifier = Modifier
                        .size(400.sdp)
                        .align(Alignment.Center)
                )
            }
        }

}
