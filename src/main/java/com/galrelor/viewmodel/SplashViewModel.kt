/*
 * Builds JSON request headers plus one header whose name and value come from appViewModel, then
 * passes them to repositoryWrappers for two suspend calls: an app version check and a guest init
 * fetch. Both need GalrelorApp.instance, appViewModel, key and valu set beforehand, or a !! throws
 * NullPointerException.
 */
package com.galrelor.viewmodel

import android.app.Application
import androidx.compose.runtime.State
import com.google.gson.JsonObject
import com.galrelor.GalrelorApp
import com.galrelor.data.response.GuestInitResponse
import com.galrelor.data.response.UpdateAppResponse
import com.galrelor.utils.NetworkConnectivityObserver
import com.galrelor.utils.ConnectivityObserver
import java.util.HashMap

class SplashViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Lateinit, so reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var internetStatus: State<ConnectivityObserver.Status>

    val connectivityObserver = NetworkConnectivityObserver(application)

    /**
     * A fresh header map is built per call, and url and jsonObject go to the repository unchanged.
     */
    suspend fun verifyAppVersion(url: String?, jsonObject: JsonObject?): UpdateAppResponse {
        val map: MutableMap<String, String> = HashMap()
        map["Accept"] = "application/json"
        map["Content-Type"] = "application/json; charset=utf-8"
        // Header name and value supplied by the app-wide view model
        map[GalrelorApp.Companion.instance!!.appViewModel!!.key!!] = GalrelorApp.Companion.instance!!.appViewModel!!.valu!!
        return repositoryWrappers!!.verifyAppVersion(url, map, jsonObject)
    }


    suspend fun getGuestInitData(
        url: String?
    ): GuestInitResponse? {
        val map: MutableMap<String, String> = HashMap()
        map["Accept"] = "application/json"
        map["Content-Type"] = "application/json; charset=utf-8"
        map["appcertkey"] = "YOUR_APP_CERT_KEY"
        // If key equals an earlier name such as Accept, this put overwrites that value.
        map[GalrelorApp.Companion.instance!!.appViewModel!!.key!!] = GalrelorApp.Companion.instance!!.appViewModel!!.valu!!
        return  repositoryWrappers!!.getGuestInitData(url, map)
    }

}
