/*
 * Callback object taking no arguments whose invocation does nothing.
 */
package com.galrelor.screens

object EmptySpinAction : () -> Unit {
    override fun invoke() {
        // no operation
    }
}
