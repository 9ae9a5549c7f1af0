/*
 * Handles a sports tab click: it sets gt from the eSports flag, then rebuilds the in-play and
 * upcoming lists for the chosen sport and marks that sport as selected.
 */
package com.galrelor.screens

import com.galrelor.data.response.ActiveSport
import com.galrelor.utils.DataUtils

object SportsPageTabOnClick : Function1<ActiveSport, Unit> {
    override fun invoke(item: ActiveSport) {
        if (isESports.value) {
            gt.value=2
        } else {
            gt.value=1
        }
        matchList.clear()
        // "Inplay", in any letter case, keeps every in-play match unfiltered.
        if (item.appSport.equals("Inplay", ignoreCase = true)) {
            matchList.addAll(inPlayMatchList)
        } else {
            // A null appSport throws here, after matchList has already been cleared.
            matchList.addAll(
                DataUtils.getInplaySportsWiseMatches(
                    inPlayMatchList,
                    item.appSport!!
                )
            )
        }

        upmatchList.clear()
        upmatchList.addAll(
            DataUtils.getUpComingSportsWiseMatches(
                upCommingMatchList,
                item.appSport!!
            )
        )

        selectedSport.value = item.appSport!!
    }
}
