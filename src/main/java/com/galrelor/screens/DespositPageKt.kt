package com.galrelor.screens

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.text.input.TextFieldValue
import com.galrelor.data.BottomMenu
import com.galrelor.data.model.PaymentGatewayData
import com.galrelor.data.response.CampaignResult
import com.galrelor.data.response.PaymentAccountDetails
import com.galrelor.data.response.PaymentData
import java.text.NumberFormat

// Top-level state of the deposit page: the shared activity, number format,
// deposit and recharge flags, limits, promo code and payment lists.
lateinit var desposit: MutableState<TextFieldValue>
/**
 * Every lateinit property here must be assigned before its first read, or the read throws
 * UninitializedPropertyAccessException.
 */
lateinit var isUpiPayment: MutableState<Boolean>
lateinit var selectedPaymentApiId: MutableState<Int>
lateinit var transactionId: MutableState<String>
lateinit var depositStatus: MutableState<String>
/**
 * This is a plain Boolean, not state, so changing it never triggers recomposition.
 */
var isClicked = false
lateinit var numberFormat: NumberFormat
lateinit var dActivity: HomeActivity2
lateinit var selectedDepositScreenshot: MutableState<Bitmap?>
lateinit var selectedDepositScreenshotName: MutableState<String>
lateinit var isDepositLoaderShow: MutableState<Boolean>
lateinit var minLimit: MutableState<String>
lateinit var maxLimit: MutableState<String>
lateinit var selectedPromoCode: MutableState<String>
lateinit var isRechargeShow: MutableState<Boolean>
lateinit var selectedRechargeTab: MutableState<String>
lateinit var isWhatsappDataShow: MutableState<Boolean>
lateinit var rechargeManualStatus: MutableState<Int>
lateinit var promoCodeVisible: MutableState<Boolean>
lateinit var promoCodeText: MutableState<String>
lateinit var qrCode: MutableState<String>
lateinit var selectedPaymentModeId: MutableState<Int>
lateinit var depositAmount: MutableState<String>
lateinit var depositRoute: MutableState<Int>
lateinit var depositError: MutableState<String>
lateinit var howItsWorkDailogShow: MutableState<Boolean>
/**
 * These are snapshot state lists: adding or removing items recomposes readers, but assigning a new
 * list to the var itself is not observed.
 */
var promoCodeList = mutableStateListOf<CampaignResult>()
var paymentDataList = mutableStateListOf<PaymentData>()
var paymentAccountDetailList = mutableStateListOf<PaymentAccountDetails>()
var selectedPaymentDataList = mutableStateListOf<PaymentAccountDetails>()
var radioText = mutableStateListOf<BottomMenu>()
var paymentGatewayDataList = mutableStateListOf<PaymentGatewayData>()
/**
 * This is a plain Int, so Compose does not observe changes to it either.
 */
var timerMinute = 1
