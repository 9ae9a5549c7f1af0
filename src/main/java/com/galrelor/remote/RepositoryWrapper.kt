/*
 * Forwards each server request of the app to the Retrofit ApiService. Every method is a suspend
 * one-liner: it asks api() for a service on the given base URL and returns that service call's
 * result directly. There is no try/catch, so network and parsing exceptions reach the caller
 * unchanged. Where the service call takes a certificate argument, it gets one of four values: a
 * certKey from the caller, an appcertkey taken from the header map, BuildConfig.APPCERTKEY, or
 * null. A header map, where a call takes one, is filtered by sent() first. The wrapper keeps no
 * state beyond apiRepository.
 */
package com.galrelor.remote

import android.content.Context
import com.google.gson.JsonObject
import com.galrelor.BuildConfig
import com.galrelor.FavouriteGameResponse
import com.galrelor.data.model.CasinoGameResponse
import com.galrelor.data.model.PaymentGatewayResponse
import com.galrelor.data.model.TrendingGamesResponse
import com.galrelor.data.model.UserProfileResponse
import com.galrelor.data.model.WagerBetListResponse
import com.galrelor.data.model.WagerListResponse
import com.galrelor.data.remote.response.WithDrawResponse
import com.galrelor.data.response.AccountStatementResponse
import com.galrelor.data.response.ActiveMatchResponse
import com.galrelor.data.response.AfterSpinResultResponse
import com.galrelor.data.response.BetListResponse
import com.galrelor.data.response.BlockedMarketResponse
import com.galrelor.data.response.CampaignResponse
import com.galrelor.data.response.CasinoConfigResponse
import com.galrelor.data.response.CasinoTokenResponse
import com.galrelor.data.response.ChangeMobilenoResponse
import com.galrelor.data.response.ChangePasswordResponse
import com.galrelor.data.response.ChipsResponse
import com.galrelor.data.response.ClientLimitDataResponse
import com.galrelor.data.response.ClientWalletBalanceResponse
import com.galrelor.data.response.ConfigDetailsResponse
import com.galrelor.data.response.GeneralMainResponse
import com.galrelor.data.response.GuestInitResponse
import com.galrelor.data.response.InitResponse
import com.galrelor.data.response.IpResponse
import com.galrelor.data.response.LiabilityResponse
import com.galrelor.data.response.LoginResponse
import com.galrelor.data.response.MarketOrderResponse
import com.galrelor.data.response.MatchWiseMarketResponse
import com.galrelor.data.response.NewsResponse
import com.galrelor.data.response.NotificationResponse
import com.galrelor.data.response.OddsSettingRes
import com.galrelor.data.response.PaymentResponse
import com.galrelor.data.response.ProfitLossDetail
import com.galrelor.data.response.ReedemWagerResponse
import com.galrelor.data.response.ResponseUpdateNotification
import com.galrelor.data.response.RunningBetModel
import com.galrelor.data.response.ScoreWidgetResponse
import com.galrelor.data.response.SendOTPResponse
import com.galrelor.data.response.SignUpResponse
import com.galrelor.data.response.SpinResponse
import com.galrelor.data.response.TransactionHistoryResponse
import com.galrelor.data.response.UpdateAppResponse
import com.galrelor.data.response.UserAuthenticationModel
import com.galrelor.data.response.VerifyOtpResponse
import com.galrelor.data.response.VipResponse
import com.galrelor.data.response.WebBannerResponse
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * The view models' way to the server: each call builds the service for the base URL it is given
 * (ApiRepository) and hands its arguments on. The Authorization value goes out as given. Where the
 * service takes a non-null appcertkey and the caller passes none, BuildConfig.APPCERTKEY is sent;
 * a nullable one the caller leaves out stays off the request.
 */
class RepositoryWrapper(context: Context) {

    /**
     * Built once per wrapper from the context that is passed in; every method gets its service
     * through it.
     */
    private val apiRepository = ApiRepository(context)

    /**
     * url!! throws a NullPointerException on a null base URL before any request is built. The
     * methods that declare url as String? depend on this rather than checking the URL themselves.
     */
    private fun api(url: String?): ApiService = apiRepository.getApiService(url!!)

