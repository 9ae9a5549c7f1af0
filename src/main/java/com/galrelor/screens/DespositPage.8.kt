package com.galrelor.screens

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.galrelor.data.response.CampaignResponse
import com.galrelor.data.response.CampaignResult
import com.galrelor.data.response.PaymentAccountDetails
import com.galrelor.data.response.PaymentData
import com.galrelor.data.response.PaymentResponse
import com.galrelor.utils.ConnectivityObserver
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

lateinit var dActivity: HomeActivity2
/**
 * Every path of callAPIPaymentData reads this, so it must be assigned before any call.
 */
lateinit var isRechargeShow: MutableState<Boolean>

val paymentDataList: SnapshotStateList<PaymentData> = mutableStateListOf()
val paymentAccountDetailList: SnapshotStateList<PaymentAccountDetails> = mutableStateListOf()
val selectedPaymentDataList: SnapshotStateList<PaymentAccountDetails> = mutableStateListOf()
lateinit var qrCode : MutableState<String>

val promoCodeList: SnapshotStateList<CampaignResult> = mutableStateListOf()

lateinit var promoCodeText: MutableState<String>
lateinit var selectedPromoCode: MutableState<String>

internal fun callAPIPaymentData() {
    isMainLoaderShow.value = true
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        val job = Job()
        // This runs for any exception in the launched coroutine, including the null assertions on
        // the stored URL and token. It then applies the same fallback as the offline branch.
        val errHandler = CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()

            if(isRechargeShow.value) {
                paymentDataList.clear()
                val autoPaymentData = PaymentData().also {
                    it.appPaymentMode = "Automatic"
                }
                paymentDataList.add(0,autoPaymentData)
            }
            isMainLoaderShow.value = false
        }
        CoroutineScope(job + Dispatchers.Main).launch(errHandler) {
            val response =
                homeViewModel!!.getPaymentData(
                    dActivity.preferenceManager!!.appUrl!!,
                    dActivity.preferenceManager!!.keyAuthToken!!
                )

            withContext(Dispatchers.Main) {
                handlePaymentDataResponse(response)
            }
        }
    } else {
        if(isRechargeShow.value) {
            paymentDataList.clear()
            val autoPaymentData = PaymentData().also {
                it.appPaymentMode = "Automatic"
            }
            paymentDataList.add(0,autoPaymentData)
        }
        isMainLoaderShow.value = false
    }
}

internal fun handlePaymentDataResponse(response: PaymentResponse) {
    try {
        if (response.isSuccess!!) {
            if (response.result!!.message != null) {
                val strPaymentAccDetaiols = response.result!!.message!!.strPaymentAccountDetail!!
                val gson = Gson()
                val type = object : TypeToken<List<PaymentAccountDetails?>?>() {}.type
                val list = gson.fromJson<List<PaymentAccountDetails>>(strPaymentAccDetaiols, type)
                paymentAccountDetailList.clear()
                paymentAccountDetailList.addAll(list)

                val dataList = response.result!!.message!!.manualPaymentAccountList!!

                val updatedDataList = ArrayList<PaymentData>()
                val tempList = ArrayList<String>()

                // Type 1 entries are grouped by appPaymentMode, and only the first entry per mode
                // is kept, carrying the IDs of every entry with that mode. For example, UPI(4),
                // UPI(7) and Bank(9) become UPI with [4, 7] and Bank with [9].
                for (pd in dataList) {
                    if (pd.appPaymentModeTypeEnum == 1) {
                        if (!tempList.contains(pd.appPaymentMode)) {
                            pd.paymentAccountIDList = getAllPaymentId(dataList, pd.appPaymentMode!!)
                            updatedDataList.add(pd)
                            tempList.add(pd.appPaymentMode!!)
                        }
                    } else if (pd.appPaymentModeTypeEnum == 2 || pd.appPaymentModeTypeEnum == 3) {
                        // Among type 2 and 3 entries, only those named "Whatsapp" (any case) are
                        // kept, and each one carries the IDs of all type 2 and 3 entries. No
                        // per-mode check is applied here, so every matching entry is added.
                        if (pd.appPaymentMode.equals("Whatsapp", true)) {
                            pd.paymentAccountIDList = getAllWhatsappRelatedDeposit(dataList)
                            updatedDataList.add(pd)
                        }
                    }
                }

                paymentDataList.clear()
                paymentDataList.addAll(updatedDataList)
                if(isRechargeShow.value) {
                    val autoPaymentData = PaymentData().also {
                        it.appPaymentMode = "Automatic"
                    }
                    // "Automatic" always goes first, and only when recharge is shown. The same
                    // fallback runs when offline, on a coroutine failure and on a parse exception.
                    // When recharge is hidden, those paths leave the previous list untouched.
                    paymentDataList.add(0,autoPaymentData)
                }

            }
        }

        // This also runs when isSuccess is false or message is null, and in both cases the lists
        // keep their old contents.
        isMainLoaderShow.value = false
    } catch (e: Exception) {
        e.printStackTrace()

        if(isRechargeShow.value) {
            paymentDataList.clear()
            val autoPaymentData = PaymentData().also {
                it.appPaymentMode = "Automatic"
            }
            paymentDataList.add(0,autoPaymentData)
        }
        isMainLoaderShow.value = false
    }
}

