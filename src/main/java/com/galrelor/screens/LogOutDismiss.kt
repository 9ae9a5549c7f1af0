/*
 * Both classes are plain () -> Unit callbacks that hide the activity's log-out dialog by setting
 * logOutDailogVisible to false.
 */
package com.galrelor.screens

internal class HomeActivity2LogOutDailog(
    private val activity: HomeActivity2
) : Function0<Unit> {
    override fun invoke() {
        activity.logOutDailogVisible.value = false
    }
}

class LogOutDismiss(private val homeActivity: HomeActivity2) : (() -> Unit) {
    override fun invoke() {
        homeActivity.logOutDailogVisible.value = false
    }
}
