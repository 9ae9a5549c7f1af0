/*
 * Composable content for an animated-visibility block on the register screen: a centered,
 * full-width column with the register button and, below it, a prompt linking to sign-in. A
 * LaunchedEffect keyed on the shared isClick state runs RegisterPageEffect again each time that
 * value changes. The button click and the sign-in tap are handled by RegisterPageButtonClick and
 * RegisterPageSignInClick. Sizes use sdp and ssp units, which scale with screen size, and colors
 * come from the current Material theme.
 */
package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.galrelor.utils.bounceClick
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

internal val RegisterPageLambda13: @Composable AnimatedVisibilityScope.() -> Unit = {
    Column(
        modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
        horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally,
    ) {
        // A change in isClick.value cancels the running block and launches a new one.
        // Recompositions that leave the value unchanged keep the current block running.
        androidx.compose.runtime.LaunchedEffect(
            key1 = isClick.value,
            block = RegisterPageEffect()
        )
        // A fixed 250 by 38 sdp button whose elevation rises from 4 to 8 sdp while pressed. Its
        // label is the shared lambda12 content.
        Button(
            modifier = androidx.compose.ui.Modifier
                .width(250.sdp)
                .height(38.sdp),
            onClick = RegisterPageButtonClick,
            elevation = androidx.compose.material3.ButtonDefaults.buttonElevation(
                defaultElevation = 4.sdp,
                pressedElevation = 8.sdp,
            ),
            shape = androidx.compose.foundation.shape.RoundedCornerShape(10.sdp),
            border = androidx.compose.foundation.BorderStroke(
                1.dp,
                androidx.compose.material3.MaterialTheme.colorScheme.onBackground
            ),
            colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                containerColor = androidx.compose.material3.MaterialTheme.colorScheme.primary
            ),
            content = com.galrelor.screens.ComposableSingletonsRegisterPageKt.lambda12,
        )
        // A 10 sdp gap between the button and the sign-in row.
        Spacer(modifier = androidx.compose.ui.Modifier.size(10.sdp))
        // Centers the prompt and the link as one group across the full width.
        Row(
            modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Center,
            verticalAlignment = androidx.compose.ui.Alignment.Top,
        ) {
            Text(
                text = "Already have an account?",
                color = androidx.compose.ui.graphics.Color.Gray,
                fontSize = 11.ssp,
                fontWeight = androidx.compose.ui.text.font.FontWeight.Medium,
            )
            Spacer(modifier = androidx.compose.ui.Modifier.size(6.sdp))
            // Tapping this tertiary-colored text runs RegisterPageSignInClick. bounceClick is
            // applied first, outside clickable.
            Text(
                modifier = androidx.compose.ui.Modifier
                    .bounceClick()
                    .clickable(onClick = RegisterPageSignInClick),
                text = "SignIn",
                color = androidx.compose.material3.MaterialTheme.colorScheme.tertiary,
                fontSize = 11.ssp,
                fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
            )
        }
    }
}
