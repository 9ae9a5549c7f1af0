package com.galrelor.screens

import android.os.CountDownTimer
import android.util.Log
import androidx.compose.runtime.Composable
import com.google.gson.internal.LinkedTreeMap
import com.galrelor.data.response.MarketModel
import com.galrelor.utils.DateUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.text.DecimalFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Holds the most recently started timer. Each CountdownTimer call replaces it.
 */
private var countDownTimer: CountDownTimer? = null

// Applies a market limit update to the matching open market, using the master client limit if one is set.
fun updatemclData(data: Any?) {
    val observable = Observable.create<Any> {
        try {
            // Gson maps JSON numbers to Double when the target type is untyped, so every numeric
            // field here is cast to Double, and "mid" is truncated to an Int id.
            val hashMap = (data as LinkedTreeMap<*, *>)
            if (hashMap.containsKey("mid")) {
                val betId = (hashMap["mid"] as Double).toInt()

                // The update applies only when isMarketClosed(betId) returns true. Any other
                // result leaves every market unchanged.
                if (isMarketClosed(betId)) {
                    for (betFairSportModel in getMarketViewModel().finalList) {
                        for (sp in betFairSportModel.marketList) {
                            val clientLimitModel = getMAppViewModel().getClientLimit(sp.ft)
                            val clientLimit = clientLimitModel?.appIsMasterLimit ?: false
                            if (sp.bId == betId) {
                                if (clientLimit) {
                                    sp.clmaxs = clientLimitModel!!.appClientBetMaxStack
                                    sp.clmins = clientLimitModel.appClientBetMinStack
                                    sp.maxpl = clientLimitModel.appMaxProfit
                                    sp.maxll = clientLimitModel.appMaxLoss
                                    sp.appIsAllowUnmatch = clientLimitModel.appIsAllowUnmatch
                                    sp.appIsAllowBackRate = clientLimitModel.appIsAllowBackRate
                                    sp.appIsAllowLayRate = clientLimitModel.appIsAllowLayRate
                                    sp.appUnmatchRate = clientLimitModel.appUnmatchRate
                                    for (index in 0 until sp.runnerModelList.size) {
                                        // Market types 6, 9, 11 and 12 take the session stake and
                                        // profit limits. Every other type takes the client bet
                                        // limits.
                                        if (sp.ft == 6 || sp.ft == 9 || sp.ft == 11 || sp.ft == 12) {
                                            sp.runnerModelList[index].clMxSt.value =
                                                clientLimitModel.appSessionMaxStack
                                            sp.runnerModelList[index].clMnSt.value =
                                                clientLimitModel.appSessionMinStack
                                            sp.runnerModelList[index].appClientProfit =
                                                clientLimitModel.appSessionMaxProfit
                                        } else {
                                            sp.runnerModelList[index].clMxSt.value =
                                                clientLimitModel.appClientBetMaxStack
                                            sp.runnerModelList[index].clMnSt.value =
                                                clientLimitModel.appClientBetMinStack
                                            sp.runnerModelList[index].appClientProfit =
                                                clientLimitModel.appMaxProfit
                                        }
                                        if (hashMap.containsKey("mmr") && hashMap["mmr"] != null) {
                                            sp.runnerModelList[index].mnRt.value =
                                                hashMap["mmr"] as Double
                                        }
                                        if (hashMap.containsKey("mxr") && hashMap["mxr"] != null) {
                                            sp.runnerModelList[index].mkRt =
                                                hashMap["mxr"] as Double
                                        }
                                        sp.runnerModelList[index].au = sp.appIsAllowUnmatch
                                        sp.runnerModelList[index].cbr = sp.appIsAllowBackRate
                                        sp.runnerModelList[index].clr = sp.appIsAllowLayRate
                                        sp.runnerModelList[index].ur = sp.appUnmatchRate!!

                                    }
                                } else {
                                    // A key that is absent or null keeps the market's previous
                                    // value, so the runner loop below needs clmaxs, clmins, maxpl
                                    // and appUnmatchRate to be set already.
                                    if (hashMap.containsKey("mxs") && hashMap["mxs"] != null) {
                                        sp.clmaxs = hashMap["mxs"] as Double
                                    }
                                    if (hashMap.containsKey("mms") && hashMap["mms"] != null) {
                                        sp.clmins = hashMap["mms"] as Double
                                    }
                                    if (hashMap.containsKey("mmp") && hashMap["mmp"] != null) {
                                        sp.maxpl = hashMap["mmp"] as Double
                                    }
                                    if (hashMap.containsKey("mml") && hashMap["mml"] != null) {
                                        sp.maxll = hashMap["mml"] as Double
                                    }
                                    if (hashMap.containsKey("au") && hashMap["au"] != null) {
                                        sp.appIsAllowUnmatch = hashMap["au"] as Boolean
                                    }
                                    if (hashMap.containsKey("cbr") && hashMap["cbr"] != null) {
                                        sp.appIsAllowBackRate = hashMap["cbr"] as Boolean
                                    }
                                    if (hashMap.containsKey("clr") && hashMap["clr"] != null) {
                                        sp.appIsAllowLayRate = hashMap["clr"] as Boolean
                                    }
                                    if (hashMap.containsKey("ur") && hashMap["ur"] != null) {
                                        sp.appUnmatchRate = hashMap["ur"] as Double
                                    }
                                    for (index in 0 until sp.runnerModelList.size) {
                                        sp.runnerModelList[index].clMxSt.value = sp.clmaxs!!
                                        sp.runnerModelList[index].clMnSt.value = sp.clmins!!
                                        if (hashMap.containsKey("mmr") && hashMap["mmr"] != null) {
                                            sp.runnerModelList[index].mnRt.value =
                                                hashMap["mmr"] as Double
                                        }
                                        if (hashMap.containsKey("mxr") && hashMap["mxr"] != null) {
                                            sp.runnerModelList[index].mxRt.value =
                                                hashMap["mxr"] as Double
                                        }
                                        sp.runnerModelList[index].appClientProfit = sp.maxpl!!
                                        // Only types 6, 9, 11 and 12 also copy the max profit into
                                        // the displayed profit/loss text.
                                        if (sp.ft == 6 || sp.ft == 9 || sp.ft == 11 || sp.ft == 12)
                                            sp.runnerModelList[index].appProfitLossVal.value =
                                                sp.maxpl.toString()
                                        sp.runnerModelList[index].au = sp.appIsAllowUnmatch
                                        sp.runnerModelList[index].cbr = sp.appIsAllowBackRate
                                        sp.runnerModelList[index].clr = sp.appIsAllowLayRate
                                        sp.runnerModelList[index].ur = sp.appUnmatchRate!!

                                    }
                                }
                                // This leaves only the current marketList. The outer loop still
                                // scans the remaining entries of finalList for the same id.
                                break
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This sits after the catch, so the stream always completes, even when parsing failed.
        it.onComplete()
    }.subscribeOn(Schedulers.newThread())
    observable.doOnError { it.printStackTrace() }.subscribe()
}


@Composable
fun CountdownTimer(
    matchDate: String
) {

    val dateStringFormat = "yyyy-MM-dd\'T\'HH:mm:ss"
    // An unparseable matchDate makes the !! throw. The pattern expects a literal T between date
    // and time.
    val date: Date = DateUtils.getDateFromStringDate(matchDate, dateStringFormat)!!
    val dateUnixTime = date.time
    val diff = dateUnixTime - System.currentTimeMillis()

    countDownTimer = object : CountDownTimer(diff, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            val days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished)
            // This is the total number of hours, not the remainder after days. For example,
            // 90,061,000 ms gives days 1, hours 25, min 1, sec 1.
            val hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
            // Minutes within the current hour (0–59). Seconds below are likewise taken within the
            // current minute.
            val min =
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
                )
            val sec =
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                )
            Log.d("Date Data : ", "hours : $hours min : $min sec : $sec")

            // Single-digit values get a leading zero, so 5 shows as "05".
            when (min.toString().length) {
                1 -> {
                    getMinute().value = "0$min"
                }
                else -> {
                    getMinute().value = min.toString()
                }
            }
            when (sec.toString().length) {
                1 -> {
                    getSeconds().value = "0$sec"
                }
                else -> {
                    getSeconds().value = sec.toString()
                }
            }
            when (hours.toString().length) {
                1 -> {
                    getHours().value = "0$hours"
                }
                else -> {
                    getHours().value = hours.toString()
                }
            }
            when (days.toString().length) {
                1 -> {
                    getDays().value = "0$days"
                }
                else -> {
                    getDays().value = days.toString()
                }
            }

        }

        // Nothing resets at the end, so the display keeps the values from the last tick.
        override fun onFinish() {
        }
    }.start()

}

/**
 * The label shows only when cashOutValue is exactly 0.0. setCashoutShow uses the same rules with a
 * non-zero value, so the two never both return true.
 */
fun setCashoutLableShow(data: MarketModel, cashOutValue: Double): Boolean {
    var cashoutShow = false
    var cashoutShowClient = false
    var cashoutShowManual = false
    var cashoutShowSportsBook = false

    try {

        val cashoutMarketList =
            data.cashoutMarketCategoryId.value.split(",").map { it.trim() }

        cashoutShowClient = data.isShowCashout && data.isShowCashoutClient.value
        cashoutShowSportsBook =
            data.isShowCashout && data.isShowCashoutClient.value && data.isShowCashoutSportsBook.value
        cashoutShowManual =
            data.isShowCashout && data.isShowCashoutClient.value && data.isShowCashoutManual.value

        // Only type 6 is filtered by the comma-separated category list. Types 0, 10 and 15 ignore
        // it.
        cashoutShow =
            cashoutShowClient && !cashoutMarketList.contains(data.mscd.toString()) && data.ft == 6 && cashOutValue == 0.0

        if (cashoutShowClient && data.ft == 0 && cashOutValue == 0.0) {
            cashoutShow = true
        }

        if (cashoutShowManual && data.ft == 10 && cashOutValue == 0.0) {
            cashoutShow = true
        }

        // Types 0, 6, 10 and 15 are each checked against their own flag. The sportsbook and manual
        // flags also require the client flag.
        if (cashoutShowSportsBook && data.ft == 15 && cashOutValue == 0.0) {
            return true
        }

    } catch (e: Exception) {
        // Any exception hides the label.
        return false
    }
    return cashoutShow
}

fun setCashoutShow(data: MarketModel, cashOutValue: Double): Boolean {
    var cashoutShow = false
    var cashoutShowClient = false
    var cashoutShowManual = false
    var cashoutShowSportsBook = false

    try {

        val cashoutMarketList =
            data.cashoutMarketCategoryId.value.split(",").map { it.trim() }

        cashoutShowClient = data.isShowCashout && data.isShowCashoutClient.value
        cashoutShowSportsBook =
            data.isShowCashout && data.isShowCashoutClient.value && data.isShowCashoutSportsBook.value
        cashoutShowManual =
            data.isShowCashout && data.isShowCashoutClient.value && data.isShowCashoutManual.value

        cashoutShow =
            cashoutShowClient && !cashoutMarketList.contains(data.mscd.toString()) && data.ft == 6 && cashOutValue != 0.0

        if (cashoutShowClient && data.ft == 0 && cashOutValue != 0.0) {
            cashoutShow = true
        }

        if (cashoutShowManual && data.ft == 10 && cashOutValue != 0.0) {
            cashoutShow = true
        }

        if (cashoutShowSportsBook && data.ft == 15 && cashOutValue != 0.0) {
            return true
        }

    } catch (e: Exception) {
        // Any exception hides the cash-out control.
        return false
    }
    return cashoutShow
}

fun Double.format(digits: Int): String {
    val df = DecimalFormat("0.##")
    // The value is first rounded to the given number of digits, and then DecimalFormat keeps at
    // most two decimals and drops trailing zeros. For example, 3.14159.format(3) gives "3.142",
    // which becomes "3.14", and 2.5.format(2) gives "2.50", which becomes "2.5".
    return df.format("%.${digits}f".format(this).toDouble())
}

// Drops trailing zeros after the decimal point, and the point itself if nothing remains.
fun String.removeTrailingZero() =
    replaceFirst("()\\.0+$|(\\..+?)0+$".toRegex(), "$2")
