/*
 * Plays the collect sound first, then hides the result dialog by setting resultDialogVisible to
 * false.
 */
package com.galrelor.screens

internal object SpinwinPageCollectAction : Function0<Unit> {
  override operator fun invoke(): Unit {
    playCollectSound()
    resultDialogVisible.value = false
  }
}
