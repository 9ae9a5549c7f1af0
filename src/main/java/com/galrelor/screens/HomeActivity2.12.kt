package com.galrelor.screens

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavOptions
import com.galrelor.BaseActivity
import com.galrelor.ExchGames
import com.galrelor.data.response.CasinoTokenResponse
import com.galrelor.utils.ConnectivityObserver
import ir.kaaveh.sdpcompose.sdp
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// This file shows part 12 of 18 of the HomeActivity2 class. It holds the withdraw sheet
// composable, the back press handling, the notification popup, and the casino token flow.
// Members used here but declared in other parts:
//   val logOutDailogVisible: MutableState<Boolean>
//   val showNotification: MutableState<Boolean>
//   val notificationTitle: MutableState<String>
//   val notificationSubTitle: MutableState<String>
//   val notificationIcon: MutableState<Int>
//   val notificationImage: MutableState<String>
//   val menuSheetVisible: MutableState<Boolean>
//   val depositSheetVisible: MutableState<Boolean>
//   val withdrawSheetVisible: MutableState<Boolean>
//   val sideSelectedIndex: MutableState<Int>
//   val navController: NavHostController
//   fun handleCasinoTokenLambda70(response: CasinoTokenResponse, activity: HomeActivity2)
//   fun playNotificationSound(notificationType: String)
class HomeActivity2 : BaseActivity() {
    private var quickDeposit: String? = null
    lateinit var scope: CoroutineScope
    lateinit var quickBetSheetVisible: ModalBottomSheetState
    lateinit var isSearchVisible: MutableState<Boolean>
    lateinit var isNewsShow: MutableState<Boolean>
    lateinit var isGameLoaderVisible: MutableState<Boolean>

