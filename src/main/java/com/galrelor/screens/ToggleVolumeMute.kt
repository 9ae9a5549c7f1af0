/*
 * Callback that flips the shared mute flag each time it is invoked.
 */
package com.galrelor.screens

object ToggleVolumeMute : () -> Unit {
    override fun invoke() {
        isVolumeMuted.value = !isVolumeMuted.value
    }
}
