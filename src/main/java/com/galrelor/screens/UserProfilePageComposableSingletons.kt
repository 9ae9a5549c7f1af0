/*
 * Keeps the user profile page's composable lambdas as object properties, so each one is built once
 * and reused on every recomposition. A loader GIF and the username-update dialog run as
 * AnimatedVisibility content. Two cards show ProfileLinkRow labels, and a RowScope lambda draws
 * the bold black UPDATE label. The casino-profit card reads the loaded profile from the shared
 * userProfiledata state.
 */
package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text as MaterialText
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.galrelor.R
import com.galrelor.data.model.UserProfileData
import com.galrelor.ui.theme.darkGreen
import com.galrelor.utils.GifImage

import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

// Composable lambdas shared by the user profile page.
internal object UserProfilePageComposableSingletons {
    /**
     * The loader while the profile loads, then the card contents of the change-password and
     * update-mobile rows.
     */
    val lambda1: @Composable AnimatedVisibilityScope.() -> Unit =
        { GifImage(Modifier.fillMaxWidth().height(40.sdp), R.drawable.loader_button, false) }
    /**
     * Card body that ProfileLinkRow renders with the Change Password label.
     */
    val lambda2: @Composable ColumnScope.() -> Unit =
        { ProfileLinkRow("Change Password") }
    val lambda3: @Composable ColumnScope.() -> Unit =
        { ProfileLinkRow("Update Mobile Number") }

    // Card content showing today's casino profit.
    @OptIn(ExperimentalFoundationApi::class)
    val lambda4: @Composable ColumnScope.() -> Unit =
        {
            Column(
                modifier = Modifier.fillMaxWidth().padding(8.sdp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A single-line marquee with unlimited iterations keeps scrolling the heading
                // whenever it is wider than the card, instead of wrapping it. This modifier is why
                // the ExperimentalFoundationApi opt-in is needed.
                MaterialText(
                    text = "Today Profit in Casino",
                    modifier = Modifier.align(Alignment.CenterHorizontally).basicMarquee(iterations = Int.MAX_VALUE),
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 10.ssp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    lineHeight = 12.ssp,
                    maxLines = 1
                )
                Spacer(Modifier.size(4.sdp))
                // Requires userProfiledata.value to already hold a UserProfileData. The cast
                // throws on null or on any other type, so this card may only be shown once the
                // profile has loaded.
                val profileData = userProfiledata.value as UserProfileData
                // String concatenation turns the profit value into text through its toString.
                MaterialText(
                    text = "" + profileData.appTodayCasinoPL,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = darkGreen,
                    fontSize = 13.ssp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    /**
     * Dialog content that an AnimatedVisibility shows and hides.
     */
    val lambda5: @Composable AnimatedVisibilityScope.() -> Unit =
        {
            ShowUpdateUserNameDailog()
        }
    /**
     * Label for a button's content slot, which provides a RowScope receiver.
     */
    val lambda6: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "UPDATE",
                color = Color.Black,
                fontSize = 12.ssp,
                fontWeight = FontWeight.Bold
            )
        }
}
