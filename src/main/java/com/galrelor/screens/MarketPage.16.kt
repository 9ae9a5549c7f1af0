package com.galrelor.screens

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import androidx.databinding.ObservableField
import com.google.gson.JsonObject
import com.galrelor.R
import com.galrelor.data.response.SettingsModel
import com.galrelor.signalr.RateSignalR
import com.galrelor.signalr.SignalRCoreConnector
import com.galrelor.utils.Formatter
import com.galrelor.utils.GSONBuilder
import com.galrelor.utils.Utility
import com.galrelor.viewmodel.MarketViewModel
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.DecimalFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs

private var disposable: CompositeDisposable? = null
lateinit var isBackSelected: MutableState<Int>
lateinit var marketViewModel: MarketViewModel
private var notificationDisposable: Disposable? = null
private var setModel: SettingsModel? = null

fun onCheckConnectionNotification(observableField: ObservableField<Boolean>) {
    if (!marketViewModel.notificationSignalR!!.signalRCoreConnector.isHubConnected) {
        // Polls every 100 ms until the hub reports connected, then sets the field and disposes its
        // own subscription.
        notificationDisposable = Observable.interval(100, 100, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // A tick already queued on the main thread can still arrive after dispose, so the
                // check stops it from setting the field twice.
                if (!notificationDisposable!!.isDisposed) {
                    if (marketViewModel.notificationSignalR!!.signalRCoreConnector.isHubConnected) {
                        Log.d("Notification status", " connected")
                        observableField.set(true)
                        notificationDisposable!!.dispose()
                    } else {
                        Log.d("Notification status", " connecting")
                    }
                }
            }
    } else {
        Log.d("Notification status", " connected")
        observableField.set(true)
        notificationDisposable?.dispose()
    }

}

private fun onCheckConnection(booleanObservableField: ObservableField<Boolean>) {
    // Does nothing when the composite is null or already disposed. Because the poll below disposes
    // the whole composite, any later call returns here.
    if (disposable != null && !disposable!!.isDisposed)
        if (marketViewModel!!.rateSignalR?.getmSignalRCoreConnector()!!.isHubConnected) {
            booleanObservableField.set(true)
            Log.d("rate status", " connected")
        } else {
            Log.d("rate status", " connecting")
            disposable!!.add(
                Observable.interval(100, 100, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        if (!disposable!!.isDisposed) {
                            if (marketViewModel!!.rateSignalR?.getmSignalRCoreConnector()!!.isHubConnected) {
                                booleanObservableField.set(true)
                                // This disposes the composite, so every other subscription held in
                                // it stops as well.
                                disposable!!.dispose()
                                Log.d("rate status", " connected")
                            } else {
                                Log.d("rate status", " connecting")
                            }
                        }
                    }
            )
        }

}

private fun initRateSignalR() {
    val userDetails = mAppViewModel!!.userDetails
    val appConfig = userDetails!!.appConfig!!
    // Nothing is created when the config has no rate endpoint, and rateSignalR is then left as it
    // was.
    appConfig.appRateSignalr?.let { appRateSignalR ->
        val rateSignalR = RateSignalR(appRateSignalR)
        rateSignalR.setCallback(object : SignalRCoreConnector.Callback {
            override fun onDataFetched(data: Any, eventType: String?) {
                Log.d("rate status", "market new Data")
                val jsonObject = GSONBuilder.getObject(data.toString(), JsonObject::class.java)
                // Parsing happens on the callback thread, but applying the data and the book
                // status runs on the io scheduler. Failures there are only printed.
                Observable.create<Any> {
                    try {
                        marketViewModel!!.setSignalRData(jsonObject!!)
                        marketViewModel!!.updateMarketBookStatus()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }.subscribeOn(Schedulers.io()).subscribe()
            }


            // On close, the connection is restarted and events are subscribed again, as long as a
            // rate connection is still held.
            override fun onConnectionClosed() {
                Log.d("rate status", " Connection Closed")
                if (marketViewModel!!.rateSignalR != null) {
                    marketViewModel!!.rateSignalR?.startConnection()
                    marketViewModel!!.subscribeEvents()
                }
            }

        })
        marketViewModel!!.rateSignalR = rateSignalR
        rateSignalR.startConnection()
    }
}

fun startRateSignalR() {
    // Nothing starts until the market list has entries.
    if (marketViewModel!!.finalList.isNotEmpty()) {
        if (marketViewModel!!.rateSignalR != null) {
            val eventPojoStatus = ObservableField(false)
            // Events are subscribed once the connection check sets the field to true. An
            // ObservableField notifies only on a change, so a repeated true does not subscribe
            // again.
            eventPojoStatus.addOnPropertyChangedCallback(object : androidx.databinding.Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: androidx.databinding.Observable, propertyId: Int) {
                    val status = eventPojoStatus.get()
                    if (status == true)
                        marketViewModel!!.subscribeEvents()
                }
            })
            onCheckConnection(eventPojoStatus)
        }
        // This Single never emits; it exists only to run the order list call on the single
        // scheduler.
        Single.create<Any> { callAPIGetOrderList() }
            .subscribeOn(Schedulers.single())
            .subscribe()
    }
}

