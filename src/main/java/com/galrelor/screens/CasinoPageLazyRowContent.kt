/*
 * Turns the games held in a Ref.ObjectRef into lazy row items, drawing each one with GameItem and
 * passing true.
 */
package com.galrelor.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.galrelor.ExchGames
import kotlin.jvm.internal.Ref

internal class CasinoPageLazyRowContent(private val gameList: Ref.ObjectRef<List<ExchGames>>) {
    operator fun invoke(lazyRow: LazyListScope) {
        with(lazyRow) {
            // The ref's element is read each time invoke runs.
            items(gameList.element) { game ->
                GameItem(game, true)
            }

        }
    }
}
