/*
 * Callback with the same effect as ShowHowItsWorkDialog: sets howItsWorkDailogShow true.
 */
package com.galrelor.screens

object ShowHowItsWorkDialogSecond:()-> Unit{
    override fun invoke() {
        howItsWorkDailogShow.value = true
    }

}
