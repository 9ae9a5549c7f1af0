package com.galrelor

import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Handler
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowConnectivityManager
import java.util.concurrent.Executors

/**
 * The device's ConnectivityManager as the host plays it (robolectric.properties names it): while the
 * default network is up, a callback hears of it as soon as it registers, as Android tells a new callback
 * (on its handler, else on the system's connectivity thread), whatever the main thread is busy with.
 */
@Implements(ConnectivityManager::class)
class HostConnectivityManager : ShadowConnectivityManager() {
    /** Whether the default network is up ([AppHost.network] takes it down). */
    var up = true

    @Implementation
    override fun registerNetworkCallback(request: NetworkRequest?, callback: ConnectivityManager.NetworkCallback?, handler: Handler?) {
        super.registerNetworkCallback(request, callback, handler)
        tell(callback!!, handler)
    }

    @Implementation
    override fun registerDefaultNetworkCallback(callback: ConnectivityManager.NetworkCallback?, handler: Handler?) {
        super.registerDefaultNetworkCallback(callback, handler)
        tell(callback!!, handler)
    }

    private fun tell(callback: ConnectivityManager.NetworkCallback, handler: Handler?) {
        val network = activeNetwork
        if (!up || network == null) return
        if (handler != null) handler.post { callback.onAvailable(network) } else connectivityThread.execute { callback.onAvailable(network) }
    }

    companion object {
        private val connectivityThread = Executors.newSingleThreadExecutor { Thread(it, "ConnectivityThread").apply { isDaemon = true } }
    }
}
