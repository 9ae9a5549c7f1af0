package com.galrelor.screens

import com.galrelor.utils.ConnectivityObserver

import kotlinx.coroutines.delay

class NetworkStatusCheck(private val activity: HomeActivity2) {
    /**
     * The status is read once, before the delay, so the page still appears if the connection
     * returns during the wait.
     */
    suspend fun run()  {
        if(activity.homeViewModel.internetStatus.value != ConnectivityObserver.Status.Lost){
            activity.isNoNetworkPageSHow.value = false
        }else{
            // The no-network page is shown only after a 3 second delay
            delay(3000)
            activity.isNoNetworkPageSHow.value = true
        }
    }
}
