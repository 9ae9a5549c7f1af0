/*
 * A JobService that, while its job runs, listens for connectivity broadcasts through a
 * ConnectionReceiver and relays connection states app-wide. The receiver is created in onCreate
 * with the service itself as its listener. It is registered in onStartJob and unregistered in
 * onStopJob.
 */
package com.galrelor.utils

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.util.Log
import com.galrelor.utils.Utility.broadCastNetworkChanged

class NetworkSchedulerService : JobService(),
    ConnectionReceiver.ConnectivityReceiverListener {
    var mConnectivityReceiver: ConnectionReceiver? = null
    var RECEIVER_NETWORK_CHANGED = "RECEIVER_NETWORK_CHANGED"
    var NETWORK_AVAILABLE = "NETWORK_AVAILABLE"

    override fun onCreate() {
        super.onCreate()
        Log.d("network change : ", "on create")
        mConnectivityReceiver = ConnectionReceiver(this)


    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStartCommand(
        intent: Intent,
        flags: Int,
        startId: Int
    ): Int {
        // If the system kills the service, it is not recreated for this start request.
        return START_NOT_STICKY
    }

    override fun onStartJob(params: JobParameters): Boolean {

        Log.d("network change : ", "start job")

        registerReceiver(
            mConnectivityReceiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )
        // Returning true tells JobScheduler the work goes on after this method returns, so the job
        // and its receiver stay active until the job is stopped.
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        Log.d("network change : ", "stop job")

        // Requires the registration made in onStartJob; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(mConnectivityReceiver)
        // Returning true asks JobScheduler to reschedule the job after it is stopped.
        return true
    }

    /**
     * Each reported state is logged, then passed unchanged to the broadCastNetworkChanged
     * extension on the application context.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        Log.d("network change : ", "" + isConnected)

        applicationContext.broadCastNetworkChanged(isConnected)
    }
}
