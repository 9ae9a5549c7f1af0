/*
 * Error callback for market book status updates that only prints the stack trace.
 */
package com.galrelor.viewmodel

internal object UpdateMarketBookStatusErrorHandler : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        e.printStackTrace()
    }

}
