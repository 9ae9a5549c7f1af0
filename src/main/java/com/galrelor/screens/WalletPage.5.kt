package com.galrelor.screens

import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.mutableStateListOf
import com.google.gson.JsonObject
import com.galrelor.data.model.WagerBetListDetails
import com.galrelor.data.model.WagerBetListResponse
import com.galrelor.data.response.BetListResponse
import com.galrelor.data.response.ReedemWagerResponse
import com.galrelor.utils.ConnectivityObserver
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A snapshot-state list, so screens reading it recompose when a response replaces its contents.
 */
private var wagerBetListDetailsList = mutableStateListOf<WagerBetListDetails>()

fun getWagerLiabiltyList(walletId: Int, isWager: Boolean) {
    dailogWalletloader.value = true
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            Log.d("wallet api call : ", throwable.message.toString())
            // The handler may run on any thread, so the loader reset is posted to the UI thread.
            activity?.runOnUiThread {
                dailogWalletloader.value = false
            }
        }
        // Any throw inside the launch, including a null appUrl or auth token, goes to the handler,
        // which hides the loader.
        CoroutineScope(Job() + Dispatchers.Main).launch(exceptionHandler) {
            val wagerLiabiltyRequest = JsonObject()
            wagerLiabiltyRequest.addProperty("WalletId", walletId)

            val response = homeViewModel!!.getWagerLiabiltyList(
                appUrl = preferanceManager!!.appUrl!!,
                authToken = preferanceManager!!.keyAuthToken!!,
                wgetOpenBetListRequest = wagerLiabiltyRequest
            )
            withContext(Dispatchers.Main) {
                handleWagerLiabiltyListResponse(response, isWager)
            }
        }
    } else {
        dailogWalletloader.value = false
    }
}

private fun handleWagerLiabiltyListResponse(response: WagerBetListResponse?, isWager: Boolean) {
    try {
        wagerBetListDetailsList.clear()
        // A null result throws here and is caught, so the list stays cleared and the loader below
        // still closes.
        wagerBetListDetailsList.addAll(response?.result!!)
        if (wagerBetListDetailsList.size > 0) {
            val wao = wagerBetListDetailsList[0].wao
            // A first row with wao equal to 1 labels the column "PL", and any other value labels
            // it "Stake". An empty list keeps the previous label.
            if (wao != 1) {
                lableText.value = "Stake"
            }else{
                lableText.value = "PL"
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    dailogWalletloader.value = false
}

fun getOpenBetList(walletId: Int, isWager: Boolean) {
    dailogWalletloader.value = true
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            activity?.runOnUiThread {
                Log.d("wallet api call : ", throwable.message.toString())
                dailogWalletloader.value = false
            }
        }
        CoroutineScope(Job() + Dispatchers.Main).launch(exceptionHandler) {
            val wgetOpenBetListRequest = JsonObject()
            wgetOpenBetListRequest.addProperty("WalletId", walletId)
            // Only this request carries isWager; the liability and redeem requests send just
            // WalletId.
            wgetOpenBetListRequest.addProperty("isWager", isWager)

            val response = homeViewModel!!.getOpenBetList(
                appUrl = preferanceManager!!.appUrl!!,
                authToken = preferanceManager!!.keyAuthToken!!,
                wgetOpenBetListRequest
            )
            withContext(Dispatchers.Main) {
                handleOpenbetListResponse(response, isWager)
            }
        }
    } else {
        dailogWalletloader.value = false
    }
}

private fun handleOpenbetListResponse(response: BetListResponse, isWager: Boolean) {
    try {
        // An empty result keeps the bet list from the previous load on screen instead of clearing
        // it.
        if (response.result.isNotEmpty()) {
            val betLists = response.result
            betListData.clear()
            betListData.addAll(betLists)
        }
        dailogWalletloader.value = false
    } catch (e: Exception) {
        e.printStackTrace()
        dailogWalletloader.value = false
    }
}

fun callRedeemWager(walletId: Int) {
    fullScreenDailogVisible.value = true
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            activity?.runOnUiThread {
                fullScreenDailogVisible.value = false
            }
        }
        CoroutineScope(Job() + Dispatchers.Main).launch(exceptionHandler) {
            val wgetOpenBetListRequest = JsonObject()
            wgetOpenBetListRequest.addProperty("WalletId", walletId)

            val response = homeViewModel!!.redeemWager(
                appUrl = preferanceManager!!.appUrl!!,
                authToken = preferanceManager!!.keyAuthToken!!,
                wgetOpenBetListRequest
            )
            withContext(Dispatchers.Main) {
                handleRedeemWagerResponse(response )
            }
        }
    } else {
        fullScreenDailogVisible.value = false
    }
}

private fun handleRedeemWagerResponse(response: ReedemWagerResponse) {
    try {
        // A null isSuccess throws and is caught. On failure or exception there is no toast and no
        // refresh, but the dialog still closes.
        if(response.isSuccess!!){
            Toast.makeText(context,response.result!!,Toast.LENGTH_SHORT).show()
            // Reloads the wager list so it reflects the redeemed wager.
            getWagerList()
        }
        fullScreenDailogVisible.value = false
    } catch (e: Exception) {
        e.printStackTrace()
        fullScreenDailogVisible.value = false
    }
}
