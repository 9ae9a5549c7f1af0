/*
 * Declares the HTTP endpoints the app calls, as a Retrofit interface whose proxy
 * ApiRepository.getApiService builds for a given base URL. Each method is a suspend function, so
 * it is awaited in a coroutine. Retrofit fills headers, path and body from the annotated
 * parameters and converts the response body into the declared return type. Most calls carry an
 * access token in Authorization and an appcertkey header. Setup, login and registration calls take
 * a caller-built header map instead of a token or alongside it. Nothing is stored here, and every
 * call is an independent request.
 */
package com.galrelor.remote

import com.google.gson.JsonObject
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

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * Paths with no leading slash are resolved relative to the base URL, so a base path ending in a
 * slash is kept: base path /v1/ plus api/Account/GetConfig gives /v1/api/Account/GetConfig. A
 * non-2xx status makes the suspend call throw retrofit2.HttpException instead of returning a
 * value.
 */
interface ApiService {
    /**
     * POST with no body parameter, so Retrofit sends an empty request body. Every entry of
     * stringMap becomes its own request header.
     */
    @POST(value = "api/Account/GetConfig")
    suspend fun configDetails(@HeaderMap stringMap: Map<String, String>): ConfigDetailsResponse

    /**
     * Relative GET for a static JSON file under the base URL. The reply is returned as an untyped
     * JsonObject, so callers read fields by name.
     */
    @GET("assets/json/config.json")
    suspend fun getConfigJsonData(): JsonObject

    /**
     * The reqObj body is serialized by the converter registered on the client. The headers come
     * only from the map, and the JsonObject reply is left to the caller to read.
     */
    @POST("api/Account/CreateDevice")
    suspend fun createDevice(@Body reqObj: JsonObject, @HeaderMap headers: Map<String, String>): JsonObject

    /**
     * No header map is used here: only the token and appcertkey are sent. Retrofit adds no scheme
     * prefix, so the accessToken string is sent exactly as the caller passes it.
     */
    @POST(value = "api/account/GetInitialData")
    suspend fun getInitialData(@Header("Authorization") accessToken: String,
                               @Header("appcertkey") certKey:String): InitResponse

    /**
     * The blank line between annotation and function changes nothing, and the annotation still
     * applies. Headers from the map and the Authorization parameter are both added, so a map that
     * also holds Authorization sends that header twice.
     */
    @POST(value = "api/B2CUser/GetDWLimit")

     suspend fun getDWLimit(@HeaderMap headers : Map<String, String>,
                          @Header("Authorization") accessToken: String
     ): GeneralMainResponse

    /**
     * Declared to return Any, so the caller gets whatever the configured converter produces for an
     * untyped target, not a model class. Callers must inspect or cast the result.
     */
    @POST(value = "api/B2CUser/GetBankDetail")

     suspend fun getBankDetails(@HeaderMap headers : Map<String, String>,
                          @Header("Authorization") accessToken: String
     ):Any

    @POST(value = "api/B2CUser/GetManualPaymentAccountList")

     suspend fun getPaymentData(@HeaderMap headers : Map<String, String>,
                          @Header("Authorization") accessToken: String
     ):PaymentResponse

    @POST(value = "api/B2CUser/GetBankList")

     suspend fun getBankList(@HeaderMap headers : Map<String, String>,
                          @Header("Authorization") accessToken: String
     ):Any

    /**
     * Unlike the neighbouring B2CUser calls that take a map, this one also sends appcertkey, along
     * with the map, the token and the JSON body.
     */
    @POST(value = "api/B2CUser/UpdateMobileEmail")

     suspend fun updateUserProfile(@HeaderMap headers : Map<String, String>,
                          @Header("Authorization") accessToken: String,
                          @Body jsonObject: JsonObject,
                          @Header("appcertkey") certKey:String
    ):SignUpResponse

    /**
     * A rejected request surfaces as a thrown HttpException, not as a WithDrawResponse. Callers
     * must catch it around the suspend call to see the failure.
     */
    @POST(value = "api/B2CUser/Withdraw")

