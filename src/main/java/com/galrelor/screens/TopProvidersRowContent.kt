/*
 * Fills the top providers lazy list with a fixed leading item, then one clickable logo tile for
 * each provider that has a logo. The provider data is homeViewModel's current providerList value,
 * read each time this builder runs. Each tile loads its logo through Coil with the ambient image
 * loader. Tapping any tile navigates to the casino route.
 */
package com.galrelor.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import coil.compose.ImagePainter
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import ir.kaaveh.sdpcompose.sdp

object TopProvidersRowContent : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        // The fixed leading item always comes before any provider tile.
        lazyListScope.item(content = ComposableSingletonsHomePage.lambda_13)
        // Only providers that have a logo are shown
        val list = homeViewModel!!.providerList.value.filter {
            !it.appProviderLogo.isNullOrEmpty()
        }
        // With no keys, slots are matched by position, so reordering the filtered list reuses
        // slots by index.
        lazyListScope.items(
            count = list.size,
            key = null,
            contentType = { null }) { idx ->
            val data = list[idx]
            // A null homeViewModel throws while the list is built, but a null activity throws only
            // on a tap.
            Box(
                modifier = Modifier
                    .padding(4.sdp)
                    .fillMaxHeight()
                    .clickable {
                        // Every tile goes to the same route, and the tapped provider is not passed
                        // along.
                        activity!!.navController.navigate("casino")
                    },
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painter = rememberImagePainter(
                        ImageRequest.Builder(LocalContext.current)
                            .data(data.appProviderLogo).build(),
                        imageLoader = LocalImageLoader.current),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .clip(RoundedCornerShape(8.sdp))
                        .width(110.sdp)   // Set width
                        .height(60.sdp),  // Set height
                )
            }
        }
    }
}
