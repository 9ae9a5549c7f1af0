/*
 * Invoking this callback hides the activity's log-out dialog by setting logOutDailogVisible to
 * false.
 */
package com.galrelor.screens

internal class HomeActivity2LogOutDailogNested(
    private val activity: HomeActivity2
) : Function0<Unit> {
    override fun invoke() {
        activity.logOutDailogVisible.value = false
    }
}