     suspend fun withdrawBalance(@HeaderMap headers : Map<String, String>,
                          @Header("Authorization") accessToken: String,
                          @Body jsonObject: JsonObject
    ):WithDrawResponse

    @POST(value = "api/B2CUser/AddBankDetail")

     suspend fun addBank(@HeaderMap headers : Map<String, String>,
                                @Header("Authorization") accessToken: String,
                                @Body jsonObject: JsonObject
    ):SignUpResponse

    @POST(value = "api/B2CUser/ManualDeposit")

     suspend fun manualDeposit(@HeaderMap headers : Map<String, String>,
                          @Header("Authorization") accessToken: String,
                          @Body jsonObject: JsonObject
    ):Any

    /**
     * The trailing comma after the last parameter is legal Kotlin and has no effect. Like the
     * other body-less POSTs, this one sends an empty body.
     */
    @POST(value = "api/B2CUser/GetKycStatus")

     suspend fun getKycData(@HeaderMap headers : Map<String, String>,
                               @Header("Authorization") accessToken: String,
    ):Any

    @POST(value = "api/B2CUser/GetKycDocument")

     suspend fun getKycDocument(@HeaderMap headers : Map<String, String>,
                               @Header("Authorization") accessToken: String,
    ):Any

    /**
     * updateKyc, depositBalance and manualDeposit all return Any, so their replies are as untyped
     * as those of getBankDetails and getBankList.
     */
    @POST(value = "api/B2CUser/UpdateKyc")
     suspend fun updateKyc(@HeaderMap headers : Map<String, String>,
                               @Header("Authorization") accessToken: String,
                                @Body jsonObject: JsonObject
    ):Any

    @POST(value = "api/B2CUser/Deposit")
     suspend fun depositBalance(@HeaderMap headers : Map<String, String>,
                               @Header("Authorization") accessToken: String,
                                @Body jsonObject: JsonObject
    ):Any

    @POST(value = "api/B2CUser/GetUserProfile")
     suspend fun getUserProfile(@HeaderMap headers : Map<String, String>,
                                @Header("Authorization") accessToken: String
    ):UserProfileResponse

    @GET
     suspend fun getIpAdr( @Url url : String): IpResponse


    /**
     * The path has no api/ prefix, so it resolves directly under the base URL given to
     * getApiService.
     */
    @POST(value = "UpdateAppVersion")
    suspend fun verifyAppVersion(@HeaderMap stringMap: Map<String, String>, @Body jsonObject: JsonObject): UpdateAppResponse

    /**
     * Takes no Authorization parameter: the only headers sent are the entries of stringMap.
     */
    @POST(value = "api/Account/AppLogin")
     suspend fun authenticateUser(@HeaderMap stringMap: Map<String, String>, @Body jsonObject: JsonObject): LoginResponse

    /**
     * RegistrationProcess and RegistrationWithOtp return SignUpResponse. RegistrationComplete
     * returns LoginResponse, the same type the login endpoints use.
     */
    @POST(value = "api/B2CUser/RegistrationProcess")
    suspend fun registerationProcess(@HeaderMap stringMap: Map<String, String>, @Body jsonObject: JsonObject, @Header("appcertkey") certKey:String): SignUpResponse

    @POST(value = "api/B2CUser/RegistrationComplete")
    suspend fun registrartionComplete(@HeaderMap stringMap: Map<String, String>, @Body jsonObject: JsonObject, @Header("appcertkey") certKey:String): LoginResponse

    @POST(value = "api/B2CUser/RegistrationWithOtp")
    suspend fun registrationWithOTP(@HeaderMap stringMap: Map<String, String>, @Body jsonObject: JsonObject, @Header("appcertkey") certKey:String): SignUpResponse

    /**
     * Combines the map, the token and appcertkey with no body. The reply is the typed
     * PaymentGatewayResponse, unlike the Any replies of the other payment calls.
     */
    @POST(value = "api/B2CUser/PaymentGatewayList")
    suspend fun getPaymentGatewayList(@HeaderMap headers : Map<String, String>, @Header("Authorization") accessToken: String, @Header("appcertkey") certKey:String): PaymentGatewayResponse

