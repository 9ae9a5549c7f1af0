package com.galrelor.screens

import android.content.Intent
import android.os.CountDownTimer
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.galrelor.LoginScreen
import com.galrelor.data.response.ConfigDetailsResponse
import com.galrelor.data.response.MarketCategory
import com.galrelor.data.response.MarketType
import com.galrelor.data.response.SendOTPResponse
import com.galrelor.data.response.UserDetails
import com.galrelor.utils.ConnectivityObserver
import com.galrelor.utils.DataUtils
import com.galrelor.utils.PreferanceManager
import com.galrelor.viewmodel.HomeViewModel
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

var lactivity: LoginScreen? = null
var lviewModel: HomeViewModel? = null
var preferenceManager: PreferanceManager? = null
var userDetails: UserDetails? = null


private fun callAPIConfigDetails(userDetails: UserDetails) {
    // When offline, nothing is sent and the loader stays hidden.
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        loginLoaderVisible.value = true
        val job = Job()
        val errorHandler = CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
            // This handler runs on the IO dispatcher, so the loader and snackbar updates are
            // posted to the UI thread.
            lactivity!!.runOnUiThread {
                loginLoaderVisible.value = false
                lactivity!!.showSnackbar(exception.message.toString())
            }
        }
        CoroutineScope(job + Dispatchers.IO).launch(errorHandler) {
            val response = lviewModel!!.configDetails(
                userDetails.appUserApi!!,
                preferenceManager?.keyAuthToken!!
            )
            withContext(Dispatchers.IO) {
                handleConfigDetailsResponse(response)
            }
        }
    }
}


private fun handleConfigDetailsResponse(appDetailResponse: ConfigDetailsResponse?) {
    if (appDetailResponse != null) {
        try {
            val permission = appDetailResponse.results?.permission
            // Both the HTTP-style code and the success flag must agree before the login is stored.
            if (appDetailResponse.statusCode == 200 && appDetailResponse.success){
                // The saving work runs on the io scheduler. The result is observed on the main
                // thread because starting and finishing the activity must happen there.
                Single.create<String> { emitter ->
                    try {
                        preferenceManager?.setList("sports_list", appDetailResponse.results?.sportList_2)
                        val username = username.value.text.trim()
                        val password = password.value.text.trim()

                        preferenceManager?.isStayConnected = keepRemember.value

                        val country = number.value
                        DataUtils.setDataPreferences(username, country, password,lactivity!!.settingPrefManager, userDetails, appDetailResponse.results!!, preferenceManager!!, lactivity!!.appViewModel)

                        permission?.let {
                            preferenceManager?.setIsB2c(it.isB2C)
                            preferenceManager?.isRealBalanceUse = it.appIsRealBalanceUse
                        }

                        setMarketCategoryList(appDetailResponse.results)

                    } catch (e: Exception) {
                        e.printStackTrace()
                        loginLoaderVisible.value = false
                    } finally {
                        // Runs in finally, so the Single succeeds and the app moves to the home
                        // screen even when saving the settings above threw. onError is reached
                        // only if userDetails or its terms are null here.
                        emitter.onSuccess(userDetails!!.terms!!)
                    }
                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<Any> {
                        override fun onSuccess(singleObserver: Any) {
                            lactivity!!.startActivity(Intent(lcontext, HomeActivity2::class.java))
                            lactivity!!.finish()
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            // Clears everything written above so a failed login leaves no partly
                            // saved session.
                            preferenceManager?.clearAll()
                            lactivity!!.showServerError()
                        }

                        override fun onSubscribe(d: Disposable) {
                        }
                    })
            }else {
                loginLoaderVisible.value = false
                lactivity!!.showSnackbar(appDetailResponse.results!!.message!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            lactivity!!.showServerError()
        }
    }else {
        lactivity!!.showServerError()
    }
}


fun setMarketCategoryList(userDetails: UserDetails?) {
    if (userDetails!=null){
        // marketType holds a JSON array string. A null value throws.
        val marketTypeList: ArrayList<MarketType> = Gson().fromJson(userDetails.marketType!!,
            object : TypeToken<ArrayList<MarketType>>() {}.type
        )


        // Types with no marketsCategory are skipped. sortBy is stable, so equal appDisplayOrder
        // values keep the order of their types.
        val marketCategoryList = ArrayList<MarketCategory>()
        for (i in marketTypeList.indices){
            if (marketTypeList[i].marketsCategory != null) {
                marketCategoryList.addAll(marketTypeList[i].marketsCategory!!)
            }
        }

        // Sort the list based on appDisplayOrder
        marketCategoryList.sortBy { it.appDisplayOrder }
        lactivity!!.appViewModel?.setMarketCategoryList(marketCategoryList)
    }
}

fun callSendOtpApi(number: String, isResendOtp: Boolean) {
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        loginLoaderVisible.value = true
        val job = Job()
        val errorHandler = CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
            loginLoaderVisible.value = false
            lactivity!!.runOnUiThread {
                lactivity!!.showSnackbar(exception.message.toString())
            }
        }
        CoroutineScope(job + Dispatchers.IO).launch(errorHandler) {
            val jsonObject = JsonObject()
            // The number is sent with "91" in front, e.g. "9876543210" becomes "919876543210".
            jsonObject.addProperty("MobileNo", "91$number")
            jsonObject.addProperty("UserName", "")
            jsonObject.addProperty("OtpType", "LOG")
            val response = lviewModel!!.sendWhatsappOTP(preferenceManager!!.httpUrl!!, jsonObject)
            withContext(Dispatchers.IO) {
                handleSendOtpResponse(response, isResendOtp)
            }
        }
    }
}

private fun handleSendOtpResponse(response: SendOTPResponse? , isResendOtp: Boolean) {
    try {
        if (isResendOtp){
            // A null response or status throws here, and the catch below shows the server error
            // instead.
            if (response?.status!!) {
                startCounter()
                resetOtp()
            }
        }else {
            if (response?.status!!) {
                // This handler runs on an IO thread, and navigation must happen on Main. A resend
                // stays on the OTP page and only restarts the counter.
                CoroutineScope(Dispatchers.Main).launch {
                    lactivity!!.navController.navigate("otp_page/${true}/${"dummytoken"}")
                    startCounter()
                }
            }
        }

        // Shown for both a true and a false status.
        lactivity!!.showSnackbar(response.msg!!)
        loginLoaderVisible.value = false
    } catch (e: Exception) {
        e.printStackTrace()
        lactivity!!.showServerError()
        loginLoaderVisible.value = false
    }
}


fun startCounter() {
    // Counts down from 60, one step per tick, over 60 seconds. The first tick fires at start, so
    // 59 is shown first. Values below zero are shown as 0.
    var counter = 60
    countDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            counter = counter.dec()
            counterDigit.value = counter
            if(counter <0) {
                counterDigit.value = 0
            }
        }

        override fun onFinish() {
            // Forces 0 at the end, whatever the last tick left.
            counterDigit.value = 0
        }
    }.start()
}
