/*
 * Hides the email/mobile dialog by clearing the activity's visibility state; requires a non-null
 * activity.
 */
package com.galrelor.screens

object HideEmailMobileDialog:Function0<Unit>{
    override fun invoke() {
        activity!!.emailMobileDailogVisible.value = false
    }
}
