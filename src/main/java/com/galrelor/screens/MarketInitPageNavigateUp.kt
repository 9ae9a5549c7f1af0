/*
 * Leaves the market page by running performDestroy and then navigating up; a null activity throws.
 */
package com.galrelor.screens

object MarketInitPageNavigateUp : Function0<Unit> {
    override operator fun invoke() {
        performDestroy()
        activity!!.navController.navigateUp()
    }
}
