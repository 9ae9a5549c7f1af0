/*
 * Scales and fades a pager page by its distance from the current position, as a graphics-layer
 * block.
 */
package com.galrelor.screens

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.util.lerp
import com.google.accompanist.pager.PagerScope
import com.google.accompanist.pager.calculateCurrentOffsetForPage
import kotlin.math.abs

internal class ComposableSingletonsHomePage10Lambda1(
    private val pagerScope: PagerScope,
    private val page: Int
) : Function1<GraphicsLayerScope, Unit> {
  public override fun invoke(graphicsLayer: GraphicsLayerScope) {
    // The offset is clamped to 0..1: offset 0 gives scale 1 and alpha 1, 0.5 gives 0.925 and 0.95,
    // and 1 or more gives 0.85 and 0.9.
    val pageOffset = abs(pagerScope.calculateCurrentOffsetForPage(page))

    // Determine scale and alpha based on offset
    val scale = lerp(0.85f, 1f, 1f - pageOffset.coerceIn(0f, 1f))
        val alpha = lerp(0.9f, 1f, 1f - pageOffset.coerceIn(0f, 1f))

    graphicsLayer.scaleX = scale
    graphicsLayer.scaleY = scale
    graphicsLayer.alpha = alpha
  }
}
