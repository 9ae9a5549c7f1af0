/*
 * Hands a favourite-game response straight to handleFavGameResponse, adding nothing of its own.
 */
package com.galrelor.screens

import com.galrelor.FavouriteGameResponse

internal fun favouriteCasinoMenuResponseAction(it: FavouriteGameResponse) {
    handleFavGameResponse(it)
}
