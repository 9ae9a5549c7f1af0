package com.galrelor.screens

import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.galrelor.data.model.PaymentGatewayData
import com.galrelor.data.model.PaymentGatewayResponse
import com.galrelor.utils.ConnectivityObserver
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.security.SecureRandom

lateinit var dActivity: HomeActivity2

lateinit var isDepositLoaderShow: MutableState<Boolean>

lateinit var selectedPaymentApiId: MutableState<Int>

lateinit var isRechargeShow: MutableState<Boolean>

private val paymentGatewayDataList = mutableStateListOf<PaymentGatewayData>()

private val transactionIdRandom = SecureRandom()


fun getRandomString(length: Int): String {
    val allowedChars = ('A'..'Z') + ('a'..'z') + ('0'..'9')
    return (1..length)
        .map { allowedChars.random() }
        .joinToString("")
}

/**
 * Returns null if encoding fails.
 */
private fun textToImageEncode(btncloseText: String): Bitmap? {
    var bitmap: Bitmap? = null

    try {
        val multiFormatWriter = MultiFormatWriter()
        val bitMatrix = multiFormatWriter.encode(
            btncloseText, BarcodeFormat.QR_CODE, 400, 400
        )
        val barcodeEncoder = BarcodeEncoder()
        bitmap = barcodeEncoder.createBitmap(bitMatrix)

    } catch (e: WriterException) {
        Log.e("Tag", e.toString())
    }
    return bitmap

}

// Builds a GUID-like id out of random four-digit hex groups.
private fun getTransactionId(): String {
    fun s4(): String {
        // Adding 0x10000 forces a five-digit hex string with a leading "1", which substring(1)
        // drops so each group keeps exactly four digits with leading zeros. For example, 0x2a
        // becomes "1002a" and then "002a", and the whole id is 36 characters.
        return (transactionIdRandom.nextInt(0x10000) + 0x10000).toString(16)
            .substring(1)
    }
    return s4() + s4() + "-" + s4() + "-" + s4() + "-" +
            s4() + "-" + s4() + s4() + s4()
}


private fun callAPIPaymentGatewayList() {

    // The loader is raised before the connectivity check, so the offline path also starts with it
    // shown.
    isMainLoaderShow.value = true

    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        CoroutineScope(Job() + Dispatchers.Main).launch(CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
            // On failure, the flow falls through to callAPIPaymentData so the screen still
            // proceeds.
            activity!!.runOnUiThread {
                callAPIPaymentData()
                Toast.makeText(context, "Error in calling payment gateway list", Toast.LENGTH_SHORT).show()
            }
        }) {
            val call = homeViewModel!!.getPaymentGatewayList(preferenceManager.appUrl!!, preferenceManager.keyAuthToken!!)
            withContext(Dispatchers.Main) {
                handlePaymentGatewayResponse(call)
            }
        }
    }
    else{
        callAPIPaymentData()
    }



}

internal fun handlePaymentGatewayResponse(response: PaymentGatewayResponse) {
    try {
        // This runs before the response is inspected, so it happens whether or not the gateway
        // list loaded.
        callAPIPaymentData()
        if (response.isSuccess!!) {
            val result = response.result!!

            if (result != null) {
                paymentGatewayDataList.clear()
                paymentGatewayDataList.addAll(result.message)

                // The first gateway becomes the default selection. An empty result leaves the
                // previous selection in place.
                if (paymentGatewayDataList.size > 0) {
                    selectedPaymentApiId.value = paymentGatewayDataList[0].paymentAPIID!!

                }
            }
        }
        setInitialTabs()
    }
    catch (e: java.lang.Exception) {
        e.printStackTrace()
        e.printStackTrace()

        Log.d("payment data : ", Unit.toString())
        callAPIPaymentData()
    }
}

fun setInitialTabs() {
    if (dActivity.appViewModel.userDetails != null) {
        val userDetails = dActivity.appViewModel.userDetails
        val b2CUserData = userDetails!!.b2CUserData!!
        if (b2CUserData != null) {
            // sdbo 1 shows recharge only when gateways exist. sdbo 2 without gateways, and any
            // value outside 1 to 3, leave both states unchanged.
            if (b2CUserData.sdbo == 1) {
                rechargeManualStatus.value = 1
                if (paymentGatewayDataList.size > 0) {
                    isRechargeShow.value = true
                } else {
                    isRechargeShow.value = false
                }


            } else if (b2CUserData.sdbo == 2 && paymentGatewayDataList.size > 0) {
                rechargeManualStatus.value = 2
                isRechargeShow.value = true

            } else if (b2CUserData.sdbo == 3) {
                rechargeManualStatus.value = 3
                isRechargeShow.value = false
            }
        }
    }
}


private fun callAPIDepositBalance(amount: String, promoCode: String) {
    // When offline, nothing is sent and the loader is never shown.
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        isDepositLoaderShow.value = true
        CoroutineScope(Job() + Dispatchers.Main).launch(CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
            isDepositLoaderShow.value = false
        }) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("amount", amount)
            jsonObject.addProperty("PaymentAPIId", selectedPaymentApiId.value)
            jsonObject.addProperty("promoCode", promoCode)
            // A new id is generated on every call, so a retried deposit is sent with a different
            // transactionId.
            jsonObject.addProperty("transactionId", getTransactionId())
            val call = homeViewModel!!.depositBalance(preferenceManager.appUrl!!, preferenceManager.keyAuthToken!!, jsonObject)

            withContext(Dispatchers.Main) {
                handleDepositBalanceResponse(call)
            }
        }
    }
}

internal fun handleDepositBalanceResponse(response: Any) {
    try {
        // The response is round-tripped through Gson into a JSONObject so fields can be read by
        // name whatever its runtime type is. A missing key throws and lands in the catch, which
        // still hides the loader.
        val responseBody = JSONObject(Gson().toJson(response))
        if (responseBody.getBoolean("isSuccess")) {

            // On success, result.message holds the URL that is opened in WebViewActivity.
            val str = responseBody.getJSONObject("result").getString("message")

            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", str)
            dActivity!!.startActivity(intent)
            dActivity.webOpen = true
        } else {
            Toast.makeText(context, responseBody.getJSONObject("result").getString("message"), Toast.LENGTH_SHORT).show()
        }
        isDepositLoaderShow.value = false
    } catch (e: Exception) {
        e.printStackTrace()
        isDepositLoaderShow.value = false
    }

}
