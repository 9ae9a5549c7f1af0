package com.galrelor.screens

/**
 * Implemented as a function object so it can be passed straight to onClick.
 */
object MyBetsPageConfirmClick : () -> Unit {
    // Confirm has no action.
    override fun invoke() {}
}
