/*
 * A singleton Throwable callback for the market page whose body is empty.
 */
package com.galrelor.screens

// Errors are ignored
object MarketInitPageErrorIgnore : Function1<Throwable, Unit> {
    override operator fun invoke(e: Throwable) {
    }
}
