/*
 * A coroutine exception handler that prints the stack trace of each uncaught exception and then
 * posts ClientWalletErrorHandler, whose run is empty, to the activity's UI thread.
 */
package com.galrelor.screens

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ClientWalletExceptionHandler(
    key: CoroutineContext.Key<CoroutineExceptionHandler>,
    private val activity: HomeActivity2
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
        activity.runOnUiThread(ClientWalletErrorHandler)
    }
}
