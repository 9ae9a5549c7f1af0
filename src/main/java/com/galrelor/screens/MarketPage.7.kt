package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ir.kaaveh.sdpcompose.sdp

@Composable
fun SuperOverVideoCard(isLiveTabClicked: Boolean) {

    // The URL is read once per composition and passed as a plain value.
    var url = videoUrl.value

    Card(
        modifier = Modifier.padding(6.sdp),
        colors = CardDefaults.cardColors(containerColor = Color.Black),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 6.sdp
        ),
        content = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Live stream while the live tab is selected, the match header video otherwise
                    AnimatedVisibility(
                        visible = isLiveTabClicked,
                        enter = fadeIn(),
                        exit = fadeOut()
                    ) {
                        // AnimatedVisibility drops this from composition once the fade-out ends,
                        // so the live player is recreated each time the live tab is selected
                        // again.
                        LiveVideoComposable(url = url)
                    }
                    // Both panes sit in the same Box, so during a switch the outgoing and incoming
                    // videos overlap at the top start while one fades out and the other fades in.
                    AnimatedVisibility(
                        visible = !isLiveTabClicked,
                        enter = fadeIn(),
                        exit = fadeOut()
                    ) {
                        MatchPageHeaderVideo()
                    }
                }
            }
        }
    )
}
