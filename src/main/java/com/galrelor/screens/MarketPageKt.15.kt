@file:JvmName("MarketPageKt")

package com.galrelor.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.galrelor.R
import com.galrelor.data.response.LiabilityReportModel
import com.galrelor.data.response.LiabilityResponse
import com.galrelor.utils.DateUtils
import com.galrelor.utils.Utility
import com.galrelor.viewmodel.MarketViewModel
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Must be assigned before getLiabilityReport runs, or reading it throws
 * UninitializedPropertyAccessException.
 */
lateinit var marketViewModel: MarketViewModel

private fun getLiabilityReport(
    loader: MutableState<Boolean>,
    dataList: SnapshotStateList<LiabilityReportModel>,
    totalLiability: MutableState<Double>
) {
    loader.value = true
    val job = Job()
    val errorHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }

    // If GetLiability or a `!!` below throws, errorHandler only prints the stack trace and loader
    // stays true.
    CoroutineScope(job + Dispatchers.Main).launch(errorHandler) {
        val response = marketViewModel.GetLiability(preferanceManager!!.appUrl!!, preferanceManager!!.keyAuthToken!!)
        handleGetLiabilityResponse(response, loader, dataList, totalLiability)
    }
}

private fun handleGetLiabilityResponse(
    response: LiabilityResponse?,
    loader: MutableState<Boolean>,
    dataList: SnapshotStateList<LiabilityReportModel>,
    totalLiability: MutableState<Double>
) {
    // Cleared first so the loader also stops on the null, empty and exception paths.
    loader.value = false
    try {
        if (response == null) {
            Utility.showToastError(context, 1)
        } else {
            // A null or empty result changes neither dataList nor totalLiability and shows no
            // toast.
            if (response.result != null && response.result!!.isNotEmpty()) {
                val list = ArrayList(response.result!!)
                // Reversed before display, so dataList shows the items in the opposite order to
                // the response.
                list.reverse()
                // Appends to whatever dataList already holds, while totalLiability covers only
                // this response's items.
                dataList.addAll(list)
                var total = 0.0
                // For appLiability values 10.5 and -4.0 the total is 6.5.
                list.forEach { total += it.appLiability }
                totalLiability.value = total
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Utility.showToastError(context, 1)
    }
}

@Composable
fun ItemLiability(it: LiabilityReportModel) {
    Card(
        elevation = CardDefaults.elevatedCardElevation(defaultElevation = 4.sdp),
        colors = CardDefaults.cardColors(
            containerColor = Color.White,
        ),
        modifier = Modifier
            .padding(
                start = 8.sdp,
                top = 4.sdp,
                end = 8.sdp,
                bottom = 4.sdp
            )
            .fillMaxWidth(),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 8.sdp,
                    top = 8.sdp,
                    end = 8.sdp,
                    bottom = 4.sdp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Title takes 0.8 of the row width and the amount 0.2; a null title throws.
            Text(
                text = it.title!!,
                modifier = Modifier.weight(0.8f),
                color = Color.Black,
                fontSize = 10.ssp,
                fontWeight = FontWeight.Normal,
                lineHeight = 13.ssp
            )
            Spacer(modifier = Modifier.size(4.sdp))
            Text(
                text = it.appLiability.toString(),
                modifier = Modifier.weight(0.2f),
                color = Color.Black,
                fontSize = 11.ssp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.End,
                lineHeight = 13.ssp
            )
        }
        // appDate is converted from the from-pattern to the to-pattern; a null result throws.
        Text(
            text = DateUtils.getStringFromStringDate(
                it.appDate,
                context!!.getString(R.string.from_pattern_liability),
                context!!.getString(R.string.to_pattern_liability)
            )!!,
            modifier = Modifier.padding(start = 8.sdp, end = 8.sdp),
            color = Color.Black,
            fontSize = 10.ssp,
            fontWeight = FontWeight.Normal,
            lineHeight = 13.ssp
        )
        Spacer(modifier = Modifier.size(8.sdp))
    }
}
