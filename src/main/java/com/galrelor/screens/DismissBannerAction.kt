/*
 * Returns a callback, remembered per activity, that hides the main banner by clearing its state
 * flag.
 */
package com.galrelor.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
@Suppress("FunctionName")
internal inline fun DismissBannerAction(activity: HomeActivity2): () -> Unit = remember(activity) {
    { activity.isMainBannerShow.value = false }
}
