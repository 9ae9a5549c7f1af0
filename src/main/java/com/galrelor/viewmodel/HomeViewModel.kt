/*
 * Forwards the app's screen requests to a repository wrapper and holds the shared Compose state of
 * the home screen. Many suspend methods build a fresh header map with JSON Accept and Content-Type
 * entries, often a fixed appcertkey entry, and one pair whose name and value are read from the
 * application's app view model. They pass that map with the URL, token and JSON body to the
 * repository and return its response unchanged. The matches in observableMatchList drive three
 * fire-and-forget RxJava jobs that collect market or event ids and hand them, comma-joined, to the
 * rate and score SignalR clients, so those clients must be assigned and the list filled before the
 * jobs run. getExchGamesByProviderName filters the plain allgameList in memory, and a null
 * repository wrapper, app view model, key or value makes the calls that read them fail with a null
 * pointer exception.
 */
package com.galrelor.viewmodel


import android.app.Application
import android.content.Context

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
import com.galrelor.utils.NetworkConnectivityObserver
import com.galrelor.utils.ConnectivityObserver
import com.galrelor.utils.ScoreSignalR

import kotlinx.coroutines.flow.MutableSharedFlow
import android.text.TextUtils
import android.util.Log
import com.galrelor.FavouriteGameResponse
import com.galrelor.data.response.BetListResponse
import com.galrelor.data.response.CasinoConfigResponse
import com.galrelor.data.response.CasinoTokenResponse
import com.galrelor.data.response.ClientWalletBalanceResponse
import com.galrelor.data.response.ConfigDetailsResponse
import com.galrelor.data.response.InitResponse
import com.galrelor.data.response.ProfitLossDetail
import com.galrelor.data.response.UserAuthenticationModel
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import com.galrelor.data.response.CampaignResponse
import com.galrelor.data.response.GeneralMainResponse
import com.galrelor.data.response.PaymentResponse
import com.galrelor.data.remote.response.WithDrawResponse
import com.galrelor.data.response.SendOTPResponse
import com.galrelor.data.response.SignUpResponse
import com.galrelor.data.response.TransactionHistoryResponse
import io.reactivex.ObservableEmitter
import com.galrelor.data.model.PaymentGatewayResponse
import com.galrelor.data.response.VerifyOtpResponse
import com.galrelor.data.model.CasinoGameResponse
import com.galrelor.data.model.UserProfileResponse
import com.galrelor.data.model.WagerBetListResponse
import com.galrelor.data.model.WagerListResponse
import com.galrelor.data.response.ChangeMobilenoResponse
import com.galrelor.data.response.ChangePasswordResponse
import com.galrelor.data.response.ReedemWagerResponse
import com.galrelor.data.model.TrendingGamesResponse
import com.galrelor.data.response.NewsResponse
import com.galrelor.data.response.NotificationResponse
import com.galrelor.data.response.ResponseUpdateNotification

/**
 * Holds no network client of its own: every request goes through the repository wrapper, reached
 * as repositoryWrappers or getRepositoryWrappers(), which must be non-null when a call runs.
 */
class HomeViewModel(application : Application) : BaseViewModel(application) {

    /**
     * Created with the default arguments, so it has no replay and no extra buffer: an emit with no
     * active collector is dropped, and a late collector does not receive earlier values.
     */
    var activeMatchResponse = MutableSharedFlow<ActiveMatchResponse>()
    /**
     * The getter and setter of this property are renamed on the JVM so they don't clash with the
     * explicit getInternetStatus and setInternetStatus functions below, which would otherwise get
     * the same JVM signatures. Being lateinit, reading it before the first set throws
     * UninitializedPropertyAccessException.
     */
    @get:JvmName("internetStatus") @set:JvmName("internetStatus")
    lateinit var internetStatus: State<ConnectivityObserver.Status>
    /**
     * Returns the same State object that was stored, so callers observe later status changes
     * through it rather than a snapshot.
     */
    fun getInternetStatus() = internetStatus
    fun setInternetStatus(status: State<ConnectivityObserver.Status>) { internetStatus = status }

