/*
 * Returns a remembered suspend block that, when launched, sets the switch state to the quick-bet
 * flag stored in the activity's preference manager.
 */
package com.galrelor.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope

@Composable
@Suppress("FunctionName")
internal inline fun QuickBetStateSync(
    switchCheckedState: MutableState<Boolean>,
    activity: HomeActivity2
): suspend CoroutineScope.() -> Unit = remember(switchCheckedState, activity) {
    {
        switchCheckedState.value = activity.preferenceManager.isQuickBet()
    }
}