    // Retrofit's @HeaderMap refuses null values, so those entries are left out.
    @Suppress("UNCHECKED_CAST")
    private fun sent(headers: Map<String, String?>) = headers.filterValues { it != null } as Map<String, String>

    /**
     * In the token-and-certKey calls, both values are handed through exactly as given, so these
     * calls never fall back to BuildConfig.APPCERTKEY.
     */
    suspend fun getWebBanner(url: String, token: String, jsonObject: JsonObject, certKey: String): WebBannerResponse = api(url).getWebBanner(token, jsonObject, certKey)
    /**
     * The service answer goes back to the caller unchanged.
     */
    suspend fun getActiveMarket(url: String, token: String, certKey: String): ActiveMatchResponse = api(url).getActiveMarket(token, certKey)
    suspend fun getSpinData(url: String, token: String, certKey: String): SpinResponse = api(url).getSpinData(token, certKey)
    suspend fun getSpinResult(url: String, token: String, jsonObject: JsonObject, certKey: String): AfterSpinResultResponse = api(url).getSpinResult(token, jsonObject, certKey)
    suspend fun getVipCategory(url: String, token: String, certKey: String): VipResponse = api(url).getVipCategory(token, certKey)
    suspend fun getLiabilityReport(url: String, token: String, certKey: String): LiabilityResponse = api(url).getLiabilityReport(token, certKey)
    suspend fun getStatement(url: String, token: String, certKey: String): AccountStatementResponse = api(url).getStatement(token, certKey)
    /**
     * The JSON body is forwarded untouched. The raw result is only turned into user details later,
     * when the caller reads LoginResponse.results.
     */
    suspend fun authenticateUser(url: String, headers: Map<String, String?>, jsonObject: JsonObject): LoginResponse = api(url).authenticateUser(sent(headers), jsonObject)
    /**
     * Takes the same path as authenticateUser and yields the same LoginResponse type, so the
     * caller can handle both logins alike.
     */
    suspend fun socialMediaLogin(url: String, headers: Map<String, String?>, jsonObject: JsonObject): LoginResponse = api(url).socialMediaLogin(sent(headers), jsonObject)

    /**
     * The service answers with a bare list of rows rather than an isSuccess wrapper, so the list
     * is returned as is.
     */
    suspend fun getProfitLossDetails(url: String, token: String, jsonObject: JsonObject, certKey: String): List<ProfitLossDetail> = api(url).getProfitLossDetails(token, jsonObject, certKey)
    suspend fun getCasinoToken(url: String, endPoint: String, token: String, jsonObject: JsonObject, certKey: String): CasinoTokenResponse = api(url).getCasinoToken(endPoint, token, jsonObject, certKey)
    /**
     * This overload forwards to the service's geWagerBetList. Called with three String arguments
     * it is the one chosen; the one that takes a JsonObject body returns WagerBetListResponse
     * instead.
     */
    suspend fun getWagerBetList(url: String, token: String, certKey: String): BetListResponse = api(url).geWagerBetList(token, certKey)
    /**
     * getBetList forwards to the service's getMarketList, which also yields a BetListResponse.
     */
    suspend fun getBetList(url: String, token: String, certKey: String): BetListResponse = api(url).getMarketList(token, certKey)
    /**
     * Takes only the header map, so whatever certificate or token goes out has to be an entry in
     * it.
     */
    suspend fun configDetails(url: String, headers: Map<String, String?>): ConfigDetailsResponse = api(url).configDetails(sent(headers))
    /**
     * There is no certKey parameter here; BuildConfig.APPCERTKEY is always sent.
     */
    suspend fun getInitialData(url: String, token: String): InitResponse = api(url).getInitialData(token, BuildConfig.APPCERTKEY)
    /**
     * Unlike getFavouriteGames just below, this request gets no certificate value from the
     * wrapper.
     */
    suspend fun getCasinoMenu(url: String, token: String): CasinoConfigResponse = api(url).getCasinoMenu(token, null)
    suspend fun getFavouriteGames(url: String, token: String): FavouriteGameResponse = api(url).getFavouriteGames(token, BuildConfig.APPCERTKEY)
    /**
     * Logging out answers with a UserAuthenticationModel, not a general response type.
     */
    suspend fun logOutEvent(url: String, token: String, certKey: String): UserAuthenticationModel = api(url).logOutEvent(token, certKey)
    suspend fun getClientWalletAndBalance(url: String, token: String, certKey: String): ClientWalletBalanceResponse = api(url).getClientWalletAndBalance(token, certKey)

