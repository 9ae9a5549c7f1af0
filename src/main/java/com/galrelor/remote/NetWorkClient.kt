/*
 * Builds Retrofit instances for a base URL normalized to end with a slash, using an OkHttp client
 * that logs through Chucker when a Context is given and cancels calls answered with HTTP 401.
 */
package com.galrelor.remote

import android.content.Context
import com.chuckerteam.chucker.api.ChuckerInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class NetWorkClient(val url: String?) {
    private var baseUrl: String? = null

    /**
     * Chucker is added first, so it is the outermost interceptor and records the response after
     * AuthorizationInterceptor has handled it.
     */
    private fun getRetrofitBuilder(context: Context?): Retrofit.Builder {
        val clientBuilder = OkHttpClient.Builder()
        if (context != null)
            clientBuilder.addInterceptor(ChuckerInterceptor(context))
        clientBuilder.addInterceptor(AuthorizationInterceptor())
        val client = clientBuilder
            .build()

        return Retrofit.Builder()
            .baseUrl(baseUrl!!)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
    }

    /**
     * Appends a slash when the URL does not already end with one, so relative paths resolve
     * beneath it. For "host/v1", lastIndexOf gives 4 and length-1 is 6, so it becomes "host/v1/".
     */
    init {
        if (url == null) {
            baseUrl = ""
        } else {
            // Ensure the base URL ends with a slash
            baseUrl = if (url.lastIndexOf("/") != url.length - 1) {
                "$url/"
            } else {
                url
            }
        }
    }

    /**
     * Every call builds a fresh OkHttpClient and Retrofit instance.
     */
    fun getClientWithRxJavaFactory(context: Context?): Retrofit {
        return getRetrofitBuilder(context).addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }


    class AuthorizationInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val response = chain.proceed(chain.request())
            // Cancels the whole call, but the 401 response is still passed back up the chain.
            if (response.code == 401) {
                chain.call().cancel()
            }
            return response
        }
    }

}
