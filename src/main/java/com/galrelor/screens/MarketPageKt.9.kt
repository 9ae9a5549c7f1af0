package com.galrelor.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.google.gson.JsonObject
import com.galrelor.R
import com.galrelor.data.response.MarketOrderResponse
import com.galrelor.data.response.SettingsModel
import com.galrelor.utils.KeyboardUtils
import com.galrelor.utils.Utility
import com.galrelor.viewmodel.MarketViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

lateinit var isBackSelected : MutableState<Int>
lateinit var marketViewModel : MarketViewModel

private var setModel: SettingsModel? = null

fun betPlaced() {
    if (!marketViewModel.isConnected()) {
        val message = context!!.getString(R.string.no_internet_connection)
        showSnackbar(
            message, false)
    } else {
        if (stack.value.text.isNotEmpty()) {
            // A max stake of -1 means no upper bound, so only the minimum is checked on this path.
            if (maxStack.value.toDouble() == -1.0) {
                if (stack.value.text.toDouble() >= minStack.value.toDouble()) {
                    placeOrder()
                } else {
                    // With one-click bet allowed by both the user permission and the setting, the
                    // stake is raised to the minimum (as an integer) so the next tap can succeed.
                    if ((mAppViewModel.userDetails!!.permission!!.isShowOneClickBet) && setModel!!.isOnClickBet) {
                        stack.value = TextFieldValue(minStack.value.toInt().toString())
                    }
                    var message = context!!.getString(R.string.toast_stack_must_be_greater)
                    message = String.format(message, minStack.value)
                    showSnackbar(message, false)
                }
            } else {
                val nMinStake = minStack.value.toDouble()
                val nMaxStake = maxStack.value.toDouble()
                if (nMinStake <= stack.value.text.toDouble() && stack.value.text.toDouble() <= nMaxStake) {
                    showPlaceBetLoader(false)
                    placeOrder()
                } else {
                    // Out of range values snap to the nearest bound. onStackSub sets a below-min
                    // stake to the minimum, and onStackAdd sets an at-or-above-max stake to the
                    // maximum.
                    if (stack.value.text.toDouble() < minStack.value.toDouble()) {
                        onStackSub()
                        var message = context!!.getString(R.string.toast_stack_must_be_greater)
                        message = String.format(message, minStack.value)
                        showSnackbar(message, false)
                    } else {
                        onStackAdd()
                        var message = context!!.getString(R.string.toast_stack_must_be_greater_than_max_stake)
                        message = String.format(message, maxStack.value)
                        showSnackbar(message, false)
                    }
                }
            }
        } else {
            val message = context!!.getString(R.string.toast_stack_required)
            showSnackbar(
                message, false)
        }
    }
}

/**
 * Lowers the stake by 1 but never below the minimum, and drops the fraction. With min 5, "10.7"
 * becomes "9" and "3" becomes "5". Throws on empty or non-numeric text.
 */
fun onStackSub() {
    var value = 0.0
    if (stack.value.text.toDouble() > minStack.value.toDouble()) {
        value = stack.value.text.toDouble() - 1
    } else {
        value = minStack.value.toDouble()
    }
    stack.value = TextFieldValue(value.toInt().toString())
}

/**
 * Raises the stake by 1 within the bounds and drops the fraction. With min 100 and max 5000, ""
 * and "50" become "100", "4999.5" becomes "5000", and "6000" becomes "5000". With no max (-1), ""
 * becomes "0".
 */
fun onStackAdd() {
    var value = 0.0
    if (maxStack.value.toDouble() == -1.0) {
        if (stack.value.text != "") {
            value = stack.value.text.toDouble() + 1
        } else {
            value = 0.0
        }
        stack.value = TextFieldValue(value.toInt().toString())
    } else {
        if (stack.value.text == "" || stack.value.text.toDouble() < minStack.value.toDouble()) {
            if (stack.value.text != "") {
                if (stack.value.text.toDouble() < minStack.value.toDouble()) {
                    value = minStack.value.toDouble()
                } else {
                    value = stack.value.text.toDouble() + 1
                }
            } else {
                value = minStack.value.toDouble()
            }
            stack.value = TextFieldValue(value.toInt().toString())
        } else {
            if (stack.value.text.toDouble() < maxStack.value.toDouble()) {
                if (stack.value.text != "") {
                    value = stack.value.text.toDouble() + 1
                }
                stack.value = TextFieldValue(value.toInt().toString())
            } else {
                stack.value = TextFieldValue( maxStack.value.toDouble().toInt().toString())
            }
        }
    }
}

private fun placeOrder() {
    callAPIPlaceOrder()
}

