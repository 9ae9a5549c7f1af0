/*
 * Creates Retrofit ApiService proxies for a chosen base URL through NetWorkClient, passing it the
 * optional Context. It also keeps a private mapping from a thrown network error to a message
 * string or null.
 */
package com.galrelor.remote

import android.content.Context

import com.galrelor.R

import java.io.IOException
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import okhttp3.internal.http2.StreamResetException

import retrofit2.HttpException

class ApiRepository(private var context: Context? = null) {

    fun getApiService(url: String): ApiService {
        // A new NetWorkClient is built on every call. The !! throws if getClientWithRxJavaFactory
        // returns null.
        return NetWorkClient(url).getClientWithRxJavaFactory(context)!!.create(ApiService::class.java)
    }


    /**
     * Returns null whenever context is null. SocketTimeout, MalformedURL and UnknownHost are all
     * IOException subclasses, so they must stay above the plain IOException branch.
     */
    private fun getErrorMessage(e: Throwable?): String? {
        var errMsg: String? = null
        if (context != null) {
            if (e is StreamResetException) {
                return null
            } else if (e is HttpException) {
                if(e.code() == 401){
                    return null
                }else{
                    errMsg = e.message
                }
            } else if (e is SocketTimeoutException) {
                errMsg = (e as SocketTimeoutException?)!!.message
            }
            else if (e is MalformedURLException) {
                errMsg = this.context?.getString(R.string.error_server_error)
            } else if (e is UnknownHostException) {
                return null
            } else if ((e is IOException)) {
                errMsg = (e as IOException?)!!.message
            } else {
                errMsg = e!!.message
            }
        }
        return errMsg
    }
}
