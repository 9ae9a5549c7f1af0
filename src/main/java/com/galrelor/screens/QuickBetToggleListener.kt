/*
 * Returns a remembered switch callback that stores the new checked state.
 */
package com.galrelor.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
@Suppress("FunctionName")
internal inline fun QuickBetToggleListener(
    switchCheckedState: MutableState<Boolean>,
    activity: HomeActivity2
): (Boolean) -> Unit = remember(switchCheckedState, activity) {
    { it: Boolean ->
        switchCheckedState.value = it
        // Turning off clears the stored flag and stake, the activity flag and the selected amount,
        // while turning on changes only the switch.
        if (!switchCheckedState.value) {
            preferanceManager!!.setIsQuickBet(false)
            activity.isQuickBetEnable.value = false
            preferanceManager!!.setQuickBEtStack(0f)
            activity.selectedBetAmount.value = "0"
        }
    }
}
