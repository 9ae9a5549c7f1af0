/*
 * A coroutine exception handler that prints each uncaught exception's stack trace and then posts
 * UserProfileErrorHandler, whose run is empty, to the activity's UI thread.
 */
package com.galrelor.screens

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class UserProfileExceptionHandler(
   key: CoroutineContext.Key<CoroutineExceptionHandler>,
   private val activity: HomeActivity2
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
        activity.runOnUiThread(UserProfileErrorHandler)
    }
}
