/*
 * A contract for a stream of network status changes, plus a way to release its registration.
 */
package com.galrelor.utils

import kotlinx.coroutines.flow.Flow

interface ConnectivityObserver {

    fun observe(): Flow<Status>

    fun unRegisterCallback()

    enum class Status {
        Available, Unavailable, Losing, Lost
    }
}
