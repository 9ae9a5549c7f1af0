package com.galrelor.screens

import com.google.gson.JsonObject
import com.galrelor.data.response.Banner
import com.galrelor.data.response.WebBannerResponse
import com.galrelor.utils.ConnectivityObserver
import com.galrelor.utils.PreferanceManager
import com.galrelor.viewmodel.HomeViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

var homeViewModel: HomeViewModel? = null
var activity: HomeActivity2? = null
var preferanceManager: PreferanceManager? = null


var promotionBannerList: MutableList<Banner>? = mutableListOf<Banner>()





 fun getWebBanner(bannerUrl: String?) {
    // A null or non-Available status skips the fetch silently.
    homeViewModel?.internetStatus?.value?.let { status ->
        if (status == ConnectivityObserver.Status.Available) {
            // Failures are only printed, so the banner lists keep their previous contents.
            CoroutineScope(Job() + Dispatchers.IO).launch(CoroutineExceptionHandler { coroutineContext, throwable ->
                throwable.printStackTrace()
            }) {

                var secretObject = JsonObject().apply {
                    addProperty("secretKey", preferanceManager!!.bannerToken)
                }

                val respone = homeViewModel!!.getWebBanner(
                    bannerUrl.toString(), preferanceManager!!.keyAuthToken!!, secretObject
                )
                handleBannerResponse(respone)
            }
        }
    }
}

fun handleBannerResponse(webBaneerResponse: WebBannerResponse?) {
    try {
        if (webBaneerResponse != null && webBaneerResponse.result != null) {
            val webBanners = webBaneerResponse.result!!
            // An empty result gives the range 0..-1, so the loop does not run and an empty
            // promotion list is still saved.
            for (i in 0..webBanners.size - 1) {
                val bi = Banner()
                bi?.bti = webBanners?.get(i)?.title
                bi?.bi = webBanners?.get(i)?.url
                bi?.url = webBanners?.get(i)?.redirecturl
                bi?.targetWindow = webBanners.get(i)?.targetWindow
                // Banners are appended here. Neither list is cleared in this function, so each
                // call adds to what earlier calls left.
                bannerList.value.add(bi)
                // A null position compares unequal, so it is not treated as a promotion. The match
                // is case-sensitive.
                if (webBanners?.get(i)?.position.equals("Promotion")) {
                    promotionBannerList?.add(bi)
                }
            }
            preferanceManager?.setList(
                "DcoPromotionBanner",
                promotionBannerList
            )
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

 fun getMatches() {
    showLoader(true)
    // A null connectivity status counts as offline, and the loader is hidden.
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        CoroutineScope(Job() + Dispatchers.IO).launch(CoroutineExceptionHandler { coroutineContext, throwable ->
            throwable.printStackTrace()
            activity!!.runOnUiThread {
                // The handler runs on the UI thread, and any failure message containing "401",
                // "501" or "398" requests a fresh auth token.
                if (throwable != null && throwable?.message?.contains("401") ?: false) {
                    loginAuthTokenenUsingApiKey()
                }

                if (throwable != null && throwable?.message?.contains("501") ?: false) {
                    loginAuthTokenenUsingApiKey()
                }
                if (throwable != null && throwable?.message?.contains("398") ?: false) {
                    loginAuthTokenenUsingApiKey()
                }

            }
        }) {
            try {
                if (homeViewModel == null || preferanceManager == null ||  preferanceManager!!.appUrl == null) return@launch
                if (preferanceManager!!.keyAuthToken == null) {
                    return@launch
                }
                val activeMatches = homeViewModel!!.getActiveMarket(
                    preferanceManager!!.appUrl!!, preferanceManager!!.keyAuthToken!!
                )
                withContext(Dispatchers.IO) {
                    getMatchesAction(activeMatches)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                showLoader(false)
            }
        }
    } else {
        showLoader(false)
    }
}