    suspend fun getCampaignList(url: String, token: String, certKey: String): CampaignResponse = api(url).getCampaignList(token, certKey)
    /**
     * This is the only call with neither token nor headers. Its answer stays a raw JsonObject for
     * the caller to read.
     */
    suspend fun getConfigJsonData(url: String): JsonObject = api(url).getConfigJsonData()
    /**
     * The token is its own argument next to the filtered map, so it reaches the service even if
     * the map has no Authorization entry.
     */
    suspend fun getPaymentData(url: String, headers: Map<String, String?>, token: String): PaymentResponse = api(url).getPaymentData(sent(headers), token)
    /**
     * getDlLimit forwards to the service's getDWLimit.
     */
    suspend fun getDlLimit(url: String, headers: Map<String, String?>, token: String): GeneralMainResponse = api(url).getDWLimit(sent(headers), token)
    suspend fun getCampaignActionList(url: String, token: String, jsonObject: JsonObject, certKey: String): CampaignResponse = api(url).getCampaignActionList(token, jsonObject, certKey)
    /**
     * In both this method and the service call, the body comes before the headers, unlike the
     * calls around it.
     */
    suspend fun createDevice(url: String, jsonObject: JsonObject, headers: Map<String, String?>): JsonObject = api(url).createDevice(jsonObject, sent(headers))
    /**
     * getManualDeposit calls manualDeposit. This call and the two KYC calls after it are typed
     * Any, so the caller has to inspect or convert the answer itself.
     */
    suspend fun getManualDeposit(url: String, token: String, headers: Map<String, String?>, jsonObject: JsonObject): Any = api(url).manualDeposit(sent(headers), token, jsonObject)
    suspend fun getKycDocument(url: String, headers: Map<String, String?>, token: String): Any = api(url).getKycDocument(sent(headers), token)
    suspend fun updateKyc(url: String, token: String, headers: Map<String, String?>, jsonObject: JsonObject): Any = api(url).updateKyc(sent(headers), token, jsonObject)

    /**
     * The signatures in this group accept null for url and token, but api() and token!! throw a
     * NullPointerException on either one. The call fails before anything is sent.
     */
    suspend fun getBankList(url: String?, headers: Map<String, String?>, token: String?): Any = api(url).getBankList(sent(headers), token!!)
    /**
     * jsonObject!! also throws on a null body.
     */
    suspend fun addBank(url: String?, headers: Map<String, String?>, token: String?, jsonObject: JsonObject?): SignUpResponse = api(url).addBank(sent(headers), token!!, jsonObject!!)
    suspend fun getBankDetails(url: String?, headers: Map<String, String?>, token: String?): Any = api(url).getBankDetails(sent(headers), token!!)
    /**
     * getWithdrawBalance calls withdrawBalance. The token comes before the headers in this
     * signature but after them in the service call.
     */
    suspend fun getWithdrawBalance(url: String?, token: String?, headers: Map<String, String?>, jsonObject: JsonObject?): WithDrawResponse = api(url).withdrawBalance(sent(headers), token!!, jsonObject!!)
    /**
     * certKey is passed through unchanged, while url, token and body are forced non-null.
     */
    suspend fun getTransactionHistory(url: String?, token: String?, jsonObject: JsonObject?, certKey: String): TransactionHistoryResponse = api(url).getTransactionHistory(token!!, jsonObject!!, certKey)
    /**
     * Returns Any, so the caller has to convert the KYC data itself.
     */
    suspend fun getKycData(url: String?, headers: Map<String, String?>, token: String?): Any = api(url).getKycData(sent(headers), token!!)
    /**
     * Adding and removing a favourite game both send BuildConfig.APPCERTKEY and take no header
     * map. Their answers are Any.
     */
    suspend fun removeFavouriteGame(url: String?, token: String?, jsonObject: JsonObject?): Any = api(url).removeFavouriteGame(token!!, jsonObject!!, BuildConfig.APPCERTKEY)
    suspend fun addFavouriteGame(url: String?, token: String?, jsonObject: JsonObject?): Any = api(url).addFavouriteGame(token!!, jsonObject!!, BuildConfig.APPCERTKEY)
    /**
     * The certificate argument is null, so an appcertkey reaches the server only if the header map
     * carries one.
     */
    suspend fun sendWhatsappOTP(url: String?, headers: Map<String, String?>, jsonObject: JsonObject?): SendOTPResponse = api(url).sendWhatsappOTP(sent(headers), jsonObject!!, null)

