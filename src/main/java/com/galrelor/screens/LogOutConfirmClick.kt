/*
 * Confirms logout: hides the dialog, logs out through the preference manager, then finishes the
 * home screen.
 */
package com.galrelor.screens

import com.galrelor.GalrelorApp

class LogOutConfirmClick(private val homeActivity: HomeActivity2) :(() -> Unit){
    override fun invoke() {
        // Setting isClick to false first makes later invocations do nothing until it is true
        // again.
        if (activity!!.isClick.value == true) {
            activity!!.isClick.value = false
            homeActivity.logOutDailogVisible.value = false
            GalrelorApp.instance?.preferenceManager?.doLogout(homeActivity.context!!, homeActivity)
            homeActivity.finish()
        }
    }
}
