/*
 * Suspend callback that forwards the change response and the submitted user name to
 * handleUpdateUserNameResponse, ignoring the coroutine scope it receives.
 */
package com.galrelor.screens

import com.galrelor.data.response.ChangeMobilenoResponse
import kotlinx.coroutines.CoroutineScope

internal class UpdateUserNameResponseHandler(
    private val response: ChangeMobilenoResponse,
    private val userName: String,
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        handleUpdateUserNameResponse(response, userName)
    }
}