    @POST(value = "api/B2CUser/ValidateInfo")
     suspend fun validateInfo(@HeaderMap stringMap: Map<String, String>, @Body jsonObject: JsonObject,@Header("appcertkey") certKey:String): SignUpResponse

    @POST(value = "api/B2CUser/SignUpLoginWithWA")
    suspend fun signUpLoginWithWhatsapp(@HeaderMap stringMap: Map<String, String>, @Body jsonObject: JsonObject,@Header("appcertkey") certKey:String): LoginResponse

    @POST(value = "api/B2CUser/LoginWithOtp")
     suspend fun loginWithOTP(@HeaderMap stringMap: Map<String, String>, @Body jsonObject: JsonObject,@Header("appcertkey") certKey:String): LoginResponse

    /**
     * Only the map's headers are sent, with no token, appcertkey or body.
     */
    @POST(value = "api/Account/GetGuestInitData")
    suspend fun getGuestInitData(@HeaderMap stringMap: Map<String, String>): GuestInitResponse

    @POST(value = "api/Account/SocialMediaAppLogin")
     suspend fun socialMediaLogin(@HeaderMap stringMap: Map<String, String>, @Body jsonObject: JsonObject): LoginResponse

    /**
     * certKey is a non-null String here, so appcertkey is always sent. Methods that declare
     * String? behave differently when given null.
     */
    @POST(value = "api/Market/ActiveMarketList")
    suspend fun getActiveMarket(@Header("Authorization") accessToken: String,
                                  @Header("appcertkey") certKey:String): ActiveMatchResponse

    @POST(value = "api/Chip/Client/Costume")
    suspend fun getChips(@Header("Authorization") accessToken: String,
                                     @Header("appcertkey") certKey:String): ChipsResponse

    @POST(value = "api/Chip/GetClientBalanceAndWallet")
    suspend fun getClientWalletAndBalance(@Header("Authorization") accessToken: String,
                         @Header("appcertkey") certKey:String): ClientWalletBalanceResponse


    /**
     * The event selection travels in the JSON body. The response maps into
     * MatchWiseMarketResponse.
     */
    @POST(value = "api/Market/GetEventWiseMarketInfo")
    suspend fun getEventDetails(@Header("Authorization") accessToken : String,
                                @Body jsonobject: JsonObject,
                                       @Header("appcertkey") certKey:String): MatchWiseMarketResponse

    /**
     * Same request and response types as getEventDetails; only the path differs, so the body must
     * match what the Multiple endpoint reads.
     */
    @POST(value = "api/Market/GetEventWiseMarketInfoMultiple")
    suspend fun getEventDetailsMultiple(@Header("Authorization") accessToken : String,
                                        @Body jsonobject: JsonObject,
                                @Header("appcertkey") certKey:String): MatchWiseMarketResponse

    @POST(value = "api/B2CUser/ForgotPasswordRequest")
    suspend fun forgotPasswordRequest(@HeaderMap stringMap: Map<String, String>, @Body jsonObject: JsonObject,
                                      @Header("appcertkey") certKey:String): VerifyOtpResponse

    @POST(value = "api/B2CUser/ForgotResetPassword")
    suspend fun forgotResetPassword(@HeaderMap stringMap: Map<String, String>, @Body jsonObject: JsonObject,
                                    @Header("appcertkey") certKey:String): VerifyOtpResponse

    /**
     * The reply must be a top-level JSON array, because it is decoded straight into
     * ArrayList<RunningBetModel> rather than into a wrapper object.
     */
    @POST(value = "api/Bet/Matched/List")
    suspend fun getOrdersList(@Header("Authorization") accessToken : String,
                              @Body jsonObject: JsonObject,  @Header("appcertkey") certKey:String): ArrayList<RunningBetModel>

    @POST(value = "api/Bet/MarketOrder")
    suspend fun placeOrder(@Header("Authorization") accessToken : String,
                           @Body jsonObject: JsonObject,  @Header("appcertkey") certKey:String): MarketOrderResponse