    // A map that carries appcertkey hands it to the service's own appcertkey header, so it is sent once.
    suspend fun loginWithOTP(url: String, headers: Map<String, String?>, jsonObject: JsonObject): LoginResponse = api(url).loginWithOTP(sent(headers - "appcertkey"), jsonObject, headers["appcertkey"] ?: BuildConfig.APPCERTKEY)
    /**
     * Handles appcertkey like loginWithOTP. If the entry is present but null, the elvis operator
     * treats it as missing. For example, headers {appcertkey=null, Authorization="T"} send
     * Authorization T and BuildConfig.APPCERTKEY.
     */
    suspend fun registrationWithOTP(url: String, headers: Map<String, String?>, jsonObject: JsonObject): SignUpResponse = api(url).registrationWithOTP(sent(headers - "appcertkey"), jsonObject, headers["appcertkey"] ?: BuildConfig.APPCERTKEY)
    /**
     * Unlike the two OTP calls above, this one and registerationProcess do not take appcertkey out
     * of the map. An entry there is sent as well as the fixed BuildConfig.APPCERTKEY argument.
     */
    suspend fun validateInfo(url: String, headers: Map<String, String?>, jsonObject: JsonObject): SignUpResponse = api(url).validateInfo(sent(headers), jsonObject, BuildConfig.APPCERTKEY)
    suspend fun registerationProcess(url: String, headers: Map<String, String?>, jsonObject: JsonObject): SignUpResponse = api(url).registerationProcess(sent(headers), jsonObject, BuildConfig.APPCERTKEY)
    /**
     * Sends no certificate argument, as sendWhatsappOTP does.
     */
    suspend fun verifyWhatsappOTP(url: String, headers: Map<String, String?>, jsonObject: JsonObject): VerifyOtpResponse = api(url).verifyWhatsappOTP(sent(headers), jsonObject, null)
    /**
     * Completing a registration answers with a LoginResponse, so the caller reads it through
     * results like any other login.
     */
    suspend fun registrartionComplete(url: String, headers: Map<String, String?>, jsonObject: JsonObject): LoginResponse = api(url).registrartionComplete(sent(headers), jsonObject, BuildConfig.APPCERTKEY)
    /**
     * Passes null for the certificate, so only an appcertkey entry in the map would send one.
     */
    suspend fun updateRegisterMobileNumber(url: String, headers: Map<String, String?>, jsonObject: JsonObject): VerifyOtpResponse = api(url).updateRegisterMobileNumber(sent(headers), jsonObject, null)
    /**
     * Combines the header map, a separate token and the fixed BuildConfig.APPCERTKEY.
     */
    suspend fun getPaymentGatewayList(url: String, headers: Map<String, String?>, token: String): PaymentGatewayResponse = api(url).getPaymentGatewayList(sent(headers), token, BuildConfig.APPCERTKEY)

