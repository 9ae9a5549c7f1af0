package com.galrelor.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import coil.compose.AsyncImage
import com.galrelor.R
import ir.kaaveh.sdpcompose.sdp

// Tab navigation between matches, the super-over status check, and the
// super-over video card and its placeholder.
lateinit var selectedTabName: MutableState<String>

fun removeTab() {
    // A next tab exists only if the list has an entry after livePos. On the last match the
    // selection stays as it is.
    if (marketViewModel.finalList.size > livePos.value + 1) {
        selectedSuperOverMatchId.value = marketViewModel.finalList[livePos.value + 1]!!.appMatchID
        selectedTabName.value = marketViewModel.finalList[livePos.value + 1]!!.appMatch!!

    }
}

// True as soon as any runner of any market of any match has market status 3.
fun checkStatusofMarketForSuperOver(matchId: Int): Boolean {
    for (match in marketViewModel.finalList) {
        for (market in match.marketList) {
            for (runner in market.runnerModelList) {
                // This checks every match in the list, not just the one given, and returns at the
                // first runner found with status 3. An empty list gives false.
                if ((runner.mkSt.value == 3)) {
                    return true
                }
            }
        }
    }
    return false
}

fun movetoNextTab(item: MatchModel) {

    // Entries are matched by equality, and the first equal one wins. If the item is last or
    // absent, the selection is unchanged.
    for (i in marketViewModel.finalList.indices) {
        if (marketViewModel.finalList[i] == item) {
            if (i + 1 < marketViewModel.finalList.size && marketViewModel.finalList[i + 1] != null) {
                selectedTabName.value = marketViewModel.finalList[i + 1]!!.appMatch!!
                selectedSuperOverMatchId.value = marketViewModel.finalList[i + 1]!!.appMatchID
                return
            }
        }
    }
}

@Composable
fun SuperOverVideo(model: MatchModel?) {
    // Playback starts only for a non-null model, but the card below is still drawn.
    if (model != null) {
        playVideo(
            model.isAppIsPlayVideoUrl,
            model.appVideoUrl,
            model.appChannelNo,
            model.appMatchID
        )
    }
    Card(
        modifier = Modifier.padding(6.sdp),
        colors = CardDefaults.cardColors(Color.Black),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 6.sdp
        )
    ) {
        // The URL player is used only when the live position is the last match and some market has
        // status 3; otherwise an empty URL falls back to the channel view.
        if (livePos.value == marketViewModel.finalList.size - 1 && checkStatusofMarketForSuperOver(
                model!!.appMatchID
            )
        ) {
            if (activityComponent?.videoPlayerHelper() != null)
                activityComponent?.videoPlayerHelper()?.PlayerView(mediaUrl = model!!.appVideoUrl)
        } else {
            if (activityComponent?.videoPlayerHelper() != null) {
                if (model!!.appVideoUrl.isEmpty())
                    // The channel number is shown as an integer after the "ch_no: " prefix, e.g.
                    // "ch_no: 12".
                    activityComponent?.videoPlayerHelper()?.ChannelView("ch_no: ${model.appChannelNo.toInt()}")
                else {
                    activityComponent?.videoPlayerHelper()
                        ?.PlayerView(mediaUrl = model.appVideoUrl)
                }
            }
        }
    }
}

@Composable
fun SuperOverVideoPlaceHolder() {
    Card(
        modifier = Modifier
            .padding(6.sdp),
        colors = CardDefaults.cardColors(Color.Black),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 6.sdp
        )
    ) {
        // Children stack in draw order, so the play icon and the text are drawn over the poster.
        Box(
            modifier = Modifier
                .width(width = 160.sdp)
                .height(height = 80.sdp)
        ) {
            AsyncImage(
                model = R.drawable.poster,
                contentDescription = "",
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .aspectRatio(1.9F)
                    .fillMaxSize()
            )
            Image(
                painter = painterResource(R.drawable.play_button),
                contentDescription = "",
                modifier = Modifier.size(30.sdp)
            )
            // TextAlign centers the text only horizontally; it stays at the top of the box.
            Text(
                text = "Video Not Availale",
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxSize(),
                style = TextStyle(
                    fontSize = MaterialTheme.typography
                        .titleSmall.fontSize,
                ),
                fontWeight = FontWeight.Bold,
                color = Color.White
            )
        }
    }
}
