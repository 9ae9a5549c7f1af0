/*
 * Shows the deposit sheet, and does nothing while activity or its flag is null.
 */
package com.galrelor.screens

object TopSectionDepositSheetOpener : Function0<Unit> {
    override fun invoke() {
        activity?.depositSheetVisible?.value = true
    }
}