    /**
     * getDepositBalance forwards to depositBalance. The token is taken before the headers here but
     * is passed after them.
     */
    suspend fun getDepositBalance(url: String, token: String, headers: Map<String, String?>, jsonObject: JsonObject): Any = api(url).depositBalance(sent(headers), token, jsonObject)
    /**
     * No certificate argument is passed, so any key has to come from the header map.
     */
    suspend fun getUserProfile(url: String, headers: Map<String, String?>, token: String): UserProfileResponse = api(url).getUserProfile(sent(headers), token)
    /**
     * The body comes before the token in this signature but after it in the service call. certKey
     * is passed through as given.
     */
    suspend fun changePassword(url: String, jsonObject: JsonObject, token: String, certKey: String): ChangePasswordResponse = api(url).changePassword(token, jsonObject, certKey)
    /**
     * Same argument swap as changePassword, with null for the certificate.
     */
    suspend fun updateMobile(url: String, headers: Map<String, String?>, jsonObject: JsonObject, token: String): ChangeMobilenoResponse = api(url).updateMobile(sent(headers), token, jsonObject, null)
    /**
     * The token is taken before the headers but passed after them. getPopularGames below does the
     * same.
     */
    suspend fun getRecommendatedGames(url: String, token: String, headers: Map<String, String?>): CasinoGameResponse = api(url).getRecommendatedGames(sent(headers), token, null)
    suspend fun getPopularGames(url: String, token: String, headers: Map<String, String?>): CasinoGameResponse = api(url).getPopularGames(sent(headers), token, null)
    /**
     * The wager calls take no header map and always send BuildConfig.APPCERTKEY.
     */
    suspend fun getWagerList(url: String, token: String): WagerListResponse = api(url).getWagerList(token, BuildConfig.APPCERTKEY)
    /**
     * This overload of getWagerBetList has a JsonObject body and returns WagerBetListResponse.
     * getWagerLiabiltyList below returns the same type.
     */
    suspend fun getWagerBetList(url: String, jsonObject: JsonObject, token: String): WagerBetListResponse = api(url).getWagerBetList(token, jsonObject, BuildConfig.APPCERTKEY)
    suspend fun getWagerLiabiltyList(url: String, jsonObject: JsonObject, token: String): WagerBetListResponse = api(url).getWagerLiabiltyList(token, jsonObject, BuildConfig.APPCERTKEY)
    /**
     * Open bets come back as a BetListResponse, the same type as getBetList.
     */
    suspend fun getOpenBetList(url: String, jsonObject: JsonObject, token: String): BetListResponse = api(url).getOpenBetList(token, jsonObject, BuildConfig.APPCERTKEY)
    /**
     * The answer's result field is the message the caller shows.
     */
    suspend fun redeemWager(url: String, jsonObject: JsonObject, token: String): ReedemWagerResponse = api(url).redeemWager(token, jsonObject, BuildConfig.APPCERTKEY)

    /**
     * The notification calls pass null for the certificate.
     */
    suspend fun getNotification(url: String, token: String): NotificationResponse = api(url).getNotification(token, null)
    /**
     * In the service call, the null certificate comes before the body.
     */
    suspend fun updateNotification(url: String, token: String, jsonObject: JsonObject): ResponseUpdateNotification = api(url).updateNotification(token, null, jsonObject)
    suspend fun getTrendingGames(url: String, token: String): TrendingGamesResponse = api(url).getTrendingGames(token, null)
    /**
     * This is the only profile call that sends a fixed BuildConfig.APPCERTKEY; getUserProfile
     * sends none.
     */
    suspend fun updateUserProfile(url: String, headers: Map<String, String?>, token: String, jsonObject: JsonObject): SignUpResponse = api(url).updateUserProfile(sent(headers), token, jsonObject, BuildConfig.APPCERTKEY)
    suspend fun forgotPasswordRequest(url: String, headers: Map<String, String?>, jsonObject: JsonObject): VerifyOtpResponse = api(url).forgotPasswordRequest(sent(headers), jsonObject, BuildConfig.APPCERTKEY)
    /**
     * Requesting and resetting a password both yield VerifyOtpResponse.
     */
    suspend fun forgotResetPassword(url: String, headers: Map<String, String?>, jsonObject: JsonObject): VerifyOtpResponse = api(url).forgotResetPassword(sent(headers), jsonObject, BuildConfig.APPCERTKEY)
    /**
     * The WhatsApp sign-up or login yields a LoginResponse, like the other login calls.
     */
    suspend fun signUpLoginWithWhatsapp(url: String, headers: Map<String, String?>, jsonObject: JsonObject): LoginResponse = api(url).signUpLoginWithWhatsapp(sent(headers), jsonObject, BuildConfig.APPCERTKEY)
    /**
     * updateUserName answers with ChangeMobilenoResponse, the same type as updateMobile.
     */
    suspend fun updateUserName(url: String, headers: Map<String, String?>, jsonObject: JsonObject, token: String): ChangeMobilenoResponse = api(url).updateUserName(sent(headers), token, jsonObject, null)
    /**
     * getNews forwards to the service's getAppNews.
     */
    suspend fun getNews(url: String, token: String): NewsResponse = api(url).getAppNews(token, null)

