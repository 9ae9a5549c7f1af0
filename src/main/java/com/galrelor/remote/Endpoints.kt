/*
 * Holds the request paths used by the app's remote calls, as string constants grouped loosely by
 * the server area they target. Nearly all are relative paths with no leading slash, so Retrofit
 * resolves them under the base URL, which NetWorkClient makes sure ends with "/". Each value is a
 * compile-time constant and can be used as an annotation argument. The ones built with
 * "$API_ACCOUNT" are joined at compile time, so changing API_ACCOUNT moves every one of them.
 */
package com.galrelor.remote

object Endpoints {

    /**
     * Prefix shared by the account endpoints below. Only the constants written with this template
     * follow a change to it; those that spell the path out literally, such as APP_NEWS or
     * ACCOUNT_STATEMENT, do not.
     */
    const val API_ACCOUNT = "api/Account"
    /**
     * Written with a lowercase "account", unlike API_ACCOUNT, so it is not derived from that
     * prefix.
     */
    const val APP_INITIAL_DATA = "api/account/GetInitialData"
    const val APP_GUEST_INITIAL_DATA = "$API_ACCOUNT/GetGuestInitData"
    const val APP_CLIENT_WALLET_BALANCE = "api/Chip/GetClientBalanceAndWallet"
    const val APP_NEWS = "api/Account/News"
    const val APP_WALLET_LIST = "api/Campaign/GetWalletList"
    const val APP_BALANCE = "api/Chip/Client/Balance"
    const val IS_AUTHORIZED = "$API_ACCOUNT/IsAuthorized"
    /**
     * Path to a static JSON file rather than an api route, resolved against the base URL like the
     * others: base "host/" gives "host/assets/json/config.json".
     */
    const val CONFIG_JSON = "assets/json/config.json"

    //Campaign
    const val WAGER_LIST = "api/Campaign/GetWagerList"
    const val WAGER_BET_LIST = "api/Campaign/GetWagerBetListDetails"
    const val WAGER_LIABILTY_LIST = "api/Campaign/GetWagerBetLiabilityDetails"
    const val REDEEM_WAGER = "api/Campaign/redeemWager"
    const val UPDATE_WALLET = "api/Campaign/UpdateWallet"
    const val WALLET_TRANSACTION = "api/Campaign/WalletTransactionList"
    const val OPEN_BET_LIST = "api/Campaign/GetAllBetListWalletWise"

    /**
     * Has no "api/" prefix, so it resolves directly under the base URL; UPDATE_VERSION works the
     * same way.
     */
    const val WEB_BANNER = "ContentList"

    //Result
    const val SPORTS_LIST = "api/Result/SportsList"
    const val TOURNAMENTS_LIST = "api/Result/TournamentList"
    const val MATCH_LIST = "api/Result/MatchList"
    const val MATCH_RESULT = "api/Result/MatchResult"
    const val BET_LIST = "api/Result/BetList"

    //Account
    const val AUTHENTICATE_USER = "$API_ACCOUNT/AppLogin"
    const val LOGOUT = "$API_ACCOUNT/Logout"
    const val CREATE_DEVICE = "$API_ACCOUNT/CreateDevice"
    const val UPDATE_VERSION = "UpdateAppVersion"

    const val SPIN_DATA = "api/Campaign/GetAllSWO"
    const val SPIN_RESULT = "api/Campaign/GetAllSWR"

    const val TRANSACTION_HISTORY = "api/B2CUser/GetDepositeWithdrawReport"
    const val MANUAL_DEPOSIT = "api/B2CUser/ManualDeposit"
    const val MARKET_BET_LIST = "api/Bet/Matched/List"
    const val MARKET_WAGER_BET_LIST = "api/Bet/Matched/ListWager"
    const val DELETE_UNMATCHED_BET = "api/Bet/UnMatchedBet"

    const val ACCOUNT_STATEMENT = "api/Account/Statement"
    const val NOTIFICATION_LIST = "api/notificationList"

    //B2C User
    const val VALIDATE_INFO = "api/B2CUser/ValidateInfo"
    const val REGISTER_USER = "api/B2CUser/Registration"
    const val LOGIN_WITH_OTP = "api/B2CUser/LoginWithOtp"
    const val FORGOT_RESET_PASSWORD = "api/B2CUser/ForgotResetPassword"
    const val WITHDRAW_BALANCE = "api/B2CUser/Withdraw"
    const val DEPOSIT_BALANCE = "api/B2CUser/Deposit"
    const val ADD_BANK = "api/B2CUser/AddBankDetail"
    const val BANK_DETAILS = "api/B2CUser/GetBankDetail"
    const val BANK_LIST = "api/B2CUser/GetBankList"
    const val UPDATE_USERNAME_PASSWORD = "api/B2CUser/UpdateUsernamePassword"
    const val FORGOT_PASSWORD_REQUEST = "api/B2CUser/ForgotPasswordRequest"
    const val GET_USER_PROFILE = "api/B2CUser/GetUserProfile"
    const val CASINO_CONFIG_DETAILS = "$API_ACCOUNT/GetCasinoConfig"
    const val CONFIG_DETAILS = "$API_ACCOUNT/GetConfig"

