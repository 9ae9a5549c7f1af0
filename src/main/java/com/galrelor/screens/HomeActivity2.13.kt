package com.galrelor.screens

import android.util.Log
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.core.net.toUri
import androidx.databinding.ObservableField
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.galrelor.BaseActivity
import com.galrelor.GalrelorApp
import com.galrelor.data.response.ActiveMatch
import com.galrelor.data.response.CasinoTokenResponse
import com.galrelor.data.response.DashboardScoreData
import com.galrelor.signalr.RateSignalRDashBoard
import com.galrelor.signalr.SignalRCoreConnector
import com.galrelor.signalr.SignalRCoreConnectorDashboard
import com.galrelor.utils.CustomTabsPackageHelper
import com.galrelor.utils.GSONBuilder
import com.galrelor.utils.ScoreSignalR
import com.galrelor.utils.Utility
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type

@OptIn(ExperimentalMaterial3Api::class)
class HomeActivity2 : BaseActivity() {

    // ================== ✅ CALLBACK HANDLER FUNCTIONS ==================

    private fun handleCasinoTokenResponse(response: CasinoTokenResponse?, activity: HomeActivity2) {
        try {
            // A null response throws here and is handled by the catch, which logs and hides the
            // loader.
            val gameCode = response!!.gameCode
            val enableInApp = activity.settingPrefManager.setting?.isExchGameInsideApp

            // ✅ Check if the response was successful
            if (response.statusCode == 200) {
                // A missing setting counts as false, so the game opens in Custom Tabs unless
                // in-app play is explicitly enabled.
                val shouldOpenInApp = enableInApp == true
                if (response.data?.token != null) {
                    if (gameCode != null) {
                        // "LC" (any case) builds its URL from the token and the configured
                        // live-casino base. Every other token case opens the returned lobbyURL and
                        // does nothing if it is null.
                        if (gameCode.equals("LC", true)) {
                            if (shouldOpenInApp) {
                                // ✅ Open inside app WebView
                                activity.gameUrl.value = "${activity.appViewModel.userDetails?.commonConfig?.appLivecasinoapiUrl}/signin/viewer/walletGameLogin.jsp?token=${response.data?.token}&lobby=true&reloadURL="

                                Log.d("casino step 1 : ", "done")
                                // Navigate inside Compose Navigation
                                activity.navController.navigate("game_webview")
                            } else {
                                // ✅ Open in Chrome Custom Tabs
                                activity.loadCasino("${activity.appViewModel.userDetails?.commonConfig?.appLivecasinoapiUrl}/signin/viewer/walletGameLogin.jsp?token=${response.data?.token}&lobby=true&reloadURL=")
                            }
                        } else {
                            if (response.data?.lobbyURL != null) {
                                if (shouldOpenInApp) {
                                    Log.d("casino step 2 : ", "done")
                                    // ✅ Open inside app WebView
                                    activity.gameUrl.value = response.data?.lobbyURL!!

                                    // Navigate inside Compose Navigation
                                    activity.navController.navigate("game_webview")
                                } else {
                                    // ✅ Open in Chrome Custom Tabs
                                    response.data?.lobbyURL?.let { activity.loadCasino(it) }
                                }
                            }
                        }
                    } else {
                        if (response.data?.lobbyURL != null) {
                            if (shouldOpenInApp) {
                                Log.d("casino step 3 : ", "done")
                                // ✅ Open inside app WebView
                                activity.gameUrl.value = response.data?.lobbyURL!!

                                // Navigate inside Compose Navigation
                                activity.navController.navigate("game_webview")
                            } else {
                                // ✅ Open in Chrome Custom Tabs
                                response.data?.lobbyURL?.let { activity.loadCasino(it) }
                            }
                        }
                    }
                } else if (response.data?.lobbyURL != null) {
                    if (gameCode != null) {
                        if (gameCode.equals("BOC", true)) {
                            if (shouldOpenInApp) {
                                Log.d("casino step 4 : ", "done")
                                // ✅ Open inside app WebView
                                activity.gameUrl.value = response.data?.lobbyURL!!

                                // Navigate inside Compose Navigation
                                activity.navController.navigate("game_webview")
                            } else {
                                // ✅ Open in Chrome Custom Tabs
                                response.data?.lobbyURL?.let { activity.loadCasino(it) }
                            }
                        } else {
                            // This branch reads the setting with !!, so a missing setting throws
                            // here. The catch then only hides the loader and opens nothing.
                            if (enableInApp!!) {
                                Log.d("casino step 5 : ", "done")
                                // ✅ Open inside app WebView
                                activity.gameUrl.value = response.data?.lobbyURL!!

                                // Navigate inside Compose Navigation
                                activity.navController.navigate("game_webview")
                            } else {
                                // ✅ Open in Chrome Custom Tabs
                                activity.loadCasino(response.data?.lobbyURL!!)
                            }
                        }
                    } else {
                        if (response.data?.lobbyURL != null) {
                            if (shouldOpenInApp) {
                                Log.d("casino step 6 : ", "done")
                                // ✅ Open inside app WebView
                                activity.gameUrl.value = response.data?.lobbyURL!!

                                // Navigate inside Compose Navigation
                                activity.navController.navigate("game_webview")
                            } else {
                                // ✅ Open in Chrome Custom Tabs
                                response.data?.lobbyURL?.let { activity.loadCasino(it) }
                            }
                        }
                    }
                } else {
                    // Reached when there is neither a token nor a lobbyURL. A null errorMessage
                    // throws here and ends in the catch below.
                    Utility.showError(activity.context, response.data?.errorMessage!!)
                }
            } else {
                Utility.showError(activity.context, response.errorMessage)
            }

            // The loader is hidden on every non-throwing outcome, including error dialogs, so this
            // must stay after the whole branch tree.
            activity.isGameLoaderVisible.value = false

        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("casino step 1 : ", e.message + "")
            // The loader is also hidden on failure, so a bad or null response never leaves it
            // showing.
            activity.isGameLoaderVisible.value = false
        }
    }

