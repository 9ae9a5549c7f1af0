/*
 * Renders the privacy policy page from a boolean route argument and the activity's agreement,
 * without changing news or selection state.
 */
package com.galrelor.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

class HomeActivity2PrivacyPolicyDestination(
    private val activity: HomeActivity2
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        // Throws NullPointerException if the entry carries no arguments bundle; if the key is
        // absent, Bundle.getBoolean returns false.
        val isCancelable =
            entry.arguments!!.getBoolean("isCancelable")

        // The activity's agreement must be non-null when this route composes, or the forced unwrap
        // throws.
        InitPrivacyPolicyPage(
            is_agree = isCancelable,
            agreement = activity.agreement!!
        )
    }
}
