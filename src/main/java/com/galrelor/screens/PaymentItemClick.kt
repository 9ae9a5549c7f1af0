/*
 * Handles a tap on a payment method by writing shared screen state for it. The mode, compared
 * ignoring case, picks one of four paths: Automatic uses limits from stored preferences, WhatsApp
 * and Telegram store a contact link, and any other mode takes limits and the UPI QR flag from the
 * item. Every path then records the selected account id, refills selectedPaymentDataList, takes
 * the first QR image and clears any chosen screenshot.
 */
package com.galrelor.screens

import androidx.compose.runtime.MutableState

import com.galrelor.data.response.PaymentAccountDetails
import com.galrelor.data.response.PaymentData

import kotlin.jvm.internal.Ref

class PaymentItemClick(
    private val whatsappUrl: Ref.ObjectRef<MutableState<String>>,
    private val telegramUrl: Ref.ObjectRef<MutableState<String>>
) : (PaymentData) -> Unit {
    override fun invoke(item: PaymentData) {
        if (item.appPaymentMode.equals("Automatic", true)) {
            isRechargeShow.value = true
            isWhatsappDataShow.value = false
            isUpiPayment.value = false
            maxLimit.value = dActivity.preferenceManager.depositMaxLimit!!.toString()
            minLimit.value = dActivity.preferenceManager.depositMinLimit!!.toString()
        } else {
            if (item.appPaymentMode.equals("whatsapp", true)) {
                isRechargeShow.value = false
                isWhatsappDataShow.value = true
                val whatsappAccountList: List<PaymentAccountDetails>? =
                    getPaymentDetails(item.appManualPaymentAccountID)
                // Only the first account's appValue becomes the link, and an empty list leaves the
                // earlier link unchanged.
                if (whatsappAccountList!!.isNotEmpty()) {
                    whatsappUrl.element.value =  whatsappAccountList[0].appValue!!
                }
            } else if (item.appPaymentMode.equals("telegram", true)) {
                isRechargeShow.value = false
                // Telegram sets the same display flags as WhatsApp; only the ref that receives the
                // link differs.
                isWhatsappDataShow.value = true
                val telegramList: List<PaymentAccountDetails>? =
                    getPaymentDetails(item.appManualPaymentAccountID)
                if (telegramList!!.isNotEmpty()) {
                    telegramUrl.element.value =  telegramList[0].appValue!!
                }
            } else {
                isRechargeShow.value = false
                isWhatsappDataShow.value = false
                isUpiPayment.value = item.appIsUPIRequestQRCode
                minLimit.value = item.appMinAmount!!
                maxLimit.value = item.appMaxAmount!!
            }
        }
        selectedPaymentModeId.value = item.appManualPaymentAccountID
        // Clearing before addAll replaces the details from an earlier tap instead of adding to
        // them.
        selectedPaymentDataList.clear()
        val paymentData = getPaymentDetails(item.appManualPaymentAccountID)!!
        selectedPaymentDataList.addAll(paymentData)
        if (selectedPaymentDataList.isNotEmpty()){
            qrCode.value = selectedPaymentDataList[0].appQRCodeImage!!
        }
        // Reset so a screenshot picked for another method is not carried over.
        selectedDepositScreenshot.value = null
        selectedDepositScreenshotName.value = ""
    }
}
