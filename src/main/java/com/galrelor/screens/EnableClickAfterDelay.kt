package com.galrelor.screens

import kotlinx.coroutines.delay

/**
 * Returns at once if clicks are already enabled, so no wait is started.
 */
suspend fun enableClickAfterDelay() {
    if (isClick.value) return
    delay(1000) // prevent multiple clicks in 1 seconds
    isClick.value = true
}
