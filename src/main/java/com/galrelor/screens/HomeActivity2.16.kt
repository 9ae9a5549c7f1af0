package com.galrelor.screens

import android.content.Context
import android.util.TypedValue
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.galrelor.BaseActivity
import com.galrelor.data.BottomMenu
import com.galrelor.data.model.UserProfileData
import com.galrelor.data.model.UserProfileResponse
import com.galrelor.data.response.NotificationResponse
import com.galrelor.utils.ConnectivityObserver
import com.galrelor.utils.Logger
import com.galrelor.utils.Utility
import com.galrelor.utils.bounceClick
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeActivity2 : BaseActivity() {

    lateinit var isMainBannerShow: MutableState<Boolean>
    lateinit var scope: CoroutineScope

    private var userProfiledata: UserProfileData? = null
    private var userEmail = ""
    private var UserPhoneNumber = ""


    @Composable
    fun ItemBetChip(item: BottomMenu, onClick: (Int) -> Unit, isSelected: Boolean, betAmount: MutableState<String>
    ) {
        Box(modifier = Modifier
            .padding(4.sdp)
            .height(40.sdp)
            .width(60.sdp)
            .background(
                if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceDim,
                shape = RoundedCornerShape(10.sdp)
            )
            .border(BorderStroke(1.sdp, if (isSelected) Color.Black else MaterialTheme.colorScheme.onBackground), shape = RoundedCornerShape(10.sdp))
            .bounceClick()
            .clickable {
                Logger.apiLog("onBetClick", "=== Calling onBetClick(${item.value})")
                onClick(item.value)
                // Logged after onClick so the bet value left by the callback can be checked.
                Logger.apiLog("onBetClick", "=== After calling onBetClick, Bet = ${betAmount.value}")
            },
            contentAlignment = Alignment.TopStart) {
            Text(
                text = Utility.getRsValue(context!!, item.name?.trim()!!),
                fontSize = 12.ssp,
                lineHeight = 13.ssp,
                color = if (isSelected) Color.Black else MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }


    private fun callAPIGetNotification() {
        // The connectivity check reads the view model shared from HomePage.kt
        val isNetwork = com.galrelor.screens.homeViewModel?.internetStatus?.value
        // Without an Available status, or with no shared view model, no request is made.
        if (isNetwork == ConnectivityObserver.Status.Available) {
            val job = Job()
            val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
                throwable.printStackTrace()
            }
            // This local scope hides the scope property, so cancelling that property does not stop
            // this request.
            val scope = CoroutineScope(job + Dispatchers.IO)
            // A missing URL, token or view model throws inside the coroutine and is only printed
            // by the handler. Nothing is retried.
            scope.launch(exceptionHandler) {
                val response = homeViewModel!!.getNotification(
                    preferenceManager.getAppUrl()!!,
                    preferenceManager.getKeyAuthToken()!!
                )
                // The handler runs on an IO thread, so the state writes in it happen off the main
                // thread.
                withContext(Dispatchers.IO) {
                    handleNotificationResponse(response)
                }
            }
        }
    }

    private fun handleNotificationResponse(commonResponse: NotificationResponse) {
        try {
            if (commonResponse.result != null) {
                // An empty or null result leaves unReadCount at its previous value instead of
                // setting it to zero.
                if (commonResponse.result.size > 0) {
                    val result = commonResponse.result
                    unReadCount.value = 0
                    // Only entries whose isr is false are counted; for example, 5 notifications
                    // with 2 having isr false set the count to 2.
                    unReadCount.value = result.count { it.isr == false }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * At a density of 2.0, 16 dp gives 32f pixels.
     */
    fun Context.toPx(dp: Int): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            resources.displayMetrics
        )
    }

    private fun getUserProfile() {
        // The connectivity check reads the view model shared from HomePage.kt
        val isNetwork = com.galrelor.screens.homeViewModel?.internetStatus?.value
        if (isNetwork == ConnectivityObserver.Status.Available) {
            val job = Job() // Create a Job object

            val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
                throwable.printStackTrace()
            }

            val scope =
                CoroutineScope(job + Dispatchers.IO) // Create a CoroutineScope with IO dispatcher and the job

            scope.launch(exceptionHandler) {
                val response = homeViewModel?.getUserProfile(
                    preferenceManager.getAppUrl()!!,
                    preferenceManager.getKeyAuthToken()!!
                )
                withContext(Dispatchers.IO) {
                    handleProfileData(response!!)
                }
            }
        }
    }

    private fun handleProfileData(response: UserProfileResponse) {
        try {
            if (response.isSuccess == true) {
                response.result?.let { data ->
                    userProfiledata = data.message!!
                    // An empty email or mobile number shows the dialog. A null value gives a null
                    // length, which is not 0, so it does not show it.
                    if (userProfiledata?.appEmailID?.length == 0) {
                        getEmailMobileDailogVisible().value = true
                    } else {
                        if (userProfiledata?.appMobileNo?.length == 0) {
                            getEmailMobileDailogVisible().value = true
                        } else {
                            getEmailMobileDailogVisible().value = false
                        }
                    }
                    // A null email or number is stored as an empty string.
                    userEmail = userProfiledata?.appEmailID ?: ""
                    UserPhoneNumber = userProfiledata?.appMobileNo ?: ""

                    // After the first launch the banner is always shown. On first launch it is
                    // shown only when the dark mode click flag is clear; otherwise the flag is
                    // cleared and the banner is left unchanged.
                    if (!preferenceManager.isFirstTimeLaunch()) {
                        setupAgrrementDialog(false)
                        isMainBannerShow.value = true
                    }
                    else {
                        if (!preferenceManager.getDarkModeClick()) isMainBannerShow.value = true
                        else preferenceManager.setDarkModeClick(false)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