    /**
     * Each of these one-line wrappers passes the URL, token and optional body straight on and adds
     * the fixed cert key string as the last argument; no header map is built here.
     */
    suspend fun getWebBanner(url: String, token: String, jsonObject: JsonObject): WebBannerResponse = repositoryWrappers!!.getWebBanner(url,token,jsonObject,"YOUR_APP_CERT_KEY")
    suspend fun getActiveMarket(url: String, token: String): ActiveMatchResponse = repositoryWrappers!!.getActiveMarket(url,token,"YOUR_APP_CERT_KEY")
    suspend fun getSpinData(url: String, token: String): SpinResponse = repositoryWrappers!!.getSpinData(url,token,"YOUR_APP_CERT_KEY")
    suspend fun getSpinResult(url: String, token: String, betId: JsonObject): AfterSpinResultResponse = repositoryWrappers!!.getSpinResult(url,token,betId, "YOUR_APP_CERT_KEY")
    suspend fun getVipCategory(url: String, token: String): VipResponse = repositoryWrappers!!.getVipCategory(url,token,"YOUR_APP_CERT_KEY")
    suspend fun GetLiability(url: String, token: String): LiabilityResponse = repositoryWrappers!!.getLiabilityReport(url,token,"YOUR_APP_CERT_KEY")
    suspend fun getStatement(url: String, token: String): AccountStatementResponse = repositoryWrappers!!.getStatement(url,token,"YOUR_APP_CERT_KEY")

    /**
     * Both clients are nullable and are assigned from outside this class. disconnect tolerates a
     * null rateSignalR, but the subscribe methods dereference these clients with !! once they have
     * ids to send.
     */
    var rateSignalR: RateSignalRDashBoard? = null
    var scoreSignalR: ScoreSignalR? = null


    /**
     * Built eagerly from the Application passed to the constructor, so it lives as long as this
     * ViewModel.
     */
    val connectivityObserver = NetworkConnectivityObserver(application)

    /**
     * A snapshot state list, so Compose recomposes readers when items are added or removed. The
     * SignalR subscribe methods and getSportNameById also read it.
     */
    var observableMatchList: SnapshotStateList<ActiveMatch> = mutableStateListOf()
    /**
     * A plain list, not Compose state: changing it does not trigger recomposition, and
     * getExchGamesByProviderName reads it directly.
     */
    var allgameList: MutableList<ExchGames> = ArrayList()
    /**
     * Compose only sees a change when value is replaced with a new list; mutating the list held
     * inside does not notify readers.
     */
    var providerList: MutableState<List<Provider>> = mutableStateOf(ArrayList())
    var casinoGamesList: MutableState<List<CasinoGame>> = mutableStateOf(ArrayList())

    /**
     * The fourth header's name and value come from the app view model; if that name equals one of
     * the fixed names above, the map keeps only the later value. No Authorization entry is added,
     * since login carries no token.
     */
    suspend fun authenticateUser(url: String, jsonObject: JsonObject): LoginResponse {
        val hashMap = HashMap<String, String>()
        hashMap["Accept"] = "application/json"
        hashMap["Content-Type"] = "application/json; charset=utf-8"
        hashMap["appcertkey"] = "YOUR_APP_CERT_KEY"
        hashMap[GalrelorApp.instance!!.appViewModel!!.key!!] =
            GalrelorApp.instance!!.appViewModel!!.valu!!
        return repositoryWrappers!!.authenticateUser(url, hashMap, jsonObject)
    }


    // Social Media Login
    suspend fun socialMediaLogin(url: String, jsonObject: JsonObject): LoginResponse {
        // Same four headers as authenticateUser; only the repository method differs.
        val hashMap = HashMap<String, String>()
        hashMap["Accept"] = "application/json"
        hashMap["Content-Type"] = "application/json; charset=utf-8"
        hashMap["appcertkey"] = "YOUR_APP_CERT_KEY"
        hashMap[GalrelorApp.instance!!.appViewModel!!.key!!] =
            GalrelorApp.instance!!.appViewModel!!.valu!!
        return repositoryWrappers!!.socialMediaLogin(url, hashMap, jsonObject)
    }





    /**
     * The JsonObject named betId is passed through as the request body; the result is a plain list
     * rather than a wrapper response.
     */
    suspend fun getProfitLossDetails(url: String, token: String, betId: JsonObject): List<ProfitLossDetail> =
        getRepositoryWrappers()!!.getProfitLossDetails(url, token, betId, "APP_CERT_KEY_PLACEHOLDER")

    /**
     * endPoint is handed to the repository separately from the base URL; getCasinoToken passes
     * "/GetCasinoToken" here.
     */
    suspend fun getCasinoDetails(url: String, endPoint: String, token: String, jsonObject: JsonObject): CasinoTokenResponse =
        getRepositoryWrappers()!!.getCasinoToken(url, endPoint, token, jsonObject, "APP_CERT_KEY_PLACEHOLDER")

