/*
 * Draws a one-line news ticker: a tinted news icon followed by the activity's news text scrolling
 * across the full width. Content is an extension on AnimatedVisibilityScope, so it can only be
 * called inside an AnimatedVisibility block, and that block decides when the ticker appears. The
 * text comes from the activity's newsText value each time the row composes.
 */
package com.galrelor.screens

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.galrelor.R

import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

class NewsTickerContent(private val activity: HomeActivity2) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // Only horizontal padding is applied, so the row's height comes from the icon and text.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.inverseSurface)
                .padding(
                    horizontal = 6.sdp,
                    vertical = 0.dp
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The icon is decorative, with an empty description, and is tinted onBackground to
            // match the text colour.
            Image(
                painter = painterResource(R.drawable.ic_news),
                contentDescription = "",
                modifier = Modifier.size(16.sdp),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground)
            )
            Spacer(Modifier.size(8.sdp))
            // The marquee scrolls only when the text is wider than the space left after the icon
            // and spacer; Int.MAX_VALUE iterations keep it looping in practice.
            Text(
                text = activity.newsText.value,
                modifier = Modifier
                    .fillMaxWidth()
                    .basicMarquee(iterations = Int.MAX_VALUE),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 11.ssp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}
