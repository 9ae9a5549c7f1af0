package com.galrelor.screens

import com.galrelor.data.response.VipResponse
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block taking the CoroutineScope; it only forwards the captured response.
 */
class VipListResponseHandler(private val data: VipResponse) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        handleVipListResponse(data)
    }
}