    // The signed-in client's token for an exchange game (exId) and its event (evId).
    suspend fun getCasinoToken(exId: String, evId: String): CasinoTokenResponse {
        // Base URL and auth token both come from the preference manager, and a null value from
        // either fails before any request is sent. For exId "12" and evId "34" the body becomes
        // {"exchId":"12","evId":"34"}; note the first key is exchId, not exId.
        val preferenceManager = GalrelorApp.instance!!.preferenceManager!!
        val body = JsonObject()
        body.addProperty("exchId", exId)
        body.addProperty("evId", evId)
        return getCasinoDetails(preferenceManager.getAppUrl()!!, "/GetCasinoToken", preferenceManager.getKeyAuthToken()!!, body)
    }

    /**
     * isWager only picks which repository call runs; both branches return the same BetListResponse
     * type.
     */
    suspend fun getBetList(url: String, token: String, isWager: Boolean): BetListResponse {
        return if (isWager) {
            getRepositoryWrappers()!!.getWagerBetList(url, token, "APP_CERT_KEY_PLACEHOLDER")
        } else {
            getRepositoryWrappers()!!.getBetList(url, token, "APP_CERT_KEY_PLACEHOLDER")
        }
    }


    /**
     * The header map is built inside apply and handed on through let. Unlike most calls here, the
     * token goes into the map as the Authorization entry instead of being passed separately.
     */
    suspend fun configDetails(
        url: String, token: String
    ): ConfigDetailsResponse = run {
        hashMapOf<String, String>().apply {
            put("Accept", "application/json")
            put("Content-Type", "application/json; charset=utf-8")
            put("appcertkey", "APP_CERT_KEY_PLACEHOLDER")
            put(
                GalrelorApp.getInstance()!!.appViewModel!!.key!!,
                GalrelorApp.getInstance()!!.appViewModel!!.valu!!
            )
            put("Authorization", token)
        }.let {
            getRepositoryWrappers()!!.configDetails(url, it)
        }
    }

    /**
     * These pass-throughs send only URL and token, with no header map and no cert key argument.
     */
    suspend fun getInitialDataResponse(url: String, token: String): InitResponse =
        getRepositoryWrappers()!!.getInitialData(url, token)


    suspend fun getCasinoMenuResponse(url: String, token: String): CasinoConfigResponse =
        getRepositoryWrappers()!!.getCasinoMenu(url, token)

    suspend fun getFavouriteGames(url: String, token: String): FavouriteGameResponse =
        getRepositoryWrappers()!!.getFavouriteGames(url, token)

    /**
     * Logout and wallet-balance calls add the cert key argument but build no header map.
     */
    suspend fun logOutEvent(url: String, token: String): UserAuthenticationModel =
        getRepositoryWrappers()!!.logOutEvent(url, token, "APP_CERT_KEY_PLACEHOLDER")
    suspend fun getClientWalletAndBalance(url: String, token: String): ClientWalletBalanceResponse =
        getRepositoryWrappers()!!.getClientWalletAndBalance(url, token, "APP_CERT_KEY_PLACEHOLDER")




