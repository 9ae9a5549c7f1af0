package com.galrelor.screens

class LogOutDismiss(private val homeActivity: HomeActivity2) : (() -> Unit) {
    override fun invoke() {
        // Only hides the dialog; no logout runs and the activity stays open.
        homeActivity.logOutDailogVisible.value = false
    }
}