    /**
     * Cashout orders share MarketOrderResponse with placeOrder, so one response handler can read
     * both.
     */
    @POST(value = "api/Cashout/CashoutOrder")
    suspend fun placeCashoutOrder(@Header("Authorization") accessToken : String,
                           @Body jsonObject: JsonObject,  @Header("appcertkey") certKey:String): MarketOrderResponse

    /**
     * certKey is nullable here. When null is passed, Retrofit leaves out the appcertkey header
     * instead of sending an empty value. The same holds for every String? certKey below.
     */
    @POST(value = "api/notificationList")
    suspend fun getNotification(@Header("Authorization") accessToken : String,
                                @Header("appcertkey") certKey:String?): NotificationResponse

    /**
     * updateNotification sends reqObj as the body and returns ResponseUpdateNotification.
     * getNotification sends no body and returns NotificationResponse.
     */
    @POST(value = "api/UpdateNotification")
    suspend fun updateNotification(@Header("Authorization") accessToken : String,
                                   @Header("appcertkey") certKey:String?,
                                   @Body reqObj: JsonObject): ResponseUpdateNotification

    @POST(value = "api/Account/Statement")
    suspend fun getStatement(@Header("Authorization") accessToken : String,
                             @Header("appcertkey") certKey:String): AccountStatementResponse

    @POST(value = "api/B2CUser/GetDepositeWithdrawReport")
    suspend fun getTransactionHistory(@Header("Authorization") accessToken: String,
                                      @Body jsonObject: JsonObject,@Header("appcertkey") certKey:String?): TransactionHistoryResponse

    /**
     * getMarketList, getOpenBetList and geWagerBetList all decode into BetListResponse, but only
     * getOpenBetList sends a request body.
     */
    @POST(value = "api/Market/GetAllBetList")
    suspend fun getMarketList(@Header("Authorization") accessToken: String, @Header("appcertkey") certKey:String?): BetListResponse

    @POST(value = "api/Campaign/GetCampaignList")
    suspend fun getCampaignList(@Header("Authorization") accessToken: String, @Header("appcertkey") certKey:String?): CampaignResponse

    /**
     * Shares CampaignResponse with getCampaignList, and adds a reqObj body to choose what is
     * listed.
     */
    @POST(value = "api/Campaign/GetCampaignActionList")
    suspend fun getCampaignActionList(@Header("Authorization") accessToken: String, @Body reqObj: JsonObject,  @Header("appcertkey") certKey:String?): CampaignResponse

    @POST(value = "api/Account/GetAcceptAnyOdds")
    suspend fun getAcceptAnyOdds(@Header("Authorization") accessToken: String,
                                 @Header("appcertkey") certKey:String?): OddsSettingRes

    /**
     * getAcceptAnyOdds and setAcceptAnyOdds both return OddsSettingRes. The setter sends the new
     * value in the JSON body.
     */
    @POST(value = "api/Account/SetAcceptAnyOdds")
    suspend fun setAcceptAnyOdds(@Header("Authorization") accessToken: String,
                                 @Body jsonObject: JsonObject, @Header("appcertkey") certKey:String?): OddsSettingRes

    @POST(value = "api/Market/GetClientLimit")
    suspend fun getClientLimit(@Header("Authorization") accessToken: String,
                               @Body jsonObject: JsonObject, @Header("appcertkey") certKey:String?): ClientLimitDataResponse

    @POST(value = "api/Account/News")
    suspend fun getAppNews(@Header("Authorization") accessToken: String, @Header("appcertkey") certKey:String?):NewsResponse

    /**
     * Named logOutEvent, this POSTs to IsAuthorized with only the token and appcertkey. It decodes
     * the reply into UserAuthenticationModel.
     */
    @POST(value = "api/Account/IsAuthorized")
    suspend fun logOutEvent(@Header("Authorization") accessToken: String, @Header("appcertkey") certKey:String?): UserAuthenticationModel