    @Composable
    fun WithdrawBottomView() {
        val scope = rememberCoroutineScope()
        // The sheet slides in from 1000 px below its resting place and slides back down by the
        // same amount when hidden.
        AnimatedVisibility(visible = withdrawSheetVisible.value,
            enter = slideInVertically(initialOffsetY = { 1000 }),
            exit = slideOutVertically(targetOffsetY = { 1000 })


        )
        {

            Card(
                shape = RoundedCornerShape(topStart = 10.sdp, topEnd = 10.sdp),
                colors = CardDefaults.cardColors(
                    containerColor = Color.White,
                ),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 8.sdp,
                )
            ) {

                // Passes the Card's ColumnScope so the content can use column modifiers.
                withdrawBottomViewContent(this)

            }
        }

    }

    fun handleBackPress() {
        try {
            val currentRoute = navController.currentBackStackEntry?.destination?.route

            // Set from the route shown before this back press is handled, not from where
            // navigation ends up.
            if (currentRoute == "home" || currentRoute == "sports_page" || currentRoute == "upcoming" || currentRoute == "favourite") {
                isNewsShow.value = true
            } else {
                isNewsShow.value = false
            }

            // Resets on every back press, whichever branch below runs.
            sideSelectedIndex.value = 0
            // Branches are checked in priority order and only the first match acts, so open sheets
            // and search close before any route change.
            when {

                quickBetSheetVisible.isVisible -> {
                    // hide() is a suspend call, so it needs a coroutine.
                    scope.launch {
                        quickBetSheetVisible.hide()
                    }
                }

                depositSheetVisible.value -> {
                    // Route 2 steps back to route 1 and keeps the sheet open; route 1 closes it
                    // and resets quickDeposit to "0"; any other value closes it and restores route
                    // 1.
                    if (depositRoute.value == 2) {
                        depositRoute.value = 1
                        isWhatsappDataShow.value = false
                    } else if (depositRoute.value == 1) {
                        depositSheetVisible.value = false
                        quickDeposit = "0"
                    } else {
                        depositSheetVisible.value = false
                        depositRoute.value = 1
                    }

                }

                withdrawSheetVisible.value -> {
                    when (withDrawRoute.value) {
                        // Route 3 steps back to route 2; routes 2 and 1 close the sheet and
                        // restore route 1.
                        3 -> {
                            withDrawRoute.value = 2
                        }
                        2 -> {
                            withdrawSheetVisible.value = false
                            withDrawRoute.value = 1
                        }

                        1 -> {
                            withdrawSheetVisible.value = false
                            withDrawRoute.value = 1
                        }
                    }
                }

                menuSheetVisible.value -> {
                    menuSheetVisible.value = false
                }

                isSearchVisible.value -> {
                    isSearchVisible.value = false
                }

                currentRoute == "promotion" -> {
                    if (detailsBottomSheetState.isVisible) {
                        scope.launch {
                            promotionBackPress()
                        }
                    } else {
                        // Popping up to "home" inclusively leaves a single fresh home entry, so
                        // repeated back presses never stack home screens.
                        navController.navigate(
                            "home", navOptions = NavOptions.Builder()
                                .setPopUpTo("home", inclusive = true, saveState = false).build()

                        )
                    }
                }

                currentRoute == "casino" || currentRoute == "sports_page" || currentRoute == "notification_page" || currentRoute == "favourite" || currentRoute == "upcoming" || currentRoute == "privacy_policy_page" -> {
                    homeSelectedGame.value = ""
                    isESports.value = false
                    navController.navigate(
                        "home", navOptions = NavOptions.Builder()
                            .setPopUpTo("home", inclusive = true, saveState = false).build()

                    )
                }

                // Back on home opens the logout dialog instead of leaving the activity.
                currentRoute == "home" ->
                    logOutDailogVisible.value = true

                else -> super.onBackPressed()
            }
        } catch (e: Exception) {
            // Any exception is caught and logged, so a back press never crashes the activity.
            e.printStackTrace()
            Log.d("back data : ", Unit.toString())
        }
    }

    fun showNotificationPopup(
        icon: Int,
        title: String,
        subTitle: String,
        isAutoClose: Boolean,
        notificationType: String,
        image: String
    ) {
        showNotification.value = true
        notificationTitle.value = title
        notificationSubTitle.value = subTitle
        notificationIcon.value = icon
        notificationImage.value = image
        if (isAutoClose) {
            // Posted to the main looper because the popup state drives the UI; the popup hides
            // after 5000 ms.
            Handler(Looper.getMainLooper()).postDelayed({
                showNotification.value = false
            }, 5000)
        }
        // The sound plays whether or not the popup closes by itself.
        playNotificationSound(notificationType)
    }

    fun callAPICasinoToken(exchGames: ExchGames) {
        val internetStatus = homeViewModel?.internetStatus?.value
        // With no connection, or no view model to report one, the loader is hidden and nothing is
        // fetched.
        if (internetStatus == ConnectivityObserver.Status.Available) {
            isGameLoaderVisible.value = true
            // If the coroutine throws, the loader is hidden so it never stays on screen.
            val handler =
                CoroutineExceptionHandler { coroutineContext, throwable ->
                    isGameLoaderVisible.value = false
                }
            CoroutineScope(Job() + Dispatchers.IO).launch(handler) {
                // Remember the chosen game, then fetch a token for the games that need one.
                selectedExId = "${exchGames.exch_id}"
                selectedEvId = "${exchGames.ev_id}"
                selectedEvName = "${exchGames.ev_name}"
                casinoProviderId = exchGames.providerId
                casinoProviderName = "${exchGames.provider_name}"


                // Only these three games request a token; all others go on with an empty
                // CasinoTokenResponse.
                if (exchGames.exch_id == NetworkConstants.TEEN_PATTI || exchGames.exch_id == NetworkConstants.ANDAR_BAHAR || exchGames.exch_id == NetworkConstants.LUCKY_7) {
                    val casinoToken =
                        homeViewModel?.getCasinoToken(selectedExId, selectedEvId)
                    // A null token passes nothing on.
                    if (casinoToken != null) {
                        handleCasinoToken(casinoToken, exchGames)
                    }
                } else {
                    handleCasinoToken(CasinoTokenResponse(), exchGames)
                }
            }
        } else {
            isGameLoaderVisible.value = false
        }
    }


    private fun handleCasinoToken(casinoTokenResponse: CasinoTokenResponse, exchGames: ExchGames) {
        // Called from the IO coroutine, so the result is handed to the main thread before it
        // touches UI state.
        runOnUiThread {
            handleCasinoTokenLambda70(casinoTokenResponse, this@HomeActivity2)
        }
    }

}
