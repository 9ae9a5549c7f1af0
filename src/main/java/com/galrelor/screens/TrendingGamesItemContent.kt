/*
 * Draws one trending-row cell. The item at the index is cast to ExchGames, and any other type
 * throws. The game then goes to GameItem with true.
 */
package com.galrelor.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.galrelor.ExchGames

internal class TrendingGamesItemContent(
    private val items: List<Any?>,
) {
    @Composable
    fun Content(
        scope: LazyItemScope,
        index: Int,
    ) {
        val game = items[index] as ExchGames
        GameItem(game, true)
    }
}
