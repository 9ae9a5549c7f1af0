/*
 * Shows animated content in two ways. GifImage hosts a WebView that plays an SVG from the app's
 * assets. AnimatedImage decodes a drawable through Coil with a decoder that can animate it, and
 * draws the result with Compose's Image. The two composables share no state.
 */
package com.galrelor.utils

import android.view.ViewGroup
import android.webkit.WebView
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import coil.ImageLoader
import coil.compose.rememberImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.size.Size
import ir.kaaveh.sdpcompose.sdp

@Composable
fun GifImage(
    modifier: Modifier = Modifier,
    @DrawableRes imageID: Int,
    contentCrop: Boolean,
    widthPx: Int = 270,
    heightPx: Int = 160,
) {
    // The factory runs once to create the WebView, making it fill its parent and giving it a
    // transparent background so only the SVG shows. The update block runs on later recompositions
    // and reloads the same asset URL into the existing view.
    AndroidView(factory = {
        val webView = WebView(it)
        webView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        webView.setBackgroundColor(
            webView.context.getColor(
                android.R.color.transparent
            )
        )
        webView.loadUrl("file:///android_asset/img_loader_tiny.svg")
        webView

    }, modifier = modifier
        .size(50.sdp)
        .background(Color.Transparent), update = {
        it.loadUrl("file:///android_asset/img_loader_tiny.svg")
    })
}

@Composable
fun AnimatedImage(
    modifier: Modifier = Modifier,
    @DrawableRes imageID: Int,
    contentCrop: Boolean,
    widthPx: Int = 120,
    heightPx: Int = 120
){

    val context = LocalContext.current
    // ImageDecoder handles animated images from Android P on; older versions fall back to GifDecoder.
    val imageLoader = ImageLoader.Builder(context).components {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            add(ImageDecoderDecoder.Factory())
        } else {
            add(GifDecoder.Factory())
        }
    }.build()

    // The request asks Coil to decode the drawable at widthPx by heightPx pixels, 120 by 120 by
    // default, instead of at its intrinsic size. The loader built above supplies the decoder.
    val painter = rememberImagePainter(ImageRequest.Builder(LocalContext.current).data(imageID).also {
        it.size(Size(widthPx, heightPx))
    }.build(), imageLoader = imageLoader)

    // Crop scales the image to fill the bounds and trims the overflow, while None draws it at its
    // decoded size without scaling. The null contentDescription marks the image as decorative for
    // accessibility services.
    Image(
        painter = painter,
        modifier = modifier,
        contentDescription = null,
        contentScale = if (contentCrop) ContentScale.Crop else ContentScale.None
    )


}
