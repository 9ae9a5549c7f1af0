package com.galrelor.viewmodel

import com.google.gson.JsonObject
import com.galrelor.GalrelorApp
import com.galrelor.data.model.PaymentGatewayResponse
import com.galrelor.data.response.LoginResponse
import com.galrelor.data.response.SignUpResponse
import com.galrelor.data.response.VerifyOtpResponse

// Suspending calls that send OTP, registration and payment gateway requests through the
// repository, with the shared request headers and the app key/value pair added to each map.
// Members used here that are declared elsewhere:
// fun getRepositoryWrappers(): RepositoryWrapper?
class HomeViewModel : BaseViewModel() {

    /**
     * Only this call and registrationWithOTP add the appcertkey header. The other requests carry
     * just the two content headers and the app pair.
     */
    suspend fun loginWithOTP(url: String, jsonObject: JsonObject): LoginResponse {
        val header = HashMap<String, String>().apply {
            put("Accept", "application/json")
            put("Content-Type", "application/json; charset=utf-8")
            put("appcertkey", "APP_CERT_KEY_PLACEHOLDER")
            // The app key/value pair goes in last, so if its key matches a fixed header name, its
            // value replaces that header. Any null in the chain from the app instance to key or
            // valu throws NullPointerException before a request is sent.
            put(GalrelorApp.instance!!.appViewModel!!.key!!, GalrelorApp.instance!!.appViewModel!!.valu!!)
        }
        // Throws NullPointerException if no repository wrapper is available. The call suspends
        // until the repository returns the parsed response.
        return getRepositoryWrappers()!!.loginWithOTP(url, header, jsonObject)
    }

    suspend fun registrationWithOTP(url: String, jsonObject: JsonObject): SignUpResponse {
        val header = HashMap<String, String>().apply {
            put("Accept", "application/json")
            put("Content-Type", "application/json; charset=utf-8")
            put("appcertkey", "APP_CERT_KEY_PLACEHOLDER")
            put(GalrelorApp.instance!!.appViewModel!!.key!!, GalrelorApp.instance!!.appViewModel!!.valu!!)
        }
        return getRepositoryWrappers()!!.registrationWithOTP(url, header, jsonObject)
    }

    suspend fun validateInfo(url: String, jsonObject: JsonObject): SignUpResponse {
        val header = HashMap<String, String>().apply {
            put("Accept", "application/json")
            put("Content-Type", "application/json; charset=utf-8")
            put(GalrelorApp.instance!!.appViewModel!!.key!!, GalrelorApp.instance!!.appViewModel!!.valu!!)
        }
        return getRepositoryWrappers()!!.validateInfo(url, header, jsonObject)
    }

    suspend fun registerationProcess(url: String, jsonObject: JsonObject): SignUpResponse {
        val header = HashMap<String, String>().apply {
            put("Accept", "application/json")
            put("Content-Type", "application/json; charset=utf-8")
            put(GalrelorApp.instance!!.appViewModel!!.key!!, GalrelorApp.instance!!.appViewModel!!.valu!!)
        }
        return getRepositoryWrappers()!!.registerationProcess(url, header, jsonObject)
    }

    suspend fun verifyWhatsappOTP(url: String, jsonObject: JsonObject): VerifyOtpResponse {
        val header = HashMap<String, String>().apply {
            put("Accept", "application/json")
            put("Content-Type", "application/json; charset=utf-8")
            put(GalrelorApp.instance!!.appViewModel!!.key!!, GalrelorApp.instance!!.appViewModel!!.valu!!)
        }
        return getRepositoryWrappers()!!.verifyWhatsappOTP(url, header, jsonObject)
    }

    suspend fun registrartionComplete(url: String, jsonObject: JsonObject): LoginResponse {
        val header = HashMap<String, String>().apply {
            put("Accept", "application/json")
            put("Content-Type", "application/json; charset=utf-8")
            put(GalrelorApp.instance!!.appViewModel!!.key!!, GalrelorApp.instance!!.appViewModel!!.valu!!)
        }
        return getRepositoryWrappers()!!.registrartionComplete(url, header, jsonObject)
    }

    suspend fun updateRegisterMobileNumber(url: String, jsonObject: JsonObject): VerifyOtpResponse {
        val header = HashMap<String, String>().apply {
            put("Accept", "application/json")
            put("Content-Type", "application/json; charset=utf-8")
            put(GalrelorApp.instance!!.appViewModel!!.key!!, GalrelorApp.instance!!.appViewModel!!.valu!!)
        }
        return getRepositoryWrappers()!!.updateRegisterMobileNumber(url, header, jsonObject)
    }

    /**
     * The token is passed to the repository as its own argument rather than added to the header
     * map. The map holds only the content headers and the app pair.
     */
    suspend fun getPaymentGatewayList(
        url: String,
        token: String
    ): PaymentGatewayResponse {
        // Each call builds a fresh map, so headers from one request never carry over to another.
        val hashMap = HashMap<String, String>()
        hashMap["Accept"] = "application/json"
        hashMap["Content-Type"] = "application/json; charset=utf-8"
        hashMap[GalrelorApp.instance!!.appViewModel!!.key!!] = GalrelorApp.instance!!.appViewModel!!.valu!!
        return getRepositoryWrappers()!!.getPaymentGatewayList(url, hashMap, token)
    }

}
