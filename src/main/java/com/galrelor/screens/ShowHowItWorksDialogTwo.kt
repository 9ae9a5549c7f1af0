/*
 * Sets howItsWorkDailogShow to true, so it does the same as ShowHowItWorksDialogOne.
 */
package com.galrelor.screens

object ShowHowItWorksDialogTwo : () -> Unit {
    override fun invoke() {
        howItsWorkDailogShow.value = true
    }
}
