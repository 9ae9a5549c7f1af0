/*
 * Shows the withdraw sheet, and does nothing while activity or its flag is null.
 */
package com.galrelor.screens

object TopSectionWithdrawSheetOpener : Function0<Unit> {
    override fun invoke() {
        activity?.withdrawSheetVisible?.value = true
    }
}