    /**
     * A null url or body throws here before any request is made. The answer's success flag tells
     * the caller whether this version must be updated.
     */
    suspend fun verifyAppVersion(url: String?, headers: Map<String, String?>, jsonObject: JsonObject?): UpdateAppResponse = api(url).verifyAppVersion(sent(headers), jsonObject!!)
    /**
     * Takes only the header map. Neither the wrapper nor the caller passes a token argument.
     */
    suspend fun getGuestInitData(url: String?, headers: Map<String, String?>): GuestInitResponse = api(url).getGuestInitData(sent(headers))

    // The market page's calls
    suspend fun getChips(url: String, token: String): ChipsResponse = api(url).getChips(token, BuildConfig.APPCERTKEY)
    /**
     * Both event-details calls yield MatchWiseMarketResponse, whose results property converts the
     * raw result again on each read.
     */
    suspend fun getEventDetails(url: String, token: String, jsonObject: JsonObject): MatchWiseMarketResponse = api(url).getEventDetails(token, jsonObject, BuildConfig.APPCERTKEY)
    suspend fun getEventDetailsMultiple(url: String, token: String, jsonObject: JsonObject): MatchWiseMarketResponse = api(url).getEventDetailsMultiple(token, jsonObject, BuildConfig.APPCERTKEY)
    /**
     * The answer is a plain ArrayList of the client's bets, with no isSuccess wrapper.
     */
    suspend fun getOrdersList(url: String, token: String, jsonObject: JsonObject): ArrayList<RunningBetModel> = api(url).getOrdersList(token, jsonObject, BuildConfig.APPCERTKEY)
    /**
     * placeOrder and placeCashoutOrder share MarketOrderResponse, whose result carries the message
     * and the updated list of bets.
     */
    suspend fun placeOrder(url: String, token: String, jsonObject: JsonObject): MarketOrderResponse = api(url).placeOrder(token, jsonObject, BuildConfig.APPCERTKEY)
    suspend fun placeCashoutOrder(url: String, token: String, jsonObject: JsonObject): MarketOrderResponse = api(url).placeCashoutOrder(token, jsonObject, BuildConfig.APPCERTKEY)
    /**
     * Reading and changing the odds setting both return OddsSettingRes, with null for the
     * certificate.
     */
    suspend fun getAcceptAnyOdds(url: String, token: String): OddsSettingRes = api(url).getAcceptAnyOdds(token, null)
    suspend fun setAcceptAnyOdds(url: String, token: String, jsonObject: JsonObject): OddsSettingRes = api(url).setAcceptAnyOdds(token, jsonObject, null)
    /**
     * The body selects the limits to fetch, and null is passed for the certificate.
     */
    suspend fun getClientLimit(url: String, token: String, jsonObject: JsonObject): ClientLimitDataResponse = api(url).getClientLimit(token, jsonObject, null)
    /**
     * Passes only the token and a null certificate.
     */
    suspend fun getBlockedMarketData(url: String, token: String): BlockedMarketResponse = api(url).getBlockedMarketData(token, null)
    // Both take a whole address, so the client is built on that address's root.
    suspend fun getScoreWidget(url: String): ScoreWidgetResponse = api(url.toHttpUrl().resolve("/").toString()).getScoreWidget(url)
    /**
     * toHttpUrl() throws IllegalArgumentException for anything that is not an http or https
     * address. For example, an address with path /a/b and query x=1 gives a base with the same
     * scheme, host and port and path /. The full address is then handed to the service as the
     * request target.
     */
    suspend fun getIpAdr(url: String): IpResponse = api(url.toHttpUrl().resolve("/").toString()).getIpAdr(url)
}
