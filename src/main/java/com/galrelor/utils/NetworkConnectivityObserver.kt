/*
 * Reports changes of the device's default network as a cold Flow of ConnectivityObserver.Status
 * values. Each collection of observe registers a new ConnectivityManager callback, which pushes a
 * status for every availability event. The callback is unregistered when the collector cancels.
 * distinctUntilChanged drops repeated values, so two Available events in a row reach the collector
 * once.
 */
package com.galrelor.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

class NetworkConnectivityObserver(
    private val context: Context
): ConnectivityObserver{

    /**
     * Holds only the callback of the most recent collection. An earlier collector's callback is
     * overwritten here and can then be removed only by cancelling that collection.
     */
    var callback : ConnectivityManager.NetworkCallback? = null
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    override fun observe(): Flow<ConnectivityObserver.Status> {
        return callbackFlow {

            val registered = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    // trySend never suspends the system callback. If the flow's buffer is full or
                    // closed, the status is dropped.
                    trySend(ConnectivityObserver.Status.Available)

                }

                override fun onLosing(network: Network, maxMsToLive: Int) {
                    super.onLosing(network, maxMsToLive)
                    trySend(ConnectivityObserver.Status.Losing)
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    trySend(ConnectivityObserver.Status.Lost)
                }

                override fun onUnavailable() {
                    super.onUnavailable()
                    trySend(ConnectivityObserver.Status.Unavailable)
                }
            }
            callback = registered
            connectivityManager.registerDefaultNetworkCallback(registered)
            // awaitClose keeps the producer open until the collector cancels. Without it,
            // callbackFlow throws when the block returns.
            awaitClose {
                try {
                    connectivityManager.unregisterNetworkCallback(registered)
                } catch (e: IllegalArgumentException) {
                    // Already unregistered through unRegisterCallback.
                }
            }
        }.distinctUntilChanged()

    }

    /**
     * Detaches the callback without closing the flow, so the collector stays subscribed but
     * receives nothing more. Its later cancellation then hits the already-unregistered case
     * handled in awaitClose.
     */
    override fun unRegisterCallback() {
        callback?.let {
            connectivityManager.unregisterNetworkCallback(it)
        }
    }

}
