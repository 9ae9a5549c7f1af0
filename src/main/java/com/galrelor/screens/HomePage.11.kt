package com.galrelor.screens

import androidx.compose.runtime.mutableStateListOf
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.internal.LinkedTreeMap
import com.galrelor.data.RateObj
import com.galrelor.data.response.ActiveMatch
import com.galrelor.viewmodel.HomeViewModel

/**
 * File-level, so every caller in this file shares one instance.
 */
private var homeViewModel: HomeViewModel? = null

/**
 * Both lists are scanned by updateRateUi. Every entry with a matching id gets the new rates.
 */
private var matchList = mutableStateListOf<ActiveMatch>()
private var upmatchList = mutableStateListOf<ActiveMatch>()

/**
 * Turns a market's "rt" runner entries into at most three back and three lay prices per selection.
 * Runners appear in the order their "si" first occurs, and a selection with neither back nor lay
 * entries gets no entry, so output positions can drift from input runners.
 */
fun setDashboardMarketRunnerInformation(runningMarket: Map<*, *>): List<MarketDetail> {
    val returnList = mutableListOf<MarketDetail>()
    // Runners grouped by their selection id ("si")
    val marketRunnerList: List<List<Any?>> = buildList {
        if (runningMarket.containsKey("rt") && runningMarket["rt"] is List<*>) {
            val lsRunningMarketRunner = runningMarket["rt"] as List<Any?>

            // Missing or non-list "rt" leaves this empty and the function returns an empty list.
            lsRunningMarketRunner
                .mapNotNull { (it as? Map<*, *>)?.get("si") }
                .distinct()
                .forEach { si ->
                    val matches = lsRunningMarketRunner.filter {
                        (it as? Map<*, *>)?.get("si") == si
                    }
                    if (matches.isNotEmpty()) add(matches)
                }

        }
    }

    if (marketRunnerList.isNotEmpty()) {
        marketRunnerList.forEach { lsRunningMarketRunner ->

            // "ib" tells back rates (true) from lay rates (false)
            val vBackRate = lsRunningMarketRunner.filter {
                (it as? LinkedTreeMap<*, *>)?.get("ib") == true
            }

            val vLayRate = lsRunningMarketRunner.filter {
                (it as? LinkedTreeMap<*, *>)?.get("ib") == false
            }


            val objetMarketDetail = MarketDetail()

            if (vBackRate.isNotEmpty() || vLayRate.isNotEmpty()) {
                // Back prices go highest first and lay prices lowest first, so slot 1 holds the
                // best price. For example, back "re" values 1.8, 2.0 and 1.9 fill backRate1..3 as
                // 2.0, 1.9, 1.8.
                val sortedBack = vBackRate.sortedByDescending { (it as? LinkedTreeMap<*, *>)?.get("re") as Comparable<Any> }
                val sortedLay = vLayRate.sortedBy { (it as? LinkedTreeMap<*, *>)?.get("re") as Comparable<Any> }

                // Slots beyond the available prices are set to "". A price or volume that parses
                // to 0.0 is also shown as "".
                for (j in 0..2) {
                    // Back and lay have separate try blocks, so a failure on one side still fills
                    // the other side's slot.
                    try {
                        val rate1: String
                        val total1: String
                        if (j < sortedBack.size) {
                            rate1 = (sortedBack[j] as? LinkedTreeMap<*, *>)?.get("re").toString()
                            total1 = (sortedBack[j] as? LinkedTreeMap<*, *>)?.get("rv").toString()
                        } else {
                            rate1 = ""
                            total1 = ""
                        }

                        val back = if (rate1.toDoubleOrNull() == 0.0) "" else rate1
                        val totalBack = if (total1.toDoubleOrNull() == 0.0) "" else total1

                        when (j) {
                            0 -> {
                                objetMarketDetail.backRate1 = back
                                objetMarketDetail.totalBackAmount1 = totalBack
                            }
                            1 -> {
                                objetMarketDetail.backRate2 = back
                                objetMarketDetail.totalBackAmount2 = totalBack
                            }
                            2 -> {
                                objetMarketDetail.backRate3 = back
                                objetMarketDetail.totalBackAmount3 = totalBack
                            }
                        }
                    } catch (e: Exception) {
                        println("Error in setmarketRunnerinformation vBackRate For Loop - Dashboard ${e.toString()}")
                    }

                    try {
                        val rate2: String
                        val total2: String
                        if (j < sortedLay.size) {
                            rate2 = (sortedLay[j] as? LinkedTreeMap<*, *>)?.get("re").toString()
                            total2 = (sortedLay[j] as? LinkedTreeMap<*, *>)?.get("rv").toString()
                        } else {
                            rate2 = ""
                            total2 = ""
                        }

                        val lay = if (rate2.toDoubleOrNull() == 0.0) "" else rate2
                        val totalLay = if (total2.toDoubleOrNull() == 0.0) "" else total2

                        when (j) {
                            0 -> {
                                objetMarketDetail.layRate1 = lay
                                objetMarketDetail.totalLayAmount1 = totalLay
                            }
                            1 -> {
                                objetMarketDetail.layRate2 = lay
                                objetMarketDetail.totalLayAmount2 = totalLay
                            }

                            2 -> {
                                objetMarketDetail.layRate3 = lay
                                objetMarketDetail.totalLayAmount3 = totalLay
                            }
                        }
                    } catch (e: Exception) {
                        println("Error in setmarketRunnerinformation vLayRate For Loop - Dashboard ${e.toString()}")
                    }
                }

                returnList.add(objetMarketDetail)
            }
        }
    }
    return returnList
}

