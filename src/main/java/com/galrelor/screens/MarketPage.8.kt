package com.galrelor.screens

import android.util.Log
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.galrelor.R
import com.galrelor.data.response.MatchModel
import com.galrelor.ui.theme.lightWhite
import com.galrelor.utils.GifImage
import ir.kaaveh.sdpcompose.sdp

@Composable
fun VideoCard(url: String) {
    val customHeaderMap = HashMap<String, String>()
    // The same Referer map goes to the factory, the update and the close handler. activity!!
    // throws if no activity is set.
    customHeaderMap["Referer"] = activity!!.getString(R.string.website_url)

    Card(
        modifier = Modifier
            .padding(6.sdp),
        colors = CardDefaults.cardColors(
            containerColor = Color.Black,
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 6.sdp,
        ),
        content = {
            Box(modifier = Modifier.fillMaxWidth().background(Color.Black)) {
                // Drawn first, so it sits beneath the video view and shows only where that view is
                // transparent or not yet painted.
                GifImage(
                    modifier = Modifier
                        .size(50.sdp)
                        .align(Alignment.Center),
                    res = R.drawable.loader_button,
                    false
                )
                AndroidView(
                    factory = createVideoView(url, customHeaderMap),
                    update = updateVideoView(url, customHeaderMap),
                    modifier = Modifier.background(Color.Transparent).height(if (mAppViewModel.isVirtual()!!) 350.sdp else 155.sdp))
                // Declared after the video view so the close button is drawn above it and receives
                // the taps.
                Box(modifier = Modifier
                    .padding(4.sdp)
                    .size(20.sdp)
                    .background(lightWhite, RoundedCornerShape(8.sdp))
                    .align(Alignment.TopEnd)
                    .clickable(onClick = closeVideo(customHeaderMap))
                ){
                    Icon(
                        imageVector = Icons.Default.Close, contentDescription = "",
                        modifier = Modifier
                            .size(14.sdp)
                            .align(Alignment.Center))
                }
            }
        })
}

@Composable
fun ScoreCard(item: MatchModel) {
    val url = item.GetAppScoreWidgetUrl()
    Box(Modifier
            .padding(bottom = 10.sdp)
            .fillMaxWidth()
            .fillMaxHeight()
            .background(Color.Transparent)){
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    // Holds the most recently created WebView. A second ScoreCard replaces the
                    // reference held by the first.
                    scoreView = this
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    onResume()
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // Transparent so the Box behind shows through until the page paints.
                    scoreView.setBackgroundColor(this.context.getColor(android.R.color.transparent))
                    webViewClient = scoreWebViewClient(this)
                    webChromeClient = WebChromeClient()
                    loadUrl(url)
                    Log.d("score url : ", url)
                }
            },
            modifier = Modifier
                .padding(start = 4.sdp, top = 0.dp, end = 4.sdp, bottom = 4.sdp)
                .animateContentSize()
                .defaultMinSize(minHeight = 50.sdp)
                .fillMaxHeight(),
            update = {
                it.loadUrl(url)
            }
        )
    }
}
