package com.galrelor.viewmodel

import android.text.TextUtils
import android.util.Log
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.google.gson.JsonObject
import com.galrelor.FavouriteGameResponse
import com.galrelor.GalrelorApp
import com.galrelor.data.response.ActiveMatch
import com.galrelor.data.response.BetListResponse
import com.galrelor.data.response.CasinoConfigResponse
import com.galrelor.data.response.CasinoTokenResponse
import com.galrelor.data.response.ClientWalletBalanceResponse
import com.galrelor.data.response.ConfigDetailsResponse
import com.galrelor.data.response.InitResponse
import com.galrelor.data.response.ProfitLossDetail
import com.galrelor.data.response.UserAuthenticationModel
import com.galrelor.signalr.RateSignalRDashBoard
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class HomeViewModel : BaseViewModel() {

    private lateinit var observableMatchList: SnapshotStateList<ActiveMatch>

    private var rateSignalR: RateSignalRDashBoard? = null

    suspend fun getProfitLossDetails(url: String, token: String, betId: JsonObject): List<ProfitLossDetail> =
        getRepositoryWrappers()!!.getProfitLossDetails(url, token, betId, "APP_CERT_KEY_PLACEHOLDER")

    suspend fun getCasinoDetails(url: String, endPoint: String, token: String, jsonObject: JsonObject): CasinoTokenResponse =
        getRepositoryWrappers()!!.getCasinoToken(url, endPoint, token, jsonObject, "APP_CERT_KEY_PLACEHOLDER")

    suspend fun getBetList(url: String, token: String, isWager: Boolean): BetListResponse {
        // isWager picks the wager bet list instead of the regular bet list.
        return if (isWager) {
            getRepositoryWrappers()!!.getWagerBetList(url, token, "APP_CERT_KEY_PLACEHOLDER")
        } else {
            getRepositoryWrappers()!!.getBetList(url, token, "APP_CERT_KEY_PLACEHOLDER")
        }
    }


    suspend fun configDetails(
        url: String, token: String
    ): ConfigDetailsResponse = run {
        hashMapOf<String, String>().apply {
            put("Accept", "application/json")
            put("Content-Type", "application/json; charset=utf-8")
            put("appcertkey", "APP_CERT_KEY_PLACEHOLDER")
            // The extra header's name and value come from the app view model. If either is null,
            // this throws before any request is made.
            put(
                GalrelorApp.getInstance()!!.appViewModel!!.key!!,
                GalrelorApp.getInstance()!!.appViewModel!!.valu!!
            )
            put("Authorization", token)
        }.let {
            getRepositoryWrappers()!!.configDetails(url, it)
        }
    }

    suspend fun getInitialDataResponse(url: String, token: String): InitResponse =
        getRepositoryWrappers()!!.getInitialData(url, token)


    suspend fun getCasinoMenuResponse(url: String, token: String): CasinoConfigResponse =
        getRepositoryWrappers()!!.getCasinoMenu(url, token)

    suspend fun getFavouriteGames(url: String, token: String): FavouriteGameResponse =
        getRepositoryWrappers()!!.getFavouriteGames(url, token)

    suspend fun logOutEvent(url: String, token: String): UserAuthenticationModel =
        getRepositoryWrappers()!!.logOutEvent(url, token, "APP_CERT_KEY_PLACEHOLDER")
    suspend fun getClientWalletAndBalance(url: String, token: String): ClientWalletBalanceResponse =
        getRepositoryWrappers()!!.getClientWalletAndBalance(url, token, "APP_CERT_KEY_PLACEHOLDER")




    /**
     * Any failure to stop is printed and swallowed, so disconnect never throws. With no connection
     * it does nothing.
     */
    fun disconnect() {
        try {
            rateSignalR?.stopConnection()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun unSubscribeEvents() {

        // Each call starts a new thread and returns at once, so the unsubscribe may go out after
        // this method has returned. A null connection throws on that thread, not in the caller.
        Observable.create<Unit> {
            if (observableMatchList.isNotEmpty()) {
                // Centralization ids of the main result markets of every listed match
                val eventIds: HashSet<String> = HashSet()
                for (matchList in observableMatchList) {
                    for (market in matchList.markets) {
                        // "Match Odds" only needs to appear somewhere in the name, while the other
                        // three names must match in full; case is ignored for all four.
                        if (market.appBetName!!.contains("Match Odds", true))
                            // The HashSet keeps each id once even if several listed markets share
                            // it, and gives no fixed order, so the joined ids, e.g. "101,205", may
                            // come in any order.
                            eventIds.add(market.appCentralizationID.toString())
                        else if (market.appBetName.equals("Match Result", true))
                            eventIds.add(market.appCentralizationID.toString())
                        else if (market.appBetName.equals("Moneyline", true))
                            eventIds.add(market.appCentralizationID.toString())
                        else if (market.appBetName.equals("Winner", true))
                            eventIds.add(market.appCentralizationID.toString())
                    }
                }
                // If no market matches, nothing is sent, so the connection never gets an empty id
                // list.
                if (eventIds.isNotEmpty()) {
                    rateSignalR!!.unSubscribesMarkets(TextUtils.join(",", eventIds))
                    Log.d("TAG_SIGNAL", "Centralised id :" + TextUtils.join(",", eventIds))
                }
            }

        }
            .subscribeOn(Schedulers.newThread())
            .subscribe()

    }

    fun subscribeEvents() {

        // Uses the same market filter as unSubscribeEvents, so a later unsubscribe releases
        // exactly the markets subscribed here.
        Observable.create<Unit> {
            if (observableMatchList.isNotEmpty()) {
                // Centralization ids of the main result markets of every listed match
                val eventIds: HashSet<String> = HashSet()
                for (matchList in observableMatchList) {
                    for (market in matchList.markets) {
                        if (market.appBetName!!.contains("Match Odds", true))
                            eventIds.add(market.appCentralizationID.toString())
                        else if (market.appBetName.equals("Match Result", true))
                            eventIds.add(market.appCentralizationID.toString())
                        else if (market.appBetName.equals("Moneyline", true))
                            eventIds.add(market.appCentralizationID.toString())
                        else if (market.appBetName.equals("Winner", true))
                            eventIds.add(market.appCentralizationID.toString())
                    }
                }
                if (eventIds.isNotEmpty()) {
                    rateSignalR!!.subscribeMarkets(TextUtils.join(",", eventIds))
                }

            }
        }
            .subscribeOn(Schedulers.newThread())
            .subscribe()

    }

}
