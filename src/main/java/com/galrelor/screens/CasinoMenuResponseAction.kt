/*
 * Passes a fetched casino config response, with the favourites list, on to
 * handleCasinoMenuResponse.
 */
package com.galrelor.screens

import com.galrelor.data.response.CasinoConfigResponse

internal fun casinoMenuResponseAction(
    favList: List<Int?>,
    it: CasinoConfigResponse,
) {
    handleCasinoMenuResponse(it, favList)
}
