/*
 * A coroutine exception handler that only prints the stack trace of uncaught exceptions and
 * touches no UI or state. Its key goes to AbstractCoroutineContextElement for context lookup.
 */
package com.galrelor.screens

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LiabilityReportExceptionHandler(
    key: CoroutineContext.Key<CoroutineExceptionHandler>
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }
}
