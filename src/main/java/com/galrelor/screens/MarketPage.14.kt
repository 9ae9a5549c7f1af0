package com.galrelor.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.google.gson.JsonObject
import com.galrelor.data.response.Chip
import com.galrelor.utils.bounceClick
import com.galrelor.viewmodel.MarketViewModel
import com.galrelor.ui.theme.GreyLight
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import java.text.NumberFormat
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

lateinit var mNumberFormat: NumberFormat
lateinit var marketViewModel: MarketViewModel
/**
 * Selects both the request key and the flag passed to getEventDetails.
 */
var isSuperOver = false

private fun callAPIEventDetails(matchID: String) {
    showMarketLoader(true)

    // The handler runs off the main thread, so hiding the loader is posted to the UI thread; any
    // failure in the request ends the loading state here.
    val errorHandler = CoroutineExceptionHandler { _, e ->
        e.printStackTrace()
        activity!!.runOnUiThread {
            showMarketLoader(false)
        }
    }

    // The request runs on IO. The loader shown above is hidden either here on Main after
    // getEventDetails returns or by errorHandler.
    CoroutineScope(Job() + Dispatchers.IO).launch(errorHandler) {
        val json = JsonObject()
        // Super over events are requested by "matchIds", regular events by "matchID"
        if (isSuperOver) json.addProperty("matchIds", matchID)
        else json.addProperty("matchID", matchID)
        marketViewModel.getEventDetails(
            preferanceManager!!.appUrl!!,
            preferanceManager!!.keyAuthToken!!,
            json,
            isSuperOver
        )
        withContext(Dispatchers.Main) {
            showMarketLoader(false)
        }
    }
}

@Composable
fun ItemChip(
    item: Chip, onClick: (chipCount: Int) -> Unit,
    isSelected: Boolean,
) {
    Box(
        modifier = Modifier
            .padding(4.sdp)
            .height(30.sdp)
            .width(45.sdp)
            .background(
                color = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceDim,
                shape = RoundedCornerShape(10.sdp)
            )
            .border(
                BorderStroke(
                    width = 1.sdp,
                    color = if (isSelected) MaterialTheme.colorScheme.onPrimary else Color.Gray
                ),
                shape = RoundedCornerShape(10.sdp)
            )
            .bounceClick()
            .clickable {
                // While clickEnable is false, taps neither select the chip nor add its amount.
                if (clickEnable.value) {
                    onClick(item.appChipsTemplateID)
                    // The chip name is the amount, so it must be numeric text after trimming; "
                    // 500 " adds 500.0.
                    addChip(item.appChipsName?.trim()!!.toDouble())
                }
            }
    ) {
        Text(
            text = "" + mNumberFormat.format(item.appChipsName?.trim()!!.toFloat()),
            modifier = Modifier.align(Alignment.Center),
            fontWeight = FontWeight.SemiBold,
            fontSize = 9.ssp,
            lineHeight = 10.ssp,
            color = if (isSelected) MaterialTheme.colorScheme.onPrimary else GreyLight,
        )
    }
}
