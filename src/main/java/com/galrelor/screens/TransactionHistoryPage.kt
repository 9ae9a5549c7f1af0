/*
 * Loads and lists the user's transactions. InitHistoryMainUi starts getTransactionHistory once
 * through LaunchedEffect. That call fills the top-level transactionHistoryList and clears the
 * loader. The column then shows the loader animation, a not-found text, or one card per row.
 */
package com.galrelor.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.galrelor.data.response.TransactionHistoryData
import com.galrelor.utils.ConnectivityObserver
import com.galrelor.utils.Utility
import com.google.gson.JsonObject
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// The deposits and withdrawals of the user: the `transaction` route and route 5 of the deposit sheet.

val transactionHistoryList = mutableStateListOf<TransactionHistoryData>()

/**
 * Only delegates to InitHistoryMainUi.
 */
@Composable
fun InitTransactionHistoryPage() {
    InitHistoryMainUi()
}

@Composable
fun InitHistoryMainUi() {
    val loader = remember { mutableStateOf(true) }
    // Unit key: the load runs once per entry into composition.
    LaunchedEffect(Unit) { getTransactionHistory(loader) }
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(12.sdp)) {
        Text("Transaction History", color = MaterialTheme.colorScheme.onBackground, fontSize = 17.ssp, fontWeight = FontWeight.Bold)
        // Rows are composed only after loading ends, so stale entries never show under the loader.
        if (loader.value) {
            loaderAnimation()
        } else if (transactionHistoryList.isEmpty()) {
            Text("No Transaction Found", modifier = Modifier.padding(top = 16.sdp), color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp)
        } else {
            LazyColumn(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(6.sdp)) {
                // Each row is looked up by position in the shared list.
                items(transactionHistoryList.size) { TransactionHistoryItem(transactionHistoryList[it]) }
            }
        }
    }
}

@Composable
fun TransactionHistoryItem(item: TransactionHistoryData) {
    Card(Modifier.fillMaxWidth()) {
        Row(Modifier.fillMaxWidth().padding(8.sdp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(item.appTransactionType ?: "", fontSize = 12.ssp, fontWeight = FontWeight.Bold)
                Text(item.appCreatedDate ?: "", fontSize = 10.ssp)
            }
            Column(horizontalAlignment = Alignment.End) {
                // A null amount is formatted as "0.0" before Utility.getRsValue sees it.
                Text(Utility.getRsValue(activity!!.context, "${item.appAmount ?: 0.0}"), fontSize = 12.ssp, fontWeight = FontWeight.Bold)
                // The statuses DepositStatusChange sends: 3 approved, 4 rejected.
                Text(when (item.appStatus) { 3 -> "Approved"; 4 -> "Rejected"; else -> "Pending" }, fontSize = 10.ssp)
            }
        }
    }
}

// GetDepositeWithdrawReport is sent an empty object and answers every row of the user, newest first.
fun getTransactionHistory(loader: MutableState<Boolean>) {
    // Offline, no request is made: the loader just stops and the list keeps any earlier rows.
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        CoroutineScope(Job() + Dispatchers.Main).launch(CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
            // A thrown call, including a null result reaching !!, ends here and only stops the
            // loader.
            loader.value = false
        }) {
            val response = homeViewModel!!.getTransactionHistory(preferanceManager!!.appUrl, preferanceManager!!.keyAuthToken, JsonObject())
            // A false or null isSuccess leaves the list as it was, but the loader still stops
            // below.
            if (response.isSuccess == true) {
                transactionHistoryList.clear()
                transactionHistoryList.addAll(response.result!!)
            }
            loader.value = false
        }
    } else {
        loader.value = false
    }
}
