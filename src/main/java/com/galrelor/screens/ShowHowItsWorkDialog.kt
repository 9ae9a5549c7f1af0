/*
 * Callback that sets the shared howItsWorkDailogShow flag to true.
 */
package com.galrelor.screens

object ShowHowItsWorkDialog:()-> Unit{
    override fun invoke() {
        howItsWorkDailogShow.value = true
    }

}
