/*
 * Click handler that does nothing, for any place that needs a () -> Unit.
 */
package com.galrelor.screens

object EmptyClick : () -> Unit {
    override fun invoke() {

    }
}
