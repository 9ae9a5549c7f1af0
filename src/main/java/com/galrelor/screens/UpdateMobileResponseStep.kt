/*
 * Suspend step that ignores its CoroutineScope and hands the captured mobile-change response to
 * handleUpdateMobileResponse.
 */
package com.galrelor.screens

import com.galrelor.data.response.ChangeMobilenoResponse
import kotlinx.coroutines.CoroutineScope

internal class UpdateMobileResponseStep(private val response: ChangeMobilenoResponse) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit {
      handleUpdateMobileResponse(response)
    }
  }
