/*
 * Returns a callback, remembered per activity, that flips the activity's notification visibility
 * flag on each call.
 */
package com.galrelor.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
@Suppress("FunctionName")
internal inline fun ToggleNotificationAction(
    activity: HomeActivity2
): () -> Unit = remember(activity) {
    { activity.showNotification.value = !activity.showNotification.value }
}
