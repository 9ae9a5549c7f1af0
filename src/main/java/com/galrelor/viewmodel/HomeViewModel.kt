package com.galrelor.viewmodel

import android.app.Application

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.google.gson.JsonObject
import com.galrelor.CasinoGame
import com.galrelor.ExchGames
import com.galrelor.GalrelorApp
import com.galrelor.Provider
import com.galrelor.data.response.AccountStatementResponse
import com.galrelor.data.response.ActiveMatch
import com.galrelor.data.response.ActiveMatchResponse
import com.galrelor.data.response.AfterSpinResultResponse
import com.galrelor.data.response.LiabilityResponse
import com.galrelor.data.response.LoginResponse
import com.galrelor.data.response.SpinResponse
import com.galrelor.data.response.VipResponse
import com.galrelor.data.response.WebBannerResponse
import com.galrelor.signalr.RateSignalRDashBoard
import com.galrelor.utils.ConnectionObserver
import com.galrelor.utils.ConnectivityObserver
import com.galrelor.utils.ScoreSignalR

import kotlinx.coroutines.flow.MutableSharedFlow

class HomeViewModel(application : Application) : BaseViewModel(application) {

    /**
     * With no replay or buffer, emit suspends until every current collector has received the
     * value, and a value emitted with no collector is dropped.
     */
    var activeMatchResponse = MutableSharedFlow<ActiveMatchResponse>()
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var internetStatus: State<ConnectivityObserver.Status>

    suspend fun getWebBanner(url: String, token: String, jsonObject: JsonObject): WebBannerResponse = repositoryWrappers!!.getWebBanner(url,token,jsonObject,"YOUR_APP_CERT_KEY")
    suspend fun getActiveMarket(url: String, token: String): ActiveMatchResponse = repositoryWrappers!!.getActiveMarket(url,token,"YOUR_APP_CERT_KEY")
    suspend fun getSpinData(url: String, token: String): SpinResponse = repositoryWrappers!!.getSpinData(url,token,"YOUR_APP_CERT_KEY")
    suspend fun getSpinResult(url: String, token: String, betId: JsonObject): AfterSpinResultResponse = repositoryWrappers!!.getSpinResult(url,token,betId, "YOUR_APP_CERT_KEY")
    suspend fun getVipCategory(url: String, token: String): VipResponse = repositoryWrappers!!.getVipCategory(url,token,"YOUR_APP_CERT_KEY")
    suspend fun GetLiability(url: String, token: String): LiabilityResponse = repositoryWrappers!!.getLiabilityReport(url,token,"YOUR_APP_CERT_KEY")
    suspend fun getStatement(url: String, token: String): AccountStatementResponse = repositoryWrappers!!.getStatement(url,token,"YOUR_APP_CERT_KEY")

    var rateSignalR: RateSignalRDashBoard? = null
    var scoreSignalR: ScoreSignalR? = null


    val connectivityObserver = ConnectionObserver(application)

    var observableMatchList: SnapshotStateList<ActiveMatch> = mutableStateListOf()
    var allgameList: List<ExchGames> = ArrayList()
    /**
     * Compose only sees a change when a new list is assigned to value; changing the current list
     * in place does not trigger recomposition.
     */
    var providerList: MutableState<List<Provider>> = mutableStateOf(ArrayList())
    var casinoGamesList: MutableState<List<CasinoGame>> = mutableStateOf(ArrayList())

    suspend fun authenticateUser(url: String, jsonObject: JsonObject): LoginResponse {
        val hashMap = HashMap<String, String>()
        hashMap["Accept"] = "application/json"
        hashMap["Content-Type"] = "application/json; charset=utf-8"
        hashMap["appcertkey"] = "YOUR_APP_CERT_KEY"
        // The extra header's name and value both come from appViewModel. Any null in this chain
        // throws NullPointerException before a request is sent. If the name matches a header set
        // above, HashMap replaces that entry.
        hashMap[GalrelorApp.instance!!.appViewModel!!.key!!] =
            GalrelorApp.instance!!.appViewModel!!.valu!!
        return repositoryWrappers!!.authenticateUser(url, hashMap, jsonObject)
    }


    // Social Media Login
    suspend fun socialMediaLogin(url: String, jsonObject: JsonObject): LoginResponse {
        val hashMap = HashMap<String, String>()
        hashMap["Accept"] = "application/json"
        hashMap["Content-Type"] = "application/json; charset=utf-8"
        hashMap["appcertkey"] = "YOUR_APP_CERT_KEY"
        hashMap[GalrelorApp.instance!!.appViewModel!!.key!!] =
            GalrelorApp.instance!!.appViewModel!!.valu!!
        return repositoryWrappers!!.socialMediaLogin(url, hashMap, jsonObject)
    }


}
