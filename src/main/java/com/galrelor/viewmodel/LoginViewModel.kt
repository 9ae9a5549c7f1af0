/*
 * Sends the login and config requests through the repository wrapper. Each request carries JSON
 * Accept and Content-Type headers, an appcertkey header, and one extra header named and valued by
 * the shared AppViewModel's key and valu.
 */
package com.galrelor.viewmodel

import android.app.Application
import com.google.gson.JsonObject
import com.galrelor.GalrelorApp

class LoginViewModel(application: Application) : BaseViewModel(application) {

    suspend fun authenticateUser(url:String,jsonObject: JsonObject) = repositoryWrappers!!.authenticateUser(url,
        HashMap<String, String>().let {
            it["Accept"] = "application/json"
            it["Content-Type"] = "application/json; charset=utf-8"
            it["appcertkey"] = "APP_CERT_KEY_PLACEHOLDER"
            // key and valu must be set before either call, or the !! throws.
            it[GalrelorApp.instance!!.appViewModel!!.key!!] = GalrelorApp.instance!!.appViewModel!!.valu!!
            it
        },jsonObject)

    suspend fun configDetails(url:String,token:String) = repositoryWrappers!!.configDetails(url,
        HashMap<String, String>().let {
            it["Accept"] = "application/json"
            it["Content-Type"] = "application/json; charset=utf-8"
            it["appcertkey"] = "APP_CERT_KEY_PLACEHOLDER"
            it[GalrelorApp.instance!!.appViewModel!!.key!!] = GalrelorApp.instance!!.appViewModel!!.valu!!
            // The token becomes the Authorization header unchanged, so the caller supplies any
            // scheme prefix.
            it["Authorization"] = token
            it
        })
}
