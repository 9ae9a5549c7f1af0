package com.galrelor.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.gson.JsonObject
import com.galrelor.data.response.CampaignResponse
import com.galrelor.data.response.CampaignResult
import com.galrelor.utils.advancedShadow
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * File-level state list, so composables that read it recompose when a response replaces its
 * contents.
 */
private var promoList: SnapshotStateList<CampaignResult> = mutableStateListOf()
/**
 * Holds the pc of the first campaign; keeps its earlier value when a response has no results or
 * fails.
 */
private var promoCode = ""

private fun setUpPromoCodeSliderState(isOpenPromoCodeList: MutableState<Boolean>): Boolean {
    return (isOpenPromoCodeList.value)
}

private fun setUpPromoCodeSliderSetState(isOpenPromoCodeList: MutableState<Boolean>, it: Boolean) {
    isOpenPromoCodeList.value = it
}

@Composable
fun ItemPromoCode(promo : CampaignResult) {
    Box(
        modifier = Modifier
            .padding(4.sdp)
            .advancedShadow(
                color = MaterialTheme.colorScheme.primary,
                elevation = 8.sdp,
                borderRadiusStart = 3.sdp,
                borderRadiusEnd = 4.sdp,
                alpha = 2f
            )
            .background(
                color = MaterialTheme.colorScheme.background,
                shape = RoundedCornerShape(8.sdp)
            )
            .border(
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary),
                shape = RoundedCornerShape(8.sdp)
            )
            .fillMaxWidth()
            .height(50.sdp)
            .clickable(onClick = {

            })
    ){
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = promo.cn ?: "N/A",
            color = MaterialTheme.colorScheme.primary,
            fontSize = 14.ssp,
            lineHeight = 15.ssp
        )
    }
}

private fun callAPICampaignSubscription() {
    val job = Job()
    val handler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        lactivity!!.runOnUiThread {
        }
    }

    // Runs on Main. A throw from the request or the cast below reaches the handler, which prints
    // the stack trace.
    CoroutineScope(job + Dispatchers.Main).launch(handler) {
        val jsonObject = JsonObject()
        // Request body is {"GroupCode": 1}.
        jsonObject.addProperty("GroupCode", 1)
        val response = lactivity!!.homeViewModel.getCampaignActionList(preferenceManager.appUrl!!, "", jsonObject) as CampaignResponse
        withContext(Dispatchers.Main) {
            handleCampaignSubscriptionResponse(response)
        }
    }
}

private fun handleCampaignSubscriptionResponse(commonResponse: CampaignResponse) {
    // Any exception is printed and swallowed. A null isSuccess leaves promoList and promoCode
    // untouched. A null pc on the first item throws after the list is already replaced, so
    // promoCode keeps its old value.
    try {
        if (commonResponse.isSuccess!! && commonResponse.result != null) {
            val modelList = ArrayList<CampaignResult>()
            val getResult = commonResponse.result
            for (i in 0 until getResult!!.size) {
                modelList.add(getResult[i])
            }
            // Clear then addAll, so the list holds only the latest response.
            promoList.clear()
            promoList.addAll(modelList)
            // Only the first campaign's code is kept.
            if (promoList.size > 0) {
                promoCode = promoList[0].pc!!
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

private fun userNameWiseRegisterUiSetState(userName: MutableState<String>, it: String) {
    userName.value = it
}