fun callAPIPlaceOrder() {
    // The loader is shown and clicks are disabled before the request starts, so a second tap
    // cannot send a duplicate order.
    showPlaceBetLoader(true)
    // Failures inside the coroutine land here. The handler switches to the UI thread to hide the
    // loader and show the exception message.
    val errorHandler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
        activity!!.runOnUiThread {
            showPlaceBetLoader(false)
            showSnackbar(exception.message.toString(), false)
        }
    }

    CoroutineScope(Job() + Dispatchers.IO).launch(errorHandler) {
        showPlaceBetLoader(true)

        // Fancy types 6, 9, 11 and 12 carry a point value; type 9 always uses 100
        val point =
            if (selectedFancyType.value != 9 && selectedFancyType.value != 6 && selectedFancyType.value != 11 && selectedFancyType.value != 12) 0 else if (selectedFancyType.value == 9) 100 else selectedPoint.value
        val rate = selectedRate.value.toDouble()
        val stake = stack.value.text.toDouble()
        val params = JsonObject()
        params.addProperty("betId", selectedBID.value)
        params.addProperty("betDetailId", popupSelectedId.value)
        params.addProperty("isBack", isBackSelected.value == 1)
        params.addProperty("rate", rate)
        params.addProperty("placeFrom", 4)
        params.addProperty("deviceInfo", Utility.getDeviceInformation(context))
        params.addProperty("stake", stake)
        params.addProperty("fancyType", selectedFancyType.value)
        params.addProperty("point", point)
        params.addProperty("betIds", "")
        params.addProperty("matchBetCount", 0)
        params.addProperty("totalBetCount", 0)
        params.addProperty("overflowCount", 0)
        params.addProperty("isLoad", true)
        params.addProperty("clientBetId", preferanceManager!!.keyClientId)
        params.addProperty("uniqueRequestId", "")
        // The wager flag is the inverse of the real-balance preference.
        params.addProperty("isWager", !preferanceManager!!.isRealBalanceUse)

        val response = marketViewModel.placeOrder(preferanceManager!!.appUrl!!, preferanceManager!!.keyAuthToken!!, params)
        withContext(Dispatchers.IO) {
            handlePlaceOrderResponse(response, false)
        }
    }

}

suspend fun handlePlaceOrderResponse(
    response: MarketOrderResponse,
    isCashout: Boolean
) {
    // The loader is cleared before the response is parsed, so it also clears when parsing throws.
    withContext(Dispatchers.Default) {
        if (isCashout) {
            cashoutLoaderVisible.value = false
            clickEnable.value = true
        } else {
            showPlaceBetLoader(false)
        }

        try {
            // A null isSuccess throws here and goes to the catch below, which only resets the
            // loader.
            val isSuccess = response.isSuccess!!
            if (!isSuccess) {
                activity!!.showNotificationPopup(R.drawable.notification_error_icon, "Notification", response.result!!.message.toString(), true, "place_bet_error", "")
            } else {
                if (response.result != null) {
                    activity!!.showNotificationPopup(R.drawable.notification_success_icon, "Notification", response.result!!.message.toString(), true, "place_bet_success", "")
                    // Selection, profit and stake are reset first, so updateRunnerData receives a
                    // zero stake and zero profit for the cleared selection.
                    popupSelectedId.value = 0
                    selectedBID.value = 0
                    profit.value = "0.00"
                    stack.value = TextFieldValue("")
                    updateRunnerData(
                        selectedBID.value,
                        selectedBetDetailId.value,
                        if (stack.value.text.isEmpty()) 0.0f else stack.value.text.toFloat(),
                        profit.value.toFloat(),
                        true,
                        isBackSelected.value == 1,
                        selectedFancyType.value
                    )

                    // Evaluate the bets
                    if (response.result!!.betList != null && response.result!!.betList.size > 0) {
                        marketViewModel.evaluateBets_(response.result!!.betList)
                    }
                } else {
                    activity!!.showNotificationPopup(R.drawable.notification_error_icon, "Notification", response.result!!.message.toString(), true, "place_bet_error", "")
                }
                if (isCashout) {
                    cashoutLoaderVisible.value = false
                    clickEnable.value = true
                } else {
                    showPlaceBetLoader(false)
                }
            }
        } catch (e: Exception) {
            if (isCashout) {
                cashoutLoaderVisible.value = false
                clickEnable.value = true
            } else {
                showPlaceBetLoader(false)
            }
            e.printStackTrace()
        }
    }
}

fun hideKeyboard() {
    val inputFrame = activity!!.window.decorView
    KeyboardUtils.hideSoftInput(inputFrame)
}

fun showPlaceBetLoader(status: Boolean) {
    // Clicks stay disabled for as long as the loader is visible. The keyboard is hidden on the UI
    // thread because this runs from IO coroutines too.
    if (status) {
        clickEnable.value = false
        placeBetLoaderVisible.value = true
        activity!!.runOnUiThread{ hideKeyboard() }
    } else {
        clickEnable.value = true
        placeBetLoaderVisible.value = false
    }
}
