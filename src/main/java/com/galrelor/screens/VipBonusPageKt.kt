package com.galrelor.screens

import android.widget.Toast
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.galrelor.data.response.VipCategory
import com.galrelor.data.response.VipResponse
import com.galrelor.utils.ConnectivityObserver
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private var vipCategoryList: SnapshotStateList<VipCategory> = mutableStateListOf()

fun getVipList() {
    vipLoaderVisible.value = true
    val prevStatus = homeViewModel?.internetStatus?.value
    // Any status other than Available, including a missing view model, skips the request and hides
    // the loader at once.
    if (prevStatus == ConnectivityObserver.Status.Available) {
        // The inner catch takes every Exception, so this handler only sees other Throwables; it
        // posts to the UI thread because the coroutine runs on IO.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            activity!!.runOnUiThread {
                vipLoaderVisible.value = false
                Toast.makeText(activity, throwable.message, Toast.LENGTH_SHORT).show()
            }

        }
        val _job = Job()
        CoroutineScope(_job + Dispatchers.IO).launch(exceptionHandler) {
            try {
                val response = homeViewModel?.getVipCategory(
                    preferanceManager?.appUrl ?: return@launch,
                    preferanceManager?.keyAuthToken ?: return@launch
                ) ?: return@launch
                withContext(Dispatchers.IO) { handleVipListResponse(response) }
            } catch (ex: Exception) {
                ex.printStackTrace()
                vipLoaderVisible.value = false
            }
        }
    } else vipLoaderVisible.value = false
}

fun handleVipListResponse(response: VipResponse) {
    vipLoaderVisible.value = false
    try {
        // Other status codes leave the previous list and client data untouched.
        if (response.statusCode == 200) {
            vipCategoryList.clear()
            // Ordered by applyOrder, with nulls first; a missing category list leaves the list
            // empty.
            val vipList =
                response.result?.vipCategories?.sortedWith { a, b ->
                    compareValues(
                        a?.applyOrder,
                        b?.applyOrder
                    )
                }
                    ?.toMutableList()
                    ?: mutableListOf()
            vipCategoryList.addAll(vipList)
            clientCategoryData.value = response.result?.clientCategoryData
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
        vipLoaderVisible.value = false
    }
}

fun formatPercentage(value: Float): String {
    return if (value % 1 == 0f) {
        value.toInt().toString()  // Whole number
    } else {
        value.toString()  // Decimal number
    }
}

fun formatPercent(value: Double): String {
   return if (value % 1.0 == 0.0) {
        value.toInt().toString() // Return as integer if no decimal part
    } else {
        // Format to 2 decimal places and remove unnecessary trailing zeros
        val formattedValue = String.format("%.2f", value).trimEnd('0').trimEnd('.')
        formattedValue
    }
}
