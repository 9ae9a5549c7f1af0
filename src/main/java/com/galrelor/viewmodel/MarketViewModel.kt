package com.galrelor.viewmodel

import android.app.Application
import android.content.Context
import android.os.Looper
import android.text.TextUtils
import android.util.SparseArray
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.galrelor.BuildConfig
import com.galrelor.R
import com.galrelor.data.response.BlockedMarketResponse
import com.galrelor.data.response.ChipsResponse
import com.galrelor.data.response.ClientLimitDataResponse
import com.galrelor.data.response.IpResponse
import com.galrelor.data.response.LiabilityResponse
import com.galrelor.data.response.MarketModel
import com.galrelor.data.response.MarketOrderResponse
import com.galrelor.data.response.MatchModel
import com.galrelor.data.response.MatchWiseMarketResponse
import com.galrelor.data.response.MatchedBetHeaderModel
import com.galrelor.data.response.MatchedBetModel
import com.galrelor.data.response.OddsSettingRes
import com.galrelor.data.response.RunningBetModel
import com.galrelor.data.response.ScoreWidgetResponse
import com.galrelor.data.response.UserAuthenticationModel
import com.galrelor.signalr.RateSignalR
import com.galrelor.utils.ConnectionReceiver
import com.galrelor.utils.NotificationSignalR
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Told with "1" each time the bet lists have been rebuilt. */
interface DataListener {
    fun onData(data: String)
}

/** Told when the hub closes a market (a MarketModel) or a runner (a RunnerModel). */
interface SignalREventHanlder {
    fun onMarketClosed(model: Any, b: Boolean)
}

/** The sport and the markets of the event details the market page shows. */
class EventMarkets(val sportId: Int?, val markets: List<MarketModel>?)

/** Outcome of nativePost: the reply text, or the HTTP status of a refusal. */
sealed class Result {
    class Success(val body: String) : Result()
    class Error(val code: Int) : Result()
}

/**
 * The market page's state: its matches (finalList), the client's bets on them grouped by match and
 * market, the bet counts, the rate and notification hubs, and the page's server calls.
 */
class MarketViewModel(application: Application) : BaseViewModel(application) {

    @JvmField
    val finalList: SnapshotStateList<MatchModel> = mutableStateListOf()
    fun getFinalList() = finalList

    // The bet groups the list shows (matched or unmatched), and the two groups it switches between
    val betList: SnapshotStateList<MatchedBetModel> = mutableStateListOf()
    val matchedBetGroup: SnapshotStateList<MatchedBetModel> = mutableStateListOf()
    val unMatchedBet: SnapshotStateList<MatchedBetModel> = mutableStateListOf()
    // Filled off the main thread, then copied into the two groups above
    val matchedBetModels: MutableList<MatchedBetModel>? = ArrayList()
    val unmatchedBetModels: MutableList<MatchedBetModel>? = ArrayList()
    // The client's bets by market (bId)
    val sessionMap: SparseArray<List<RunningBetModel>>? = SparseArray()
    val volumeMap: HashMap<Int, Double>? = HashMap()
    // Markets closed on the page, by bId
    val closedMarket: SparseArray<Any>? = SparseArray()
    // "matched/unmatched" bet counts
    val betCountString: MutableState<String> = mutableStateOf("0/0")
    val marketModelId_2: MutableState<EventMarkets?> = mutableStateOf(null)
    val tournament: String? get() = appViewModel.tournamentName

    var rateSignalR: RateSignalR? = null
    var notificationSignalR: NotificationSignalR? = null
    // The page hands the notification hub over under this name
    var signalR: NotificationSignalR?
        get() = notificationSignalR
        set(value) { notificationSignalR = value }
    var runningDataListener: DataListener? = null
    var dataListener: DataListener? = null
        private set
    private var signalREventHanlder: SignalREventHanlder? = null
    private var mContext: Context? = null

    fun setMContext(context: Context?) { mContext = context }
    fun setDataListener(listener: DataListener?) { dataListener = listener }
    fun setSignalREventHanlder(handler: SignalREventHanlder?) { signalREventHanlder = handler }

