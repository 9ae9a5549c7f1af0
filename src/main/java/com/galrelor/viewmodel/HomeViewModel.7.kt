package com.galrelor.viewmodel

import android.util.Log
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.google.gson.JsonObject
import com.galrelor.GalrelorApp
import com.galrelor.data.model.TrendingGamesResponse
import com.galrelor.data.response.ActiveMatch
import com.galrelor.data.response.ChangeMobilenoResponse
import com.galrelor.data.response.ChangePasswordResponse
import com.galrelor.data.response.LoginResponse
import com.galrelor.data.response.NewsResponse
import com.galrelor.data.response.NotificationResponse
import com.galrelor.data.response.ResponseUpdateNotification
import com.galrelor.data.response.SignUpResponse
import com.galrelor.data.response.VerifyOtpResponse

class HomeViewModel : BaseViewModel() {

    //User notifications
    suspend fun getNotification(url: String, token: String): NotificationResponse {
        // Every repository call here needs repositoryWrappers set, or !! throws.
        return repositoryWrappers!!.getNotification(url, token)
    }

    suspend fun updateNotification(
        url: String,
        token: String,
        jsonObject: JsonObject
    ): ResponseUpdateNotification {
        return repositoryWrappers!!.updateNotification(url, token, jsonObject)
    }

    //Get trending games
    suspend fun getTrendingGames(url: String, token: String): TrendingGamesResponse {
        return repositoryWrappers!!.getTrendingGames(url, token)
    }
    //editProfile
    suspend fun updateUserProfile(
        url: String,
        token: String,
        jsonObject: JsonObject
    ): SignUpResponse {
        // A fresh header map is built on each call, so headers never carry over between requests.
        val map: HashMap<String, String?> = HashMap<String, String?>()
        map.put("Accept", "application/json")
        map.put("Content-Type", "application/json; charset=utf-8")
        // The extra header's name and value come from the app view model, and the !! calls throw
        // before any request is sent if the app instance, key or value is null.
        map.put(
            GalrelorApp.instance?.getAppViewModel()?.key!!,
            GalrelorApp.instance?.getAppViewModel()?.valu!!
        )
        return repositoryWrappers!!.updateUserProfile(url, map, token, jsonObject)
    }

    //send otp to user number to reset password
    suspend fun forgotPasswordRequest(url: String, jsonObject: JsonObject): VerifyOtpResponse {
        val map: HashMap<String, String?> = HashMap<String, String?>()
        map.put("Accept", "application/json")
        map.put("Content-Type", "application/json; charset=utf-8")
        map.put(
            GalrelorApp.instance?.getAppViewModel()?.key!!,
            GalrelorApp.instance?.getAppViewModel()?.valu!!
        )
        return repositoryWrappers!!.forgotPasswordRequest(url, map, jsonObject)
    }

    //verify user otp and reset password
    suspend fun forgotResetPassword(url: String, jsonObject: JsonObject): VerifyOtpResponse {
        val map: HashMap<String, String?> = HashMap<String, String?>()
        map.put("Accept", "application/json")
        map.put("Content-Type", "application/json; charset=utf-8")
        map.put(
            GalrelorApp.instance?.getAppViewModel()?.key!!,
            GalrelorApp.instance?.getAppViewModel()?.valu!!
        )
        return repositoryWrappers!!.forgotResetPassword(url, map, jsonObject)
    }

    //login/signupuser
    suspend fun signUpLoginWithWhatsapp(url: String, jsonObject: JsonObject): LoginResponse {
        val map: HashMap<String, String?> = HashMap<String, String?>()
        map.put("Accept", "application/json")
        map.put("Content-Type", "application/json; charset=utf-8")
        map.put(
            GalrelorApp.instance?.getAppViewModel()?.key!!,
            GalrelorApp.instance?.getAppViewModel()?.valu!!
        )
        return repositoryWrappers!!.signUpLoginWithWhatsapp(url, map, jsonObject)
    }

    //reset password
    suspend fun resetPassword(
        url: String,
        token: String,
        jsonObject: JsonObject
    ): ChangePasswordResponse {
        // Unlike the other calls here, this one builds no header map and sends a fixed string
        // alongside the token.
        return repositoryWrappers!!.changePassword(
            url,
            jsonObject,
            token,
            "YOUR_SECRET_KEY"
        )
    }

    //update Username
    suspend fun updateUserName(
        url: String,
        token: String,
        jsonObject: JsonObject
    ): ChangeMobilenoResponse {
        val map: HashMap<String, String?> = HashMap<String, String?>()
        map.put("Accept", "application/json")
        map.put("Content-Type", "application/json; charset=utf-8")
        map.put(
            GalrelorApp.instance?.getAppViewModel()?.key!!,
            GalrelorApp.instance?.getAppViewModel()?.valu!!
        )
        return repositoryWrappers!!.updateUserName(url, map, jsonObject, token)
    }

    //get all news
    suspend fun getNews(url: String, token: String): NewsResponse {
        return repositoryWrappers!!.getNews(url, token)
    }

    // Sport of the first match with the given id, or an empty string
    fun getSportNameById(id: Int): String {
        // Reading observableMatchList before it is assigned throws, so it must be set before this
        // is called.
        val filteredResults =
            observableMatchList.let { it2 -> it2.filter { it.appMatchID == id } }
        Log.d("Sports Id : ", "" + filteredResults.size)
        // Despite its name, this holds the sport value.
        var imageUrl = ""
        // With duplicate ids only the first match is used; with none the empty string is returned.
        if (filteredResults.size > 0) {
            // A match found with a null appSport throws here instead of returning empty.
            imageUrl = filteredResults[0].appSport!!
            Log.d("Sports Id : ", "" + filteredResults[0].appSport)
        }
        return imageUrl
    }

    /**
     * Must be assigned before getSportNameById runs.
     */
    private lateinit var observableMatchList: SnapshotStateList<ActiveMatch>
}
