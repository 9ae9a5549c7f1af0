/*
 * Drives one spin through fixed delays that suspend for 16 seconds in total.
 */
package com.galrelor.screens

import com.galrelor.spinwin.SpinWheelState
import kotlinx.coroutines.delay

suspend fun spinClickSequence(spinState: SpinWheelState) {
    playFastSpinSound()
    delay(7000)
    spinState.stoppingWheel(resultedSpinId.value)
    delay(8000)
    resultDialogVisible.value = true
    isCrackerPlayed = false
    delay(1000)
    // The clicked flag clears one second after the dialog appears.
    isSpinCLicked = false
    spinState.goto_(1)
}