    fun isConnected(): Boolean = ConnectionReceiver.isConnected(mContext!!)

    /**
     * Fills sessionMap with the bets by market and emits each match's bets grouped by market as
     * arrayOf(0, MatchedBetModel) for matched bets and arrayOf(1, MatchedBetModel) for unmatched.
     */
    fun filterBetList(orderList: List<RunningBetModel>, emitter: ObservableEmitter<Any>) {
        for ((bId, bets) in orderList.groupBy { it.appBetID }) sessionMap!!.put(bId, bets)
        for (type in 0..1) {
            for (matchBets in orderList.filter { it.appIsMatched == (type == 0) }.groupBy { it.appMatchID }.values) {
                val markets = matchBets.groupBy { it.appBetID }.values.map { MatchedBetHeaderModel(it[0].appBetName, it) }
                emitter.onNext(arrayOf(type, MatchedBetModel(markets)))
            }
        }
    }

    /**
     * Regroups the client's bets off the main thread; the two EvaluateBetsObserver then show them.
     */
    fun evaluateBets_(bets: List<RunningBetModel>): Single<Any> {
        val evaluated = Observable.create<Any> { e ->
            synchronized(sessionMap!!) {
                volumeMap!!.clear()
                sessionMap.clear()
                filterBetList(bets, e)
            }
            e.onComplete()
        }.toList().map<Any> { groups ->
            matchedBetModels!!.clear()
            unmatchedBetModels!!.clear()
            for (o in groups) {
                o as Array<*>
                if (o[0] == 0) matchedBetModels.add(o[1] as MatchedBetModel) else unmatchedBetModels.add(o[1] as MatchedBetModel)
            }
            groups
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).cache()
        evaluated.subscribe(EvaluateBetsObserver(true, this))
        evaluated.subscribe(EvaluateBetsObserver(false, this))
        return evaluated
    }

    /**
     * Drops the deleted bets (by appClientBetID) and regroups the rest; the unmatched tab
     * (selectedBetIndex 1) gets its list back once the groups are shown.
     */
    fun updateBetList(deletedBets: List<RunningBetModel>, selectedBetIndex: Int) {
        val deleted = deletedBets.map { it.appClientBetID }
        val bets = ArrayList<RunningBetModel>()
        for (i in 0 until sessionMap!!.size()) sessionMap.valueAt(i).filterTo(bets) { it.appClientBetID !in deleted }
        evaluateBets_(bets).subscribe({
            if (selectedBetIndex != 0) {
                betList.clear()
                betList.addAll(unMatchedBet)
            }
        }, { it.printStackTrace() })
    }

    fun setBetCount() {
        betCountString.value = "${countBets(matchedBetGroup)}/${countBets(unMatchedBet)}"
    }

    private fun countBets(groups: List<MatchedBetModel>) = groups.sumOf { group -> group.marketList!!.sumOf { it.bets.value.size } }

    /**
     * Sets each market's status text on it and its runners, and each runner's profit/loss from the
     * client's bets: for match-odds style markets (ft 0, 7, 10, 14) a bet on the runner adds its
     * profit (a lay bet subtracts it) and a bet on another runner subtracts its stake (a lay bet
     * adds it); for sports book markets (ft 15) the matched back bets on the runner give the profit
     * and, as a negative stake, the liability. An ft 0 market the server lets the client cash out
     * (cashOutBetID) gets its cash-out value.
     */
    fun updateMarketBookStatus() {
        Completable.fromAction { synchronized(sessionMap!!) {
            for (match in finalList) for (market in match.marketList) {
                market.statusText = getStatusText(market.appMarketStatus, market.ft)
                val bets = sessionMap!!.get(market.bId) ?: emptyList()
                for (runner in market.runnerModelList) {
                    runner.status.value = market.statusText
                    if (market.ft == 0 || market.ft == 7 || market.ft == 10 || market.ft == 14) {
                        val pl = bets.sumOf {
                            if (it.appBetDetailID == runner.btdId) (if (it.appIsBack) it.appProfit else -it.appProfit)
                            else (if (it.appIsBack) -it.appStake else it.appStake)
                        }
                        runner.appProfitLossVal.value = String.format(Locale.US, "%.2f", pl)
                    } else if (market.ft == 15) {
                        val backed = bets.filter { it.appBetDetailID == runner.btdId && it.appIsMatched && it.appIsBack }
                        runner.appProfitLossVal.value = String.format(Locale.US, "%.2f", backed.sumOf { it.appProfit })
                        runner.appLiabilityVal.value = String.format(Locale.US, "%.2f", -backed.sumOf { it.appStake })
                    }
                }
                if (market.ft == 0) market.cashOut.value = if (market.cashOutBetID == 0) 0.0 else cashOutValue(market, bets)
            }
        } }.subscribeOn(Schedulers.io()).subscribe({}, UpdateMarketBookStatusErrorHandler)
    }

