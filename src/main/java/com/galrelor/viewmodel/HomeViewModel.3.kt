package com.galrelor.viewmodel

import com.google.gson.JsonObject
import com.galrelor.ExchGames
import com.galrelor.GalrelorApp
import com.galrelor.data.response.CampaignResponse
import com.galrelor.data.response.GeneralMainResponse
import com.galrelor.data.response.PaymentResponse

class HomeViewModel : BaseViewModel() {
    /**
     * Must be assigned before filtering, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var allgameList: List<ExchGames>

    /**
     * "ALL PROVIDER" and "ALL GAME" match everything. Other values are compared ignoring case, so
     * provider "abc" with "ALL GAME" keeps games whose providerName is "ABC".
     */
    fun getExchGamesByProviderName(provider: String, game: String): List<ExchGames> {
        // Returns the stored list itself, while the other paths return a new list.
        if (provider == "ALL PROVIDER" && game == "ALL GAME") {
            return allgameList
        }
        val list = mutableListOf<ExchGames>()
        for (gm in allgameList) {
            if (provider != "ALL PROVIDER" && game != "ALL GAME") {
                // A game whose providerName or gameType is null never passes a filter on that
                // field, but it still appears under the "ALL" options.
                if (gm.providerName != null && gm.providerName.equals(provider, ignoreCase = true) &&
                    gm.gameType != null && gm.gameType.equals(game, ignoreCase = true)
                ) {
                    list.add(gm)
                }
            } else {
                if (provider == "ALL PROVIDER" && game != "ALL GAME") {
                    if (gm.gameType != null && gm.gameType.equals(game, ignoreCase = true)) {
                        list.add(gm)
                    }
                } else {
                    if (provider != "ALL PROVIDER" && game == "ALL GAME") {
                        if (gm.providerName != null && gm.providerName.equals(provider, ignoreCase = true)) {
                            list.add(gm)
                        }
                    }
                }
            }
        }
        return list
    }



    suspend fun getCampaignList(url: String, token: String): CampaignResponse {
        // Throws NullPointerException if getRepositoryWrappers() returns null, as every call below
        // does.
        return getRepositoryWrappers()!!.getCampaignList(url, token, "APP_CERT_KEY_PLACEHOLDER")
    }


    suspend fun getConfigJsonData(url: String): JsonObject? {
        return getRepositoryWrappers()!!.getConfigJsonData(url)
    }


    suspend fun getPaymentData(url: String, token: String): PaymentResponse {
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"

        headers["appcertkey"] = "APP_CERT_KEY_PLACEHOLDER"
        // Added after the fixed headers, so a key equal to one of them replaces that value. Any
        // null along this chain throws NullPointerException before the request is made.
        headers.put(GalrelorApp.instance!!.appViewModel!!.key!!, GalrelorApp.instance!!.appViewModel!!.valu!!)

        return getRepositoryWrappers()!!.getPaymentData(url, headers, token)
    }

    suspend fun getDlLimit(us: String, token: String): GeneralMainResponse {
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"

        headers["appcertkey"] = "APP_CERT_KEY_PLACEHOLDER"
        headers.put(GalrelorApp.instance!!.appViewModel!!.key!!, GalrelorApp.instance!!.appViewModel!!.valu!!)

        return getRepositoryWrappers()!!.getDlLimit(us, headers, token)
    }

    suspend fun getCampaignActionList(url: String, token: String, reqObj: JsonObject): CampaignResponse {
        return getRepositoryWrappers()!!.getCampaignActionList(url, token, reqObj, "APP_CERT_KEY_PLACEHOLDER")
    }

    suspend fun createDevice(url: String, token: String, reqObj: JsonObject): JsonObject {
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"

        headers["appcertkey"] = "APP_CERT_KEY_PLACEHOLDER"
        headers.put(GalrelorApp.instance!!.appViewModel!!.key!!, GalrelorApp.instance!!.appViewModel!!.valu!!)
        // Only this call puts the token in an Authorization header. The other calls hand the token
        // to the repository as a separate argument.
        headers["Authorization"] = token
        return getRepositoryWrappers()!!.createDevice(url, reqObj, headers)
    }
    suspend fun manualDeposit(url: String, token: String, jsonObject: JsonObject): Any {
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"
        headers["appcertkey"] = "APP_CERT_KEY_PLACEHOLDER"
        headers.put(GalrelorApp.instance!!.appViewModel!!.key!!, GalrelorApp.instance!!.appViewModel!!.valu!!)
        return getRepositoryWrappers()!!.getManualDeposit(url,token,headers,jsonObject)
    }
    suspend fun getKycDocument(url: String, token: String): Any {
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"
        headers["appcertkey"] = "APP_CERT_KEY_PLACEHOLDER"
        headers.put(GalrelorApp.instance!!.appViewModel!!.key!!, GalrelorApp.instance!!.appViewModel!!.valu!!)

        return getRepositoryWrappers()!!.getKycDocument(url,headers,token)
    }
    suspend fun updateKyc(url: String, token: String, jsonObject: JsonObject): Any {
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"
        headers["appcertkey"] = "APP_CERT_KEY_PLACEHOLDER"
        headers.put(GalrelorApp.instance!!.appViewModel!!.key!!, GalrelorApp.instance!!.appViewModel!!.valu!!)

        return getRepositoryWrappers()!!.updateKyc(url,token,headers,jsonObject)
    }

}