fun setVolume(market_matchedSize: String?): String {
    try {
        var volume = ""
        val df = DecimalFormat("0.0")
        // A null or non-numeric size makes the conversion throw, and the catch below then returns
        // an empty string.
        val rawVolume = market_matchedSize!!.toDouble()
        // Sizes of 100000 or more are shown in units of 100000 with an "L" suffix, for example
        // "250000" gives "2.5L". Sizes from 1000 up are shown in thousands, for example "4500"
        // gives "4.5k". Anything smaller is shown as the raw double.
        var formattedVolume: Double = (rawVolume / 100000)
        volume = if (abs(formattedVolume) >= 1.0) {
            df.format(formattedVolume) + "L"
        } else {
            formattedVolume = (rawVolume / 1000)
            if (abs(formattedVolume) >= 1.0) {
                df.format(formattedVolume) + "k"
            } else {
                rawVolume.toString()
            }
        }

        volume = Utility.trimTrailingZeros(volume)!!

        return volume
    } catch (e: java.lang.Exception) {
        return ""
    }
}

fun getMarketStatus(backRate: String?, layRate: String?, market_status: Int, status: String?): String? {
    // When any back or lay rate is present, the status text is empty (here) or "open" (in the
    // super over variant).
    return if (!backRate.isNullOrEmpty() || !layRate.isNullOrEmpty()) {
        ""
    } else if (market_status == 1) {
        getContext()?.getString(R.string.lbl_market_suspended)
    } else if (market_status == 3 || market_status == 4 || market_status == 2 || market_status == 9) {
        status
    } else {
        ""
    }
}

fun getMarketStatusForSuperOver(backRate: String?, layRate: String?, market_status: Int, status: String?): String? {
    return if (!backRate.isNullOrEmpty() || !layRate.isNullOrEmpty()) {
        "open"
    } else if (market_status == 1) {
        getContext()?.getString(R.string.lbl_market_suspended)
    } else if (market_status == 3 || market_status == 4 || market_status == 2 || market_status == 9) {
        status
    } else {
        ""
    }
}

fun getSessionVolume(runner_size: Int, volume_show: Boolean, runner_status: Int): String {
    // The size is hidden for runner statuses 2, 3, 7 and 9.
    return if (runner_status == 2 || runner_status == 3 || runner_status == 7 || runner_status == 9) {
        ""
    } else {
        runner_size.toString()
    }
}

fun getTotalVolume(size: Double): String {
    // A fractional size keeps two decimals and a whole one keeps none, so 12.5 gives "(12.50)" and
    // 12.0 gives "(12)".
    return "(" + (if ((size - size.toInt()) > 0) DecimalFormat("0.00").format(size) else DecimalFormat("0").format(size)) + ")"
}

