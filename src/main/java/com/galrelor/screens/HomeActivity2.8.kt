package com.galrelor.screens

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galrelor.BaseActivity
import com.galrelor.R
import com.galrelor.data.response.DWLimitResponse
import com.galrelor.data.response.GeneralMainResponse
import com.galrelor.data.response.InitResponse
import com.galrelor.utils.ConnectivityObserver
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeActivity2 : BaseActivity() {
    lateinit var scope: CoroutineScope

    private fun callAPIInitialData() {
        CoroutineScope(Job() + Dispatchers.IO).launch(
            CoroutineExceptionHandler { _, throwable ->
                throwable.printStackTrace()
                // Any failure, including a missing URL or token, relaunches the whole request in a
                // new scope, with no delay and no retry limit.
                callAPIInitialData()
            }
        ) {
            val response = homeViewModel.getInitialDataResponse(
                preferenceManager.appUrl!!,
                preferenceManager.keyAuthToken!!
            )

            handleInitialData(response)
        }
    }

    private fun handleInitialData(initResponse: InitResponse) {
        try {
            // A null isSuccess throws and is swallowed by the catch below. A null result skips
            // both inserts.
            if (initResponse.isSuccess!!) {
                initResponse.result?.let { result ->
                    insertCasinoDataToDatabase(result.casinoGameList!!)
                    insertProviderDataToDatabase(result.providerList!!)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun callAPIDlLimit() {
        // Uses the view model shared by the home page, which may not exist yet
        if (com.galrelor.screens.homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
            // The request is only made when the connection is reported as available, and it is not
            // retried later.
            CoroutineScope(Job() + Dispatchers.IO).launch(
                CoroutineExceptionHandler { _, throwable ->
                    throwable.printStackTrace()
                }
            ) {
                val response = homeViewModel.getDlLimit(
                    preferenceManager.appUrl!!,
                    preferenceManager.keyAuthToken!!
                )

                handleDlLimitResponse(response)
            }
        }
    }

    private fun handleDlLimitResponse(response: GeneralMainResponse) {
        try {
            if (response.isSuccess!! && response.result != null) {
                // The message element is turned back into JSON text so Gson can parse it into
                // DWLimitResponse.
                val jsonElement = response.result!!.message!!
                val dwLimitResponse: DWLimitResponse = Gson().fromJson(
                    jsonElement.toString(),
                    object : TypeToken<DWLimitResponse>() {}.type
                )

                // Limits are stored one at a time, so a null later field leaves the earlier ones
                // already updated.
                preferenceManager.depositMaxLimit = dwLimitResponse.dmax!!.toFloat()
                preferenceManager.depositMinLimit = dwLimitResponse.dmin!!.toFloat()
                preferenceManager.withdrawMaxLimit = dwLimitResponse.wmax!!.toFloat()
                preferenceManager.withdrawMinLimit = dwLimitResponse.wmin!!.toFloat()
                preferenceManager.withdrawAmount = dwLimitResponse.wa!!.toFloat()

                setWithdrawableAmount(dwLimitResponse.wa)

                // The withdraw limit can't exceed the amount that is withdrawable
                if (preferenceManager.withdrawAmount!! < preferenceManager.withdrawMaxLimit!!) {
                    // For example, with wa 500 and wmax 1000, the stored withdraw max becomes 500.
                    preferenceManager.withdrawMaxLimit =
                        preferenceManager.withdrawAmount
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun callApiConfigData() {
        CoroutineScope(Job() + Dispatchers.IO).launch(
            CoroutineExceptionHandler { _, throwable ->
                throwable.printStackTrace()
                // A failed config request is retried the same way as the initial data request.
                callApiConfigData()
            }
        ) {
            val response = homeViewModel.getConfigJsonData(getString(R.string.website_url))

            withContext(Dispatchers.IO) {
                callApiConfigDataBlock(response, this@HomeActivity2)
            }
        }
    }
}
