/*
 * No-argument callback forwarding a back press to dActivity's handleBackPress.
 */
package com.galrelor.screens

internal object DepositBackPress : () -> Unit {
    override fun invoke() {
        dActivity!!.handleBackPress()
    }
}