    /**
     * What the market's matched bets are worth when closed at the current rates (the cash-out
     * value): a back bet laid at its runner's lay rate, a lay bet backed at the back rate. 0 while
     * a needed rate is missing.
     */
    private fun cashOutValue(market: MarketModel, bets: List<RunningBetModel>): Double {
        var value = 0.0
        for (bet in bets.filter { it.appIsMatched }) {
            val runner = market.runnerModelList.firstOrNull { it.btdId == bet.appBetDetailID } ?: return 0.0
            val rate = (if (bet.appIsBack) runner.lr1.value else runner.br1.value).toDoubleOrNull() ?: return 0.0
            value += if (bet.appIsBack) bet.appStake * (bet.appRate / rate - 1) else bet.appStake * (1 - bet.appRate / rate)
        }
        return Math.round(value * 100) / 100.0
    }

    /**
     * Applies a rate hub payload {"mi": centralization id, "rt": [{"si": runner btdId, "ib": back?,
     * "re": rate, "rs": size}, ...]} to the runners of that market: the first back and the first lay
     * entry of each runner give its rates and sizes, and a side with no entry is cleared.
     */
    fun setSignalRData(data: JsonObject) {
        val cId = data.get("mi").asString
        val rates = data.getAsJsonArray("rt").map { it.asJsonObject }
        for (match in finalList) for (market in match.marketList) if (market.cId == cId) {
            for (runner in market.runnerModelList) {
                val back = rates.firstOrNull { it.get("si").asInt == runner.btdId && it.get("ib").asBoolean }
                val lay = rates.firstOrNull { it.get("si").asInt == runner.btdId && !it.get("ib").asBoolean }
                runner.br1.value = back?.get("re")?.asString ?: ""
                runner.tba1.value = back?.get("rs")?.asString ?: ""
                runner.lr1.value = lay?.get("re")?.asString ?: ""
                runner.tla1.value = lay?.get("rs")?.asString ?: ""
            }
        }
    }

    // Subscribes the rate hub to the markets of finalList, off the main thread.
    fun subscribeEvents() {
        Observable.create<Unit> {
            val ids = finalList.flatMap { it.marketList }.mapNotNull { it.cId }.toSet()
            if (ids.isNotEmpty()) {
                rateSignalR!!.subscribeMarkets(TextUtils.join(",", ids))
            }
        }
            .subscribeOn(Schedulers.newThread())
            .subscribe()
    }

    fun removeMarkets(centralizationIds: String?) {
        if (centralizationIds != null) rateSignalR?.unSubscribesMarkets(centralizationIds)
    }

    // The last Rx error the page reported; RxJavaPlugins' handler may run on any thread.
    private val errorMessage = object : MutableLiveData<String>() {
        override fun setValue(value: String?) {
            if (Looper.myLooper() == Looper.getMainLooper()) super.setValue(value) else postValue(value)
        }
    }
    fun getErrorMessage(): MutableLiveData<String> = errorMessage

    // Leaving the page's group ends its rate subscriptions.
    fun removeMessageGroup(name: String) = disconnect()