    const val REGISTERATION_PROCESS = "api/B2CUser/RegistrationProcess"
    const val REGISTRATION_WITH_OTP = "api/B2CUser/RegistrationWithOtp"
    const val REGISTRATION_COMPLETE = "api/B2CUser/RegistrationComplete"
    const val KYC_DOCUMENT = "api/B2CUser/GetKycDocument"
    const val KYC_STATUS = "api/B2CUser/GetKycStatus"
    const val UPDATE_KYC = "api/B2CUser/UpdateKyc"
    const val DEPOSIT_WITHDRAW_LIMIT = "api/B2CUser/GetDWLimit"
    const val GET_PAYMENT_GATEWAY_LIST = "api/B2CUser/PaymentGatewayList"
    const val GET_PAYMENT_DATA = "api/B2CUser/GetManualPaymentAccountList"

    //Market
    const val MATCH_WISE_MARKET_DATA = "api/Market/GetEventWiseMarketInfo"
    const val MATCH_WISE_MARKET_DATA_MULTIPLE = "api/Market/GetEventWiseMarketInfoMultiple"
    const val CLIENT_LIMIT = "api/Market/GetClientLimit"
    const val BETS_LIST = "api/Market/GetAllBetList"
    const val BETS_LIST_WAGER = "api/Market/GetAllBetListWager"
    const val BLOCKED_MARKET_DATA = "$API_ACCOUNT/getBlockedMarketData"
    const val GET_BLOG_DATA = "$API_ACCOUNT/getBlogData"
    const val Blog_CATEGORY_DATA = "$API_ACCOUNT/getBlogCategoryData"

    /**
     * An absolute URL, so Retrofit ignores the base URL for it and sends the request to that host;
     * the query string asks for a JSON reply.
     */
    const val API_GET_IP = "https://api.ipify.org/?format=json"

    const val SOCIAL_MEDIA_LOGIN = "$API_ACCOUNT/SocialMediaAppLogin"
    const val MANAGE_PASSWORD = "$API_ACCOUNT/ManagePassword"
    const val GET_ACCEPT_ANY_ODDS = "$API_ACCOUNT/GetAcceptAnyOdds"
    const val SET_ACCEPT_ALL_ODDS = "$API_ACCOUNT/SetAcceptAnyOdds"
    const val SET_REAL_BALANCE_USE = "$API_ACCOUNT/SetRealBalanceUse"
    const val PROFIT_LOSS = "api/ProfitLoss"
    /**
     * Same path as MARKET_WISE_STATEMENT, but the two are separate constants, so editing one
     * leaves the other unchanged.
     */
    const val PROFIT_LOSS_INFORMATION = "api/Bet/History"
    const val VIP_CATEGORY = "api/Campaign/GetAllClientVipCategory"
    const val TRENDING_GAMES = "$API_ACCOUNT/getTrendingGames"
    const val CAMPAIGN_SUBSCRIPTION = "api/Campaign/GetCampaignList"
    const val RECOMMANDATE_GAMES = "$API_ACCOUNT/getUserRecommendationGamesList"
    const val POPULAR_GAMES = "$API_ACCOUNT/getPopularGamesList"
    const val FAVOURITE_GAME_LIST = "$API_ACCOUNT/getFavoritesGameList"
    const val ADD_FAVOURITE_GAME = "$API_ACCOUNT/AddFavoritesGame"
    const val REMOVE_FAVOURITE_GAME = "$API_ACCOUNT/RemoveFavoritesGame"
    const val PLACE_BET_URL = "api/Bet/MarketOrder"
    const val PLACE_ORDER_CASHOUT = "api/Cashout/CashoutOrder"
    const val GET_LIABILITY_WISE_RECORD = "api/Market/Active/GetLiabilityWiseRecord"
    const val CHIPS = "api/Chip/Client/Costume"
    const val SEND_WHATSAPP_OTP = "api/B2CUser/SendWhatappOTP"
    const val VERIFY_WHATSAPP_OTP = "api/B2CUser/VerifyWhatappOTP"
    const val SIGNUP_LOGIN_WITH_WHATSAPP = "api/B2CUser/SignUpLoginWithWA"
    const val CAMPAIGN_ACTION_LIST = "api/Campaign/GetCampaignActionList"
    const val ACTIVE_MARKET_LIST = "api/Market/ActiveMarketList"
    const val UPDATE_NOTIFICATION_LIST = "api/UpdateNotification"
    const val UPDATE_MOBILE_EMAIL = "api/B2CUser/UpdateMobileEmail"
    const val UPDATE_MOBILE = "api/B2CUser/UpdateMobile"

    /**
     * Identical string to PROFIT_LOSS_INFORMATION, so both name the same server route.
     */
    const val MARKET_WISE_STATEMENT = "api/Bet/History"
    const val UPDATE_REGISTER_MOBILE = "api/B2CUser/RegistrationUpdateMobile"



    /**
     * Like the other relative paths, this must not gain a leading slash: Retrofit would then
     * resolve it from the host root and drop any path segment in the base URL.
     */
    const val MARKET_WISE_NEWS_DATA = "api/Market/MarketWiseNews"
}
