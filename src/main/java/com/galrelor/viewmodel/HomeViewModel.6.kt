package com.galrelor.viewmodel

import com.google.gson.JsonObject
import com.galrelor.GalrelorApp
import com.galrelor.data.model.CasinoGameResponse
import com.galrelor.data.model.UserProfileResponse
import com.galrelor.data.model.WagerBetListResponse
import com.galrelor.data.model.WagerListResponse
import com.galrelor.data.response.BetListResponse
import com.galrelor.data.response.ChangeMobilenoResponse
import com.galrelor.data.response.ChangePasswordResponse
import com.galrelor.data.response.ReedemWagerResponse

/**
 * Methods are suspend, so they must run in a coroutine; each throws if getRepositoryWrappers()
 * returns null.
 */
class HomeViewModel() : BaseViewModel() {

    suspend fun depositBalance(
        url: String,
        token: String,
        jsonObject: JsonObject
    ): Any {
        // A new map per call keeps headers from one request out of the next.
        val headers: MutableMap<String, String> = HashMap()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"
        headers["appcertkey"] = "YOUR_APP_CERT_KEY"
        // Extra header whose name and value come from the app view model
        headers[GalrelorApp.instance!!.appViewModel!!.key!!] = GalrelorApp.instance!!.appViewModel!!.valu!!
        return getRepositoryWrappers()!!.getDepositBalance(url, token, headers, jsonObject)
    }

    suspend fun getUserProfile(
        us: String,
        token: String
    ): UserProfileResponse {
        val headers: MutableMap<String, String> = HashMap()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"
        headers["appcertkey"] = "YOUR_APP_CERT_KEY"
        headers[GalrelorApp.instance!!.appViewModel!!.key!!] = GalrelorApp.instance!!.appViewModel!!.valu!!
        return getRepositoryWrappers()!!.getUserProfile(us, headers, token)
    }

    suspend fun changePassword(
        url: String,
        jsonObject: JsonObject,
        token: String
    ): ChangePasswordResponse {

        // The cert key is passed as an argument here, not in a header map.
        return getRepositoryWrappers()!!.changePassword(
            url,
            jsonObject,
            token,
            "YOUR_APP_CERT_KEY"
        )
    }

    suspend fun updateMobile(
        url: String,
        token: String,
        jsonObject: JsonObject
    ): ChangeMobilenoResponse {
        // Unlike deposit and profile, this header set has no appcertkey entry.
        val headers: MutableMap<String, String> = HashMap()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"
        headers[GalrelorApp.instance!!.appViewModel!!.key!!] = GalrelorApp.instance!!.appViewModel!!.valu!!
        return getRepositoryWrappers()!!.updateMobile(url, headers, jsonObject, token)
    }

    suspend fun getRecommendatedGames(
        url: String,
        token: String,
    ): CasinoGameResponse {
        // The game lists send an Origin header and none of the app view model headers.
        val headers: MutableMap<String, String> = HashMap()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"
        headers["Origin"] = "games.example"
        return getRepositoryWrappers()!!.getRecommendatedGames(url, token, headers)
    }

    suspend fun getPopularGames(
        url: String,
        token: String
    ): CasinoGameResponse {
        val headers: MutableMap<String, String> = HashMap()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"
        headers["Origin"] = "games.example"
        return getRepositoryWrappers()!!.getPopularGames(url, token, headers)
    }

    /**
     * The wager and bet calls build no headers here.
     */
    suspend fun getWagerList(
        url: String,
        token: String
    ): WagerListResponse {
        return getRepositoryWrappers()!!.getWagerList(url, token)
    }

    suspend fun getWagerBetList(
        url: String,
        token: String,
        jsonObject: JsonObject
    ): WagerBetListResponse {
        // The repository takes jsonObject before token, the reverse of this method's parameters;
        // keep that order when editing these forwards.
        return getRepositoryWrappers()!!.getWagerBetList(url, jsonObject, token)
    }

    suspend fun getWagerLiabiltyList(
        url: String,
        token: String,
        jsonObject: JsonObject
    ): WagerBetListResponse {
        return getRepositoryWrappers()!!.getWagerLiabiltyList(url, jsonObject, token)
    }

    suspend fun getOpenBetList(
        url: String,
        token: String,
        jsonObject: JsonObject
    ): BetListResponse {
        return getRepositoryWrappers()!!.getOpenBetList(
            url,
            jsonObject,
            token
        )
    }

    suspend fun redeemWager(
        url: String,
        token: String,
        jsonObject: JsonObject
    ): ReedemWagerResponse {
        return getRepositoryWrappers()!!.redeemWager(
            url,
            jsonObject,
            token,
        )
    }
}
