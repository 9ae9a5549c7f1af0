package com.galrelor.screens

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.google.gson.JsonObject
import com.galrelor.R
import com.galrelor.data.response.MarketModel
import com.galrelor.data.response.UserAuthenticationModel
import com.galrelor.utils.NotificationSignalR
import com.galrelor.utils.Utility
import com.galrelor.viewmodel.MarketViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

lateinit var marketViewModel: MarketViewModel

lateinit var notificationSignalR: NotificationSignalR

private fun callAPILogoutEvent() {
    val job = Job()
    // The running flag is cleared both at once and again on the UI thread. A failed call therefore
    // never leaves it stuck at true.
    val exception = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        activity!!.runOnUiThread {
            throwable.localizedMessage?.let {
                Utility.showError(context = context, msgStr = it)
            }
            setAuthenctionApiRunning(false)
        }
        setAuthenctionApiRunning(false)
    }

    CoroutineScope(job + Dispatchers.Main).launch(exception) {
        val response = marketViewModel.logOutEvent(
            preferanceManager!!.appUrl!!,
            preferanceManager!!.keyAuthToken!!
        )

        withContext(Dispatchers.Main) {
            handleLogOutEvent(response)
        }
    }
}

private var isAuthenctionApiRunning = false

private fun handleLogOutEvent(userAuthenticationModel: UserAuthenticationModel?) {
    // The flag is cleared before anything else, so a null or failing response still unblocks the
    // next authentication call.
    isAuthenctionApiRunning = false
    if (userAuthenticationModel != null) {
        try {
            // An unauthorized result means the session was ended elsewhere. The SignalR connection
            // is stopped before the local logout. Any exception here is only logged.
            if (!userAuthenticationModel.isAuthorized) {
                Utility.showError(context, context!!.getString(R.string.error_msg_multi_login))
                notificationSignalR?.stopConnection()
                preferanceManager!!.doLogout(context!!, activity!!)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}

fun updateRunnerData(
    bId: Int,
    rId: Int,
    stake: Float,
    profit: Float,
    isClose: Boolean,
    isBack: Boolean,
    fancyType: Int,
) {
    // A runner is updated only when both its market's bId and its own bId match bId. Values stay
    // as strings and are parsed with toFloat, so a non-numeric appProfitLossVal throws
    // NumberFormatException.
    marketViewModel.finalList.forEach { market ->
        market.marketList.forEach { it ->
            if (it.bId == bId) {
                for (i in it.runnerModelList.indices) {
                    if (it.runnerModelList[i].bId == bId) {
                        // The runner the bet is on (btdId == rId) gains or loses the profit. Every
                        // other runner in the market moves by the stake in the opposite direction.
                        if (it.runnerModelList[i].btdId == rId) {
                            // For example, with appProfitLossVal "100.0", stake 50 and profit 40,
                            // a back bet projects "140.0" with liability "50.0" here. The other
                            // runners project "50.0".
                            if (isBack) {
                                var kValue =
                                    it.runnerModelList[i].appProfitLossVal.value.toFloat()
                                var appLVal =
                                    it.runnerModelList[i].appProfitLossVal.value.toFloat()
                                kValue += profit;
                                appLVal = appLVal - stake;
                                // When isClose is true, every branch resets both projections to
                                // "0.0" and does not use the computed values.
                                if (isClose) {
                                    it.runnerModelList[i].projectedAppProfitLossVal.value =
                                        "0.0"
                                    it.runnerModelList[i].projectedLiabilityVal.value = "0.0"
                                } else {
                                    it.runnerModelList[i].projectedAppProfitLossVal.value =
                                        kValue.toString()
                                    it.runnerModelList[i].projectedLiabilityVal.value =
                                        appLVal.toString()
                                }

                            } else {
                                var kValue =
                                    it.runnerModelList[i].appProfitLossVal.value.toFloat()
                                kValue -= profit;
                                if (isClose) {
                                    it.runnerModelList[i].projectedAppProfitLossVal.value =
                                        "0.0"
                                    it.runnerModelList[i].projectedLiabilityVal.value = "0.0"
                                } else {
                                    it.runnerModelList[i].projectedAppProfitLossVal.value =
                                        kValue.toString()
                                    it.runnerModelList[i].projectedLiabilityVal.value = "0.0"
                                }

                            }
                        } else {
                            // When fancyType is 15, the other runners keep their projections
                            // unchanged.
                            if (fancyType != 15) {
                                if (isBack) {
                                    var appLVal =
                                        it.runnerModelList[i].appProfitLossVal.value.toFloat()
                                    appLVal = appLVal - stake;
                                    if (isClose) {
                                        it.runnerModelList[i].projectedAppProfitLossVal.value =
                                            "0.0"
                                        it.runnerModelList[i].projectedLiabilityVal.value =
                                            "0.0"
                                    } else {
                                        it.runnerModelList[i].projectedAppProfitLossVal.value =
                                            appLVal.toString()
                                    }
                                } else {
                                    var appLVal =
                                        it.runnerModelList[i].appProfitLossVal.value.toFloat()
                                    appLVal = appLVal + stake;
                                    if (isClose) {
                                        it.runnerModelList[i].projectedAppProfitLossVal.value =
                                            "0.0"
                                        it.runnerModelList[i].projectedLiabilityVal.value =
                                            "0.0"
                                    } else {
                                        it.runnerModelList[i].projectedAppProfitLossVal.value =
                                            appLVal.toString()
                                        it.runnerModelList[i].projectedLiabilityVal.value =
                                            "0.0"
                                    }
                                }
                            }
                        }
                    }
                }

            }


        }
    }


}

fun playVibration(mContext: Context) {
    val setting = activity!!.settingPrefManager.setting
    // A null setting throws here, before any sound or vibration. Sound and vibration are
    // controlled by separate flags, so either can play alone.
    if (setting!!.place_bet_ring) {
        try {
            // MediaPlayer.create returns null when the resource can't be prepared. The resulting
            // exception is caught, so a sound failure never blocks the vibration.
            val mediaPlayer =
                MediaPlayer.create(mContext, R.raw.notification_sound)
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer.isLooping = false
            mediaPlayer.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    if (setting.place_bet_vibration) {
        val v = mContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // From API 26 the vibration uses VibrationEffect. Older devices use the long-duration
        // overload. Both vibrate for 500 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            v.vibrate(500)
        }
    }
}

fun playVibrationNewMarket(mContext: Context) {
    val setting = activity!!.settingPrefManager.setting
    // This is the same flow as playVibration, but driven by the new-market flags.
    if (setting!!.new_market_ring) {
        try {
            val mediaPlayer =
                MediaPlayer.create(mContext, R.raw.notification_sound)
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer.isLooping = false
            mediaPlayer.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    if (setting.new_market_vibration) {
        val v = mContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            v.vibrate(500)
        }
    }
}

@SuppressLint("CheckResult")
private fun doCashout(marketModel: MarketModel, plAccept: Boolean) {
    // The loader is shown and clicks are disabled for the whole request. Only the failure paths
    // below restore them.
    cashoutLoaderVisible.value = true
    clickEnable.value = false
    val job = Job()
    // This handler sees only throwables the inner catch lets through, such as Errors. It clears
    // the state directly and again on the UI thread.
    val exception = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        cashoutLoaderVisible.value = false
        clickEnable.value = true
        activity!!.runOnUiThread {
            cashoutLoaderVisible.value = false
            clickEnable.value = true
            throwable.localizedMessage?.let {
                Utility.showError(context = context, msgStr = it)
            }
        }
    }
    CoroutineScope(job + Dispatchers.Main).launch(exception) {
        try {
            val jsons = JsonObject()
            jsons.addProperty("betId", marketModel.cashOutBetID)
            // The liability sent is the cash-out value currently shown. particalyCashout is always
            // 1, and plAccept is passed through as isAcceptAnyPL.
            jsons.addProperty("liability", marketModel.cashOut.value)
            jsons.addProperty("particalyCashout", 1)
            jsons.addProperty("isAcceptAnyPL", plAccept)
            val response = marketViewModel.placeCashOutOrder(
                preferanceManager!!.appUrl!!,
                preferanceManager!!.keyAuthToken!!,
                jsons
            )
            withContext(Dispatchers.IO) {
                cashoutResponseUpdate(response = response)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            cashoutLoaderVisible.value = false
            clickEnable.value = true
        }
    }
}
