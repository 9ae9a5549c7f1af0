/*
 * Decrements a shared integer on each one-second tick of a one-minute countdown and mirrors it
 * into the screen's counterDigit, replacing negative values with zero.
 */
package com.galrelor

import android.os.CountDownTimer
import kotlin.jvm.internal.Ref

class LoginScreenCounterTimer internal constructor(
    private val counter: Ref.IntRef,
    private val screen: LoginScreen,
) : CountDownTimer(60000L, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
        this.counter.element--
        screen.counterDigit.value = this.counter.element
        if (this.counter.element < 0) {
            screen.counterDigit.value = 0
        }
    }

    override fun onFinish() {
    }
}