    /**
     * Adding and removing favourites both return Any. The list itself comes back typed, as
     * FavouriteGameResponse, from getFavouriteGames.
     */
    @POST(value = "api/Account/AddFavoritesGame")
    suspend fun addFavouriteGame(@Header("Authorization") accessToken : String,
                                @Body jsonObject: JsonObject,
                                @Header("appcertkey") certKey:String): Any

    @POST(value = "api/Account/RemoveFavoritesGame")
    suspend fun removeFavouriteGame(@Header("Authorization") accessToken : String,
                                 @Body jsonObject: JsonObject,
                                 @Header("appcertkey") certKey:String): Any

    @POST(value = "api/Account/getFavoritesGameList")
    suspend fun getFavouriteGames(@Header("Authorization") accessToken : String,
                                  @Header("appcertkey") certKey:String): FavouriteGameResponse

    @POST(value = "api/Market/Active/GetLiabilityWiseRecord")
    suspend fun getLiabilityReport(@Header("Authorization") accessToken: String, @Header("appcertkey") certKey:String): LiabilityResponse

    /**
     * Returns a bare List<ProfitLossDetail>, so the response body must be a JSON array at the top
     * level.
     */
    @POST(value = "api/Bet/History")
    suspend fun getProfitLossDetails(@Header("Authorization") accessToken : String,
                                     @Body jsonObject: JsonObject, @Header("appcertkey") certKey:String): List<ProfitLossDetail>

    @POST(value = "api/Campaign/GetAllClientVipCategory")
    suspend fun getVipCategory(@Header("Authorization") accessToken : String,
                               @Header("appcertkey") certKey:String): VipResponse

    @POST(value = "api/Campaign/GetAllBetListWalletWise")
    suspend fun getOpenBetList(@Header("Authorization") accessToken : String,
                               @Body jsonObject: JsonObject,@Header("appcertkey") certKey:String): BetListResponse

    @POST(value = "api/Market/GetAllBetListWager")
    suspend fun geWagerBetList(@Header("Authorization") accessToken : String,
                               @Header("appcertkey") certKey:String): BetListResponse

    /**
     * getWagerBetList and getWagerLiabiltyList send a body to different paths but decode into the
     * same WagerBetListResponse.
     */
    @POST(value = "api/Campaign/GetWagerBetListDetails")
    suspend fun getWagerBetList(@Header("Authorization") accessToken : String,
                                @Body jsonObject: JsonObject,@Header("appcertkey") certKey:String): WagerBetListResponse

    @POST(value = "api/Campaign/GetWagerBetLiabilityDetails")
    suspend fun getWagerLiabiltyList(@Header("Authorization") accessToken : String,
                                     @Body jsonObject: JsonObject, @Header("appcertkey") certKey:String): WagerBetListResponse

    @POST(value = "api/Campaign/GetWagerList")
    suspend fun getWagerList(@Header("Authorization") accessToken : String,
                             @Header("appcertkey") certKey:String): WagerListResponse

    @POST(value = "api/Campaign/GetAllSWO")
    suspend fun getSpinData(@Header("Authorization") accessToken : String,
                            @Header("appcertkey") certKey:String): SpinResponse

    /**
     * The line break before the last parameter is only formatting. A null certKey omits
     * appcertkey.
     */
    @POST(value = "api/Campaign/GetAllSWR")
    suspend fun getSpinResult(@Header("Authorization") accessToken : String,
                              @Body jsonObject: JsonObject
    ,@Header("appcertkey") certKey:String?): AfterSpinResultResponse

    @POST(value = "api/Account/getBlockedMarketData")
    suspend fun getBlockedMarketData(@Header("Authorization") accessToken : String,
                                     @Header("appcertkey") certKey:String?): BlockedMarketResponse

    /**
     * certKey is non-null here, unlike getSpinResult and getBlockedMarketData just above, so
     * appcertkey is always sent.
     */
    @POST(value = "api/Campaign/redeemWager")
    suspend fun redeemWager(@Header("Authorization") accessToken : String,
                            @Body jsonObject: JsonObject, @Header("appcertkey") certKey:String): ReedemWagerResponse

