/*
 * Click handler that passes its game to callAPICasinoToken; activity must be non-null.
 */
package com.galrelor.screens

import com.galrelor.ExchGames

internal class PageContentGameClick(
    val item: ExchGames
) : Function0<Unit> {
    override fun invoke() {
        activity!!.callAPICasinoToken(item)
    }
}