/**
 * Needs homeViewModel to be assigned first, or the !! throws. Only matches whose
 * appCentralizationID equals the feed's "mi" are updated.
 */
fun setSignalRData(jsonObject: JsonObject) {
    if (homeViewModel!!.observableMatchList.size > 0) {
        // A slot that no selection fills stays 0.0.
        var backRate1 = 0.0
        var backRate2 = 0.0
        var backRate3 = 0.0
        var layRate1 = 0.0
        var layRate2 = 0.0
        var layRate3 = 0.0
        for (match in homeViewModel!!.observableMatchList) {
            if (match.appCentralizationID.equals(jsonObject.get("mi").asString)) {
                if (!jsonObject.get("rt").isJsonNull) {
                    if (jsonObject.get("rt").asJsonArray.size() > 0) {
                        val vRT = jsonObject.get("rt").asJsonArray
                        if (vRT.size() > 0) {
                            val matchMap = HashMap<String, ArrayList<RateObj>>()

                            // Rates are grouped by selection id. A group must hold at least one
                            // back and one lay rate, or minOf below throws NoSuchElementException.
                            for (i in 0 until vRT.size()) {
                                val jsonObject = vRT.get(i).asJsonObject
                                val rate = Gson().fromJson(jsonObject.toString(), RateObj::class.java)
                                if (matchMap.containsKey(jsonObject.get("si").toString())) {
                                    val list = matchMap[jsonObject.get("si").toString()]
                                    list?.add(rate)
                                    matchMap[rate.appSelectionID_BF!!] = list!!
                                } else {
                                    val rates = ArrayList<RateObj>()
                                    rates.add(rate)
                                    matchMap[rate.appSelectionID_BF!!] = rates
                                }
                            }
                            var i = 0
                            // Slots follow HashMap iteration order, not the order of "rt". The
                            // first group goes to slot 1, the second to slot 2, and every later
                            // group overwrites slot 3.
                            for (eachRates in matchMap.entries) {
                                val vBackRate = ArrayList<RateObj>()
                                val vLayRate = ArrayList<RateObj>()

                                for (eachRate in eachRates.value) {
                                    if (eachRate.isBack!!) {
                                        vBackRate.add(eachRate)
                                    } else {
                                        vLayRate.add(eachRate)
                                    }
                                }
                                if (i == 0) {
                                    // The lowest rate is taken for both back and lay.
                                    var min = vBackRate.minOf { it.appRate!! }
                                    backRate1 = min
                                    min = vLayRate.minOf { it.appRate!! }
                                    layRate1 = min
                                } else if (i == 1) {
                                    var min = vBackRate.minOf { it.appRate!! }
                                    backRate2 = min
                                    min = vLayRate.minOf { it.appRate!! }
                                    layRate2 = min
                                } else {
                                    var min = vBackRate.minOf { it.appRate!! }
                                    backRate3 = min
                                    min = vLayRate.minOf { it.appRate!! }
                                    layRate3 = min
                                }
                                i += 1
                            }
                            match.backRate1.value = backRate1
                            match.layRate1.value = layRate1
                            match.backRate2.value = backRate2
                            match.layRate2.value = layRate2
                            match.backRate3.value = backRate3
                            match.layRate3.value = layRate3
                            // Pushes the same values to the file-level lists, whose entries are
                            // matched by id separately from observableMatchList.
                            updateRateUi(
                                backRate1,
                                layRate1,
                                backRate2,
                                layRate2,
                                backRate3,
                                layRate3,
                                match.appCentralizationID!!

                            )
                        } else {
                            match.backRate1.value = 0.0
                            match.layRate1.value = 0.0
                            match.backRate2.value = 0.0
                            match.layRate2.value = 0.0
                            match.backRate3.value = 0.0
                            match.layRate3.value = 0.0
                        }

                    }
                }
            }
        }
    }
}

fun updateRateUi(
    back1: Double,
    lay1: Double,
    back2: Double,
    lay2: Double,
    back3: Double,
    lay3: Double,
    cId: String
) {
    matchList.forEach { match ->
        if (match.appCentralizationID.equals(cId)) {
            match.backRate1.value = back1
            match.layRate1.value = lay1
            match.backRate2.value = back2
            match.layRate2.value = lay2
            match.backRate3.value = back3
            match.layRate3.value = lay3
        }
    }

    upmatchList.forEach { match ->
        if (match.appCentralizationID.equals(cId)) {
            match.backRate1.value = back1
            match.layRate1.value = lay1
            match.backRate2.value = back2
            match.layRate2.value = lay2
            match.backRate3.value = back3
            match.layRate3.value = lay3
        }
    }
}

/**
 * Treats 0.0 as "no rate" and returns the smallest non-zero value, or 0.0 if all three are zero.
 * For example, min(0.0, 2.5, 1.8) = 1.8. Any negative input falls through to a plain minOf.
 */
fun min(a: Double, b: Double, c: Double): Double {
    return when {
        a == 0.0 && b == 0.0 && c == 0.0 -> 0.0
        a == 0.0 && b > 0.0 && c > 0.0 -> minOf(b, c)
        a > 0.0 && b == 0.0 && c > 0.0 -> minOf(a, c)
        a > 0.0 && b > 0.0 && c == 0.0 -> minOf(a, b)
        a == 0.0 && b == 0.0 && c > 0.0 -> c
        a > 0.0 && b == 0.0 && c == 0.0 -> a
        a == 0.0 && b > 0.0 && c == 0.0 -> b
        else -> minOf(a, b, c)
    }
}
