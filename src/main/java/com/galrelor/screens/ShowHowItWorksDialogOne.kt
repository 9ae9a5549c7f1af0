/*
 * Sets howItsWorkDailogShow to true; calling it again while shown changes nothing.
 */
package com.galrelor.screens

object ShowHowItWorksDialogOne : () -> Unit {
    override fun invoke() {
        howItsWorkDailogShow.value = true
    }
}
