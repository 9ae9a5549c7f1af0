package com.galrelor.screens

// Errors are deliberately ignored.
object OnCreateErrorHandler : ((Throwable) -> Unit) {
    /**
     * Every Throwable is accepted and dropped here; nothing is logged or rethrown.
     */
    override fun invoke(e: Throwable) {

    }
}
