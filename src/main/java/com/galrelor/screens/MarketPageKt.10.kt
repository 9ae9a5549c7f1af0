@file:JvmName("MarketPageKt")

package com.galrelor.screens

import android.text.TextUtils
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.galrelor.R
import com.galrelor.data.response.InitData
import com.galrelor.data.response.MatchModel
import com.galrelor.data.response.ScoreWidgetResponse
import com.galrelor.utils.Utility
import com.galrelor.viewmodel.MarketViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

lateinit var marketViewModel: MarketViewModel

/**
 * Match id of the stream last built in playVideo; set only when the stream branch is taken.
 */
private var eventId = 0

lateinit var scoreUrl: MutableState<String>

private var mVideoUrl: String = ""
private var ipAddress = mutableStateOf("")

internal fun callAPIScoreWidget() {
    Log.d("Score Data", "Api Call")
    val handler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
        // activity must be set before this runs, or the handler itself throws.
        activity!!.runOnUiThread { Utility.showError(context, exception.message) }
    }
    // Runs on the IO dispatcher; failures are shown through activity on the UI thread.
    CoroutineScope(Job() + Dispatchers.IO).launch(handler) {
        Log.d("Score Data", marketViewModel.getFinalList().size.toString() + "")
        // Only the first in-play match that has an event id is fetched
        for (matchModel: MatchModel in marketViewModel.getFinalList()) {
            Log.d("Score Data", "" + (matchModel.appIsInplay && matchModel.appEventID_BF > 0))
            if (matchModel.appIsInplay && matchModel.appEventID_BF > 0) {
                Log.d(
                    "Score Data",
                    mAppViewModel.getUserDetails()!!.getCommonConfig()!!.getAppScoreWidgetUrl() + matchModel.appEventID_BF
                )
                handleScoreWidget(marketViewModel.getScoreWidget(mAppViewModel.getUserDetails()!!.getCommonConfig()!!.getAppScoreWidgetUrl() + matchModel.appEventID_BF))
                // Stops after the first match that passes the check, so one widget request is made
                // per call.
                break
            }
        }
    }
}

private fun handleScoreWidget(data: ScoreWidgetResponse?) {
    try {
        for (manageModel: MatchModel in marketViewModel.getFinalList()) {
            if (data != null && data.scoreUrl != null && !TextUtils.isEmpty(data.scoreUrl)) {
                val position: Int = marketViewModel.getFinalList().indexOf(manageModel)
                val initData: InitData? =
                    preferanceManager!!.getInitData("initdata")
                if (data.scoreUrl?.length?.compareTo(0) ?: 0 > 0) {
                    if (initData != null) {
                        // Colors are appended as extra query parameters, e.g. sbbc "000" and sbfc
                        // "fff" add "&color=000&font=fff".
                        val widgetUrl = data.scoreUrl + "&color=" + initData.getSbbc() + "&font=" + initData.getSbfc()
                        marketViewModel.getFinalList()[position].appScoreWidgetUrl.value =
                           widgetUrl
                    } else {
                        marketViewModel.getFinalList()[position].appScoreWidgetUrl.value =
                            data.scoreUrl!!
                    }
                    // The URL is stored either way; the widget starts only if widget scores are
                    // enabled.
                    marketViewModel.getFinalList()[position].startLiveScoreWidget =
                        mAppViewModel.isWidgetScoreEnabled()
                } else {
                    marketViewModel.getFinalList()[position].appScoreWidgetUrl.value = ""
                    marketViewModel.getFinalList()[position].startLiveScoreWidget = false
                }
            }
            break
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun playVideo(
    isAppIsPlayVideoUrl: Boolean,
    appVideoUrl: String?,
    appChannelNo: String?,
    appMatchID: Int
) {
    try {
        if (isAppIsPlayVideoUrl && appVideoUrl != null && appVideoUrl.length > 0) {
            if (appVideoUrl.contains("twitch.tv")) {
                val twitchUrl: String = Utility.replaceString(
                    appVideoUrl,
                    Utility.getDomainName(mAppViewModel.getUserDetails()!!.getAppWebsiteUrl())
                )
                videoUrl.value = twitchUrl
            } else {
                videoUrl.value = "$appVideoUrl?enablejsapi=1&autoplay=1"
            }
        } else if (!TextUtils.isEmpty(appChannelNo)) {
            // Skips rebuilding the stream for the match already playing; a match id of 0 also
            // matches the starting value and is skipped.
            if (eventId != appMatchID) {
                // A non-numeric channel number throws here, and the catch below hides the video.
                if (Utility.betweenExclusive(appChannelNo!!.toInt(), 1, 16)) {
                    eventId = appMatchID
                    videoUrl.value = mAppViewModel.getUserDetails()!!
                        .getAppConfig()!!.getAppStreamUrl().toString() + "/embed_player?urlServer=" +
                            mVideoUrl + "&streamName=" + mAppViewModel.getUserDetails()!!
                        .getCommonConfig()!!.getAppStreamPreFix() +
                            appChannelNo + "&mediaProviders=WebRTC,Flash,MSE,WSPlayer&autoplay=1"
                } else {
                    // If callAPIIPAddress has not finished, ipAddress is still empty and the URL
                    // ends in "&ip=".
                    videoUrl.value =
                        mAppViewModel.getUserDetails()!!.getCommonConfig()!!
                            .getExternalVideoUrl().toString() + appChannelNo + "&ip=" + ipAddress.value
                }
                Log.d("video url : ", videoUrl.value)
            }
        } else {
            Utility.showError(
                context,
                context!!.getString(R.string.no_playable_video)
            )
            videoVisible.value = false
        }
    } catch (e: Exception) {
        e.printStackTrace()
        videoVisible.value = false
    }
}

private fun callAPIIPAddress() {
    val handler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
        activity!!.runOnUiThread { Utility.showError(context, exception.message) }
    }
    CoroutineScope(Job() + Dispatchers.IO).launch(handler) {
        val response = marketViewModel.getIp("https://api.ipify.org/?format=json")
        if (response.ip != null && !TextUtils.isEmpty(response.ip)) {
            // Only a non-empty ip replaces the value, so a blank reply keeps the previous address.
            ipAddress.value = response.ip!!
        }
    }
}
