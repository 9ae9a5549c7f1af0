package com.galrelor.viewmodel

import android.text.TextUtils
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.google.gson.JsonObject
import com.galrelor.GalrelorApp
import com.galrelor.data.remote.response.WithDrawResponse
import com.galrelor.data.response.ActiveMatch
import com.galrelor.data.response.SendOTPResponse
import com.galrelor.data.response.SignUpResponse
import com.galrelor.data.response.TransactionHistoryResponse
import com.galrelor.utils.ScoreSignalR
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers

class HomeViewModel : BaseViewModel() {


    private var scoreSignalR: ScoreSignalR? = null

    private lateinit var observableMatchList: SnapshotStateList<ActiveMatch>


    suspend fun getBankList(
        url: String?, token: String?
    ): Any {
        // A new map per call keeps one request's headers out of another's.
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"
        headers["appcertkey"] = "YOUR_APP_CERT_KEY"
        // The header name and value are read from appViewModel on every call, so all of instance,
        // appViewModel, key and valu must be non-null or the request is never made.
        headers[GalrelorApp.instance!!.appViewModel!!.key!!] = GalrelorApp.instance!!.appViewModel!!.valu!!
        return repositoryWrappers!!.getBankList(url, headers, token)
    }

    suspend fun addBank(
        url: String?, token: String?, jsonObject: JsonObject?
    ): SignUpResponse {
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"
        headers["appcertkey"] = "YOUR_APP_CERT_KEY"
        headers[GalrelorApp.instance!!.appViewModel!!.key!!] = GalrelorApp.instance!!.appViewModel!!.valu!!
        return repositoryWrappers!!.addBank(url, headers, token, jsonObject)
    }

    suspend fun getBankDetails(
        url: String?, token: String?
    ): Any {
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"
        headers["appcertkey"] = "YOUR_APP_CERT_KEY"
        headers[GalrelorApp.instance!!.appViewModel!!.key!!] = GalrelorApp.instance!!.appViewModel!!.valu!!
        return repositoryWrappers!!.getBankDetails(url, headers, token)
    }

    suspend fun withdrawBalance(
        url: String?, token: String?, jsonObject: JsonObject?
    ): WithDrawResponse {
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"
        headers["appcertkey"] = "YOUR_APP_CERT_KEY"
        headers[GalrelorApp.instance!!.appViewModel!!.key!!] = GalrelorApp.instance!!.appViewModel!!.valu!!
        // Unlike the other repository calls, token comes before headers here.
        return repositoryWrappers!!.getWithdrawBalance(url, token, headers, jsonObject)
    }

    suspend fun getTransactionHistory(
        url: String?, token: String?, jsonObject: JsonObject?
    ): TransactionHistoryResponse {
        // The cert key goes in as an argument, not through a header map.
        return repositoryWrappers!!.getTransactionHistory(
            url, token, jsonObject, "YOUR_APP_CERT_KEY"
        )
    }

    suspend fun getKycData(
        url: String?, token: String?
    ): Any {
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"
        headers["appcertkey"] = "YOUR_APP_CERT_KEY"
        headers[GalrelorApp.instance!!.appViewModel!!.key!!] = GalrelorApp.instance!!.appViewModel!!.valu!!
        return repositoryWrappers!!.getKycData(url, headers, token)
    }

    suspend fun removeFavouriteGame(
        url: String?, token: String?, jsonObject: JsonObject?
    ): Any {
        // No header map is built for favourite-game calls.
        return repositoryWrappers!!.removeFavouriteGame(url, token, jsonObject)
    }

    suspend fun addFavouriteGame(
        url: String?, token: String?, jsonObject: JsonObject?
    ): Any {
        return repositoryWrappers!!.addFavouriteGame(url, token, jsonObject)
    }

    // Adds the event ids of all in-play matches to the score signal groups, off the main thread.
    fun subscribeScoreEvents() {
        // observableMatchList must be assigned and scoreSignalR set before this is called, or the
        // !! and lateinit reads throw inside the emitter.
        val observable: Observable<Any> = Observable.create { emitter: ObservableEmitter<Any> ->
            if (!observableMatchList.isEmpty()) {
                // A set, so an event id shared by several in-play matches is sent only once; the
                // joined order is unspecified.
                val matchList: MutableSet<String?> = HashSet()
                for (dModelEDWEvent in observableMatchList) {
                    if (dModelEDWEvent.isAppInPlay) {
                        matchList.add(dModelEDWEvent.eventId)
                    }
                }
                // Every in-play id goes in one call as a comma-separated string, e.g. ids 12 and
                // 34 become "12,34".
                scoreSignalR!!.onMatchAddToGroupEvent(TextUtils.join(",", matchList))
            }
        }
        // Each call starts a fresh thread; nothing waits for the group join to finish.
        observable.subscribeOn(Schedulers.newThread()).subscribe()
    }

    suspend fun sendWhatsappOTP(
        url: String?, jsonObject: JsonObject?
    ): SendOTPResponse {
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"
        // This request carries no appcertkey header and no token.
        headers[GalrelorApp.instance!!.appViewModel!!.key!!] = GalrelorApp.instance!!.appViewModel!!.valu!!
        return repositoryWrappers!!.sendWhatsappOTP(url, headers, jsonObject)
    }


}