    fun disconnect() {
        try {
            rateSignalR?.stopConnection()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The label shown for a market status: 1 and 9 suspended, 2 inactive, 3 ball started on
     * session markets (ft 6, 9, 11, 12) and suspended on others, 4 closed; "" for an open market.
     */
    fun getStatusText(appMarketStatus: Int, ft: Int): String {
        val label = when (appMarketStatus) {
            1, 9 -> R.string.lbl_market_suspended
            2 -> R.string.lbl_market_inactive
            3 -> if (ft == 6 || ft == 9 || ft == 11 || ft == 12) R.string.lbl_ball_started else R.string.lbl_market_suspended
            4 -> R.string.lbl_market_closed
            else -> return ""
        }
        return getApplication<Application>().getString(label)
    }

    // The client's running bets; the service takes an empty body
    suspend fun getOrdersList(url: String, token: String): ArrayList<RunningBetModel> = repositoryWrappers!!.getOrdersList(url, token, JsonObject())
    suspend fun placeOrder(url: String, token: String, params: JsonObject): MarketOrderResponse = repositoryWrappers!!.placeOrder(url, token, params)
    suspend fun placeCashOutOrder(url: String, token: String, jsonObject: JsonObject): MarketOrderResponse = repositoryWrappers!!.placeCashoutOrder(url, token, jsonObject)
    suspend fun getChips(url: String, token: String): ChipsResponse = repositoryWrappers!!.getChips(url, token)
    suspend fun getClientLimit(url: String, token: String, jsonObject: JsonObject): ClientLimitDataResponse = repositoryWrappers!!.getClientLimit(url, token, jsonObject)
    suspend fun getBlockedMarketData(url: String, token: String): BlockedMarketResponse = repositoryWrappers!!.getBlockedMarketData(url, token)
    suspend fun getAcceptAnyOdds(url: String, token: String): OddsSettingRes = repositoryWrappers!!.getAcceptAnyOdds(url, token)
    suspend fun setAcceptAnyOdds(url: String, token: String, jsonObject: JsonObject): OddsSettingRes = repositoryWrappers!!.setAcceptAnyOdds(url, token, jsonObject)
    suspend fun logOutEvent(url: String, token: String): UserAuthenticationModel = repositoryWrappers!!.logOutEvent(url, token, BuildConfig.APPCERTKEY)
    suspend fun GetLiability(url: String, token: String): LiabilityResponse = repositoryWrappers!!.getLiabilityReport(url, token, BuildConfig.APPCERTKEY)
    suspend fun getScoreWidget(url: String): ScoreWidgetResponse = repositoryWrappers!!.getScoreWidget(url)
    suspend fun getIp(url: String): IpResponse = repositoryWrappers!!.getIpAdr(url)

    /**
     * Super-over pages ask for several matches ("matchIds"), others for one ("matchID"). The
     * sport and markets of the answer are kept in marketModelId_2.
     */
    suspend fun getEventDetails(url: String, token: String, jsonObject: JsonObject, isSuperOver: Boolean): MatchWiseMarketResponse {
        val response = if (isSuperOver) repositoryWrappers!!.getEventDetailsMultiple(url, token, jsonObject)
        else repositoryWrappers!!.getEventDetails(url, token, jsonObject)
        val markets = response.results?.marketInfo
        marketModelId_2.value = EventMarkets(markets?.firstOrNull()?.si, markets?.let { ArrayList(it) })
        return response
    }

    // Posts param as JSON to baseUrl + path (the FCM token registration, which ApiService lacks).
    suspend fun nativePost(baseUrl: String, path: String, param: Any): Result = withContext(Dispatchers.IO) {
        val body = Gson().toJson(param).toRequestBody("application/json; charset=utf-8".toMediaType())
        OkHttpClient().newCall(Request.Builder().url(baseUrl + path).post(body).build()).execute().use {
            if (it.isSuccessful) Result.Success(it.body!!.string()) else Result.Error(it.code)
        }
    }
}
