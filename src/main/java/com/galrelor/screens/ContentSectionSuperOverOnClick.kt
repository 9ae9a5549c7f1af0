/*
 * Selects a tapped super-over match, flagging the super-over tab and storing the match name as tab
 * title and its id.
 */
package com.galrelor.screens

import com.galrelor.data.response.MatchModel

object ContentSectionSuperOverOnClick : Function1<MatchModel, Unit> {
    override operator fun invoke(item: MatchModel) {
        isSuperOverTabClicked = true
        selectedTabName.value = item.appMatch!!
        selectedSuperOverMatchId.value = item.appMatchID
    }
}