private fun callAPICampaignSubscription() {
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        val job = Job()
        val errHandler = CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
        }

        val bodyRequest = JsonObject().also {
            it.addProperty("GroupCode", 3)
        }

        CoroutineScope(job + Dispatchers.Main).launch(errHandler) {
            val response =
                homeViewModel!!.getCampaignActionList(
                    dActivity.preferenceManager!!.appUrl!!,
                    dActivity.preferenceManager!!.keyAuthToken!!,
                    bodyRequest
                )

            withContext(Dispatchers.Main) {
               handleCampaignSubscriptionResponse(response)
            }
        }
    }
}

internal fun handleCampaignSubscriptionResponse(commonResponse: CampaignResponse) {
    try {
        if (commonResponse.isSuccess!!) {
            if (commonResponse.result != null) {
                val list = commonResponse.result!!

                promoCodeList.clear()
                promoCodeList.addAll(list)

                if(promoCodeList.size > 0) {
                    // The first campaign is preselected. If cn or pc is null, the list stays
                    // filled but the selection is unchanged.
                    promoCodeText.value = promoCodeList[0].cn!!
                    selectedPromoCode.value = promoCodeList[0].pc!!
                }

                Log.d("Promo Code List : ", "" + promoCodeList.size)
            }
        }

    } catch (e: Exception) {
        e.printStackTrace()
    }
}


fun getAllPaymentId(dataList: List<PaymentData>, paymentMode : String): List<Int> {
    val idList = ArrayList<Int>()
    for (data in dataList) {
        // This match is case-sensitive, unlike the "Whatsapp" check in the grouping loop.
        if (data.appPaymentMode.equals(paymentMode,false)) {
            idList.add(data.appManualPaymentAccountID)
        }
    }
    return idList
}

fun getAllWhatsappRelatedDeposit(dataList: List<PaymentData>): List<Int> {
    val idList = ArrayList<Int>()
    for (data in dataList) {
        if (data.appPaymentModeTypeEnum == 2 || data.appPaymentModeTypeEnum == 3 ) {
            idList.add(data.appManualPaymentAccountID)
        }
    }
    return idList
}

fun getPaymentDetails(id: Int?): List<PaymentAccountDetails> {
    val dataList = ArrayList<PaymentAccountDetails>()
    for (i in 0 until paymentAccountDetailList.size) {
        val pd = paymentAccountDetailList[i]
        // Returns an empty list when no detail row has this account ID.
        if (id == pd.appManualPaymentAccountID) {
            dataList.add(pd)
        }
    }
    return dataList
}

fun setInitialPaymentData (selectedPaymentDataList : SnapshotStateList<PaymentAccountDetails>, qrCode : MutableState<String>) {
    for (i in 0 until selectedPaymentDataList.size) {
        val item = selectedPaymentDataList[i]
        // Every row is checked, so the last "UPI ID" or "Bank Name" row (any case) sets the QR
        // value. A matching row with a null image throws.
        if (item.appKey.equals("UPI ID",true)) {
            qrCode.value = item.appQRCodeImage!!
        } else if (item.appKey.equals("Bank Name",true)) {
            qrCode.value = item.appQRCodeImage!!
        }
    }
}
