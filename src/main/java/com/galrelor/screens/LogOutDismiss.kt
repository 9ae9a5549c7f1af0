package com.galrelor.screens

/**
 * A () -> Unit callback that closes the logout dialog by clearing logOutDailogVisible.
 */
internal class HomeActivity2LogOutDailog(
    private val activity: HomeActivity2
) : Function0<Unit> {
    override fun invoke() {
        activity.logOutDailogVisible.value = false
    }
}