fun getMinMaxLimit() : String{
    return if (setModel!!.isPlaceBetStackShow) {
        // A max of -1.0 means there is no upper limit, which is shown as the no-limit label.
        if (maxStack.value == -1.0) {
            "${Formatter.getLimitFormat(minStack.value)} - ${getContext()!!.getString(R.string.lbl_no_limit)}"
        } else {
            Formatter.getLimitFormat(minStack.value) + " - " + Formatter.getLimitFormat(maxStack.value)
        }
    } else {
        ""
    }
}

fun getMaxProfit() : String{
    return if (setModel!!.isPlaceBetStackShow) {
        if (selectedClientProfit.value == -1.0) {
            getContext()!!.getString(R.string.lbl_no_limit)
        } else {
            Formatter.getLimitFormat(selectedClientProfit.value)!!
        }
    } else {
        ""
    }
}

fun getCalculateProfit(strStack: Double, rate: Double): String {
    var prof = "0.00"
    try {
        // Type 6 uses stake times point over 100, so 200 at point 50 gives 100.00. Type 9 returns
        // the stake itself, and types 11 and 12 use rate times stake.
        prof = if ((selectedFancyType.value == 6)) {
            val signer = strStack * selectedPoint.value / 100
            // Locale.US keeps a dot as the decimal mark, so prof.toFloat below can parse it.
            String.format(Locale.US, "%.2f", signer)
        } else if (selectedFancyType.value == 9) {
            String.format(Locale.US, "%.2f", strStack)
        } else if ((selectedFancyType.value == 11) || (selectedFancyType.value == 12)) {
            val signer = rate * strStack
            String.format(Locale.US, "%.2f", signer)
        } else {
            if ((strStack != 0.0) && (rate != 0.0)) {
                // Type 7 uses rate over 100 times stake, so rate 90 and stake 100 give 90.00. The
                // other types use (rate - 1) times stake, so 1.5 and 200 give 100.00.
                if (selectedFancyType.value == 7) {
                    val signer = ((rate / 100)) * strStack
                    String.format(Locale.US, "%.2f", signer)
                } else {
                    val signer = ((rate - 1)) * strStack
                    String.format(Locale.US, "%.2f", signer)
                }
            } else {
                "0.00"
            }
        }
        /*called when change the stack in bet slip*/
        updateRunnerData(
            selectedBID.value,
            selectedBetDetailId.value,
            if (stack.value.text.isEmpty()) 0F else stack.value.text.toFloat(),
            prof.toFloat(),
            false,
            isBackSelected.value == 1,
            selectedFancyType.value
        )
    } catch (e: Exception) {
        // On failure, the profit computed before the error is still returned.
        e.printStackTrace()
    }
    return prof

}

private fun addChip(chipValue: Double) {
    if (stack.value.text.isNotEmpty()) {
        stack.value.text.toDouble()
    }
    // A chip below the minimum is raised to the minimum, and one above a set maximum is lowered to
    // it. toInt truncates, so 99.9 becomes "99".
    if (chipValue < minStack.value) {
        if (maxStack.value == -1.0) {
            showSnackbar(String.format(getContext()!!.getString(R.string.toast_stack_must_be_greater),minStack.value),false)
        } else {
            showSnackbar(String.format(getContext()!!.getString(R.string.toast_stack_must_be_between), minStack.value, maxStack.value),false)
        }
        stack.value = TextFieldValue(minStack.value.toInt().toString())
    } else if (maxStack.value == -1.0 || chipValue <= maxStack.value) {
        stack.value = TextFieldValue(chipValue.toInt().toString())
    } else {
        stack.value = TextFieldValue(maxStack.value.toInt().toString())
        showSnackbar(String.format(getContext()!!.getString(R.string.toast_stack_must_be_between), minStack.value, maxStack.value),false)
    }
    profit.value = getCalculateProfit(stack.value.text.toDouble(), selectedRate.value.toDouble())
}

fun showSnackbar(message: String, isSuccess: Boolean) {
    getActivity()!!.
    showNotificationPopup(
        if (isSuccess){R.drawable.notification_success_icon} else{R.drawable.notification_error_icon},
        "Notification",
        message,
        true,
        if (isSuccess){"success"}else{"fail"},
        ""
    )
}