    @POST(value = "api/Account/ManagePassword")
    suspend fun changePassword(@Header("Authorization") accessToken : String,
                               @Body jsonObject: JsonObject, @Header("appcertkey") certKey:String?): ChangePasswordResponse

    /**
     * Sends the map, the token, the JSON body and the optional appcertkey. The reply type
     * ChangeMobilenoResponse is also used by updateUserName.
     */
    @POST(value = "api/B2CUser/UpdateMobile")
    suspend fun updateMobile(@HeaderMap stringMap: Map<String, String>, @Header("Authorization") accessToken : String,
                             @Body reqObj: JsonObject, @Header("appcertkey") certKey:String?): ChangeMobilenoResponse

    /**
     * Like UpdateAppVersion, ContentList has no api/ prefix and resolves directly under the base
     * URL.
     */
    @POST(value = "ContentList")
    suspend fun getWebBanner(@Header("Authorization") accessToken : String,
                                @Body jsonObject: JsonObject, @Header("appcertkey") certKey:String?): WebBannerResponse

    /**
     * This and the two WhatsApp OTP calls that follow take a header map and no token. Sending the
     * OTP returns SendOTPResponse, while verifying it returns VerifyOtpResponse, the same type as
     * RegistrationUpdateMobile.
     */
    @POST(value = "api/B2CUser/RegistrationUpdateMobile")
    suspend fun updateRegisterMobileNumber(@HeaderMap stringMap: Map<String, String>, @Body jsonObject: JsonObject,
                                           @Header("appcertkey") certKey:String?): VerifyOtpResponse

    @POST(value = "api/B2CUser/SendWhatappOTP")
    suspend fun sendWhatsappOTP(@HeaderMap stringMap: Map<String, String>, @Body jsonObject: JsonObject,
                                @Header("appcertkey") certKey:String?): SendOTPResponse

    @POST(value = "api/B2CUser/VerifyWhatappOTP")
    suspend fun verifyWhatsappOTP(@HeaderMap stringMap: Map<String, String>, @Body jsonObject: JsonObject,
                                  @Header("appcertkey") certKey:String?): VerifyOtpResponse

    @POST(value = "api/B2CUser/UpdateUsernamePassword")
    suspend fun updateUserName(@HeaderMap stringMap: Map<String, String>,
                               @Header("Authorization") accessToken : String,
                               @Body reqObj: JsonObject,
                               @Header("appcertkey") certKey:String?): ChangeMobilenoResponse

    /**
     * Recommended and popular games both decode into CasinoGameResponse. Trending games use
     * TrendingGamesResponse and take no header map.
     */
    @POST(value = "api/Account/getUserRecommendationGamesList")
    suspend fun getRecommendatedGames(@HeaderMap headers : Map<String, String>,
                                      @Header("Authorization") accessToken: String, @Header("appcertkey") certKey:String?):CasinoGameResponse

    @POST(value = "api/Account/getPopularGamesList")
    suspend fun getPopularGames(@HeaderMap headers : Map<String, String>,
                          @Header("Authorization") accessToken: String, @Header("appcertkey") certKey:String?):CasinoGameResponse

    @POST(value = "api/Account/getTrendingGames")
    suspend fun getTrendingGames(@Header("Authorization") accessToken: String, @Header("appcertkey") certKey:String?):TrendingGamesResponse

    @GET
    suspend fun getScoreWidget(@Url url : String): ScoreWidgetResponse

    @POST(value = "api/Account/GetCasinoConfig")
    suspend fun getCasinoMenu(@Header("Authorization") accessToken: String, @Header("appcertkey") certKey:String?):CasinoConfigResponse

    /**
     * endPoint is placed directly after Account, with encoded = true, so it is not percent-encoded
     * and slashes survive. Passing /A/B gives api/Account/A/B. A value without a leading slash
     * would be joined straight onto the word Account.
     */
    @POST(value = "api/Account{endPoint}")
    suspend fun getCasinoToken(@Path(value = "endPoint",encoded = true) endPoint: String, @Header("Authorization") accessToken: String, @Body jsonObject: JsonObject, @Header("appcertkey") certKey:String?):CasinoTokenResponse


}