    // ================== ✅ HELPER FUNCTIONS ==================

    fun loadCasino(teenPattiUrl : String) {
        try {
            // Use a CustomTabsIntent.Builder to create an intent
            val builder = CustomTabsIntent.Builder()
                .setUrlBarHidingEnabled(true)
                .setShowTitle(false)
            val customTabsIntent = builder.build()

            // Check if Chrome is available and set the package
            val packageName = CustomTabsPackageHelper.getPackageNameToUse(this@HomeActivity2)
            // ✅ Set referrer
            customTabsIntent.intent.putExtra(
                android.content.Intent.EXTRA_REFERRER,
                "2//${this.packageName}".toUri()
            )
            // A null package name leaves the intent unrestricted, so any app that can handle the
            // URL may open it.
            customTabsIntent.intent.setPackage(packageName)
            // Launch the Custom Tabs Intent
            customTabsIntent.launchUrl(this@HomeActivity2, teenPattiUrl.toUri())

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ================== ✅ SIGNALR INITIALIZATION ==================

    private fun initRateSignalR() {
        try {
            // A missing userDetails or appConfig throws, and the catch swallows it, so no rate
            // connection is created. A null appRateSignalr skips creation without a message.
            val appConfig = GalrelorApp.instance?.appViewModel?.userDetails!!.appConfig
            val appRateSignalr = appConfig!!.appRateSignalr
            if (appRateSignalr != null) {
                homeViewModel.rateSignalR = RateSignalRDashBoard(appRateSignalr)

                homeViewModel.rateSignalR!!.setCallback(object :
                    SignalRCoreConnectorDashboard.Callback {
                    override fun onDataFetched(data: Any?, s: String?) {
                        // Parsing runs on the callback's own thread. A null payload is passed on
                        // as the text "null".
                        val signalRData = GSONBuilder.getObject(data.toString(), JsonObject::class.java)
                        // Only setDashboardData moves to the io scheduler. The emitter is never
                        // signalled, so this stream never emits or completes.
                        Observable.create<Any> { emitter ->
                            try {
                                Log.d("rate status", " Rate Data")
                                setDashboardData(signalRData!!)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }.subscribeOn(Schedulers.io()).subscribe()
                    }

                    override fun onConnectionClosed() {
                        Log.d("rate status", " Connection Closed")
                        // On close, the connection restarts before events are subscribed again.
                        // This repeats on every close, with no delay or retry limit.
                        if (homeViewModel.rateSignalR != null) {
                            homeViewModel.rateSignalR!!.startConnection()
                            homeViewModel.subscribeEvents()
                        }
                    }
                })
                homeViewModel.rateSignalR!!.startConnection()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun startRateSignalR() {
        // Nothing runs while the match list is empty.
        if (homeViewModel.observableMatchList.isNotEmpty()) {
            if ((homeViewModel.rateSignalR != null)) {
                val isConnected = ObservableField(false)
                isConnected.addOnPropertyChangedCallback(object : androidx.databinding.Observable.OnPropertyChangedCallback() {
                    override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
                    }
                })
                onCheckConnection(isConnected)
            }
            // Empty task on the single scheduler
            Single.create<Any> { }
                .subscribeOn(Schedulers.single())
                .subscribe()
        }
    }

    /**
     * Keyed by eventId parsed as Int. It holds the latest "ShortScore" values per event.
     */
    var lastSavedScore = HashMap<Int, DashboardScoreData>()

    fun initScoreSignalR() {
        val url = "wss://score-host.example/bfScore"

        homeViewModel.scoreSignalR = ScoreSignalR(url)

        Log.e("TAG_SIGNAL", "init rate signalR1")
        homeViewModel.scoreSignalR!!.setCallback(object : SignalRCoreConnector.Callback {
            override fun onDataFetched(o: Any?, s: String?) {
                try {
                    // The hub method name picks the payload shape: a list of scores for
                    // "SubScribescore", one score for "ShortScore". Any other name is ignored.
                    if (s.equals("SubScribescore")) {
                        val listType: Type = object : TypeToken<List<DashboardScoreData>>() {}.type
                        val adt: List<DashboardScoreData> = GSONBuilder.getObject(
                            GSONBuilder.getString(o),
                            listType
                        )!! as List<DashboardScoreData>
                        Log.d("SCORE SIGNAR :", "" + adt.size)
                        // Each listed match is given the whole received score list.
                        for (match in homeViewModel.observableMatchList) {
                            setScoreBaseOnData(match, adt)
                        }
                    } else if (s.equals("ShortScore")) {
                        if (o != null) {
                            val data = GSONBuilder.getString(o)
                            Log.d("SCORE SIGNAR :", "data = $data")
                            val listType: Type = object : TypeToken<DashboardScoreData>() {}.type
                            val mD = GSONBuilder.getObject(
                                data,
                                listType
                            )!! as DashboardScoreData
                            Log.d("SCORE SIGNAR :", "" + mD.team1Name)
                            // The match is found by index over the current list, comparing eventId
                            // with the score's eid.
                            for (i in 0 until homeViewModel.observableMatchList.size) {
                                val match: ActiveMatch =
                                    homeViewModel.observableMatchList[i]
                                if (match.eventId.equals(mD.eid)) {
                                    match.score1.value = mD.team1Score ?: ""
                                    match.score2.value = mD.team2Score ?: ""
                                    match.t1set.value = mD.t1set ?: ""
                                    match.t2set.value = mD.t2set ?: ""
                                    match.t1point.value = mD.t1p ?: ""
                                    match.t2point.value = mD.t2p ?: ""

                                    // eventId must parse as an Int. A non-numeric id throws here,
                                    // and the outer catch only logs it, after the match fields
                                    // above have already been set.
                                    if (lastSavedScore.containsKey(match.eventId!!.toInt())) {
                                        val data1: DashboardScoreData? =
                                            lastSavedScore[match.eventId!!.toInt()]
                                        // An existing entry is changed in place. Its other fields
                                        // stay as they were, and any null score part becomes "".
                                        data1!!.team1Score =
                                            if (mD.team1Score != null) mD.team1Score else ""
                                        data1.team2Score =
                                            if (mD.team2Score != null) mD.team2Score else ""
                                        data1.t1set = if (mD.t1set != null) mD.t1set else ""
                                        data1.t2set = if (mD.t2set != null) mD.t2set else ""
                                        data1.t1p = if (mD.t1p != null) mD.t1p else ""
                                        data1.t2p = if (mD.t2p != null) mD.t2p else ""
                                    } else {
                                        // The first update for an event stores the parsed object
                                        // itself, so its null score parts stay null until a later
                                        // update replaces them with values or "".
                                        lastSavedScore[match.eventId!!.toInt()] = mD
                                    }
                                    Log.d("Last Score :", "" + lastSavedScore.size)
                                    // Only the first listed match with this event id is updated.
                                    break
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.d("SCORE SIGNAR :", "" + e.message)
                    e.printStackTrace()
                }

                // Empty task on the io scheduler
                Observable.create<Any> { }
                    .subscribeOn(Schedulers.io())
                    .subscribe()
            }

            override fun onConnectionClosed() {
                Log.e("TAG_SIGNAL", "connection closed")
                // The connection restarts first, then every score subscription and receive handler
                // is registered again, in this order.
                if (homeViewModel.scoreSignalR != null) {
                    homeViewModel.scoreSignalR!!.startConnection()
                    homeViewModel.subscribeScoreEvents()
                    homeViewModel.scoreSignalR!!.onShortScoreReceiveEvent()
                    homeViewModel.scoreSignalR!!.onSubscribeScoreReceiveEvent()
                }
            }
        })
        homeViewModel.scoreSignalR!!.startConnection()
    }
}
