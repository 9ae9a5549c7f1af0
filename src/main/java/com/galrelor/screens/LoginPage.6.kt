package com.galrelor.screens

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.gson.JsonObject
import com.galrelor.R
import com.galrelor.data.response.ChangePasswordResponse
import com.galrelor.utils.ConnectivityObserver
import com.galrelor.utils.Utility
import com.galrelor.viewmodel.HomeViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

var isResetPassword = mutableStateOf(false)

/**
 * Both must be assigned before the calls below, or access throws
 * UninitializedPropertyAccessException.
 */
lateinit var lcontext: Context
lateinit var lviewModel: HomeViewModel

fun callAPIUpdatePwd(oldPassword: String, newPassword: String, confirmPassword: String) {
    // When offline, nothing is sent and the loader is never shown.
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        pLoader.value = true
        val handler = CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
            // The handler runs on the IO thread, so the loader state is cleared on the UI thread.
            activity!!.runOnUiThread(object : Runnable {
                public override fun run() {
                    pLoader.value = false
                }
            })
        }
        val job = Job()
        val myScope = CoroutineScope(job + Dispatchers.IO)
        myScope.launch(handler) {
            val obj = JsonObject()
            obj.addProperty("oldPassword", oldPassword)
            obj.addProperty("password", newPassword)
            obj.addProperty("confirmPassword", confirmPassword)
            val response = lviewModel.resetPassword(
                preferenceManager.appUrl!!,
                preferenceManager.keyAuthToken!!,
                obj
            )
            // The response handling stays on the IO dispatcher.
            withContext(Dispatchers.IO) {
                handleUpdatePwdResponse(response)
            }
        }
    }
}

private fun handleUpdatePwdResponse(response: ChangePasswordResponse?) {
    try {
        // For a null response or a status other than 200, no message is shown and only the loader
        // is cleared below.
        if (response != null && response.statusCode == 200) {
            if (response.statusCode == 200 && response.success) {
                Utility.showSuccess(lcontext, response.result)
                isResetPassword.value = false
            } else {
                val errorResponse = response.errors
                if (errorResponse != null && errorResponse.isNotEmpty()) {
                    Utility.showError(lcontext, errorResponse[0])
                } else if (response.result != null) {
                    Utility.showError(lcontext, response.result)
                } else {
                    Utility.showError(lcontext, lcontext.resources.getString(R.string.toast_something_went_wrong))
                }
            }
        }
        // The loader is cleared on every path, including a null response.
        pLoader.value = false
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        pLoader.value = false
    }
}

fun handleSignInResult(task: Task<GoogleSignInAccount>) {
    try {
        // A failed sign-in throws ApiException, which is only printed, so no login call is made.
        val account = task.getResult(
            ApiException::class.java
        )
        if (account != null) {
            val name = account.displayName
            val email = account.email
            val photoUrl = account.photoUrl
            val userId = account.id ?: ""
            val idToken = account.idToken ?: ""
            // With no photo this is the text "null", because toString on a null Uri returns it.
            val imageUri = photoUrl.toString()
            // 7 identifies a Google sign-in
            callAPISocialMediaLogin(
                userId,
                idToken,
                imageUri,
                name ?: "",
                email?:"",
                7
            )
        }

    } catch (e: ApiException) {
        e.printStackTrace()
    }
}
fun getUserDetails(accessToken: AccessToken) {
    // The token and user id come from the access token, not from the Graph response.
    val token: String = accessToken.token
    val userId: String = accessToken.userId
    val request: GraphRequest = GraphRequest.newMeRequest(
        accessToken
    ) { `object`, response ->
        try {
            var name = ""
            var email = ""
            var profile = ""
            // A null Graph result throws here, and the catch skips the login call.
            name = if (`object`!!.has("name")) `object`.getString("name") ?: "" else ""
            email = if (`object`.has("email")) `object`.getString("email") ?: "" else ""
            if (`object`.has("picture")) {
                profile = `object`.getJSONObject("picture").getJSONObject("data")
                    .getString("url") ?: ""
            }
            Log.d("TAG", "getUserDetails: $name $email $profile")
            // 6 identifies a Facebook sign-in
            callAPISocialMediaLogin(userId, token, profile, name, email, 6)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    val parameters: Bundle = Bundle()
    parameters.putString("fields", "id,name,email,picture")
    request.parameters = parameters
    request.executeAsync()
}