    /**
     * With rateSignalR null the safe call does nothing. Any exception from stopConnection is
     * printed and swallowed, so callers continue as if disconnection succeeded. scoreSignalR is
     * not touched.
     */
    fun disconnect() {
        try {
            rateSignalR?.stopConnection()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Returns at once; the block runs later on a new thread and reads observableMatchList as it
     * stands then. The emitter never signals onNext or onComplete, so subscribe() serves only to
     * run the block once.
     */
    fun unSubscribeEvents() {

        Observable.create<Unit> {
            if (observableMatchList.isNotEmpty()) {
                // Centralization ids of the main result markets of every listed match
                val eventIds: HashSet<String> = HashSet()
                // Ids go into a HashSet, so a market listed under several matches is sent once.
                // For markets "MATCH ODDS" id 101, "Winner" id 102 and "Toss" id 103, the ids 101
                // and 102 are joined, in the set's own iteration order.
                for (matchList in observableMatchList) {
                    for (market in matchList.markets) {
                        // "Match Odds" is matched as a substring ignoring case, so a name such as
                        // "Match Odds 2" also qualifies; the other three names must equal the
                        // whole name ignoring case. A null appBetName throws here.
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
                // The SignalR call is skipped when no market matched, so the client never gets an
                // empty id list from this method; rateSignalR must be non-null once ids are found.
                if (eventIds.isNotEmpty()) {
                    rateSignalR!!.unSubscribesMarkets(TextUtils.join(",", eventIds))
                    // Logs the same joined id string that was just sent.
                    Log.d("TAG_SIGNAL", "Centralised id :" + TextUtils.join(",", eventIds))
                }
            }

        }
            .subscribeOn(Schedulers.newThread())
            .subscribe()

    }

    /**
     * Uses the same market-name rules as unSubscribeEvents, so an id subscribed here is produced
     * again by a later unsubscribe as long as the list still holds that match. It runs on a new
     * thread and returns before the work is done.
     */
    fun subscribeEvents() {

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

    /**
     * "ALL PROVIDER" and "ALL GAME" act as wildcards and are compared exactly, with case. When
     * both are wildcards the backing allgameList itself is returned, not a copy, so a caller that
     * changes the result changes the source list.
     */
    fun getExchGamesByProviderName(provider: String, game: String): List<ExchGames> {
        if (provider == "ALL PROVIDER" && game == "ALL GAME") {
            return allgameList
        }
        val list = mutableListOf<ExchGames>()
        for (gm in allgameList) {
            // Both filters given: a game is kept only when provider name and game type each equal
            // the arguments ignoring case; a null in either field excludes it.
            if (provider != "ALL PROVIDER" && game != "ALL GAME") {
                if (gm.providerName != null && gm.providerName.equals(provider, ignoreCase = true) &&
                    gm.gameType != null && gm.gameType.equals(game, ignoreCase = true)
                ) {
                    list.add(gm)
                }
            } else {
                // Only the game filter given: for game "slot" this keeps games whose gameType is
                // "Slot" or "SLOT", from any provider.
                if (provider == "ALL PROVIDER" && game != "ALL GAME") {
                    if (gm.gameType != null && gm.gameType.equals(game, ignoreCase = true)) {
                        list.add(gm)
                    }
                } else {
                    // Only the provider filter given; games with a null providerName are dropped.
                    if (provider != "ALL PROVIDER" && game == "ALL GAME") {
                        if (gm.providerName != null && gm.providerName.equals(provider, ignoreCase = true)) {
                            list.add(gm)
                        }
                    }
                }
            }
        }
        // A new list in allgameList order; it is empty when nothing matched.
        return list
    }



    suspend fun getCampaignList(url: String, token: String): CampaignResponse {
        return getRepositoryWrappers()!!.getCampaignList(url, token, "APP_CERT_KEY_PLACEHOLDER")
    }


    /**
     * Takes no token and no cert key; the repository result may be null, and that null is passed
     * on to the caller.
     */
    suspend fun getConfigJsonData(url: String): JsonObject? {
        return getRepositoryWrappers()!!.getConfigJsonData(url)
    }


    /**
     * Token is passed separately from the header map, which includes appcertkey and the app pair
     * but no Authorization entry.
     */
    suspend fun getPaymentData(url: String, token: String): PaymentResponse {
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"

        headers["appcertkey"] = "APP_CERT_KEY_PLACEHOLDER"
        headers.put(GalrelorApp.instance!!.appViewModel!!.key!!, GalrelorApp.instance!!.appViewModel!!.valu!!)

        return getRepositoryWrappers()!!.getPaymentData(url, headers, token)
    }

    /**
     * The parameter us is the URL, passed as the first argument.
     */
    suspend fun getDlLimit(us: String, token: String): GeneralMainResponse {
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"

        headers["appcertkey"] = "APP_CERT_KEY_PLACEHOLDER"
        headers.put(GalrelorApp.instance!!.appViewModel!!.key!!, GalrelorApp.instance!!.appViewModel!!.valu!!)

        return getRepositoryWrappers()!!.getDlLimit(us, headers, token)
    }

    suspend fun getCampaignActionList(url: String, token: String, reqObj: JsonObject): CampaignResponse {
        return getRepositoryWrappers()!!.getCampaignActionList(url, token, reqObj, "APP_CERT_KEY_PLACEHOLDER")
    }

    /**
     * Unlike the neighbouring calls, the token is put into the header map as Authorization, and
     * the body is passed before the headers.
     */
    suspend fun createDevice(url: String, token: String, reqObj: JsonObject): JsonObject {
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"

        headers["appcertkey"] = "APP_CERT_KEY_PLACEHOLDER"
        headers.put(GalrelorApp.instance!!.appViewModel!!.key!!, GalrelorApp.instance!!.appViewModel!!.valu!!)
        headers["Authorization"] = token
        return getRepositoryWrappers()!!.createDevice(url, reqObj, headers)
    }
    /**
     * Returns Any, so callers must check or cast the result to the shape they expect.
     */
    suspend fun manualDeposit(url: String, token: String, jsonObject: JsonObject): Any {
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"
        headers["appcertkey"] = "APP_CERT_KEY_PLACEHOLDER"
        headers.put(GalrelorApp.instance!!.appViewModel!!.key!!, GalrelorApp.instance!!.appViewModel!!.valu!!)
        return getRepositoryWrappers()!!.getManualDeposit(url,token,headers,jsonObject)
    }
    /**
     * Token travels as its own argument after the header map.
     */
    suspend fun getKycDocument(url: String, token: String): Any {
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"
        headers["appcertkey"] = "APP_CERT_KEY_PLACEHOLDER"
        headers.put(GalrelorApp.instance!!.appViewModel!!.key!!, GalrelorApp.instance!!.appViewModel!!.valu!!)

        return getRepositoryWrappers()!!.getKycDocument(url,headers,token)
    }
    suspend fun updateKyc(url: String, token: String, jsonObject: JsonObject): Any {
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"
        headers["appcertkey"] = "APP_CERT_KEY_PLACEHOLDER"
        headers.put(GalrelorApp.instance!!.appViewModel!!.key!!, GalrelorApp.instance!!.appViewModel!!.valu!!)

        return getRepositoryWrappers()!!.updateKyc(url,token,headers,jsonObject)
    }






    /**
     * URL and token are nullable here and passed on unchanged; no null check happens in this
     * method.
     */
    suspend fun getBankList(
        url: String?, token: String?
    ): Any {
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"
        headers["appcertkey"] = "YOUR_APP_CERT_KEY"
        headers[GalrelorApp.instance!!.appViewModel!!.key!!] = GalrelorApp.instance!!.appViewModel!!.valu!!
        return repositoryWrappers!!.getBankList(url, headers, token)
    }

    /**
     * Same header set as getBankList; the nullable body goes through as given.
     */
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

    /**
     * The repository takes the token before the headers here, the reverse of getBankList.
     */
    suspend fun withdrawBalance(
        url: String?, token: String?, jsonObject: JsonObject?
    ): WithDrawResponse {
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"
        headers["appcertkey"] = "YOUR_APP_CERT_KEY"
        headers[GalrelorApp.instance!!.appViewModel!!.key!!] = GalrelorApp.instance!!.appViewModel!!.valu!!
        return repositoryWrappers!!.getWithdrawBalance(url, token, headers, jsonObject)
    }

    /**
     * No header map; the fixed cert key is passed as an argument instead.
     */
    suspend fun getTransactionHistory(
        url: String?, token: String?, jsonObject: JsonObject?
    ): TransactionHistoryResponse {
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

    /**
     * Favourite add and remove send only URL, token and body: no header map and no cert key.
     */
    suspend fun removeFavouriteGame(
        url: String?, token: String?, jsonObject: JsonObject?
    ): Any {
        return repositoryWrappers!!.removeFavouriteGame(url, token, jsonObject)
    }

    suspend fun addFavouriteGame(
        url: String?, token: String?, jsonObject: JsonObject?
    ): Any {
        return repositoryWrappers!!.addFavouriteGame(url, token, jsonObject)
    }

    // Adds the event ids of all in-play matches to the score signal groups, off the main thread.
    fun subscribeScoreEvents() {
        // scoreSignalR must be set before this is called, or the !! throws inside the emitter.
        val observable: Observable<Any> = Observable.create { emitter: ObservableEmitter<Any> ->
            if (!observableMatchList.isEmpty()) {
                // A set, so an event listed twice is sent once.
                val matchList: MutableSet<String?> = HashSet()
                for (dModelEDWEvent in observableMatchList) {
                    // Only matches flagged in play contribute; other matches are ignored.
                    if (dModelEDWEvent.isAppInPlay) {
                        matchList.add(dModelEDWEvent.eventId)
                    }
                }
                // Called even when no match is in play, unlike the rate subscriptions, which skip
                // the call for an empty id set.
                scoreSignalR!!.onMatchAddToGroupEvent(TextUtils.join(",", matchList))
            }
        }
        // The returned subscription is discarded, so the job cannot be cancelled from here.
        observable.subscribeOn(Schedulers.newThread()).subscribe()
    }

    /**
     * Carries no appcertkey entry, only the two content headers and the app pair; no token is
     * sent.
     */
    suspend fun sendWhatsappOTP(
        url: String?, jsonObject: JsonObject?
    ): SendOTPResponse {
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"
        headers[GalrelorApp.instance!!.appViewModel!!.key!!] = GalrelorApp.instance!!.appViewModel!!.valu!!
        return repositoryWrappers!!.sendWhatsappOTP(url, headers, jsonObject)
    }


// Suspending calls that send OTP, registration and payment gateway requests through the
// repository, with the shared request headers and the app key/value pair added to each map.
// Members used here that are declared elsewhere:
// fun getRepositoryWrappers(): RepositoryWrapper?

    /**
     * Only this call and registrationWithOTP add the appcertkey header. The other maps carry just
     * the two content headers and the app pair; the repository adds appcertkey where the service
     * requires one.
     */
    suspend fun loginWithOTP(url: String, jsonObject: JsonObject): LoginResponse {
        val header = HashMap<String, String>().apply {
            put("Accept", "application/json")
            put("Content-Type", "application/json; charset=utf-8")
            put("appcertkey", "APP_CERT_KEY_PLACEHOLDER")
            put(GalrelorApp.instance!!.appViewModel!!.key!!, GalrelorApp.instance!!.appViewModel!!.valu!!)
        }
        return getRepositoryWrappers()!!.loginWithOTP(url, header, jsonObject)
    }

    suspend fun registrationWithOTP(url: String, jsonObject: JsonObject): SignUpResponse {
        val header = HashMap<String, String>().apply {
            put("Accept", "application/json")
            put("Content-Type", "application/json; charset=utf-8")
            put("appcertkey", "APP_CERT_KEY_PLACEHOLDER")
            put(GalrelorApp.instance!!.appViewModel!!.key!!, GalrelorApp.instance!!.appViewModel!!.valu!!)
        }
        return getRepositoryWrappers()!!.registrationWithOTP(url, header, jsonObject)
    }

    suspend fun validateInfo(url: String, jsonObject: JsonObject): SignUpResponse {
        val header = HashMap<String, String>().apply {
            put("Accept", "application/json")
            put("Content-Type", "application/json; charset=utf-8")
            put(GalrelorApp.instance!!.appViewModel!!.key!!, GalrelorApp.instance!!.appViewModel!!.valu!!)
        }
        return getRepositoryWrappers()!!.validateInfo(url, header, jsonObject)
    }

    suspend fun registerationProcess(url: String, jsonObject: JsonObject): SignUpResponse {
        val header = HashMap<String, String>().apply {
            put("Accept", "application/json")
            put("Content-Type", "application/json; charset=utf-8")
            put(GalrelorApp.instance!!.appViewModel!!.key!!, GalrelorApp.instance!!.appViewModel!!.valu!!)
        }
        return getRepositoryWrappers()!!.registerationProcess(url, header, jsonObject)
    }

    suspend fun verifyWhatsappOTP(url: String, jsonObject: JsonObject): VerifyOtpResponse {
        val header = HashMap<String, String>().apply {
            put("Accept", "application/json")
            put("Content-Type", "application/json; charset=utf-8")
            put(GalrelorApp.instance!!.appViewModel!!.key!!, GalrelorApp.instance!!.appViewModel!!.valu!!)
        }
        return getRepositoryWrappers()!!.verifyWhatsappOTP(url, header, jsonObject)
    }

    /**
     * Finishing registration returns a LoginResponse, the same type as the login calls.
     */
    suspend fun registrartionComplete(url: String, jsonObject: JsonObject): LoginResponse {
        val header = HashMap<String, String>().apply {
            put("Accept", "application/json")
            put("Content-Type", "application/json; charset=utf-8")
            put(GalrelorApp.instance!!.appViewModel!!.key!!, GalrelorApp.instance!!.appViewModel!!.valu!!)
        }
        return getRepositoryWrappers()!!.registrartionComplete(url, header, jsonObject)
    }

    /**
     * Returns the OTP verification response type, as verifyWhatsappOTP does.
     */
    suspend fun updateRegisterMobileNumber(url: String, jsonObject: JsonObject): VerifyOtpResponse {
        val header = HashMap<String, String>().apply {
            put("Accept", "application/json")
            put("Content-Type", "application/json; charset=utf-8")
            put(GalrelorApp.instance!!.appViewModel!!.key!!, GalrelorApp.instance!!.appViewModel!!.valu!!)
        }
        return getRepositoryWrappers()!!.updateRegisterMobileNumber(url, header, jsonObject)
    }

    /**
     * No appcertkey entry; the token is passed separately from the map.
     */
    suspend fun getPaymentGatewayList(
        url: String,
        token: String
    ): PaymentGatewayResponse {
        val hashMap = HashMap<String, String>()
        hashMap["Accept"] = "application/json"
        hashMap["Content-Type"] = "application/json; charset=utf-8"
        hashMap[GalrelorApp.instance!!.appViewModel!!.key!!] = GalrelorApp.instance!!.appViewModel!!.valu!!
        return getRepositoryWrappers()!!.getPaymentGatewayList(url, hashMap, token)
    }


    suspend fun depositBalance(
        url: String,
        token: String,
        jsonObject: JsonObject
    ): Any {
        // Same four headers as getUserProfile; token and body go to the repository after the URL.
        val headers: MutableMap<String, String> = HashMap()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"
        headers["appcertkey"] = "YOUR_APP_CERT_KEY"
        // Extra header whose name and value come from the app view model
        headers[GalrelorApp.instance!!.appViewModel!!.key!!] = GalrelorApp.instance!!.appViewModel!!.valu!!
        return getRepositoryWrappers()!!.getDepositBalance(url, token, headers, jsonObject)
    }

    /**
     * The parameter us is the URL, passed first.
     */
    suspend fun getUserProfile(
        us: String,
        token: String
    ): UserProfileResponse {
        val headers: MutableMap<String, String> = HashMap()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"
        headers["appcertkey"] = "YOUR_APP_CERT_KEY"
        headers[GalrelorApp.instance!!.appViewModel!!.key!!] = GalrelorApp.instance!!.appViewModel!!.valu!!
        return getRepositoryWrappers()!!.getUserProfile(us, headers, token)
    }

    /**
     * The repository takes the body before the token, with the fixed cert key last.
     */
    suspend fun changePassword(
        url: String,
        jsonObject: JsonObject,
        token: String
    ): ChangePasswordResponse {

        return getRepositoryWrappers()!!.changePassword(
            url,
            jsonObject,
            token,
            "YOUR_APP_CERT_KEY"
        )
    }

    /**
     * No appcertkey entry; the token is passed last, after the body.
     */
    suspend fun updateMobile(
        url: String,
        token: String,
        jsonObject: JsonObject
    ): ChangeMobilenoResponse {
        val headers: MutableMap<String, String> = HashMap()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"
        headers[GalrelorApp.instance!!.appViewModel!!.key!!] = GalrelorApp.instance!!.appViewModel!!.valu!!
        return getRepositoryWrappers()!!.updateMobile(url, headers, jsonObject, token)
    }

    /**
     * This map has a fixed Origin entry instead of appcertkey and the app pair; the token goes as
     * its own argument.
     */
    suspend fun getRecommendatedGames(
        url: String,
        token: String,
    ): CasinoGameResponse {
        val headers: MutableMap<String, String> = HashMap()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"
        headers["Origin"] = "games.example"
        return getRepositoryWrappers()!!.getRecommendatedGames(url, token, headers)
    }

    /**
     * Same three headers as getRecommendatedGames.
     */
    suspend fun getPopularGames(
        url: String,
        token: String
    ): CasinoGameResponse {
        val headers: MutableMap<String, String> = HashMap()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"
        headers["Origin"] = "games.example"
        return getRepositoryWrappers()!!.getPopularGames(url, token, headers)
    }

    suspend fun getWagerList(
        url: String,
        token: String
    ): WagerListResponse {
        // Sends only URL and token, with no headers and no cert key.
        return getRepositoryWrappers()!!.getWagerList(url, token)
    }

    suspend fun getWagerBetList(
        url: String,
        token: String,
        jsonObject: JsonObject
    ): WagerBetListResponse {
        // Argument order changes here: the repository takes the body before the token.
        return getRepositoryWrappers()!!.getWagerBetList(url, jsonObject, token)
    }

    suspend fun getWagerLiabiltyList(
        url: String,
        token: String,
        jsonObject: JsonObject
    ): WagerBetListResponse {
        // Same order as getWagerBetList: body before token.
        return getRepositoryWrappers()!!.getWagerLiabiltyList(url, jsonObject, token)
    }

    suspend fun getOpenBetList(
        url: String,
        token: String,
        jsonObject: JsonObject
    ): BetListResponse {
        // Body before token, with no header map or cert key.
        return getRepositoryWrappers()!!.getOpenBetList(
            url,
            jsonObject,
            token
        )
    }

    suspend fun redeemWager(
        url: String,
        token: String,
        jsonObject: JsonObject
    ): ReedemWagerResponse {
        // Body before token, like the other wager calls.
        return getRepositoryWrappers()!!.redeemWager(
            url,
            jsonObject,
            token,
        )
    }

    //User notifications
    suspend fun getNotification(url: String, token: String): NotificationResponse {
        // Notification calls send only URL, token and, for updates, the body.
        return repositoryWrappers!!.getNotification(url, token)
    }

    suspend fun updateNotification(
        url: String,
        token: String,
        jsonObject: JsonObject
    ): ResponseUpdateNotification {
        return repositoryWrappers!!.updateNotification(url, token, jsonObject)
    }

    //Get trending games
    suspend fun getTrendingGames(url: String, token: String): TrendingGamesResponse {
        // Sends only URL and token.
        return repositoryWrappers!!.getTrendingGames(url, token)
    }
    //editProfile
    suspend fun updateUserProfile(
        url: String,
        token: String,
        jsonObject: JsonObject
    ): SignUpResponse {
        // The map is typed with nullable values, but the !! on key and value still fails before
        // the request if the app instance, its view model, key or value is null; the safe calls
        // only move where that failure happens.
        val map: HashMap<String, String?> = HashMap<String, String?>()
        map.put("Accept", "application/json")
        map.put("Content-Type", "application/json; charset=utf-8")
        map.put(
            GalrelorApp.instance?.getAppViewModel()?.key!!,
            GalrelorApp.instance?.getAppViewModel()?.valu!!
        )
        // Token goes after the header map and before the body.
        return repositoryWrappers!!.updateUserProfile(url, map, token, jsonObject)
    }

    //send otp to user number to reset password
    suspend fun forgotPasswordRequest(url: String, jsonObject: JsonObject): VerifyOtpResponse {
        val map: HashMap<String, String?> = HashMap<String, String?>()
        map.put("Accept", "application/json")
        map.put("Content-Type", "application/json; charset=utf-8")
        map.put(
            GalrelorApp.instance?.getAppViewModel()?.key!!,
            GalrelorApp.instance?.getAppViewModel()?.valu!!
        )
        // No token: this request runs before the user is signed in.
        return repositoryWrappers!!.forgotPasswordRequest(url, map, jsonObject)
    }

    //verify user otp and reset password
    suspend fun forgotResetPassword(url: String, jsonObject: JsonObject): VerifyOtpResponse {
        val map: HashMap<String, String?> = HashMap<String, String?>()
        map.put("Accept", "application/json")
        map.put("Content-Type", "application/json; charset=utf-8")
        map.put(
            GalrelorApp.instance?.getAppViewModel()?.key!!,
            GalrelorApp.instance?.getAppViewModel()?.valu!!
        )
        // Same header set as forgotPasswordRequest, sent to the reset step.
        return repositoryWrappers!!.forgotResetPassword(url, map, jsonObject)
    }

    //login/signupuser
    suspend fun signUpLoginWithWhatsapp(url: String, jsonObject: JsonObject): LoginResponse {
        val map: HashMap<String, String?> = HashMap<String, String?>()
        map.put("Accept", "application/json")
        map.put("Content-Type", "application/json; charset=utf-8")
        map.put(
            GalrelorApp.instance?.getAppViewModel()?.key!!,
            GalrelorApp.instance?.getAppViewModel()?.valu!!
        )
        // Same header set; one endpoint serves both sign-up and login, and the result is a
        // LoginResponse.
        return repositoryWrappers!!.signUpLoginWithWhatsapp(url, map, jsonObject)
    }

    //reset password
    suspend fun resetPassword(
        url: String,
        token: String,
        jsonObject: JsonObject
    ): ChangePasswordResponse {
        // Uses the same repository call as changePassword; only the fixed last argument differs.
        return repositoryWrappers!!.changePassword(
            url,
            jsonObject,
            token,
            "YOUR_SECRET_KEY"
        )
    }

    //update Username
    suspend fun updateUserName(
        url: String,
        token: String,
        jsonObject: JsonObject
    ): ChangeMobilenoResponse {
        // Same header set as updateUserProfile; the body is passed before the token.
        val map: HashMap<String, String?> = HashMap<String, String?>()
        map.put("Accept", "application/json")
        map.put("Content-Type", "application/json; charset=utf-8")
        map.put(
            GalrelorApp.instance?.getAppViewModel()?.key!!,
            GalrelorApp.instance?.getAppViewModel()?.valu!!
        )
        return repositoryWrappers!!.updateUserName(url, map, jsonObject, token)
    }

    //get all news
    suspend fun getNews(url: String, token: String): NewsResponse {
        // Sends only URL and token.
        return repositoryWrappers!!.getNews(url, token)
    }

    // The id of the drawable with that name, 0 when the app has none
    fun getAppIcons(context: Context?, name: String): Int = context!!.resources.getIdentifier(name, "drawable", context.packageName)

    // Sport of the first match with the given id, or an empty string
    fun getSportNameById(id: Int): String {
        // Scans the whole list, although only the first match is used; let just names the list and
        // adds no step.
        val filteredResults =
            observableMatchList.let { it2 -> it2.filter { it.appMatchID == id } }
        // Logs how many matches share the id.
        Log.d("Sports Id : ", "" + filteredResults.size)
        var imageUrl = ""
        if (filteredResults.size > 0) {
            // For matches with ids 5 and 7, id 7 returns the appSport of the match with id 7. A
            // null appSport on that first match throws here.
            imageUrl = filteredResults[0].appSport!!
            Log.d("Sports Id : ", "" + filteredResults[0].appSport)
        }
        return imageUrl
    }
}
