@file:JvmName("LoginPageKt")

package com.galrelor.screens

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.galrelor.LoginScreen
import com.galrelor.data.response.InitData
import com.galrelor.data.response.LoginResponse
import com.galrelor.data.response.UserDetails
import com.galrelor.utils.ConnectivityObserver
import com.galrelor.utils.PreferanceManager
import com.galrelor.utils.Utility
import com.galrelor.viewmodel.HomeViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * These globals must be assigned before either login call runs; reading an unassigned one throws
 * UninitializedPropertyAccessException.
 */
lateinit var initData: InitData
lateinit var lviewModel: HomeViewModel
lateinit var isResetPassword: MutableState<Boolean>
lateinit var lactivity: LoginScreen
lateinit var preferenceManager: PreferanceManager

private fun callAPISocialMediaLogin(apiResponseId: String,token:String,photoUrl:String,name:String,email:String,providerId:Int) {
    // When the status is not Available, nothing is sent and no message is shown.
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        loginLoaderVisible.value = true
        // Any throw in this block, including a null result below, ends up here and is shown as a
        // server error on the UI thread.
        CoroutineScope(Job() + Dispatchers.IO).launch(CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
            lactivity.runOnUiThread {
                loginLoaderVisible.value = false
                lactivity.showServerError()
            }
        }) {
            val obj = JsonObject()
            obj.addProperty("ApiResponseId", apiResponseId)
            obj.addProperty("clickID", "")
            obj.addProperty("Email", email)
            obj.addProperty("FullName", name)
            obj.addProperty("Mktcode", "")
            obj.addProperty("Mobile", "")
            obj.addProperty("PhotoUrl", photoUrl)
            obj.addProperty("PromoCode", "")
            obj.addProperty("ProviderEnumId", providerId)
            obj.addProperty("referralCode", "")
            obj.addProperty("Token", token)

            val loginResponse =
                lviewModel.socialMediaLogin(preferenceManager.httpUrl!!, obj)
            // A null results throws here, before handleLoginResponse runs, and goes to the
            // exception handler.
            setUserDetails(loginResponse.results!!)
            // Run on IO
            withContext(Dispatchers.IO) {
                handleLoginResponse(loginResponse)
            }
        }
    }
}

internal fun callAPILogin() {
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        loginLoaderVisible.value = true
        CoroutineScope(Job() + Dispatchers.IO).launch(CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
            lactivity.runOnUiThread {
                loginLoaderVisible.value = false
                lactivity.showServerError()
            }

        }) {

            // Types 1 and 2 send the typed username. Type 3 joins code and number with "+"
            // removed, e.g. "+91" and "9876543210" give "919876543210". Any other value sends "".
            val userName: String = when (initData?.loginWith) {
                1, 2 -> {
                    username.value.text.trim()
                }
                3 -> {
                    code.value.replace("+", "") + number.value.trim()
                }
                else -> {
                    ""
                }
            }
            val obj = JsonObject()
            obj.addProperty("userName", userName)
            obj.addProperty("password", password.value.text.trim())
            obj.addProperty("deviceinfo", Utility.getDeviceInformation(lcontext))
            obj.addProperty("loginWith", initData?.loginWith)

            val loginResponse =
                lviewModel.authenticateUser(preferenceManager.httpUrl!!, obj)
            setUserDetails(loginResponse.results!!)
            // Run on IO
            withContext(Dispatchers.IO) {
               handleLoginResponse(loginResponse)
            }
        }
    }
}

/**
 * Only a 200 status with success set logs the user in. Any exception inside is shown as a snackbar
 * and hides the loader.
 */
fun handleLoginResponse(loginResponse: LoginResponse?) {
        try {
            if (loginResponse != null && loginResponse.statusCode == 200) {

                    val userDetails: UserDetails? = loginResponse.results
                    if (loginResponse.success) {
                        // Token, URLs and user id are stored before the branches below, so they
                        // are saved even for reset-password or rejected user types.
                        preferenceManager?.keyAuthToken = userDetails!!.accessToken
                        preferenceManager?.appUrl = userDetails?.appUserApi
                        preferenceManager?.keyWebsiteUrl = userDetails?.appWebsiteUrl
                        preferenceManager?.setUserId(
                            "userId",
                            userDetails?.id!!
                        )
                        // The reset-password check comes first, so such a user never reaches the
                        // config call.
                        if (userDetails?.isResetPassword!!) {
                            isResetPassword.value = true
                            loginLoaderVisible.value = false
                        } else if (userDetails != null && userDetails.usertype == 3) {
                            // Only user type 3 continues. Other types get a server error.
                            callAPIConfigDetails(userDetails)
                        } else
                            lactivity.showServerError()
                    } else {
                            loginLoaderVisible.value = false
                            lactivity.showSnackbar(userDetails!!.message!!)
                        }

            } else {
                    loginLoaderVisible.value = false
                    lactivity.showServerError()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            lactivity.showSnackbar(e.message!!)
            loginLoaderVisible.value = false
        }
    }
