/*
 * A coroutine exception handler that prints the trace, clears the view model's observableNews, and
 * posts a NewsErrorHandler toast for the exception to the UI thread.
 */
package com.galrelor.screens

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class NewsExceptionHandler(
    key: CoroutineContext.Key<CoroutineExceptionHandler>,
    private val activity: HomeActivity2
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
        // This is cleared on the thread that runs the handler, before the toast is queued on the
        // UI thread.
        activity.appViewModel.observableNews = null

        activity.runOnUiThread(NewsErrorHandler(activity, exception))
    }
}
